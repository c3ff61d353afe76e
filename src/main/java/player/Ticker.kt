/*
 * Each minute, unless the update pause lock is held, hands a job to its own HandlerThread that
 * creates the three storage directories and logs the usable space of each. The pause check and the
 * rescheduling run on the main looper, and the file work runs off it.
 */
package player

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import java.io.File

/**
 * Once a minute, outside the nightly update pause, makes sure the storage folders exist and logs
 * their free space, on its own worker thread.
 */
class Ticker(
    private val context: () -> Context,
    private val updatePauseLockProvider: () -> PowerManager.WakeLock,
    private val storagePathProvider: () -> File,
    private val storageMetadataProvider: () -> String,
    private val localPathProvider: () -> File,
    private val storageItemPathProvider: () -> File,
) {
    val workerThread = HandlerThread("Ticker").apply { start() }
    private val worker = Handler(workerThread.looper)
    val mainHandler = Handler(Looper.getMainLooper())

    val tick: Runnable = object : Runnable {
        override fun run() {
            if (!updatePauseLockProvider().isHeld) {
                // The providers and the context are called inside this job, so they run on the
                // worker thread, not the main one.
                worker.post {
                    for (dir in listOf(storagePathProvider(), localPathProvider(), storageItemPathProvider())) {
                        dir.mkdirs()
                        Log.i("Ticker", "${context().packageName} ${storageMetadataProvider()}: $dir has ${dir.usableSpace} bytes free")
                    }
                }
            }
            mainHandler.postDelayed(this, 60_000L)
        }
    }
}
