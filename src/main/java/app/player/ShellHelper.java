/*
 * Groups stateless helpers used by the host activity and application, plus static fields holding
 * process-wide objects, of which mediaCache is filled by ServiceFactory case 0. setOrientation
 * saves the chosen orientation in shared preferences and then calls applyRotation, which resizes,
 * rotates and shifts a view in place. launchIfAllowed gathers stored preferences and device state,
 * passes them to decideAutostart, logs the outcome, and only after that may start MainActivity.
 * The remaining methods map manufacturers to autostart hints, format build info, report overlay
 * analytics, and read the remote and bundled web bundle versions.
 */
package app.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.core.Analytics;

import io.obnotro.player.MainActivity;
import io.obnotro.player.PlayerApp;

import java.util.Locale;
import java.util.Map;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Static helpers for orientation, autostart, OEM hints, build info and
 * web bundle version parsing.
 */
public abstract class ShellHelper {

    /**
     * Persists the chosen orientation and applies it to the rotated surface.
     * Anything other than portrait or portrait-reverse is stored as landscape.
     */
    public static void setOrientation(MainActivity host, View target, String orientation) {
        // For example, "landscape-reverse" or any unknown string is saved as "landscape"; a null
        // orientation throws NullPointerException before anything is saved.
        String value = (orientation.equals("portrait") || orientation.equals("portrait-reverse")) ? orientation : "landscape";
        // apply() writes to disk asynchronously, so the rotation below runs without waiting for
        // the save.
        host.getSharedPreferences("obnotro_orientation", Context.MODE_PRIVATE).edit().putString("orientation", value).apply();
        applyRotation(host, target, value);
    }

    /** Clears the rotation for `landscape`, or applies a swapped-bounds transform. */
    public static void applyRotation(MainActivity host, View target, String orientation) {
        DisplayMetrics dm = host.getResources().getDisplayMetrics();
        // The long and short edges are taken whichever way the metrics report the screen, so the
        // result does not depend on the current display orientation.
        int longEdge = Math.max(dm.widthPixels, dm.heightPixels);
        int shortEdge = Math.min(dm.widthPixels, dm.heightPixels);
        Float degrees = null;
        if (orientation.equals("portrait")) {
            degrees = Float.valueOf(90.0f);
        } else if (orientation.equals("portrait-reverse")) {
            degrees = Float.valueOf(270.0f);
        }
        // For portrait, the view is sized short-by-long and shifted by half the edge difference so
        // that its center sits on the display's center. On 1920x1080, for example, it is 1080 wide
        // by 1920 tall and moved +420 on x and -420 on y. Landscape uses -1 (MATCH_PARENT) for
        // both sizes, with no rotation or shift.
        Transform t = degrees != null
                ? new Transform(shortEdge, longEdge, degrees.floatValue(),
                (longEdge - shortEdge) / 2.0f, (shortEdge - longEdge) / 2.0f)
                : new Transform(-1, -1, 0.0f, 0.0f, 0.0f);
        ViewParent parent = target.getParent();
        ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        // Turning off clipping on the parent keeps the corners of the rotated view that reach past
        // the unrotated bounds from being cut off.
        if (parentGroup != null) {
            parentGroup.setClipChildren(false);
            parentGroup.setClipToPadding(false);
        }
        target.setLayoutParams(new FrameLayout.LayoutParams(t.width, t.height));
        target.setRotation(t.rotation);
        target.setTranslationX(t.translationX);
        target.setTranslationY(t.translationY);
        // requestLayout makes the new size take effect on the next layout pass.
        target.requestLayout();
    }

    /** Logs the autostart decision for the event and launches the main activity when allowed. */
    public static void launchIfAllowed(PlayerApp app, String event) {
        android.content.SharedPreferences prefs = app.getSharedPreferences("obnotro_autostart_prefs", Context.MODE_PRIVATE);
        // Autostart counts as enabled when the key was never written, while the wizard counts as
        // incomplete by default.
        boolean enabled = prefs.getBoolean("enabled", true);
        boolean wizardDone = app.getSharedPreferences("obnotro_wizard", Context.MODE_PRIVATE).getBoolean("wizard_complete", false);
        boolean hasOverlay = Settings.canDrawOverlays(app);
        boolean isForeground = app.mainActivityResumed.get();
        String brand = Build.MANUFACTURER;
        // A null manufacturer counts as not Fire OS; only a case-insensitive "Amazon" matches.
        boolean isFireOs = (brand != null ? brand : "").equalsIgnoreCase("Amazon");

        AutoStartDecision decision = decideAutostart(enabled, wizardDone, hasOverlay, isForeground, isFireOs);
        // The decision is logged before any launch attempt, so skipped launches are recorded too.
        CrashReporter.autoStartLog.logAutoStart(app, event, decision.launch, decision.skipReason);

        if (decision.launch) {
            try {
                // NEW_TASK is required when starting an activity from an Application context.
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
                // new one.
                app.startActivity(new Intent(app, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
            } catch (Throwable t) {
                android.util.Log.e("AutoStartLauncher", "launch failed", t);
            }
        }
    }

    /**
     * Decides whether autostart launches the app and, if not, why. The checks run
     * in order: disabled, Fire OS, wizard incomplete, no overlay permission,
     * already in the foreground.
     */
    public static AutoStartDecision decideAutostart(boolean enabled, boolean wizardDone,
            boolean hasOverlay, boolean isForeground, boolean isFireOs) {
        // The first failing check wins: disabled autostart on a Fire OS device, for example,
        // reports "disabled", not "fire_os". Only when every check passes does launch become true,
        // with skip reason "none".
        if (!enabled) return new AutoStartDecision("disabled", false);
        if (isFireOs) return new AutoStartDecision("fire_os", false);
        if (!wizardDone) return new AutoStartDecision("wizard_incomplete", false);
        if (!hasOverlay) return new AutoStartDecision("no_overlay", false);
        if (isForeground) return new AutoStartDecision("foreground", false);
        return new AutoStartDecision("none", true);
    }

    /** Per-manufacturer autostart instructions. */
    public static final OemHint sonyHint = new OemHint(
            "Open Instellingen → Apps → Auto-start → zet Lumo Screen op AAN.",
            "sony-bravia"
    );
    public static final OemHint xiaomiHint = new OemHint(
            "Xiaomi-toestellen hebben geen auto-start menu. We starten Lumo automatisch bij elke boot — dat werkt meestal. Zie helpcenter voor details als het niet lukt.",
            "xiaomi-tv-stick"
    );
    public static final OemHint googleHint = new OemHint(
            "Google TV start eerst de home-launcher. Druk op de afstandsbediening → Lumo Screen tegel om het scherm te starten. Tip: pin Lumo helemaal links voor één-klik-toegang.",
            "google-tv-streamer"
    );
    public static final OemHint defaultHint = new OemHint(
            "Op dit toestel is autostart niet door ons geautomatiseerd. Zie helpcenter voor toestel-specifieke instructies.",
            "andere-toestellen"
    );

    /** Picks the autostart hint for a manufacturer name, case-insensitively. */
    public static OemHint hintForBrand(String manufacturer) {
        // Locale.ROOT keeps lowercasing independent of the device language, so "SONY" and "Sony"
        // both give sonyHint; any unlisted brand gets defaultHint, and null throws
        // NullPointerException.
        String key = manufacturer.toLowerCase(Locale.ROOT);
        switch (key) {
            case "sony":
                return sonyHint;
            case "xiaomi":
                return xiaomiHint;
            case "google":
                return googleHint;
            default:
                return defaultHint;
        }
    }

    /**
     * Returns three lines: "v" with the version name and code in parentheses, then the IP or a
     * dash when it is null, then the Android id.
     */
    public static String formatBuildInfo(DeviceInfo info) {
        String ip = info.ip;
        if (ip == null) ip = "—";
        return "v" + info.versionName + " (" + info.versionCode + ")\n" + ip + "\n" + info.androidId;
    }

    public static void reportOverlayGate(MainActivity host, String action,
                                         Map<String, ? extends Object> ctx) {
        // A new Analytics and NetworkMonitor are built on every call; any Exception from them or
        // from track() is swallowed, though Errors still propagate.
        try {
            Analytics analytics = new Analytics(host, new NetworkMonitor(host));
            analytics.track("overlay_gate", action, ctx);
        } catch (Exception ignored) {
            // best-effort; failures are ignored
        }
    }

    /** Parses the remote version manifest; returns null when it is not valid. */
    public static WebBundleManifest parseRemoteVersion(String body) {
        try {
            org.json.JSONObject json = new org.json.JSONObject(body);
            // version, tarball_url and sha256 are required, and the getters throw when a key is
            // absent or not convertible; min_app_version_code falls back to 0.
            long version = json.getLong("version");
            String tarballUrl = json.getString("tarball_url");
            String sha256 = json.getString("sha256");
            int minAppVersionCode = json.optInt("min_app_version_code", 0);
            return new WebBundleManifest(version, tarballUrl, sha256, minAppVersionCode);
        } catch (Throwable t) {
            // Catching Throwable also turns a null body or malformed JSON into null.
            return null;
        }
    }

    /** Reads the bundled web version from assets; -1 when missing or unreadable. */
    public static long readBundledVersion(Activity activity) {
        try {
            java.io.InputStream is = activity.getAssets().open("web/web-version");
            java.io.BufferedReader reader = new java.io.BufferedReader(
                    new java.io.InputStreamReader(is, Charsets.UTF_8), 8192);
            try {
                // The whole asset is read as UTF-8 and trimmed before parsing, so "42\n" gives 42
                // and non-numeric text gives -1.
                String text = TextStreamsKt.readText(reader);
                String trimmed = StringsKt.trim(text).toString();
                Long parsed = StringsKt.toLongOrNull(trimmed);
                long result = parsed != null ? parsed.longValue() : -1L;
                // On success the reader is closed here. On failure the inner catch closes it,
                // attaches any close error to the original, and rethrows to the outer catch.
                CloseableKt.closeFinally(reader, null);
                return result;
            } catch (Throwable t) {
                CloseableKt.closeFinally(reader, t);
                throw t;
            }
        } catch (Throwable t) {
            // A missing asset, where open() throws, also lands here and yields -1.
            return -1L;
        }
    }

    /**
     * Stays null until the first case-0 call of ServiceFactory.invoke() sets it; later calls reuse
     * it.
     */
    public static a0.v_2 mediaCache;

    public static i.g_2 autostartDialog;

    public static View rotationView;
}
