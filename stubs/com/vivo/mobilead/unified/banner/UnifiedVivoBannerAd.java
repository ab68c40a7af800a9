/* Stand-in for vivo's ad SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Unlike vivo's SDK, which delivers a fetched ad view, this stub hands over a labelled
     * TextView and reports it shown right after it is ready.
     */
    public void loadAd() {
        VivoAdManager.getInstance().load(params, () -> {
            TextView placeholder = new TextView(activity);
            placeholder.setText("banner " + params.getPositionId());
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.rgb(0x41, 0x5F, 0xFF));
            listener.onAdReady(placeholder);
            listener.onAdShow();
        }, listener::onAdFailed);
    }
}
