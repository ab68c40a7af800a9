/*
 * Base for the Robolectric tests. Before each test it starts a local HTTP server that answers
 * every path with the current switchJson and counts requests. It publishes the server's URL
 * through the vivo.switch.url system property and stops the server afterwards. start() builds the
 * example game with the given ids, and startWithAds() also serves a config that opens ads, gives
 * consent and loads the ads.
 */
package com.jallerel.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallerel.game.GameActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Serves the switch config on 127.0.0.1 and starts the example game against it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    static final String[] IDS = {"105000001", "splash01", "banner01", "inter01", "reward01"};

    HttpServer server;
    String switchJson = "{}";
    final AtomicInteger requests = new AtomicInteger();

    @Before
    public void serveSwitches() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // switchJson is read on each request, so a test can change it between game starts.
            byte[] body = switchJson.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            // The counter rises only after the response is closed, so a test that sees the count
            // knows the reply was fully sent.
            requests.incrementAndGet();
        });
        server.start();
        System.setProperty("vivo.switch.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/china2.json");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The switch key of this app, as the config names it. */
    static String key(GameActivity game, String suffix) throws Exception {
        // Example: package p with versionCode 3 and suffix "_reward" gives "p3_reward".
        return game.getPackageName() + game.getPackageManager().getPackageInfo(game.getPackageName(), 0).versionCode + suffix;
    }

    static GameActivity start(String... ids) {
        // ids is a static field read in onCreate, so it has to be set before the activity is
        // built.
        GameActivity.ids = ids;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        idle();
        return game;
    }

    /** A game whose player has consented, with ads opened by the served config and loaded. */
    GameActivity startWithAds(String inter, String... ids) throws Exception {
        GameActivity game = start(ids);
        // The config sets this app's main switch to "1" and its "_inter" key to the requested
        // interstitial type.
        switchJson = "{\"" + key(game, "") + "\":\"1\",\"" + key(game, "_inter") + "\":\"" + inter + "\"}";
        game.onPrivacyAccepted();
        waitFor(() -> game.sdk.isAdOpen() && game.sdk.interType.equals(inter));
        game.sdk.initAd();
        idle();
        return game;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, idling the main looper each time so posted
        // callbacks run. The final assert fails the test on timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
