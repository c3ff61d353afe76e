package app.player

/**
 * Collects the repository's updates into a collector bound to the
 * [ShellView]. The collection never completes on its own.
 */
class LogFlushCoroutine(
    private val service: DeviceInfoRepository,
    private val target: ShellView,
) {

    suspend fun runFlush() {
        // This returns only if the updates flow completes; otherwise it runs until the caller is
        // cancelled.
        service.updates.collect(ViewRunnable(target, 13))
    }
}
