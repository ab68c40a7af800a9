/*
 * Abstract base for an ad and analytics wrapper that keeps the player's privacy consent in
 * SharedPreferences and gates SDK start-up on it. init() records the activity and starts the vivo
 * side only when consent is already stored. agreePrivacy() stores consent, then runs initSdk()
 * followed by the vivo start-up. Subclasses supply every SDK-specific step, while this class holds
 * the shared switches, callbacks and interstitial timestamp.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

public abstract class CommonSdk {

    private static final String PREFS = "common_sdk";
    private static final String KEY_PRIVACY = "privacy";

    protected Application application;
    protected Activity mActivity;
    protected InitCallBack initCallBack;
    protected VideoCallBack videoCallBack;
    protected String tag;
    protected String PACKAGE_NAME;
    protected int versionCode;

    /**
     * Volatile, so a value written on one thread is seen by readers on any other. The constructor
     * gives all four flags the value of defaultSwitchOpen().
     */
    protected volatile boolean switchOpen, adOpen, rewardOpen, commentOpen;
    protected boolean hasInit = false;
    protected boolean isBannerBottom = true;
    /**
     * Stays 0 until setInterLastTime is called; this class only stores and returns it.
     */
    private long interLastTime = 0;

    public CommonSdk(Application application, String tag) {
        this.application = application;
        this.tag = tag;
        PACKAGE_NAME = application.getPackageName();
        try {
            // If the package info can't be read, versionCode stays 0. tag is assigned above, so
            // log() already has its tag here.
            versionCode = application.getPackageManager().getPackageInfo(PACKAGE_NAME, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            log("no package info: " + e);
        }
        // This abstract call runs before the subclass constructor body, so an override must not
        // depend on the subclass's own fields.
        switchOpen = adOpen = rewardOpen = commentOpen = defaultSwitchOpen();
    }

    public void log(String msg) {
        Log.d(tag, msg);
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Returns false until agreePrivacy has stored true; nothing in this class sets it back.
     */
    public boolean getPrivacy() {
        return prefs().getBoolean(KEY_PRIVACY, false);
    }

    /** The game calls this once the player has agreed to the privacy policy. */
    public void agreePrivacy() {
        // apply() updates the in-memory preferences at once and writes to disk later, so
        // getPrivacy() already returns true on the next line.
        prefs().edit().putBoolean(KEY_PRIVACY, true).apply();
        initSdk();
        startVivoSdk();
    }

    /**
     * Without stored consent nothing starts here, and the game must call agreePrivacy() later.
     * mActivity is needed by showGreenToast.
     */
    public void init(Activity activity, RelativeLayout bannerContainer) {
        mActivity = activity;
        if (getPrivacy())
            startVivoSdk();
    }

    private void startVivoSdk() {
        initVivoSdk();
        // This class never assigns initCallBack, so the callback fires only if a subclass has set
        // it. It fires after initVivoSdk returns, whatever that call did.
        if (initCallBack != null)
            initCallBack.onInitFinished();
    }

    /**
     * Forwards the resume and pause of every activity in the application to onResume and onPause.
     * Each call registers one more listener, so calling it twice forwards each event twice.
     */
    public void registerLifecycleCallback(int unused) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public boolean isAdOpen() {
        return adOpen;
    }

    public boolean isRewardOpen() {
        return rewardOpen;
    }

    public boolean isCommentOpen() {
        return commentOpen;
    }

    public void setVideoCallBack(VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public void setInterLastTime(long time) {
        interLastTime = time;
    }

    public long getInterLastTime() {
        return interLastTime;
    }

    public void showGreenToast(String text) {
        // Posting to the UI thread lets this be called from any thread, but it needs mActivity,
        // which only init() sets.
        mActivity.runOnUiThread(() -> Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show());
    }

    public abstract void initSdk();

    public abstract void initVivoSdk();

    public abstract void initAd();

    public abstract void changeBannerPosition(boolean isBottom);

    public abstract boolean showInterAd();

    public abstract boolean showRewardAd();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onUmengExit(Context context);

    public abstract void onEvent(String id);

    public abstract void onEvent(String id, String label);

    public abstract boolean defaultSwitchOpen();

    public abstract void esc();
}
