package io.obnotro.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.player.UpdatePauseScheduler

/** The nightly alarm: holds the update-pause lock for its window and sets the next night. */
class UpdatePauseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        UpdatePauseScheduler.getWakeLock(context.applicationContext).acquire(UpdatePauseScheduler.PAUSE_MS)
        UpdatePauseScheduler.scheduleNightly(context)
    }
}
