/* Stand-in for vivo's ad SDK, which no registry serves: only what VivoAds calls. */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.advv.TextUtils;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.function.Consumer;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VAdConfig config, VInitCallback callback) {
        mediaId = config.getMediaId();
        if (TextUtils.isEmpty(mediaId))
            callback.failed(new VivoAdError(VivoAdError.NOT_INIT, "media id is empty"));
        else
            callback.suceess();
    }

    /** Answers an ad's load on the main thread: ready, or the reason it failed. */
    public void load(AdParams params, Runnable ready, Consumer<VivoAdError> failed) {
        VivoAdError error = null;
        if (TextUtils.isEmpty(mediaId))
            error = new VivoAdError(VivoAdError.NOT_INIT, "ad sdk not initialised");
        else if (TextUtils.isEmpty(params.getPositionId()))
            error = new VivoAdError(VivoAdError.NO_POSITION, "position id is empty");
        answer(error, ready, failed);
    }

    /** Answers an ad's show on the main thread: one that isn't loaded fails. */
    public static void show(boolean loaded, Runnable shown, Consumer<VivoAdError> failed) {
        answer(loaded ? null : new VivoAdError(VivoAdError.NOT_LOADED, "ad not loaded"), shown, failed);
    }

    private static void answer(VivoAdError error, Runnable done, Consumer<VivoAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null)
                done.run();
            else
                failed.accept(error);
        });
    }
}
