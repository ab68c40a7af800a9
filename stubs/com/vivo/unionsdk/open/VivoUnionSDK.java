/* Stand-in for vivo's account SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Shows no vivo screens: login answers from the account set by setAccount, or cancels when none is
 * set, and real-name info comes from the same fields, both posted to the main looper; exit uses a
 * plain dialog, and shortcuts succeed only after onPrivacyAgreed.
 */
public class VivoUnionSDK {
    public static final int SHORTCUTS_OK = 0;
    public static final int SHORTCUTS_NO_PRIVACY = -1;

    private static String userName;
    private static String openId;
    private static String authToken;
    private static boolean realName;
    private static int age;
    private static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;

    /** Stand-in only: the account signed in on this device; a null name signs none in. */
    public static void setAccount(String name, boolean isRealName, int playerAge) {
        userName = name;
        openId = name == null ? null : Integer.toHexString(name.hashCode());
        authToken = name == null ? null : UUID.randomUUID().toString();
        realName = isRealName;
        age = playerAge;
    }

    /** Stand-in only: the player signs out; the registered callback hears it. */
    public static void signOut() {
        setAccount(null, false, 0);
        post(() -> accountCallback.onVivoAccountLogout(0));
    }

    public static void login(Activity activity) {
        String name = userName, id = openId, token = authToken;
        post(() -> {
            if (name == null)
                accountCallback.onVivoAccountLoginCancel();
            else
                accountCallback.onVivoAccountLogin(id, token, name);
        });
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        post(() -> {
            if (userName == null)
                callback.onGetRealNameInfoFailed();
            else
                callback.onGetRealNameInfoSucc(realName, age);
        });
    }

    public static void onPrivacyAgreed(Context context) {
        privacyAgreed = true;
    }

    public static void setDynamicShortcuts(Context context, boolean enable, DynamicShortcutsCallback callback) {
        callback.onDynamicShortcutsStatus(privacyAgreed ? SHORTCUTS_OK : SHORTCUTS_NO_PRIVACY);
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
