/*
 * Keeps the playback wake lock and Wi-Fi lock in step with playback. Each run of tick holds both
 * locks when the player reports playing and the update pause lock is not held, and releases them
 * otherwise. It then logs a status line and re-posts itself on the main looper a minute later. The
 * lock instances are fetched from their providers on every run.
 */
package player

import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import java.io.File

/**
 * Once a minute on the main looper: holds the playback wake lock and Wi-Fi lock while the player
 * is on screen, releases them otherwise and while the nightly update pause holds its lock.
 */
class Heartbeat(
    private val updatePauseLock: () -> PowerManager.WakeLock,
    private val wakeLockProvider: () -> PowerManager.WakeLock,
    private val wifiLockProvider: () -> WifiManager.WifiLock,
    private val timeProvider: () -> Long,
    private val isPlayingProvider: () -> Boolean,
    private val playerSettingsProvider: () -> Any,
    private val settingsLocalPosition: () -> File,
    private val getLocalStorageId: () -> File?,
    private val elapsedRealtimeProvider: () -> Long,
) {
    val mainHandler = Handler(Looper.getMainLooper())

    val tick: Runnable = object : Runnable {
        override fun run() {
            val playing = isPlayingProvider()
            val paused = updatePauseLock().isHeld
            val wakeLock = wakeLockProvider()
            val wifiLock = wifiLockProvider()
            // The isHeld checks stop a second acquire from stacking on a reference-counted lock
            // and keep release off a lock that is not held.
            if (playing && !paused) {
                if (!wakeLock.isHeld) wakeLock.acquire()
                if (!wifiLock.isHeld) wifiLock.acquire()
            } else {
                if (wakeLock.isHeld) wakeLock.release()
                if (wifiLock.isHeld) wifiLock.release()
            }
            Log.i(
                "Heartbeat",
                "t=${timeProvider()} up=${elapsedRealtimeProvider()} playing=$playing paused=$paused " +
                    "settings=${playerSettingsProvider()} media=${settingsLocalPosition()} storage=${getLocalStorageId()}",
            )
            // Re-posted on every run, whichever branch ran, so one post keeps the chain going; the
            // next run comes 60 s after this one.
            mainHandler.postDelayed(this, 60_000L)
        }
    }
}
