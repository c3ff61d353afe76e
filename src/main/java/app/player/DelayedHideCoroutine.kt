package app.player

import android.view.View

/**
 * Sleeps [delayMs] ms and then sets the view's visibility to GONE.
 */
class DelayedHideCoroutine(
    private val delayMs: Long,
    private val view: ShellView,
) {

    suspend fun hideAfterDelay() {
        // Cancelling during the delay skips the hide, so the view stays visible.
        kotlinx.coroutines.delay(delayMs)
        view.visibility = View.GONE
    }
}
