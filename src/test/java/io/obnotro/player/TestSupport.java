package io.obnotro.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/** Shared test helpers: the player screen as the app reaches it, waiting, and a local HTTP server. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Where the launch's update check looks unless a test serves a manifest: nothing answers there. */
    public static final String NO_UPDATES = "http://127.0.0.1:1/latest.json";

    public static PlayerApp app() {
        return (PlayerApp) RuntimeEnvironment.getApplication();
    }

    /** MainActivity launched with the wizard complete and the overlay permission granted. */
    public static ActivityController<MainActivity> launchPlayer() {
        app().getSharedPreferences("obnotro_wizard", 0).edit().putBoolean("wizard_complete", true).commit();
        ShadowSettings.setCanDrawOverlays(true);
        System.getProperties().putIfAbsent("obnotro.manifest_url", NO_UPDATES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in " + timeoutMs + " ms");
            Thread.sleep(20);
        }
    }

    /** An HTTP server on 127.0.0.1 serving fixed bodies by path; any other path answers 404. */
    public static final class Server implements AutoCloseable {
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        private final HttpServer server;

        public Server() throws Exception {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                byte[] body = files.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
                exchange.close();
            });
            server.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }
}
