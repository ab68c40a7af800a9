/*
 * Robolectric tests of configuration and start-up. They cover how the id list is parsed and that
 * the SDKs and the switch fetch start only after consent, including consent stored from an earlier
 * start. They also check how served, missing or unreachable switch keys set the flags, that
 * lifecycle and events reach Umeng, and the dp and px helpers.
 */
package com.jallerel.sdk;

import static org.junit.Assert.*;

import android.content.SharedPreferences;

import com.jallerel.game.GameActivity;
import com.umeng.commonsdk.service.UMGlobalContext;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 1, 2, 3, 11 and 14: ids, consent and SDK start, the switch config, analytics, sizes. */
public class SetupTest extends GameTest {

    @Test
    public void idsParsedWithAndWithoutDash() {
        // A leading dash on the banner id sets bannerHight to 2 and is stripped. A dash on the
        // interstitial id selects the plain interstitial, stored in interId.
        VivoAds sdk = start("m1", "s1", "-b1", "-i1", "r1", "ni1", "n1").sdk;
        assertEquals(2, sdk.bannerHight);
        assertEquals("b1", sdk.bannerId);
        assertFalse(sdk.useVideoInterAd);
        assertEquals("i1", sdk.interId);
        assertEquals("ni1", sdk.nativeInterId);
        assertEquals("n1", sdk.nativeId);

        // Without dashes, banner height is 0, the interstitial is a video one, and missing sixth
        // and seventh ids leave the native ids null.
        sdk = start("m1", "s1", "b1", "i1", "r1").sdk;
        assertEquals(0, sdk.bannerHight);
        assertEquals("b1", sdk.bannerId);
        assertTrue(sdk.useVideoInterAd);
        assertEquals("i1", sdk.videoInterId);
        assertNull(sdk.nativeInterId);
    }

    @Test
    public void sdksStartOnlyAfterConsent() throws Exception {
        GameActivity game = start(IDS);
        // The sleep gives any background fetch time to happen; none may before consent.
        Thread.sleep(300);
        assertFalse(game.sdk.getPrivacy());
        assertFalse(game.sdk.hasInitVivo);
        assertEquals(0, requests.get());
        assertEquals(0, game.initCount);

        game.onPrivacyAccepted();
        // The vivo start and the init callback happen before agreePrivacy returns, while the
        // config fetch finishes later.
        assertTrue(game.sdk.hasInitVivo);
        assertEquals(1, game.initCount);
        waitFor(() -> requests.get() == 1);

        // next start: the stored consent starts both at once
        GameActivity next = start(IDS);
        assertTrue(next.sdk.hasInitVivo);
        assertEquals(1, next.initCount);
        waitFor(() -> requests.get() == 2);
    }

    @Test
    public void switchesReadFromServedConfigMissingKeyLeftAlone() throws Exception {
        GameActivity game = start(IDS);
        assertFalse(game.sdk.isAdOpen() || game.sdk.isRewardOpen() || game.sdk.isCommentOpen());
        switchJson = "{\"" + key(game, "") + "\":\"1\",\"" + key(game, "_reward") + "\":\"1\","
                + "\"" + key(game, "_inter") + "\":\"2\",\"" + key(game, "_comment") + "\":\"1\"}";
        game.onPrivacyAccepted();
        waitFor(() -> game.sdk.isCommentOpen());
        assertTrue(game.sdk.isAdOpen());
        assertTrue(game.sdk.isRewardOpen());
        assertEquals("2", game.sdk.interType);

        // The reward key here belongs to another app, so this app's reward flag keeps its default
        // false and interType stays "0".
        switchJson = "{\"" + key(game, "") + "\":\"1\",\"other1_reward\":\"1\",\"" + key(game, "_comment") + "\":\"1\"}";
        VivoAds next = start(IDS).sdk;
        waitFor(next::isCommentOpen);
        assertTrue(next.isAdOpen());
        assertFalse(next.isRewardOpen());
        assertEquals("0", next.interType);
    }

    @Test
    public void unreachableUrlLeavesAllSwitches() throws Exception {
        // With the server stopped the fetch fails, so every switch keeps its default.
        server.stop(0);
        GameActivity game = start(IDS);
        game.onPrivacyAccepted();
        Thread.sleep(500);
        assertFalse(game.sdk.isAdOpen() || game.sdk.isRewardOpen() || game.sdk.isCommentOpen());
        assertEquals("0", game.sdk.interType);
    }

    @Test
    public void lifecycleAndEventsReachUmeng() throws Exception {
        GameActivity.ids = IDS;
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        game.onPrivacyAccepted();
        // Umeng keeps the first application it saw: its own context tells where it records
        SharedPreferences umeng = UMGlobalContext.getAppContext().getSharedPreferences("umeng_general_config", 0);
        // A pause then resume must make Umeng store a session start no earlier than the moment
        // before resume. The event and exit calls only need to run without throwing.
        controller.pause();
        long resumedAt = System.currentTimeMillis();
        controller.resume();
        waitFor(() -> umeng.getLong("session_start_time", 0) >= resumedAt);

        game.sdk.onEvent("level_start");
        game.sdk.onEvent("level_end", "3");
        game.sdk.onUmengExit(game);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizeHelpers() {
        GameActivity game = start(IDS);
        // At xhdpi density 2.0, 10 dp gives 20 px and 20 px gives 10 dp.
        assertEquals(20, VivoAds.dp2px(game, 10));
        assertEquals(10, VivoAds.px2dip(game, 20));
    }
}
