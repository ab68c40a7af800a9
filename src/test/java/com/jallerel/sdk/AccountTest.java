/*
 * Robolectric tests of start-up and account handling. Each test sets the fake vivo account before
 * starting the example game, so the sign-in done during start-up sees it. The tests then check the
 * latest dialog, toast, started activity or killed process. The cases covered are the banner and
 * feed views on the game screen, the sign-in outcomes that end the game, the exit dialog, and the
 * brand-specific permission settings pages.
 */
package com.jallerel.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.jallerel.game.GameActivity;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

/** Jobs 4, 5, 12 and 13: the game screen, sign-in with the real-name check, exit, permission settings. */
public class AccountTest extends GameTest {

    /**
     * Returns null when start-up showed no dialog, as for a real-named adult.
     */
    static AlertDialog signIn(String name, boolean realName, int age) {
        VivoUnionSDK.setAccount(name, realName, age);
        start(IDS);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * A GONE cancel button means the dialog was built without one. Earlier kills are cleared
     * first, so a kill left over from a previous call in the same test can't satisfy the final
     * check.
     */
    static void assertEndsGame(AlertDialog dialog, String title) {
        assertEquals(title, shadowOf(dialog).getTitle());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        ShadowProcess.clearKilledProcesses();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void initAttachesToGameScreen() {
        GameActivity game = start(IDS);
        VivoAds sdk = game.sdk;
        // The banner container stays invisible until a banner is shown, and the feed container
        // hangs off the activity's content view.
        assertEquals(View.INVISIBLE, game.bannerContainer.getVisibility());
        assertSame(game.findViewById(android.R.id.content), sdk.mFeedContainer.getParent());
        assertSame(sdk.mFeedContainer, sdk.feedView.getParent());
        assertEquals(View.GONE, sdk.maskView.getVisibility());
        assertEquals(View.GONE, sdk.btnNativeClose.getVisibility());
        assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    @Test
    public void realNamedAdultGetsGreenToast() {
        assertNull(signIn("player", true, 20));
        // An adult gets a toast and no dialog.
        assertEquals("你当前认证为成年人，可进行游戏!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedChecksEndTheGame() {
        // Three failures, each with its own title: an under-age player, an account without
        // real-name check, and no account at all.
        assertEndsGame(signIn("kid", true, 12), "防沉迷");
        assertEndsGame(signIn("player", false, 30), "未实名认证");
        assertEndsGame(signIn(null, false, 0), "登录失败");

        signIn("player", true, 20);
        VivoUnionSDK.signOut();
        // idle() runs the sign-out callback posted to the main looper, which ends the game as a
        // failed login would.
        idle();
        assertEndsGame(ShadowAlertDialog.getLatestAlertDialog(), "登录失败");

        // signed in at login, gone when the real-name info is asked
        GameActivity game = startAdult();
        game.sdk.initGameCenter();
        // The account is cleared on the main looper, so it takes effect when idle() runs the
        // queued work.
        new Handler(Looper.getMainLooper()).post(() -> VivoUnionSDK.setAccount(null, false, 0));
        idle();
        assertEndsGame(ShadowAlertDialog.getLatestAlertDialog(), "提示");
    }

    /**
     * A security manager that permits everything except exit. It records the exit status and
     * throws, so System.exit cannot end the JVM running the tests.
     */
    static class ExitTrap extends SecurityManager {
        Integer status;

        /**
         * An empty check lets every other operation through, including the null manager restored
         * in finally.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit trapped");
        }
    }

    @Test
    public void escCancelGoesOnConfirmExits() {
        GameActivity game = startAdult();
        game.sdk.esc();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancel on the exit dialog leaves the game running.
        assertFalse(game.isFinishing());

        ActivityManager.RunningAppProcessInfo gameProcess = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 4242, null);
        // A fake process of this package with pid 4242 lets the test see that confirming exit
        // kills the app's processes by pid.
        shadowOf(game.getSystemService(ActivityManager.class)).setProcesses(List.of(gameProcess));
        game.sdk.esc();
        ExitTrap trap = new ExitTrap();
        // The trap is installed only around the click and removed in finally, so later tests run
        // without it.
        System.setSecurityManager(trap);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
        } finally {
            System.setSecurityManager(null);
        }
        // Confirm must exit with status 0, finish the activity and kill the listed process.
        assertEquals(Integer.valueOf(0), trap.status);
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    static GameActivity startAdult() {
        VivoUnionSDK.setAccount("player", true, 20);
        return start(IDS);
    }

    @Test
    public void permissionDialogOpensBrandPage() {
        GameActivity game = startAdult();
        // Each brand maps to the package whose settings page confirm should open; HONOR uses the
        // huawei package.
        String[][] brands = {{"Xiaomi", "com.miui.securitycenter"}, {"vivo", "com.vivo.permissionmanager"}, {"HONOR", "com.huawei.systemmanager"}};
        for (String[] brand : brands) {
            ShadowBuild.setBrand(brand[0]);
            VivoAds.showPermissionDialog(game, "请开启存储权限");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("请开启存储权限", shadowOf(dialog).getMessage());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(brand[1], shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        }

        ShadowBuild.setBrand("oppo");
        // A brand with no entry falls back to the app-details settings screen for a package: URI
        // of this app.
        VivoAds.showPermissionSetting(game);
        Intent details = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + game.getPackageName(), details.getDataString());

        // the brand's page is missing on this device
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "AppDetails";
        shadowOf(game.getPackageManager()).addResolveInfoForIntent(details, settings);
        // With checks on, starting an intent that resolves to no activity fails. Only the details
        // intent resolves here, so the Xiaomi page can't open and the details screen is used
        // instead.
        shadowOf(game.getApplication()).checkActivities(true);
        ShadowBuild.setBrand("Xiaomi");
        VivoAds.showPermissionSetting(game);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }
}
