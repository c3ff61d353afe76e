package io.obnotro.player;

import android.app.Application;

import app.player.ActivityLifecycleTracker;
import app.player.CrashHandler;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/** The application: tracks the player screen and records crashes before the default handler. */
public final class PlayerApp extends Application {
    public final AtomicBoolean mainActivityResumed = new AtomicBoolean(false);
    /** The page's last heartbeat; the start counts as one. */
    public final AtomicLong lastHeartbeatMs = new AtomicLong(System.currentTimeMillis());
    /** Until this time the watchdog moves the task back instead of checking the heartbeat. */
    public final AtomicLong backgroundUntilMs = new AtomicLong(0L);

    @Override
    public final void onCreate() {
        super.onCreate();
        AppSettings.app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
    }
}
