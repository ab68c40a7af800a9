/* Stand-in for vivo's ad SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A yellow box naming the position replaces vivo's rendered ad; the media listener never fires.
 */
public class VivoNativeExpressView extends FrameLayout {
    private MediaListener mediaListener;

    public VivoNativeExpressView(Context context, String positionId) {
        super(context);
        TextView text = new TextView(context);
        text.setText("native " + positionId);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setMinWidth(600);
        text.setMinHeight(300);
        text.setBackgroundColor(Color.rgb(0xFF, 0xC1, 0x07));
        addView(text);
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }
}
