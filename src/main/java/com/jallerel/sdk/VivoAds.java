/*
 * Connects a game to the vivo ad and account SDKs and to Umeng analytics, behind the CommonSdk
 * interface. The constructor parses ad slot ids from args. Once privacy is accepted, initSdk
 * starts analytics and the ad SDK, then fetches a remote JSON on a background thread that sets
 * adOpen, rewardOpen, interType and commentOpen. init must run with the Activity before initAd: it
 * builds the overlay views that native ads use and starts account login. Interstitial and reward
 * ads keep ready and failed flags that their listeners set and the show methods read, and each
 * reloads a fresh ad after close. Account login ends in a toast for an adult real-name account,
 * and in a dialog that kills the process for every other outcome.
 */
package com.jallerel.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallerel.vivo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.vivo.advv.TextUtils;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class VivoAds extends CommonSdk {

    /**
     * Set from args[1] by the constructor; being static it can be read without a VivoAds instance.
     */
    public static String splashId;

    RelativeLayout.LayoutParams bannerParams, closeParam;
    RelativeLayout.LayoutParams feedInterParam, feedNativeParam;
    FrameLayout feedView;
    ImageView btnNativeClose, maskView;
    Point screenSize;
    float density;
    /**
     * True when the screen is wider than tall, computed in init; it picks the banner height rule
     * and the negative margins used for banners and native ads.
     */
    boolean isHorizon;

    private UnifiedVivoBannerAd mBannerAd;
    RelativeLayout mBannerContainer, mFeedContainer;
    View bannerView;
    boolean removeBanner = false;
    private UnifiedVivoInterstitialAd mInterstitialAd;
    /**
     * Set by the interstitial listener's onAdReady and cleared on close; the fail flag below makes
     * the next showInterAd reload, and a later onAdReady then shows the ad at once.
     */
    boolean isInterAdReady = false;
    boolean isInterAdLoadFail = false;
    boolean useVideoInterAd = true;
    /**
     * Becomes 2 when the banner arg carries a dash; any nonzero value lets a portrait banner wrap
     * its content instead of using the fixed 55dp height.
     */
    int bannerHight = 0;
    private UnifiedVivoRewardVideoAd mRewardVideoAd;
    boolean isVideoAdReady = false;
    boolean isVideoAdLoadFail = false;
    /**
     * Replaced by the remote JSON; showInterAd also checks for "2", which shows a native ad while
     * the 60 second interstitial cooldown runs.
     */
    String interType = "0";//0：不拉原生 1：原生替换插屏
    /**
     * Default address of the switch JSON; the system property vivo.switch.url overrides it in
     * initSdk.
     */
    public static final String JSON_URL = "http://203.0.113.10/app/china2.json";

    String mediaId;
    String bannerId;
    String interId;
    String videoInterId;
    String rewardId;
    String nativeInterId;
    String nativeId;

    /**
     * Same as the three-argument constructor with no init callback.
     */
    public VivoAds(Application application, String[] args) {
        this(application, args, null);
    }

    /**
     * args holds media id, splash id, banner id, interstitial id and reward id, then optional
     * native interstitial and native ids; fewer than five elements throws
     * ArrayIndexOutOfBoundsException, and a null in slot 2 or 3 throws on contains.
     */
    public VivoAds(Application application, String[] args, InitCallBack initCallBack) {
        super(application, "VVSDK");
        this.initCallBack = initCallBack;
        mediaId = args[0];
        splashId = args[1];

        // A dash marks the wrap-content banner, and only the text after the first dash is kept:
        // "x-123" gives bannerId "123" and bannerHight 2.
        if (args[2].contains("-")) {
            bannerHight = 2;
            bannerId = args[2].substring(args[2].indexOf("-") + 1);
        } else {
            bannerId = args[2];
        }
        // Without a dash the value is a video interstitial id and interId stays null; with one,
        // the text after the first dash is a plain interstitial id and videoInterId stays null.
        if (args[3].contains("-")) {
            useVideoInterAd = false;
            interId = args[3].substring(args[3].indexOf("-") + 1);
        } else {
            useVideoInterAd = true;
            videoInterId = args[3];
        }
        rewardId = args[4];
        if (args.length > 5)
            nativeInterId = args[5];
        if (args.length > 6)
            nativeId = args[6];

        switchOpen = false;
        // Analytics is only pre-initialised here; the full init in initSdk runs now only if
        // getPrivacy() reports consent.
        UMConfigure.preInit(application, null, null);
        if( getPrivacy()){
            initSdk();
        }
        registerLifecycleCallback(60);
    }

    /**
     * Needs mActivity, so it is called from init; login is started before the account callback is
     * registered, and mAccountCallback handles the result.
     */
    public void initGameCenter() {
        // 此接口用于初始化登录账号
        VivoUnionSDK.login(mActivity);
        // 初始化帐号回调
        log("initVivoGameCenter");
        VivoUnionSDK.registerAccountCallback(mActivity, mAccountCallback);
    }

    /**
     * A successful login triggers a real-name query. Only a real-name account aged 18 or over
     * continues. Logout, cancel, a failed query, no real name or an age under 18 each open a
     * dialog whose only button ends the process.
     */
    private VivoAccountCallback mAccountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String openid, String authtoke, String username) {
            log("login success!");
            VivoUnionSDK.getRealNameInfo(mActivity, new VivoRealNameInfoCallback() {
                @Override
                public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                    log("get real name:" + isRealName + "  age:" + age);
                    // Age is only checked for real-name accounts: real name with age 17 goes to
                    // tooYoung, while no real name goes to realNameVerifyFail whatever the age.
                    if (isRealName) {
                        if (age >= 18) {
                            //vivo 成年弹框
                            showGreenToast("你当前认证为成年人，可进行游戏!");
                        } else {
                            tooYoung();
                        }
                    } else {
                        //未实名 vivo 弹框
                        realNameVerifyFail();
                    }
                }

                @Override
                public void onGetRealNameInfoFailed() {
                    //获取实名信息失败 vivo弹框
                    getRealInfoFail();
                    log("onGetRealNameInfoFailed");
                }
            });
        }

        @Override
        public void onVivoAccountLogout(int arg0) {
            //游戏里执行账号登出接口
            log("logout!");
            loginFail();
        }

        @Override
        public void onVivoAccountLoginCancel() {
            log("login cancel");
            //登陆失败，弹框
            loginFail();
        }
    };

    /**
     * Like loginFail, realNameVerifyFail and tooYoung, this builds a dialog on the UI thread with
     * the cancel button hidden, so confirming, which exits, is the only choice offered.
     */
    void getRealInfoFail() {
        mActivity.runOnUiThread(() -> {
            new CommonDialog(mActivity, this).title("提示")
                    .hideCancel()
                    .content("实名信息获取失败，请重新登录或者完善实名认证信息.")
                    .setConfirm("退出游戏")
                    .setConfirmClick(v -> {
                        // Umeng is told first so it can save its session data before the process
                        // is killed.
                        MobclickAgent.onKillProcess(mActivity);
                        Process.killProcess(Process.myPid());
                    })
                    .show();
        });
    }

    /**
     * Shown on logout as well as on a cancelled login.
     */
    void loginFail() {
        mActivity.runOnUiThread(() -> {
            new CommonDialog(mActivity, this).title("登录失败")
                    .hideCancel()
                    .content("请检查网络再尝试重新登录.")
                    .setConfirm("退出游戏")
                    .setConfirmClick(v -> {
                        // Same exit order as in getRealInfoFail: Umeng first, then the process.
                        MobclickAgent.onKillProcess(mActivity);
                        Process.killProcess(Process.myPid());
                    })
                    .show();
        });
    }

    void realNameVerifyFail() {
        mActivity.runOnUiThread(() -> {
            new CommonDialog(mActivity, this).title("未实名认证")
                    .hideCancel()
                    .content("当前账号未完成实名认证，请到先到设置中完成实名认证再进行游戏.")
                    .setConfirm("退出游戏")
                    .setConfirmClick(v -> {
                        // Same exit order as in getRealInfoFail: Umeng first, then the process.
                        MobclickAgent.onKillProcess(mActivity);
                        Process.killProcess(Process.myPid());
                    })
                    .show();
        });
    }

    void tooYoung() {
        mActivity.runOnUiThread(() -> {
            new CommonDialog(mActivity, this).title("防沉迷")
                    .hideCancel()
                    .content("由于您是未成年人，根据监管规定暂不允许进行本游戏.")
                    .setConfirm("退出游戏")
                    .setConfirmClick(v -> {
                        // Same exit order as in getRealInfoFail: Umeng first, then the process.
                        MobclickAgent.onKillProcess(mActivity);
                        Process.killProcess(Process.myPid());
                    })
                    .show();
        });
    }

    /**
     * Called from the constructor when privacy is already accepted; session continuation is set to
     * 60 000 ms, so a return to the app within one minute counts as the same session.
     */
    @Override
    public void initSdk() {
        UMConfigure.init(application, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setSessionContinueMillis(60 * 1000);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
        // 初始化
        VAdConfig vAdConfig = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }
                })
                .build();
        // The init result is only logged; ad loads elsewhere do not wait for or check it.
        VivoAdManager.getInstance().init(application, vAdConfig, new VInitCallback() {
            @Override
            public void suceess() {
                log("vivoad sdk init suceess");
            }

            @Override
            public void failed(VivoAdError error) {
                log("vivoad sdk init failed: " + error.toString());
            }

        });

        //网络配置页面开关
        new Thread(() -> {
            JSONObject json = null;
            try {
                URL url = new URL(System.getProperty("vivo.switch.url", JSON_URL));

                try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()))) {
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    json = new JSONObject(sb.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // Keys are the package name followed by the version code, e.g. package com.x at
                // version 5 gives "com.x5", "com.x5_reward", "com.x5_inter" and "com.x5_comment";
                // each key is read in its own try, so a missing key leaves only that field
                // unchanged.
                adOpen = json.getString(PACKAGE_NAME + versionCode).equals("1");
            } catch (Exception e) {
            }
            try {
                rewardOpen = json.getString(PACKAGE_NAME + versionCode + "_reward").equals("1");
            } catch (Exception e) {
            }
            try {
                interType = json.getString(PACKAGE_NAME + versionCode + "_inter");
            } catch (Exception e) {
            }
            try {
                commentOpen = json.getString(PACKAGE_NAME + versionCode + "_comment").equals("1");
            } catch (Exception e) {
            }
        }).start();
    }

    boolean hasInitVivo = false;

    /**
     * hasInitVivo makes repeat calls return at once, so the privacy-agreed notice and the shortcut
     * setup reach the union SDK only once.
     */
    @Override
    public void initVivoSdk() {
        if (hasInitVivo) return;
        hasInitVivo = true;
        VivoUnionSDK.onPrivacyAgreed(application);
        VivoUnionSDK.setDynamicShortcuts(application, true, new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int code) {
                log("setDynamicShortcuts status: " + code);
            }
        });
    }

    /**
     * Must run before initAd and any show call, since they use mActivity, the containers and the
     * layout params built here. The banner container starts INVISIBLE, and a second overlay
     * container is added on top with the banner container's layout params.
     */
    @Override
    public void init(Activity activity, RelativeLayout bannerContainer) {
        super.init(activity, bannerContainer);
        mBannerContainer = bannerContainer;
        mBannerContainer.setVisibility(View.INVISIBLE);
        mFeedContainer = new RelativeLayout(mActivity);
        feedView = new FrameLayout(mActivity);
        mActivity.addContentView(mFeedContainer, mBannerContainer.getLayoutParams());
        DisplayMetrics metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        density = metrics.density;
        // Fixed banner height of 55dp; at density 3 it is 165 px.
        int height = (int) (55 * metrics.density);
        isHorizon = (screenSize.x > screenSize.y);
        // Landscape always uses the fixed height; portrait uses wrap-content only when bannerHight
        // was set by a dashed banner arg.
        if (isHorizon)
            bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        else
            bannerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, bannerHight > 0 ? LayoutParams.WRAP_CONTENT : height);
        bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Full-screen backdrop inside the overlay, shown only behind native interstitials.
        maskView = new ImageView(mActivity);
        maskView.setBackgroundResource(R.color.bg_loading);
        maskView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mFeedContainer.addView(maskView, params);

        // The native ad holder starts centred; in landscape a -15dp bottom margin moves it down
        // slightly.
        feedInterParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (isHorizon)
            feedInterParam.bottomMargin = dp2px(mActivity, -15);
        feedInterParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        feedInterParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // Generated ids let the close button be aligned to the top-right corner of feedView
        // through ALIGN_RIGHT and ALIGN_TOP.
        feedView.setId(View.generateViewId());
        mFeedContainer.addView(feedView, feedInterParam);

        //添加关闭按钮
        btnNativeClose = new ImageView(mActivity);
        btnNativeClose.setImageResource(R.drawable.close);
        btnNativeClose.setId(View.generateViewId());
        closeParam = new RelativeLayout.LayoutParams(dp2px(mActivity, 16), dp2px(mActivity, 16));

        closeParam.addRule(RelativeLayout.ALIGN_RIGHT, feedView.getId());
        closeParam.addRule(RelativeLayout.ALIGN_TOP, feedView.getId());
        mFeedContainer.addView(btnNativeClose, closeParam);
        // Clears the overlay just as hideNativeAd does, but unlike it does not touch
        // mBannerContainer.
        btnNativeClose.setOnClickListener(v -> {
            btnNativeClose.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            feedView.removeAllViews();
        });
        btnNativeClose.setVisibility(View.GONE);

        //开启硬件加速
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        initGameCenter();
    }

    /**
     * Divides by density and rounds to nearest by adding 0.5 before truncating; a density of zero
     * or less counts as 1. Example: 100 px at density 2.75 gives 36.36 + 0.5, which is 36.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        if (scale <= 0) {
            scale = 1;
        }
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same rounding as px2dip, but truncation goes toward zero, so negative values round up: -15dp
     * at density 3 gives -45 + 0.5 = -44.5, which becomes -44.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * hasInit makes this run once; it starts the banner, interstitial and reward loads, each of
     * which does its own checks.
     */
    @Override
    public void initAd() {
        if (hasInit) return;
        hasInit = true;
        initBanner();
        loadInter();
        loadRewardVideo();
    }

    //banner
    private void initBanner() {
        log("init banner:" + bannerId);

        // An empty banner id or ads switched off means no banner is ever created.
        if (bannerId.equals("") || !isAdOpen())
            return;
        mActivity.runOnUiThread(() -> {
            AdParams.Builder builder = new AdParams.Builder(bannerId);
            builder.setRefreshIntervalSeconds(30); //设置banner的刷新时间间隔，单位秒
            // On ready, the stored view is placed at the side held in isBannerBottom; the
            // container's own visibility is not changed here.
            mBannerAd = new UnifiedVivoBannerAd(mActivity, builder.build(), new UnifiedVivoBannerAdListener() {
                @Override
                public void onAdReady(View view) {
                    log("banner ready");
                    bannerView = view;
                    addBanner(isBannerBottom);
                    mBannerContainer.addView(bannerView, bannerParams);
                }

                @Override
                public void onAdShow() {
                }

                @Override
                public void onAdFailed(VivoAdError error) {
                    log("banner fail:" + error.getMsg());
                }

                @Override
                public void onAdClick() {
                    log("banner click");
                }

                @Override
                public void onAdClose() {
                    log("banner close");
                }
            });
            mBannerAd.loadAd();
        });
    }

    /**
     * Only edits bannerParams; callers add the view afterwards. Each branch removes the opposite
     * rule so top and bottom never both apply; in landscape the -5dp margin, -10 px at density 2,
     * pulls the banner past the screen edge.
     */
    void addBanner(boolean isBottom) {
        if (isBottom) {
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            if (isHorizon)
                bannerParams.bottomMargin = (int) (-5 * density);
        } else {
            bannerParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
            if (isHorizon)
                bannerParams.topMargin = (int) (-5 * density);
        }
    }

    @Override
    public void changeBannerPosition(boolean isBottom) {
        mActivity.runOnUiThread(() -> {
            if (mBannerAd != null && bannerView != null && isBannerBottom != isBottom) {
                mBannerContainer.removeAllViews();
                addBanner(isBottom);
                mBannerContainer.addView(bannerView, bannerParams);
            }
            isBannerBottom = isBottom;
        });
    }

    //插屏
    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {
        @Override
        public void onAdReady() {
            log("interAd ready");
            isInterAdReady = true;
            if (isInterAdLoadFail) {
                isInterAdLoadFail = false;
                showInterAd();
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            isInterAdLoadFail = true;
            log("interAd failed:" + error.toString());
        }

        @Override
        public void onAdClick() {
            log("interAd click");
        }

        @Override
        public void onAdClose() {
            log("interAd close");
            isInterAdReady = false;
            mInterstitialAd = null;
            loadInter();
        }

        @Override
        public void onAdShow() {
            log("interAd show");
            setInterLastTime(System.currentTimeMillis());
        }
    };

    /**
     * Builds a new ad object on each call, loading it as a video or plain interstitial according
     * to useVideoInterAd; nothing is loaded while ads are off.
     */
    void loadInter() {
        if (!isAdOpen())
            return;
        mActivity.runOnUiThread(() -> {
            AdParams.Builder builder;
            if (useVideoInterAd)
                builder = new AdParams.Builder(videoInterId);
            else
                builder = new AdParams.Builder(interId);
            mInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), interstitialAdListener);
            if (useVideoInterAd)
                mInterstitialAd.loadVideoAd();
            else
                mInterstitialAd.loadAd();
        });
    }

    @Override
    public boolean showInterAd() {
        if (!isAdOpen()) return false;
        if( interType.equals("1")) {
            showNativeAd(NATIVE);
            return true;
        }
        if (System.currentTimeMillis() - getInterLastTime() < 60000)
        {
            if( interType.equals("2"))
                showNativeAd(NATIVE);
            return false;
        }
        mActivity.runOnUiThread(() -> {
            // With no native interstitial id, the regular ad is shown if ready, or reloaded if the
            // last load failed; otherwise the native interstitial replaces it.
            if (TextUtils.isEmpty(nativeInterId)) {
                if (isInterAdReady) {
                    if (useVideoInterAd)
                        mInterstitialAd.showVideoAd(mActivity);
                    else
                        mInterstitialAd.showAd();
                } else if (isInterAdLoadFail) {
                    loadInter();
                }
            } else {
                showNativeAd(INTER);
            }
        });
        // Read on the calling thread before the UI task runs, so it reflects readiness of the
        // regular ad even when the native interstitial path is taken.
        return isInterAdReady;
    }

    //Video
    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {
        @Override
        public void onAdReady() {
            log("RewardAd ready");
            isVideoAdReady = true;
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            isVideoAdLoadFail = true;
            log("RewardAd Failed: " + error.toString());
        }

        @Override
        public void onAdClick() {
            log("RewardAd click");
        }

        @Override
        public void onAdClose() {
            log("RewardAd close");
            mRewardVideoAd = null;
            loadRewardVideo();
        }

        @Override
        public void onAdShow() {
            log("RewardAd show");
        }

        @Override
        public void onRewardVerify() {
            log("RewardAd verify");
            if (videoCallBack != null)
                videoCallBack.onVideoFinished();
        }
    };

    /**
     * Only an empty reward id stops loading; neither isAdOpen nor rewardOpen is checked here.
     */
    void loadRewardVideo() {
        if (rewardId.equals(""))
            return;
        mActivity.runOnUiThread(() -> {
            AdParams.Builder builder = new AdParams.Builder(rewardId);
            mRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), rewardVideoAdListener);
            mRewardVideoAd.setMediaListener(new VivoMediaListener("RewardVideo"));
            mRewardVideoAd.loadAd();
        });
    }

    @Override
    public boolean showRewardAd() {
        boolean check = mRewardVideoAd != null && isVideoAdReady;
        mActivity.runOnUiThread(() -> {
            if (check) {
                isVideoAdReady = false;
                isVideoAdLoadFail = false;
                mRewardVideoAd.showAd(mActivity);
            } else {
                if (isVideoAdLoadFail) {
                    isVideoAdLoadFail = false;
                    loadRewardVideo();
                }
                Toast.makeText(mActivity, "视频还没加载好，请稍后再试!", Toast.LENGTH_SHORT).show();
            }
        });
        return check;
    }

    /**
     * Logs reward video playback events, each prefixed with the type name given at construction.
     */
    class VivoMediaListener implements MediaListener {
        String type;

        public VivoMediaListener(String type) {
            this.type = type;
        }

        @Override
        public void onVideoStart() {
            log(type + ":video start");
        }

        @Override
        public void onVideoPause() {
            log(type + ":video pause");
        }

        @Override
        public void onVideoPlay() {
            log(type + ":video play");
        }

        @Override
        public void onVideoError(VivoAdError error) {
            log(type + ":video error:" + error.toString());
        }

        @Override
        public void onVideoCompletion() {
            log(type + ":video complete");
        }

        @Override
        public void onVideoCached() {
            log(type + ":video cached");
        }
    }

    //Native
    public static final int INTER = 0;
    public static final int NATIVE = 1;
    /**
     * Banner container visibility saved when a NATIVE ad hides it; -1 until the first such ad.
     */
    int banner_container_status = -1;
    /**
     * Last type passed to showNativeAd; expressListener reads it to choose the layout and whether
     * to stamp the interstitial time.
     */
    int nativeType = INTER;

    private void setNativeType(int type) {
        nativeType = type;
    }

    private int getNativeType() {
        return nativeType;
    }

    /**
     * Clears the overlay and, after a NATIVE ad, gives the banner container back its saved
     * visibility unless that was GONE.
     */
    public void hideNativeAd() {
        mActivity.runOnUiThread(() -> {
            btnNativeClose.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
            feedView.removeAllViews();
            if (getNativeType() == NATIVE) {
                if (banner_container_status != View.GONE)
                    mBannerContainer.setVisibility(banner_container_status);
            }
        });
    }

    private UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {
        // INTER ads are centred over the mask and stamp the interstitial time, and NATIVE ads sit
        // at the bottom without the mask; any previous ad view is removed first.
        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            log("onAdReady................");
            adView.setMediaListener(mediaListener);
            feedView.removeAllViews();
            if (nativeType == INTER) {
                setInterLastTime(System.currentTimeMillis());
                feedInterParam.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                feedInterParam.addRule(RelativeLayout.CENTER_VERTICAL);
                maskView.setVisibility(View.VISIBLE);
            } else {
                feedInterParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                feedInterParam.removeRule(RelativeLayout.CENTER_VERTICAL);
                maskView.setVisibility(View.GONE);
            }
            // Removing and re-adding both views applies the changed rules and keeps the close
            // button after feedView in child order, so it draws on top of the ad.
            mFeedContainer.removeView(feedView);
            mFeedContainer.removeView(btnNativeClose);
            mFeedContainer.addView(feedView, feedInterParam);
            mFeedContainer.addView(btnNativeClose, closeParam);
            btnNativeClose.setVisibility(View.VISIBLE);
            feedView.addView(adView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            log("onAdFailed................" + error.getMsg());
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            log("onAdClick................");
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            log("onAdClose................");
            feedView.removeAllViews();
            btnNativeClose.setVisibility(View.GONE);
            maskView.setVisibility(View.GONE);
        }

        // The time is stamped again on show, so the 60 second cooldown counts from display as well
        // as from load.
        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            if (nativeType == INTER) {
                setInterLastTime(System.currentTimeMillis());
            }

            log("onAdShow................type=" + nativeType);
        }
    };

    /**
     * Logs native express video events only; playback is not controlled here.
     */
    private MediaListener mediaListener = new MediaListener() {

        /**
         * 开始播放视频文件
         */
        @Override
        public void onVideoStart() {
            log("onVideoStart................");
        }

        /**
         * 播放暂停
         */
        @Override
        public void onVideoPause() {
            log("onVideoPause................");
        }

        /**
         * 重新播放
         */
        @Override
        public void onVideoPlay() {
            log("onVideoPlay................");
        }

        /**
         * 播放失败
         * @param error 播放错误
         */
        @Override
        public void onVideoError(VivoAdError error) {
            log("onVideoError:" + error.getCode() + "  " + error.toString());
        }

        /**
         * 播放完成
         */
        @Override
        public void onVideoCompletion() {
            log("onVideoCompletion................");
        }

        /**
         * 视频流媒体文件缓存完成回调
         */
        @Override
        public void onVideoCached() {
            log("onVideoCached................");
        }
    };

    /**
     * Does nothing if the id for the requested type is empty. A NATIVE request saves and hides the
     * banner container first. The ad itself is created and loaded on the calling thread, and
     * nativeType is overwritten by each call, so the layout follows whichever type was requested
     * last.
     */
    public void showNativeAd(int type) {
        //type=0代表插屏，=1代表品宣
        if( (type == NATIVE && TextUtils.isEmpty(nativeId)) || (type == INTER && TextUtils.isEmpty(nativeInterId))){
            return;
        }
        String id = (type == NATIVE) ? nativeId : nativeInterId;
        AdParams.Builder builder = new AdParams.Builder(id);
        setNativeType(type);
        if( type == NATIVE)
            mActivity.runOnUiThread(() -> {
                banner_container_status = mBannerContainer.getVisibility();
                mBannerContainer.setVisibility(View.GONE);
            });
        UnifiedVivoNativeExpressAd mVivoNativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), expressListener);
        mVivoNativeExpressAd.loadAd();
    }

    //Other
    public static void exitGameProcess(Context context) {
        try {
            List<Integer> pids = getGameProcessId(context);
            if (context instanceof Activity) {
                Activity act = (Activity) context;
                if (!act.isFinishing()) {
                    act.finish();
                }
            }

            for (int pid : pids) {
                // A pid of 0 is skipped rather than passed to killProcess.
                if (pid != 0) {
                    Process.killProcess(pid);
                }
            }
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * Matches only processes whose name equals the package name, so processes with a ":suffix"
     * name are not included.
     */
    private static List<Integer> getGameProcessId(Context context) {
        List<Integer> processIdList = new ArrayList<>();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = getRunningAppProcessInfos(context);
        if (iterator != null) {
            String packageName = context.getPackageName();

            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
                if (appProcess.processName.equals(packageName)) {
                    processIdList.add(appProcess.pid);
                }
            }
        }

        return processIdList;
    }

    /**
     * Returns null for both a null and an empty process list, so the caller needs only one check.
     */
    private static Iterator<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfos(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = activityManager.getRunningAppProcesses();
        return infos != null && !infos.isEmpty() ? infos.iterator() : null;
    }

    /**
     * The dialog's action opens the permission settings for the app.
     */
    public static void showPermissionDialog(final Context context, final String warnMessage) {
        new KingExitDialog(context, warnMessage, () -> showPermissionSetting(context)).show();
    }

    /**
     * Picks a brand-specific permission screen by a case-insensitive substring of Build.BRAND; a
     * null brand, an unmatched brand or an exception from startActivity falls back to the standard
     * app details page.
     */
    public static void showPermissionSetting(Context context) {
        String brand = Build.BRAND;
        if (brand == null) {
            gotoPackageDetailSetting(context);
            return;
        }
        try {
            if (brand.toLowerCase().contains("redmi") || brand.toLowerCase().contains("xiaomi")) {// 小米
                Intent appIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                appIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                appIntent.putExtra("extra_pkgname", context.getPackageName());
                context.startActivity(appIntent);
            } else if (brand.toLowerCase().contains("vivo")) {// 维沃
                Intent appIntent = new Intent();
                appIntent.setClassName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity");
                appIntent.setAction("secure.intent.action.softPermissionDetail");
                appIntent.putExtra("packagename", context.getPackageName());
                context.startActivity(appIntent);
            } else if (brand.toLowerCase().contains("huawei") || brand.toLowerCase().contains("honor")) {// 华为
                Intent appIntent = new Intent();
                appIntent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
                context.startActivity(appIntent);
            } else
                gotoPackageDetailSetting(context);
        } catch (Exception e) {
            gotoPackageDetailSetting(context);
        }

    }

    /**
     * Opens the system app details page for this package; unlike showPermissionSetting it has no
     * try, so a failure here propagates.
     */
    public static void gotoPackageDetailSetting(Context context) {
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    public void onDestroy() {
    }

    @Override
    public void onResume() {
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(mActivity);
    }

    @Override
    public void onUmengExit(Context context) {
        MobclickAgent.onKillProcess(context);
    }

    /**
     * Same as onUmengExit(Context), using mActivity as the context.
     */
    void onUmengExit() {
        onUmengExit(mActivity);
    }

    @Override
    public void onEvent(String id) {
        MobclickAgent.onEvent(mActivity, id);
    }

    @Override
    public void onEvent(String id, String label) {
        MobclickAgent.onEvent(mActivity, id, label);
    }

    @Override
    public boolean defaultSwitchOpen() {
        return false;
    }

    @Override
    public void esc() {
        mActivity.runOnUiThread(() -> {
            VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    MobclickAgent.onKillProcess(mActivity);
                    exitGameProcess(mActivity);
                }

                @Override
                public void onExitCancel() {
                    // 用户取消，游戏无需处理
                }
            });
        });
    }
}
