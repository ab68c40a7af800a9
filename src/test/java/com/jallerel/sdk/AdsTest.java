/*
 * Robolectric tests of ad loading and display against the stub vivo SDK. Most tests start the game
 * with startWithAds, which serves a config opening ads with a chosen interstitial type. The tests
 * then drive showInterAd, showRewardAd and showNativeAd and check readiness flags, timestamps,
 * toasts and the views in the banner and feed containers. Empty ids make the stub report load
 * failures, which covers the retry paths.
 */
package com.jallerel.sdk;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.RelativeLayout;

import com.jallerel.game.GameActivity;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 to 10: loading, banner, interstitial, reward video, native express ad. */
public class AdsTest extends GameTest {

    /**
     * getRule returns 0 for a rule that isn't set, and nonzero, such as RelativeLayout.TRUE, for
     * one that is.
     */
    static int rule(View view, int verb) {
        return ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(verb);
    }

    @Test
    public void nothingLoadsWhileAdSwitchClosedOrIdEmpty() throws Exception {
        GameActivity game = start(IDS);
        game.onPrivacyAccepted();
        // With the served config "{}" the ad switch stays closed. Waiting for the fetch ensures
        // initAd runs after the switches are settled.
        waitFor(() -> requests.get() == 1);
        game.sdk.initAd();
        idle();
        assertEquals(0, game.bannerContainer.getChildCount());
        assertFalse(game.sdk.isInterAdReady);
        assertFalse(game.sdk.showInterAd());

        // Here the banner and reward ids are empty, so only the interstitial loads.
        game = startWithAds("0", "m1", "s1", "", "inter01", "");
        assertEquals(0, game.bannerContainer.getChildCount());
        assertFalse(game.sdk.isVideoAdReady);
        assertTrue(game.sdk.isInterAdReady);
    }

    @Test
    public void bannerSitsInGameContainerAndMoves() throws Exception {
        GameActivity game = startWithAds("0", IDS);
        assertEquals(1, game.bannerContainer.getChildCount());
        View banner = game.bannerContainer.getChildAt(0);
        assertNotEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));

        game.sdk.changeBannerPosition(false);
        // Moving the banner changes its layout rules on the same view; it isn't re-added.
        assertSame(banner, game.bannerContainer.getChildAt(0));
        assertNotEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));

        game.sdk.changeBannerPosition(true);
        assertNotEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_BOTTOM));
        assertEquals(0, rule(banner, RelativeLayout.ALIGN_PARENT_TOP));
    }

    @Test
    public void videoAndPlainInterstitialShowOncePerMinute() throws Exception {
        // Covers both a video interstitial id and a dash-prefixed plain one.
        for (String inter : new String[]{"inter01", "-inter02"}) {
            VivoAds sdk = startWithAds("0", "m1", "s1", "b1", inter, "r1").sdk;
            assertTrue(sdk.showInterAd());
            idle();
            long shownAt = sdk.getInterLastTime();
            assertTrue(shownAt > 0);
            assertTrue(sdk.isInterAdReady);

            // A second call within the minute returns false and leaves the timestamp unchanged.
            assertFalse(sdk.showInterAd());
            idle();
            assertEquals(shownAt, sdk.getInterLastTime());
            // Moving the last time back 60000 ms makes a full minute appear elapsed, so the next
            // show is allowed.
            sdk.setInterLastTime(shownAt - 60000);
            assertTrue(sdk.showInterAd());
        }
    }

    @Test
    public void interTypeAndNativeInterIdShowNativeAd() throws Exception {
        // The sixth id, the native interstitial id, is empty and the seventh, native01, is set.
        String[] ids = {"m1", "s1", "b1", "inter01", "r1", "", "native01"};
        VivoAds sdk = startWithAds("1", ids).sdk;
        // With type "1", the interstitial is a native ad in feedView with the mask hidden.
        sdk.showInterAd();
        idle();
        assertEquals(1, sdk.feedView.getChildCount());
        assertEquals(View.GONE, sdk.maskView.getVisibility());

        sdk = startWithAds("2", ids).sdk;
        // With type "2", the first call returns true with feedView still empty, and the next call
        // puts the native ad in.
        assertTrue(sdk.showInterAd());
        idle();
        assertEquals(0, sdk.feedView.getChildCount());
        sdk.showInterAd();
        idle();
        assertEquals(1, sdk.feedView.getChildCount());

        // With type "0" but a native interstitial id set, the native ad shows with the mask
        // visible.
        sdk = startWithAds("0", "m1", "s1", "b1", "inter01", "r1", "ninter01").sdk;
        sdk.showInterAd();
        idle();
        assertEquals(1, sdk.feedView.getChildCount());
        assertEquals(View.VISIBLE, sdk.maskView.getVisibility());
    }

    @Test
    public void failedInterstitialLoadsAgainAndShowsWhenReady() throws Exception {
        VivoAds sdk = startWithAds("0", "m1", "s1", "b1", "", "r1").sdk;
        assertTrue(sdk.isInterAdLoadFail);
        // An empty interstitial id fails the load. After a valid id is set, showInterAd returns
        // false, loads again, and shows once idle() delivers the ad, which sets the timestamp.
        sdk.videoInterId = "inter01";
        assertFalse(sdk.showInterAd());
        idle();
        assertTrue(sdk.getInterLastTime() > 0);
    }

    @Test
    public void rewardVideoCallsGameOnceAndLoadsNext() throws Exception {
        VivoAds sdk = startWithAds("0", IDS).sdk;
        int[] finished = {0};
        sdk.setVideoCallBack(() -> finished[0]++);
        assertTrue(sdk.showRewardAd());
        idle();
        // The callback runs exactly once per video, and the next video is already loaded.
        assertEquals(1, finished[0]);
        assertTrue(sdk.isVideoAdReady);
    }

    @Test
    public void rewardVideoNotReadyToastsAndLoadsAgainAfterFailure() throws Exception {
        // An empty media id makes the stub's init fail, so the video load fails too.
        VivoAds sdk = startWithAds("0", "", "s1", "b1", "inter01", "r1").sdk;
        assertTrue(sdk.isVideoAdLoadFail);
        assertFalse(sdk.showRewardAd());
        assertEquals("视频还没加载好，请稍后再试!", ShadowToast.getTextOfLatestToast());
        // A show while not ready toasts, clears the failure flag and starts a new load, which
        // fails again once idle() delivers the answer.
        assertFalse(sdk.isVideoAdLoadFail);
        idle();
        assertTrue(sdk.isVideoAdLoadFail);
    }

    @Test
    public void nativeAdInterOverMaskNativeAtBottom() throws Exception {
        GameActivity game = startWithAds("0", "m1", "s1", "b1", "inter01", "r1", "ninter01", "native01");
        VivoAds sdk = game.sdk;
        sdk.showNativeAd(VivoAds.INTER);
        idle();
        assertTrue(sdk.feedView.getChildAt(0) instanceof VivoNativeExpressView);
        assertEquals(View.VISIBLE, sdk.maskView.getVisibility());
        // The native interstitial is centered vertically over the mask, and the close button
        // removes it and hides the mask.
        assertNotEquals(0, rule(sdk.feedView, RelativeLayout.CENTER_VERTICAL));
        sdk.btnNativeClose.performClick();
        assertEquals(0, sdk.feedView.getChildCount());
        assertEquals(View.GONE, sdk.maskView.getVisibility());

        // The banner container is made visible first so the test can see the native ad hide it and
        // hideNativeAd restore it.
        game.bannerContainer.setVisibility(View.VISIBLE);
        sdk.showNativeAd(VivoAds.NATIVE);
        idle();
        assertEquals(1, sdk.feedView.getChildCount());
        assertEquals(View.GONE, sdk.maskView.getVisibility());
        assertEquals(View.GONE, game.bannerContainer.getVisibility());
        assertNotEquals(0, rule(sdk.feedView, RelativeLayout.ALIGN_PARENT_BOTTOM));
        sdk.hideNativeAd();
        assertEquals(0, sdk.feedView.getChildCount());
        assertEquals(View.VISIBLE, game.bannerContainer.getVisibility());
    }
}
