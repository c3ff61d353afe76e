/*
 * Robolectric tests of the bridge's status, logging and control calls as the page sees them. They
 * cover network state and its pushed updates, device health and identity, the screen power class,
 * the crash, autostart and offline logs, screen power and screenshots. Each test fakes system
 * state through Robolectric shadows, calls the bridge obtained from the WebView's ObnotroBridge
 * interface and parses the JSON it returns.
 */
package app.player;

import static io.obnotro.player.TestSupport.app;
import static io.obnotro.player.TestSupport.idle;
import static io.obnotro.player.TestSupport.launchPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkCapabilities;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import io.obnotro.player.MainActivity;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private MainActivity activity;
    private WebView web;
    private WebBridge bridge;

    @Before
    public void setUp() {
        // Set before launch so getAppInfo reports dev42 as deviceId.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        activity = launchPlayer().get();
        web = activity.webView;
        bridge = (WebBridge) shadowOf(web).getJavascriptInterface("ObnotroBridge");
    }

    /**
     * Builds a fake active network with the INTERNET capability, one transport unless transport is
     * negative (then no capabilities at all), VALIDATED on request, and each IP as a /24 link
     * address. Returns the bridge's parsed network state.
     */
    private JSONObject net(int transport, boolean validated, String... ips) throws Exception {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (transport >= 0) shadowOf(caps).addTransportType(transport);
        if (validated) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        LinkProperties lp = new LinkProperties();
        for (String ip : ips) lp.addLinkAddress(new LinkAddress(InetAddress.getByName(ip), 24));
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), transport < 0 ? null : caps);
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), lp);
        return new JSONObject(bridge.getNetworkState());
    }

    @Test
    public void network() throws Exception {
        JSONObject s = net(NetworkCapabilities.TRANSPORT_WIFI, true, "fe80::1", "192.0.2.3");
        // The IPv6 link-local address is passed over and the IPv4 one is reported; validated Wi-Fi
        // counts as online.
        assertEquals("true wifi 192.0.2.3", s.get("online") + " " + s.get("type") + " " + s.get("ip"));
        s = net(NetworkCapabilities.TRANSPORT_CELLULAR, false);
        // An unvalidated link is offline, and with no address the ip key is left out.
        assertEquals("false cell false", s.get("online") + " " + s.get("type") + " " + s.has("ip"));
        assertEquals("other", net(NetworkCapabilities.TRANSPORT_BLUETOOTH, true).get("type"));
        assertEquals("none", net(-1, true).get("type"));
        bridge.subscribeNetworkState("net.cb#3");
        // Captured before the callbacks fire; the pushed payload must equal this serialized state,
        // under the id net.cb#3 reduced to netcb3.
        String status = net(NetworkCapabilities.TRANSPORT_ETHERNET, true, "198.51.100.9").toString();
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Delivers onAvailable to every registered callback, as the system would on a network
        // change.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onAvailable(cm.getActiveNetwork());
        idle();
        assertEquals("window.obnotroCallback(\"netcb3\", " + status + ")", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void device() throws Exception {
        // 100 blocks in all, 50 free and 40 available: storageFreeBytes must come from the 40
        // available blocks, not the 50 free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 40);
        // With no network time available, rtcDriftMs is -1.
        ShadowSystemClock.setNetworkTimeAvailable(false);
        // One SSL error, passed with a null handler and error, counts once.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, null, null);
        JSONObject h = new JSONObject(bridge.getHardwareHealth());
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, h.getLong("storageFreeBytes"));
        assertEquals(0, h.getInt("storageWriteErrorsSinceReboot"));
        assertEquals(-1, h.getLong("rtcDriftMs"));
        // Robolectric's clock does not move between the two reads, so uptime can be compared
        // exactly.
        assertEquals(SystemClock.elapsedRealtime(), h.getLong("uptimeMs"));
        assertEquals(1, h.getInt("sslErrorCount"));

        JSONObject info = new JSONObject(bridge.getAppInfo());
        assertEquals("2.5.16 20516 playstore dev42", info.get("versionName") + " " + info.get("versionCode") + " "
                + info.get("flavor") + " " + info.get("deviceId"));
        WebBridge again = (WebBridge) shadowOf(launchPlayer().get().webView).getJavascriptInterface("ObnotroBridge");
        // A second activity gets the same installId, so the id outlives the activity instance.
        assertEquals(info.getString("installId"), new JSONObject(again.getAppInfo()).getString("installId"));

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN, true);
        pm.setSystemFeature(PackageManager.FEATURE_LEANBACK, false);
        // Touchscreen without leanback, and with no battery capacity set, gives unknown.
        assertEquals("unknown", new JSONObject(bridge.getScreenPowerCaps()).get("deviceClass"));
        pm.setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        assertEquals("tv_or_stick", new JSONObject(bridge.getScreenPowerCaps()).get("deviceClass"));
        shadowOf(activity.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        // A battery capacity of 50 gives tablet even though leanback is still on, so the battery
        // check wins over leanback.
        assertEquals("tablet", new JSONObject(bridge.getScreenPowerCaps()).get("deviceClass"));

        JSONObject k = new JSONObject(bridge.getSoftKioskDiagnostic());
        assertEquals("true true 0 false true", k.get("canDrawOverlays") + " " + k.get("wizardComplete") + " "
                + k.get("overlayShowCount") + " " + k.get("overlaySkipped") + " " + k.get("autostartEnabled"));
    }

    /**
     * Indexes the newline-separated JSON events by name; a later event with the same name replaces
     * an earlier one, so each name maps to its last event.
     */
    private Map<String, JSONObject> offlineLog() throws Exception {
        Map<String, JSONObject> byName = new HashMap<>();
        for (String line : bridge.getOfflineErrorLog().split("\n")) {
            JSONObject o = new JSONObject(line);
            byName.put(o.getString("name"), o);
        }
        return byName;
    }

    @Test
    public void logs() throws Exception {
        // Zeroed first so the check below shows that heartbeat stamped a new time.
        app().lastHeartbeatMs.set(0);
        bridge.heartbeat("tick");
        assertTrue(app().lastHeartbeatMs.get() > 0);
        CrashReporter.crashLog.logCrash(activity, new IllegalStateException("boom"));
        CrashReporter.autoStartLog.logAutoStart(activity, "boot", true, "");
        JSONArray crashes = new JSONArray(bridge.getCrashLog());
        JSONArray starts = new JSONArray(bridge.getAutostartLog());
        // The last entry is checked because the logs may already hold earlier events.
        assertEquals("boom", crashes.getJSONObject(crashes.length() - 1).get("message"));
        assertEquals("boot", starts.getJSONObject(starts.length() - 1).get("trigger"));
        bridge.clearCrashLog();
        bridge.clearAutostartLog();
        assertEquals("[][]", bridge.getCrashLog() + bridge.getAutostartLog());

        bridge.logOfflineEvent("cache", "full", "{\"a\":1}");
        // Props that are not valid JSON are kept as the raw string under rawProps.
        bridge.logDiagnosticEvent("probe", "x", "{bad");
        Map<String, JSONObject> log = offlineLog();
        // heartbeat also writes a native_heartbeat event that carries its argument as the message.
        assertEquals("tick", log.get("native_heartbeat").get("message"));
        assertEquals("offline full 1", log.get("cache").get("kind") + " " + log.get("cache").get("message") + " "
                + log.get("cache").getJSONObject("props").get("a"));
        assertEquals("diagnostic {bad", log.get("probe").get("kind") + " "
                + log.get("probe").getJSONObject("props").get("rawProps"));
        bridge.clearOfflineErrorLog();
        assertEquals("", bridge.getOfflineErrorLog());
    }

    @Test
    public void screen() throws Exception {
        bridge.setScreenPower(false);
        idle();
        WindowManager.LayoutParams a = activity.getWindow().getAttributes();
        // Off means brightness 0 and no keep-screen-on flag; on restores the system brightness and
        // sets the flag again.
        assertEquals(0f, a.screenBrightness, 0f);
        assertEquals(0, a.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bridge.setScreenPower(true);
        idle();
        a = activity.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, a.screenBrightness, 0f);
        assertTrue((a.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertFalse(bridge.requestReboot());
        String log = bridge.getOfflineErrorLog();
        bridge.setApkTarget("{\"versionCode\":20600}");
        bridge.setApkUpdateMode("auto");
        // Neither apk setter adds anything to the offline log.
        assertEquals(log, bridge.getOfflineErrorLog());
    }

    /**
     * Runs requestScreenshot on its own thread because it blocks. When idleMain is set, the test
     * thread keeps idling the main looper every 10 ms while it waits.
     */
    private String screenshot(boolean idleMain) throws Exception {
        String[] out = new String[1];
        Thread t = new Thread(() -> {
            try {
                out[0] = bridge.requestScreenshot();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        t.start();
        while (t.isAlive()) {
            if (idleMain) idle();
            t.join(10);
        }
        return out[0];
    }

    @Test
    public void screenshotIsPngOfWindow() throws Exception {
        // Without main looper time the call still returns, with an empty string.
        assertEquals("", screenshot(false));
        idle();
        byte[] png = Base64.decode(screenshot(true), Base64.DEFAULT);
        // In the PNG signature, bytes 1 to 3 spell PNG after the leading 0x89 byte.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        Bitmap b = BitmapFactory.decodeByteArray(png, 0, png.length);
        View decor = activity.getWindow().getDecorView();
        // The image must match the decor view's size.
        assertEquals(decor.getWidth() + "x" + decor.getHeight(), b.getWidth() + "x" + b.getHeight());
    }
}
