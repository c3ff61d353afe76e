/*
 * Creates the playback service under Robolectric and checks its foreground notification, its wake
 * and Wi-Fi locks, the nightly update-pause alarm and its teardown. Time moves only by idling the
 * main looper, so the service's heartbeat runs as scheduled tasks. The locks follow the app's flag
 * for whether the main activity is resumed. The class config instruments the pause scheduler so
 * its wall-clock reads follow SystemClock.setCurrentTimeMillis.
 */
package io.obnotro.player;

import static io.obnotro.player.TestSupport.app;
import static io.obnotro.player.TestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import app.player.UpdatePauseScheduler;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import player.Ticker;

// The scheduler is instrumented so that its System.currentTimeMillis() follows Robolectric's clock.
@Config(instrumentedPackages = "app.player.UpdatePauseScheduler")
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    private static ServiceController<PlaybackService> start() {
        // Only create() runs; no start command is delivered, so tests call onStartCommand
        // themselves where needed.
        return Robolectric.buildService(PlaybackService.class).create();
    }

    private static void minutes(int n) {
        // Runs every main-looper task due within the span while moving the clock, which is how the
        // heartbeat and the pause timer fire here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(n));
    }

    private static boolean locksHeld() {
        boolean wake = WakelockManager.INSTANCE.getLock(app()).isHeld();
        // The two locks must always agree; a mismatch fails here instead of being returned.
        assertEquals(wake, WakelockManager.INSTANCE.getWifiLock(app()).isHeld());
        return wake;
    }

    @Test
    public void goesForeground() {
        PlaybackService s = start().get();
        // A null intent is what a sticky service receives when the system restarts it.
        assertEquals(Service.START_STICKY, s.onStartCommand(null, 0, 1));
        NotificationChannel ch = s.getSystemService(NotificationManager.class).getNotificationChannel("obnotro_player_playback");
        assertEquals(NotificationManager.IMPORTANCE_LOW, ch.getImportance());
        assertFalse(ch.canShowBadge());
        assertEquals(28181, shadowOf(s).getLastForegroundNotificationId());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK, s.getForegroundServiceType());
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals("obnotro_player_playback", n.getChannelId());
        assertEquals("Orbis Screen", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Orbis Screen draait", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Notification.FLAG_ONGOING_EVENT, n.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(Notification.CATEGORY_SERVICE, n.category);
    }

    @Test
    public void heartbeatHoldsLocksWhilePlayerResumed() throws Exception {
        app().mainActivityResumed.set(true);
        start();
        assertTrue(locksHeld());
        // Waits up to 5 s of real time for the storage folders before the timed part starts.
        TestSupport.waitUntil(() -> new File(app().getFilesDir(), "storage/audio").isDirectory()
                && new File(app().getFilesDir(), "media").isDirectory(), 5000);
        app().mainActivityResumed.set(false);
        // One heartbeat minute after the flag drops the locks are gone, and one minute after it
        // returns they are held again.
        minutes(1);
        assertFalse(locksHeld());
        app().mainActivityResumed.set(true);
        minutes(1);
        assertTrue(locksHeld());
    }

    @Test
    public void nightlyUpdatePause() {
        SystemClock.setCurrentTimeMillis(1743213540000L); // 2025-03-29 02:59 Brussels, the night before DST
        app().mainActivityResumed.set(true);
        start();
        ShadowAlarmManager am = shadowOf(app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = am.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // 60 000 ms after the clock set above, so the first pause is scheduled a minute ahead.
        assertEquals(1743213600000L, alarm.getTriggerAtMs());
        assertEquals(4072, shadowOf(alarm.operation).getRequestCode());
        SystemClock.setCurrentTimeMillis(alarm.getTriggerAtMs());
        // Firing by hand does not move the clock, which is why the clock was set to the trigger
        // time first.
        am.fireAlarm(alarm);
        idle();
        // 82 800 000 ms, 23 hours after the first trigger, because the clock change shortens that
        // day.
        assertEquals(1743296400000L, am.peekNextScheduledAlarm().getTriggerAtMs()); // 03:00 summer time
        PowerManager.WakeLock pause = UpdatePauseScheduler.INSTANCE.getWakeLock(app());
        assertTrue(pause.isHeld());
        minutes(1);
        // Within a minute of the pause starting, the heartbeat lets the playback locks go although
        // the activity still counts as resumed.
        assertFalse(locksHeld());
        // 9 minutes in the pause lock is still held; by 11 it has been released and the heartbeat
        // holds the playback locks again.
        minutes(8);
        assertTrue(pause.isHeld());
        minutes(2);
        assertFalse(pause.isHeld());
        assertTrue(locksHeld());
    }

    @Test
    public void destroyStopsEverything() throws Exception {
        ServiceController<PlaybackService> a = start(), b = start();
        Intent screenOn = new Intent(Intent.ACTION_SCREEN_ON);
        // Each of the two instances registers its own screen-on receiver.
        assertEquals(2, shadowOf(app()).getReceiversForIntent(screenOn).size());
        // Unregistering one beforehand means destroy below meets a receiver that is already gone
        // and must not throw.
        b.get().unregisterReceiver(ReflectionHelpers.<BroadcastReceiver>getField(b.get(), "screenReceiver"));
        Ticker ta = ReflectionHelpers.getField(a.get(), "ticker"), tb = ReflectionHelpers.getField(b.get(), "ticker");
        a.destroy();
        b.destroy();
        assertTrue(shadowOf(app()).getReceiversForIntent(screenOn).isEmpty());
        // Duration.ZERO here means no main-looper task is left pending after both destroys.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        // Each ticker's worker thread must end within 5 s of destroy.
        ta.getWorkerThread().join(5000);
        tb.getWorkerThread().join(5000);
        assertFalse(ta.getWorkerThread().isAlive() || tb.getWorkerThread().isAlive());
    }
}
