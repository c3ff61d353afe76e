package app.player

import io.obnotro.player.MainActivity
import io.obnotro.player.PlayerApp
import org.json.JSONObject

/**
 * Bridge callback. Kind 0 logs a connectivity change, kind 1 records
 * a native heartbeat; any other kind takes a JSON string and does nothing.
 */
class BridgeEventHandler(private val kind: Int, private val activity: MainActivity) : Function1<Any?, Unit> {

    /**
     * Each branch casts value unchecked, so a value of the wrong type for this kind throws
     * ClassCastException out of invoke.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val status = value as JSONObject
                activity.offlineErrorLog.logEvent(
                    "connectivity_change",
                    status.optString("type", "unknown"),
                    mapOf(
                        "online" to status.optBoolean("online", false),
                        "type" to status.optString("type", "unknown"),
                        "ip" to status.optString("ip", ""),
                    ),
                )
            }
            1 -> {
                val reason = value as String
                (activity.application as PlayerApp).lastHeartbeatMs.set(System.currentTimeMillis())
                activity.offlineErrorLog.recordEvent("native_heartbeat", reason, mapOf("ts" to System.currentTimeMillis()))
            }
            else -> {
                // The cast is the only work here; it throws for a non-String value and otherwise
                // has no effect.
                value as String
            }
        }
    }
}
