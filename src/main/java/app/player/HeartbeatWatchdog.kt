package app.player

import io.obnotro.player.MainActivity
import io.obnotro.player.PlayerApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * Native heartbeat watchdog. Wakes every 60 s while the scope is active.
 * While the app is held in the background the task is moved back;
 * otherwise the activity is recreated once the last heartbeat is
 * older than 3 min.
 */
class HeartbeatWatchdog(private val activity: MainActivity) {

    suspend fun runWatchdog(scope: CoroutineScope) {
        // A context with no Job yields null, which is not false, so the watchdog keeps running.
        if (scope.coroutineContext[Job]?.isActive == false) return
        // The first check comes only after a full 60 s, giving the first heartbeat time to arrive.
        delay(60L * 1000L)
        while (true) {
            val now = System.currentTimeMillis()
            // While the background window is open, the heartbeat age is not checked, so a stale
            // heartbeat cannot recreate the activity.
            if (now < (activity.application as PlayerApp).backgroundUntilMs.get()) {
                activity.moveTaskToBack(true)
            } else {
                val age = System.currentTimeMillis() - (activity.application as PlayerApp).lastHeartbeatMs.get()
                // 3 × 60 × 1000 = 180000 ms; an age of exactly 180000 does not fire.
                if (age > 3L * 60L * 1000L) {
                    activity.offlineErrorLog.logEvent(
                        "native_heartbeat_watchdog_fired",
                        "ageMs=$age",
                        mapOf("ageMs" to age),
                    )
                    activity.recreate()
                    // The loop ends after recreate, so the watchdog fires at most once per call.
                    return
                }
            }
            if (scope.coroutineContext[Job]?.isActive == false) return
            delay(60L * 1000L)
        }
    }
}
