/*
 * Robolectric tests of the boot and screen autostart path, read back through the autostart event
 * log kept in shared preferences. They check which trigger each broadcast action records, whether
 * the player and PlaybackService are started, and the order of the skip checks. They also cover
 * the delayed worker event and the 50-entry log cap.
 */
package io.obnotro.player;

import static io.obnotro.player.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class AutostartTest {
    private static final String A = "android.intent.action.";

    /**
     * Every test starts with the wizard done and overlay permission granted, so those checks pass
     * unless a test undoes them.
     */
    @Before
    public void allow() {
        wizard(true);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private static void wizard(boolean done) {
        app().getSharedPreferences("obnotro_wizard", 0).edit().putBoolean("wizard_complete", done).commit();
    }

    private static JSONArray log() throws Exception {
        return new JSONArray(app().getSharedPreferences("obnotro_autostart_log", 0).getString("events", "[]"));
    }

    private static JSONObject send(String action) throws Exception {
        app().sendBroadcast(new Intent(action));
        idle();
        // Returns the newest event, the one this broadcast added.
        return log().getJSONObject(log().length() - 1);
    }

    private static String triggers() throws Exception {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < log().length(); i++) s.append(log().getJSONObject(i).getString("trigger")).append(' ');
        return s.toString().trim();
    }

    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void bootLaunchesAndQueuesOneWorker() throws Exception {
        JSONArray old = new JSONArray();
        // 50 old events fill the log so the additions below push out the oldest ones.
        for (int i = 0; i < 50; i++) old.put(new JSONObject().put("trigger", "o" + i));
        app().getSharedPreferences("obnotro_autostart_log", 0).edit().putString("events", old.toString()).commit();
        JSONObject e = send(A + "BOOT_COMPLETED");
        assertEquals("boot", e.getString("trigger"));
        assertTrue(e.getBoolean("launched"));
        assertEquals("none", e.getString("skip_reason"));
        assertEquals(PlaybackService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        Intent main = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT;
        assertEquals(flags, main.getFlags() & flags);
        send(A + "BOOT_COMPLETED");
        // There are two boots, but the worker event appears once and only at 2000 ms: nothing at
        // 1999, then one at 2000.
        idleFor(1999);
        assertFalse(triggers().contains("worker"));
        idleFor(1);
        // 50 old events plus boot, boot and worker make 53, so the cap drops o0 to o2 and keeps
        // 50.
        assertEquals(50, log().length());
        assertTrue(triggers(), triggers().startsWith("o3 o4") && triggers().endsWith("o49 boot boot worker"));
    }

    @Test
    public void triggerPerAction() throws Exception {
        // Called directly with a non-boot action, BootReceiver starts nothing and logs nothing.
        new BootReceiver().onReceive(app(), new Intent(A + "SCREEN_ON"));
        assertNull(shadowOf(app()).getNextStartedService());
        assertEquals(0, log().length());
        String[] actions = {"BOOT_COMPLETED", "QUICKBOOT_POWERON", "REBOOT", "MY_PACKAGE_REPLACED"};
        for (String action : actions) send(A + action);
        send("com.htc.intent.action.QUICKBOOT_POWERON");
        // HTC's own quickboot action maps to the same quickboot trigger.
        assertEquals("boot quickboot reboot pkg_replaced quickboot", triggers());
    }

    @Test
    public void decisionOrder() throws Exception {
        ActivityController<MainActivity> player = launchPlayer();
        // All five blockers are set, then lifted one at a time. Each skip reason names the first
        // check still failing, in the order disabled, fire_os, wizard_incomplete, no_overlay,
        // foreground.
        app().getSharedPreferences("obnotro_autostart_prefs", 0).edit().putBoolean("enabled", false).commit();
        // Mixed case still matches, so the manufacturer check ignores case.
        ShadowBuild.setManufacturer("aMAZON");
        wizard(false);
        ShadowSettings.setCanDrawOverlays(false);
        assertEquals("disabled", send(A + "REBOOT").getString("skip_reason"));
        app().getSharedPreferences("obnotro_autostart_prefs", 0).edit().putBoolean("enabled", true).commit();
        assertEquals("fire_os", send(A + "REBOOT").getString("skip_reason"));
        ShadowBuild.setManufacturer("Sony");
        assertEquals("wizard_incomplete", send(A + "REBOOT").getString("skip_reason"));
        wizard(true);
        assertEquals("no_overlay", send(A + "REBOOT").getString("skip_reason"));
        ShadowSettings.setCanDrawOverlays(true);
        JSONObject e = send(A + "REBOOT");
        // The player is resumed, so the launch is skipped as foreground.
        assertEquals("foreground", e.getString("skip_reason"));
        assertFalse(e.getBoolean("launched"));
        // Once the player is paused, nothing blocks the launch.
        player.pause();
        assertEquals("none", send(A + "REBOOT").getString("skip_reason"));
    }

    @Test
    public void screenOnWhileServiceRuns() throws Exception {
        Robolectric.buildService(PlaybackService.class).create();
        // With PlaybackService created, each of the three actions logs a screen_on trigger.
        for (String action : new String[] {"SCREEN_ON", "USER_PRESENT", "DREAMING_STOPPED"}) send(A + action);
        assertEquals("screen_on screen_on screen_on", triggers());
    }
}
