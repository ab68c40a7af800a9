package com.jallerel.game;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.jallerel.sdk.VivoAds;

/** The example game: it creates the library, hands it its banner container, and calls it. */
public class GameActivity extends Activity {

    /** mediaId, splashId, bannerId ("-" for the tall banner), interId ("-" for the plain one), rewardId[, nativeInterId[, nativeId]] */
    public static String[] ids = {"105000001", "splash01", "banner01", "inter01", "reward01"};

    public VivoAds sdk;
    public RelativeLayout bannerContainer;
    public int initCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout screen = new RelativeLayout(this);
        bannerContainer = new RelativeLayout(this);
        // The container fills the screen, so banner rules align it to the screen's top or bottom.
        screen.addView(bannerContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setContentView(screen);

        // The callback counts SDK starts; tests expect 0 until consent is stored.
        sdk = new VivoAds(getApplication(), ids, () -> initCount++);
        // Runs after setContentView, since the library attaches its feed views to the content
        // view.
        sdk.init(this, bannerContainer);
    }

    /** The player accepted the game's privacy dialog. */
    public void onPrivacyAccepted() {
        // Stores consent, then starts the SDKs and the switch-config fetch.
        sdk.agreePrivacy();
    }
}
