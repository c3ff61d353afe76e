package app.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import org.json.JSONObject
import java.net.Inet4Address
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Watches connectivity and reports the online state, transport type
 * and IP address as JSON to the registered listeners.
 */
class NetworkMonitor(context: Context) {

    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Copy-on-write lets notifyListeners iterate while other threads add listeners.
     */
    private val callbacks = CopyOnWriteArrayList<(Any?) -> Unit>()

    private val registered = AtomicBoolean(false)

    fun buildStatusJson(): JSONObject {
        val active = connectivityManager.activeNetwork
        val caps = active?.let { connectivityManager.getNetworkCapabilities(it) }
        val linkProps = active?.let { connectivityManager.getLinkProperties(it) }
        // Online requires VALIDATED as well as INTERNET, so a network that has not passed
        // validation reports false.
        val hasInternet = caps != null &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Order matters: a network with both Wi-Fi and cellular transports reports wifi.
        val type = when {
            caps == null -> "none"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cell"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
        // Prefer a non-loopback IPv4 address, else any non-loopback address.
        val ip = linkProps?.linkAddresses?.firstOrNull { it.address is Inet4Address && !it.address.isLoopbackAddress }?.address?.hostAddress
            ?: linkProps?.linkAddresses?.firstOrNull { !it.address.isLoopbackAddress }?.address?.hostAddress
        // When ip is null, JSONObject.put removes the key, so "ip" is absent. BridgeEventHandler
        // then falls back to "".
        return JSONObject()
            .put("online", hasInternet)
            .put("type", type)
            .put("ip", ip)
    }

    fun addListener(cb: (Any?) -> Unit) {
        callbacks.add(cb)
        // Only the first caller registers the system callback, even if calls race. Later listeners
        // get no immediate snapshot, only the next change.
        if (registered.compareAndSet(false, true)) {
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
            connectivityManager.registerNetworkCallback(
                request,
                object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) = notifyListeners()
                    override fun onLost(network: Network) = notifyListeners()
                    // Capability updates can arrive repeatedly for one network. Each one rebuilds
                    // the status and notifies every listener.
                    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = notifyListeners()
                },
            )
        }
    }

    private fun notifyListeners() {
        // The status is read from the active network, not from the network in the callback. All
        // listeners share one JSONObject instance.
        val snapshot = buildStatusJson()
        callbacks.forEach { it(snapshot) }
    }
}
