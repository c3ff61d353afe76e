/*
 * Exposes device state, diagnostic logs, the video cache and playback, screen control and app
 * identity to the page loaded in the WebView. Most methods either read preferences, the Analytics
 * logger, the ExoPlayer cache or system services and return JSON strings, or pass the web-app's
 * input on to sinks and runnables given to the constructor. Asynchronous results go back through
 * CallbackAdapter objects holding a sanitized callback id. Calls from JavaScript arrive on a
 * background thread, which is why view work is posted to the WebView or run on the UI thread. Each
 * diagnostic log is a JSON array string under the key "events", and clearing it resets it to an
 * empty array.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import io.obnotro.player.MainActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.Analytics;
import app.media.ExoPlayerHost;
import app.work.PrecacheRunnable;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.Charsets;

/**
 * Bridge exposed to the web-app via `addJavascriptInterface`.
 */
public final class WebBridge {

    public final MainActivity activity;
    public final WebView webView;
    public final NetworkMonitor connectivity;
    public final ScreenshotCapturer screenshot;
    public final HardwareHealthMonitor hardwareHealth;
    public final ExoPlayerHost exoPlayerHost;
    public final String deviceId;
    public final String installId;
    /**
     * May be null; every method that uses it checks first, and then does nothing or returns an
     * empty string.
     */
    public final Analytics offlineLogger;
    /**
     * Receives the heartbeat reason string unchanged.
     */
    public final BridgeEventHandler heartbeatSink;
    /**
     * Its confirm() is called by markBundleHealthy, which catches anything it throws.
     */
    public final SessionStarter bundleConfirmer;
    public final BridgeEventHandler apkTargetSink;
    public final BridgeEventHandler apkUpdateModeSink;
    public WebBridge(
            MainActivity activity,
            WebView webView,
            NetworkMonitor connectivity,
            ScreenshotCapturer screenshot,
            HardwareHealthMonitor hardwareHealth,
            ExoPlayerHost exoPlayerHost,
            String deviceId,
            String installId,
            Analytics offlineLogger,
            BridgeEventHandler heartbeatSink,
            SessionStarter bundleConfirmer,
            BridgeEventHandler apkTargetSink,
            BridgeEventHandler apkUpdateModeSink
    ) {
        this.activity = activity;
        this.webView = webView;
        this.connectivity = connectivity;
        this.screenshot = screenshot;
        this.hardwareHealth = hardwareHealth;
        this.exoPlayerHost = exoPlayerHost;
        this.deviceId = deviceId;
        this.installId = installId;
        this.offlineLogger = offlineLogger;
        this.heartbeatSink = heartbeatSink;
        this.bundleConfirmer = bundleConfirmer;
        this.apkTargetSink = apkTargetSink;
        this.apkUpdateModeSink = apkUpdateModeSink;
    }

    /** Keeps letters, digits, '-' and '_' and cuts the result to at most 64 characters. */
    public static String sanitizeId(String id) throws IOException {
        // Filters character by character and then truncates: "cb#1 x" becomes "cb1x", and a
        // 70-character valid id keeps its first 64. Character.isLetterOrDigit also accepts
        // non-ASCII letters and digits. An empty or all-invalid id yields an empty string, and a
        // null id throws NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '-' || c == '_') {
                sb.append(c);
            }
        }
        String clean = sb.toString();
        return clean.length() > 64 ? clean.substring(0, 64) : clean;
    }
    // ---------------- Network / connectivity ----------------

    @JavascriptInterface
    public String getNetworkState() {
        // Serializes the monitor's status object on every call; nothing is cached here.
        return connectivity.buildStatusJson().toString();
    }

    @JavascriptInterface
    public void subscribeNetworkState(String callbackId) throws IOException {
        // The listener is a CallbackAdapter built with 0 and the sanitized id; each call adds
        // another listener.
        String safeId = sanitizeId(callbackId);
        connectivity.addListener(new CallbackAdapter(this, 0, safeId));
    }
    // ---------------- Hardware health ----------------

    @JavascriptInterface
    public String getHardwareHealth() throws JSONException {
        // Available bytes on the data partition, measured on each call.
        long storageFreeBytes = new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
        // Difference between the network time clock and the system clock; -1 when unavailable.
        long rtcDriftMs = -1L;
        // currentNetworkTimeClock exists only from API 33 (Tiramisu), so older releases always
        // report -1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            try {
                // The drift is absolute, so a network clock 1500 ms ahead or behind both give
                // 1500. Any Throwable, such as the exception thrown when no network time is known,
                // leaves -1.
                rtcDriftMs = Math.abs(SystemClock.currentNetworkTimeClock().millis() - System.currentTimeMillis());
            } catch (Throwable ignored) {
            }
        }
        // Milliseconds since boot, including time spent in deep sleep.
        long uptimeMs = SystemClock.elapsedRealtime();
        return new JSONObject()
                .put("storageFreeBytes", storageFreeBytes)
                .put("storageWriteErrorsSinceReboot", 0)
                .put("rtcDriftMs", rtcDriftMs)
                .put("uptimeMs", uptimeMs)
                .put("sslErrorCount", hardwareHealth.sslErrorCount)
                .toString();
    }

    @JavascriptInterface
    public void heartbeat(String reason) {
        heartbeatSink.invoke(reason);
    }
    // ---------------- Diagnostic log readers ----------------

    @JavascriptInterface
    public String getCrashLog() {
        SharedPreferences prefs = activity.getSharedPreferences("obnotro_crash_log", Context.MODE_PRIVATE);
        // Falls back to an empty JSON array when nothing has been stored, so the page always gets
        // a parsable array.
        String log = prefs.getString("events", "[]");
        return log != null ? log : "[]";
    }

    @JavascriptInterface
    public void clearCrashLog() {
        // Writes an empty array instead of removing the key, so the reader above still returns
        // "[]".
        activity.getSharedPreferences("obnotro_crash_log", Context.MODE_PRIVATE)
                .edit().putString("events", "[]").apply();
    }

    @JavascriptInterface
    public String getAutostartLog() {
        SharedPreferences prefs = activity.getSharedPreferences("obnotro_autostart_log", Context.MODE_PRIVATE);
        // Same fallback as getCrashLog, applied to the autostart log file.
        String log = prefs.getString("events", "[]");
        return log != null ? log : "[]";
    }

    @JavascriptInterface
    public void clearAutostartLog() {
        activity.getSharedPreferences("obnotro_autostart_log", Context.MODE_PRIVATE)
                .edit().putString("events", "[]").apply();
    }

    // ---------------- Offline error logging ----------------

    @JavascriptInterface
    public String getOfflineErrorLog() {
        // Returns an empty string when there is no logger, when the file does not exist, or when
        // the read throws.
        if (offlineLogger == null) return "";
        try {
            // errorLogFile() is called twice, once for the existence check and once to read the
            // file as UTF-8.
            return offlineLogger.errorLogFile().exists()
                    ? FilesKt.readText(offlineLogger.errorLogFile(), Charsets.UTF_8)
                    : "";
        } catch (Exception e) {
            Log.w("AcmeOfflineErrLog", "log read failed", e);
            return "";
        }
    }

    @JavascriptInterface
    public void clearOfflineErrorLog() {
        if (offlineLogger != null) offlineLogger.clear();
    }

    /** Records a web-app event in the offline log. */
    @JavascriptInterface
    public void logOfflineEvent(String category, String message, String propsJson) {
        // Props are parsed even when there is no logger; the result is then simply discarded.
        Map meta = parseLogProps(propsJson);
        if (offlineLogger != null) {
            offlineLogger.logOffline(category, message, meta);
        }
    }

    @JavascriptInterface
    public void logDiagnosticEvent(String type, String summary, String propsJson) {
        Map meta = parseLogProps(propsJson);
        if (offlineLogger != null) {
            offlineLogger.logDiagnostic(type, summary, meta);
        }
    }

    /** Parses a JSON object into a map; unparsable input is kept under "rawProps". */
    private Map parseLogProps(String payload) {

        try {
            // '{"a":1}' yields {a=1}, while 'oops' or a null payload throws inside the try and
            // yields {rawProps=oops} or {rawProps=null}.
            JSONObject obj = new JSONObject(payload);
            // LinkedHashMap keeps the key order returned by keys().
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : iter(obj.keys())) m.put(k, obj.get(k));
            return m;
        } catch (Exception e) {
            return MapsKt.mapOf(new Pair("rawProps", payload));
        }
    }
    /** True if every byte for `url` is already in the on-disk cache. */
    @JavascriptInterface
    public boolean isVideoFullyCached(String url) {
        ExoPlayerHost host = exoPlayerHost;
        // The value from h(url).b() is treated as the expected length; zero or below answers false
        // without reading any bytes.
        long contentLength = host.getCache().h(url).b();
        boolean fullyCached = false;
        if (contentLength <= 0L) {
            a0.v_2 cache = host.getCache();
            long cacheSpace;
            // Field i is read while holding the cache's monitor, the same lock getVideoCacheBytes
            // takes.
            synchronized (cache) {
                cacheSpace = cache.i;
            }
            Log.d("AcmeExoCache", "isFullyCached(" + url + ") -> false (no metadata; cacheSpace="
                    + cacheSpace + ")");
        } else {
            // The result of g(0, contentLength, url) must equal contentLength exactly: 999 against
            // 1000 gives false.
            long cachedBytes = host.getCache().g(0L, contentLength, url);
            if (cachedBytes == contentLength) {
                fullyCached = true;
            }
            Log.d("AcmeExoCache", "isFullyCached(" + url + ") -> " + fullyCached
                    + " (cached=" + cachedBytes + " expected=" + contentLength + ")");
        }
        return fullyCached;
    }

    @JavascriptInterface
    public void precacheVideo(String url, String callbackId) throws IOException {
        // Each call starts a new thread for PrecacheRunnable, with the result reported through a
        // CallbackAdapter built with 3.
        String safeId = sanitizeId(callbackId);
        CallbackAdapter callback = new CallbackAdapter(this, 3, safeId);
        new Thread(new PrecacheRunnable(exoPlayerHost, url, callback, 1)).start();
    }

    @JavascriptInterface
    public void playVideo(String url, long endTimeEpochMs, boolean cacheOnly, String callbackId) throws IOException {
        String safeId = sanitizeId(callbackId);
        CallbackAdapter callback = new CallbackAdapter(this, 1, safeId);
        // The absolute end time becomes a remaining duration when the task is built: an end 30000
        // ms ahead gives 30000, and a past end gives a negative value, passed on unchanged.
        ExoPlayerHost host = exoPlayerHost;
        FrameLayout container = (FrameLayout) host.container;
        // Without a container the call throws IllegalStateException back to the JavaScript caller,
        // and no task is posted.
        if (container == null) {
            throw new IllegalStateException("ExoPlayerHost.attach() must be called before play()");
        }
        ((MainActivity) host.activity).runOnUiThread(
                new CachedPlayTask(host, url, endTimeEpochMs - System.currentTimeMillis(), cacheOnly, container, callback));
    }

    // ---------------- Device identity ----------------

    @JavascriptInterface
    public String getAppInfo() throws JSONException {
        // Version fields are fixed in the code; only the two ids come from the constructor.
        JSONObject obj = new JSONObject()
                .put("versionName", "2.5.16")
                .put("versionCode", 20516)
                .put("flavor", "playstore")
                .put("deviceId", deviceId)
                .put("installId", installId);
        return obj.toString();
    }
    // ---------------- APK target / update mode ----------------

    /** Hands the APK target JSON sent by the web-app to its handler. */
    @JavascriptInterface
    public void setApkTarget(String targetJson) {
        apkTargetSink.invoke(targetJson);
    }

    /** Hands the APK update mode sent by the web-app to its handler. */
    @JavascriptInterface
    public void setApkUpdateMode(String mode) {
        apkUpdateModeSink.invoke(mode);
    }

    // ---------------- Screen control ----------------

    @JavascriptInterface
    public void setScreenPower(boolean on) {
        // Posted to the WebView so the power change runs on its UI thread, not on the bridge
        // thread.
        webView.post(new ScreenPowerRunnable(on, this));
    }

    @JavascriptInterface
    public boolean requestReboot() {
        return false;
    }

    @JavascriptInterface
    public void setOrientation(String mode) {
        // The raw mode string goes to a ViewRunnable built with 4; it is not checked here.
        webView.post(new ViewRunnable(this, 4, mode));
    }

    // ---------------- Screenshot ----------------

    /** Captures a screenshot on the UI thread, waiting at most two seconds; "" on timeout. */
    @JavascriptInterface
    public String requestScreenshot() throws InterruptedException {
        // The adapter receives both the result holder and the latch; result.element is read only
        // if the latch is released within the timeout.
        CountDownLatch latch = new CountDownLatch(1);
        Ref.ObjectRef result = new Ref.ObjectRef();
        CallbackAdapter onCaptured = new CallbackAdapter(result, 2, latch);
        screenshot.activity.runOnUiThread(new ViewRunnable(screenshot, 5, onCaptured));
        String data;
        // Blocks the calling bridge thread for up to 2 s. A capture that arrives later is ignored,
        // and a null result also becomes the empty string.
        if (latch.await(2L, TimeUnit.SECONDS)) {
            data = (String) result.element;
        } else {
            data = null;
        }
        return data == null ? "" : data;
    }

    // ---------------- Capability detection ----------------

    /**
     * Describes the device class and power capabilities:
     *
     *   - "tablet" — battery present
     *   - "unknown" — no battery, not leanback, touchscreen
     *   - "tv_or_stick" — any other device
     */
    @JavascriptInterface
    public final String getScreenPowerCaps() throws JSONException {
        PackageManager pm = activity.getPackageManager();

        boolean isLeanback = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        boolean hasTouch = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);

        // A battery capacity reading of 1..100 percent means a battery is present.
        BatteryManager bm;
        Object systemService = activity.getSystemService(Context.BATTERY_SERVICE);
        if (systemService instanceof BatteryManager) {
            bm = (BatteryManager) systemService;
        } else {
            bm = null;
        }
        boolean hasBattery = false;
        if (bm != null) {
            // Any reading outside 1..100, such as 0 or a negative value on devices without the
            // property, counts as no battery.
            int capacityPercent = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            hasBattery = capacityPercent >= 1 && capacityPercent <= 100;
        }

        String deviceClass;
        // A battery decides first, so a leanback device with a battery still reports "tablet".
        // With no battery, leanback false and touch true give "unknown", while leanback true gives
        // "tv_or_stick" whatever the touch value.
        if (hasBattery) {
            deviceClass = "tablet";
        } else if (!isLeanback && hasTouch) {
            deviceClass = "unknown";
        } else {
            deviceClass = "tv_or_stick";
        }

        JSONObject props = new JSONObject()
                .put("deviceClass", deviceClass)
                .put("hasBattery", hasBattery)
                .put("hasTouch", hasTouch)
                .put("isLeanback", isLeanback)
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("sdkInt", Build.VERSION.SDK_INT);
        return props.toString();
    }

    // ---------------- Mark bundle healthy + soft-kiosk diagnostic ----------

    /**
     * JS-invoked confirmation that the web-app booted. A failure is
     * written to the offline log instead of being thrown.
     */
    @JavascriptInterface
    public final void markBundleHealthy() {
        try {
            // Throwable is caught, Errors included, so nothing reaches the JavaScript caller; with
            // no logger the failure is not recorded anywhere.
            bundleConfirmer.confirm();
        } catch (Throwable t) {
            if (offlineLogger != null) {
                String msg = t.getMessage();
                if (msg == null) msg = "error";
                offlineLogger.logOffline("bundle_confirm_failed", msg, MapsKt.emptyMap());
            }
        }
    }

    /**
     * Returns a small JSON blob with overlay, wizard and autostart state
     * plus device details.
     */
    @JavascriptInterface
    public final String getSoftKioskDiagnostic() throws JSONException {
        // Each value opens its preference file separately. Missing values default to false, 0 and
        // false, but autostart defaults to true, so a device that never made a wizard choice
        // reports autostart as enabled.
        return new JSONObject()
                .put("canDrawOverlays", Settings.canDrawOverlays(activity))
                .put("wizardComplete",
                        activity.getSharedPreferences("obnotro_wizard", Context.MODE_PRIVATE)
                                .getBoolean("wizard_complete", false))
                .put("overlayShowCount",
                        activity.getSharedPreferences("obnotro_overlay", Context.MODE_PRIVATE)
                                .getInt("show_count", 0))
                .put("overlaySkipped",
                        activity.getSharedPreferences("obnotro_overlay", Context.MODE_PRIVATE)
                                .getBoolean("skipped", false))
                .put("manufacturer", Build.MANUFACTURER)
                .put("model", Build.MODEL)
                .put("sdkInt", Build.VERSION.SDK_INT)
                .put("autostartEnabled",
                        activity.getSharedPreferences("obnotro_autostart_prefs", Context.MODE_PRIVATE)
                                .getBoolean("enabled", true))
                .toString();
    }

    // ---------------- Video cache ----------------

    @JavascriptInterface
    public long getVideoCacheBytes() {
        // Reads field i under the cache's own lock, as isVideoFullyCached does.
        a0.v_2 cache = exoPlayerHost.getCache();
        long cacheSpace;
        synchronized (cache) {
            cacheSpace = cache.i;
        }
        return cacheSpace;
    }

    /**
     * Pull every entry of the JSONObject's keys() Iterator into an
     * Iterable. Used by parseLogProps to translate a JS-side props
     * string into the log meta map.
     */
    private static Iterable<String> iter(Iterator<String> it) {
        // Copies the iterator into a list so that it can drive a for-each loop; the iterator is
        // used up afterwards.
        ArrayList<String> out = new ArrayList<>();
        while (it.hasNext()) out.add(it.next());
        return out;
    }
}
