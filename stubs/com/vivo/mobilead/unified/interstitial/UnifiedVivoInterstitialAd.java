/* Stand-in for vivo's ad SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

/**
 * Unlike vivo's SDK, which displays a loaded ad, this stub only reports onAdShow then onAdClose,
 * and ignores the activity arguments.
 */
public class UnifiedVivoInterstitialAd {
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean loaded, video;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    private void load(boolean isVideo) {
        loaded = false;
        VivoAdManager.getInstance().load(params, () -> {
            loaded = true;
            video = isVideo;
            listener.onAdReady();
        }, listener::onAdFailed);
    }

    public void showAd() {
        show(false);
    }

    public void showVideoAd(Activity activity) {
        show(true);
    }

    private void show(boolean isVideo) {
        boolean ready = loaded && video == isVideo;
        loaded = false;
        VivoAdManager.show(ready, () -> {
            listener.onAdShow();
            listener.onAdClose();
        }, listener::onAdFailed);
    }
}
