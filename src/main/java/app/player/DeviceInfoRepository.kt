package app.player

import android.content.Context
import android.provider.Settings
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import org.json.JSONObject

/**
 * Device info for the build-info label: emits at once and again on every network change.
 */
class DeviceInfoRepository(private val context: Context, private val network: NetworkMonitor) {

    val updates: Flow<DeviceInfo> = callbackFlow {
        trySend(read(network.buildStatusJson()))
        network.addListener { trySend(read(it as JSONObject)) }
        awaitClose()
    }

    private fun read(status: JSONObject): DeviceInfo {
        val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The status has no "ip" key when no address is known.
        return DeviceInfo(pkg.longVersionCode.toInt(), pkg.versionName ?: "", androidId, status.optString("ip").ifEmpty { null })
    }
}
