/*
 * Reacts to networks appearing or disappearing by advancing the shared network epoch. That
 * invalidates probes started under the old epoch, which are compared in TaskRunnable's kind 4. It
 * then rebinds the underlying network and, while connected or verifying, schedules a follow-up
 * VpnTask.
 */
package app.vpn

import android.net.ConnectivityManager
import android.net.Network
import app.core.VpnStatus.snapshot
import io.selrarix.client.SelraRixVpnService

class NetworkChangeCallback(private val service: SelraRixVpnService) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = onNetworkChanged()

    override fun onLost(network: Network) = onNetworkChanged()

    fun onNetworkChanged() {
        synchronized(SelraRixVpnService.lock) {
            val initialState = SelraRixVpnService.initialState
            // The epoch must already hold a Long, for example 3 becoming 4.
            initialState["networkEpoch"] = initialState["networkEpoch"] as Long + 1L
        }
        // Without an active command, only the epoch bump happens.
        val command = service.activeCommand ?: return
        val handle = service.bindBestNetwork()
        // A null handle passes null, which VpnService treats as following the system default
        // network.
        service.setUnderlyingNetworks(handle?.let { arrayOf(it) })
        if (service.isCurrent(command)
            && (snapshot()["state"] == "connected" || snapshot()["state"] == "verifying"))
            service.scheduler.execute(VpnTask(service, command, 5))
    }

}
