/*
 * Launches the main player activity under Robolectric with onboarding marked complete, a fixed
 * device id and an update manifest URL that never answers. It then exercises the web view, the
 * overlay-permission gate, the build-info label, the heartbeat watchdog, the menu dialog and
 * orientation. The web view client is called directly with proxy requests to check how files under
 * the app's web folder are served and how load errors are retried. Time moves only by idling the
 * main looper, and most checks read back preferences or the offline JSON-lines log.
 */
package io.obnotro.player;

import static io.obnotro.player.TestSupport.app;
import static io.obnotro.player.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.player.ShellHelper;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private static final String WEB = "https://p.player.example/web/";
    private ActivityController<MainActivity> c;
    private MainActivity a;

    @Before
    public void setUp() {
        // Set before any launch so the activity's update check never reaches a real server.
        System.setProperty("obnotro.manifest_url", TestSupport.NO_UPDATES);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "id42");
        prefs("obnotro_wizard").edit().putBoolean("wizard_complete", true).commit();
    }

    private void launch(boolean overlay) {
        // False makes the activity show its permission dialog and hold back the page load, as the
        // overlay tests show.
        ShadowSettings.setCanDrawOverlays(overlay);
        c = Robolectric.buildActivity(MainActivity.class).setup();
        a = c.get();
        // Drains tasks posted during setup so the first load or the dialog is in place.
        idle();
    }

    private static SharedPreferences prefs(String name) {
        return app().getSharedPreferences(name, 0);
    }

    private static void advance(long s) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(s));
    }

    private String url() {
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    private String log() throws Exception {
        File f = new File(app().getFilesDir(), "offline_error_log.jsonl");
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    private static WebResourceRequest req(String url, boolean main) {
        // getUrl returns the given URL and every other method returns the main-frame flag, so a
        // call expecting another return type would fail.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class},
                (p, m, args) -> m.getName().equals("getUrl") ? Uri.parse(url) : main);
    }

    private static String body(WebResourceResponse r) throws Exception {
        // Throws if the response carries no data stream.
        return new String(r.getData().readAllBytes());
    }

    private static void write(File f, String text) throws Exception {
        // Creates missing parent folders so nested version paths are written in one call.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
    }

    @Test
    public void webShellLoadsServesAndRecovers() throws Exception {
        launch(true);
        assertEquals(WEB + "index.html", url());
        assertNull(ShadowDialog.getLatestDialog());
        WebViewClient client = shadowOf(a.webView).getWebViewClient();
        // With no version folder yet, the index is answered by the activity itself as HTML
        // containing the callback name.
        WebResourceResponse r = client.shouldInterceptRequest(a.webView, req(WEB + "index.html", true));
        assertEquals("text/html", r.getMimeType());
        assertTrue(body(r).contains("obnotroCallback"));
        // Only https on the expected host is intercepted; plain http or another host gets null,
        // which leaves the web view to load it normally.
        assertNull(client.shouldInterceptRequest(a.webView, req("http://p.player.example/web/index.html", true)));
        assertNull(client.shouldInterceptRequest(a.webView, req("https://other.example/web/index.html", true)));
        File web = new File(app().getFilesDir(), "web");
        // Writes versions 100 and 101 and leaves state.json on 101, so requests are served from
        // versions/101.
        for (int v = 100; v <= 101; v++) {
            write(new File(web, "versions/" + v + "/index.html"), "v" + v);
            write(new File(web, "state.json"), "{\"active\":" + v + "}");
        }
        write(new File(web, "versions/101/app.js"), "js");
        assertEquals("v101", body(client.shouldInterceptRequest(a.webView, req(WEB + "index.html", true))));
        assertEquals("application/javascript",
                client.shouldInterceptRequest(a.webView, req(WEB + "app.js", false)).getMimeType());
        // A path that climbs out of the version folder gets a response with no body instead of the
        // state file.
        assertNull(client.shouldInterceptRequest(a.webView, req(WEB + "../../state.json", false)).getData());
        write(new File(web, "state.json"), "{\"active\":100}");
        // Back on 100, the built-in page is served rather than v100, even though that folder has
        // an index file.
        assertTrue(body(client.shouldInterceptRequest(a.webView, req(WEB + "index.html", true))).contains("obnotroCallback"));

        // A sub-resource error never schedules a reload, even after a minute.
        client.onReceivedError(a.webView, req(WEB + "app.js", false), null);
        advance(60);
        assertEquals(0, shadowOf(a.webView).getReloadInvocations());
        // Each main-frame error reloads after i × 5 s: for i = 2, nothing has happened at 9 s and
        // the second reload comes at 10 s. The fourth error finds the cap of three reached, so the
        // count stays at 3.
        for (int i = 1; i <= 4; i++) {
            client.onReceivedError(a.webView, req(WEB + "index.html", true), null);
            advance(i * 5 - 1);
            assertEquals(i - 1, shadowOf(a.webView).getReloadInvocations());
            advance(1);
            assertEquals(Math.min(i, 3), shadowOf(a.webView).getReloadInvocations());
        }
        // A finished load resets the retry state; the next error reloads again after 5 s, making
        // 4.
        client.onPageFinished(a.webView, WEB + "index.html");
        client.onReceivedError(a.webView, req(WEB + "index.html", true), null);
        advance(5);
        assertEquals(4, shadowOf(a.webView).getReloadInvocations());

        boolean[] cancelled = {false};
        // The handler only records cancel; the error must be cancelled and show up in the health
        // JSON.
        client.onReceivedSslError(a.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
        assertEquals(1, new JSONObject(a.bridge.getHardwareHealth()).getInt("sslErrorCount"));

        // A lost render process makes the activity recreate itself, so the controller now holds a
        // new instance.
        client.onRenderProcessGone(a.webView, null);
        idle();
        MainActivity second = c.get();
        assertNotSame(a, second);
        second.finish();
        // Once the activity is finishing, the same event recreates nothing.
        shadowOf(second.webView).getWebViewClient().onRenderProcessGone(second.webView, null);
        idle();
        assertSame(second, c.get());
    }

    @Test
    public void overlayGateCountsDownSkipsAndRemembers() throws Exception {
        launch(false);
        // Each time the dialog is shown it is counted in preferences, and the page is held back
        // while it shows.
        assertEquals(1, prefs("obnotro_overlay").getInt("show_count", 0));
        assertNull(url());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Button skip = d.getButton(AlertDialog.BUTTON_NEGATIVE);
        // The skip label counts down once per second from 19.
        for (int s = 19; s >= 18; s--) {
            assertEquals(a.getString(R.string.overlay_skip_countdown, s), skip.getText().toString());
            advance(1);
        }
        ((CheckBox) shadowOf(d).getView()).setChecked(true);
        skip.performClick();
        assertTrue(prefs("obnotro_overlay").getBoolean("skipped", false));
        assertTrue(log().matches("(?s).*\"skipped\".*\"dont_ask\":true.*"));
        assertEquals(WEB + "index.html", url());
        assertFalse(d.isShowing());
        // Skipping cancels the dialog's timeout, which would otherwise fire between 19 and 21 s,
        // so nothing is logged even 30 s later.
        advance(30);
        assertFalse(log().contains("timeout"));

        // With skip stored, a new launch loads at once, shows no new dialog and leaves the count
        // at 1.
        launch(false);
        assertEquals(WEB + "index.html", url());
        assertSame(d, ShadowDialog.getLatestDialog());
        assertEquals(1, prefs("obnotro_overlay").getInt("show_count", 0));
    }

    @Test
    public void overlayGateOpensSettingsOrGoesOn() throws Exception {
        Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:io.obnotro.player"));
        launch(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Nothing resolves the settings intent yet, so the positive button logs
        // settings_unavailable and loads the page instead.
        assertTrue(log().contains("settings_unavailable"));
        assertEquals(WEB + "index.html", url());

        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "settings";
        info.activityInfo.name = "settings.Overlay";
        // Registering a resolver makes the settings intent startable for the second launch.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(settings, info);
        launch(false);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(log().contains("open_settings"));
        assertFalse(d.isShowing());
        // Started for a result; the page stays unloaded until that result arrives, here with code
        // 0.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(started.filterEquals(settings));
        assertNull(url());
        shadowOf(a).receiveResult(started, 0, null);
        assertEquals(WEB + "index.html", url());
    }

    @Test
    public void overlayGateTimesOut() throws Exception {
        launch(false);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // Nothing has loaded at 19 s; by 21 s the dialog has timed out, logged it, closed and
        // loaded the page.
        advance(19);
        assertNull(url());
        advance(2);
        assertTrue(log().contains("\"timeout\""));
        assertEquals(WEB + "index.html", url());
        assertFalse(d.isShowing());
    }

    @Test
    public void buildInfoFollowsNetworkThenHides() throws Exception {
        launch(true);
        TextView info = a.findViewById(R.id.build_info);
        // Version line, then the address line shown as a dash until one is known, then the device
        // id set in setUp.
        assertEquals("v2.5.16 (20516)\n—\nid42", info.getText().toString());
        ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
        // A random last byte keeps a stale or hard-coded address from passing.
        InetAddress ip = InetAddress.getByAddress(new byte[] {(byte) 192, 0, 2, (byte) (2 + new Random().nextInt(200))});
        LinkProperties lp = new LinkProperties();
        lp.addLinkAddress(new LinkAddress(ip, 24));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), lp);
        // Every registered callback is told the network is available, after which the label shows
        // the new link address.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        idle();
        assertEquals("v2.5.16 (20516)\n" + ip.getHostAddress() + "\nid42", info.getText().toString());
        // The label stays visible through 14 s after launch and is gone at 15 s.
        advance(14);
        assertEquals(View.VISIBLE, info.getVisibility());
        advance(1);
        assertEquals(View.GONE, info.getVisibility());
    }

    @Test
    public void watchdogRecreatesWithoutHeartbeat() throws Exception {
        launch(true);
        app().lastHeartbeatMs.set(System.currentTimeMillis() - 200_000);
        // The bridge heartbeat refreshes the timestamp that was set 200 s old, so the watchdog
        // leaves the activity alone for the next minute.
        a.bridge.heartbeat("tick");
        advance(60);
        assertSame(a, c.get());
        // Aging it by 200 s again with no heartbeat makes the watchdog recreate the activity
        // within a minute and log it.
        app().lastHeartbeatMs.addAndGet(-200_000);
        advance(60);
        assertNotSame(a, c.get());
        assertTrue(log().contains("native_heartbeat_watchdog_fired"));
    }

    @Test
    public void menuOpensAutostartDialog() {
        launch(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is the same text as the build-info label.
        assertEquals(((TextView) a.findViewById(R.id.build_info)).getText(), shadowOf(d).getMessage());
        Button toggle = d.getButton(AlertDialog.BUTTON_NEUTRAL);
        // Each click flips the stored autostart flag, the first turning it off, and the toast and
        // button both show the new state while the dialog stays open.
        for (String label : new String[] {"Autostart: ALLEEN HANDMATIG", "Autostart: AAN"}) {
            toggle.performClick();
            assertEquals(label.endsWith("AAN"), prefs("obnotro_autostart_prefs").getBoolean("enabled", true));
            assertEquals(label, ShadowToast.getTextOfLatestToast());
            assertEquals(label, toggle.getText().toString());
            assertTrue(d.isShowing());
        }
        d.dismiss();
        idle();
        // Dismissing clears the helper's static dialog reference.
        assertNull(ShellHelper.autostartDialog);
    }

    @Test
    public void orientationIsAppliedAndChangedByThePage() {
        prefs("obnotro_orientation").edit().putString("orientation", "portrait").commit();
        launch(true);
        View root = a.findViewById(R.id.root);
        // The stored portrait value is applied as a 90° rotation of the root view.
        assertEquals(90f, root.getRotation(), 0f);
        a.bridge.setOrientation("portrait-reverse");
        idle();
        int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
        // The rotated root takes the short side as width and the long side as height, then is
        // recentred by (hi − lo)/2 and (lo − hi)/2; a 480×800 display gives 480 by 800 shifted by
        // 160 and −160.
        int lo = Math.min(w, h), hi = Math.max(w, h);
        assertEquals("portrait-reverse", prefs("obnotro_orientation").getString("orientation", null));
        assertEquals(270f, root.getRotation(), 0f);
        assertEquals(lo, root.getLayoutParams().width);
        assertEquals(hi, root.getLayoutParams().height);
        assertEquals((hi - lo) / 2f, root.getTranslationX(), 0f);
        assertEquals((lo - hi) / 2f, root.getTranslationY(), 0f);
        // An unknown value is stored as landscape, with no rotation and width back to MATCH_PARENT
        // (−1).
        a.bridge.setOrientation("upside");
        idle();
        assertEquals("landscape", prefs("obnotro_orientation").getString("orientation", null));
        assertEquals(0f, root.getRotation(), 0f);
        assertEquals(-1, root.getLayoutParams().width);
    }
}
