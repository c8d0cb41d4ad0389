/*
 * Guards the service's shared state map and command slot under stateLock. Reads return either the
 * state and protection flag, or a copy merged with always-on, lockdown and native traffic figures.
 * Stopping claims a new generation, clears the pending command and publishes a stopping event.
 * updateIfCurrent publishes only while the slot accepts the command, and publishEvent raises
 * eventSeq on each call.
 */
package app.core

import android.os.Build
import app.vpn.Command
import app.vpn.VpnStateHolder
import io.selrarix.client.SelraRixVpnService

internal object VpnStatus {
    @JvmStatic
    fun currentState(): Pair<String, Boolean> {
        return synchronized(SelraRixVpnService.stateLock) {
            val state = SelraRixVpnService.initialState
            // A missing or non-String state reads as idle, and protection counts only when it is
            // stored as exactly true.
            Pair(state["state"] as? String ?: "idle", state["protectionActive"] == true)
        }
    }

    @JvmStatic
    fun snapshot(): Map<String, Any?> {
        return synchronized(SelraRixVpnService.stateLock) {
        val service = SelraRixVpnService.instance
        val snapshot = SelraRixVpnService.initialState.toMap()
        // Both flags stay null below Android Q or when there is no live service, rather than
        // reading as false.
        val alwaysOn =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && service != null) service.isAlwaysOn else null
        val lockdown =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && service != null) service.isLockdownEnabled else null
        val statistics =
            try {
                service?.engine?.queryTrafficStats() ?: emptyMap()
            } catch (_: Exception) {
                emptyMap()
            }
        snapshot +
            mapOf(
                "alwaysOn" to alwaysOn,
                "lockdown" to lockdown,
                "nativeStatistics" to statistics,
            )
        }
    }

    @JvmStatic
    fun stopGeneration(generation: Long, exactCurrent: Boolean): Command? {
        return synchronized(SelraRixVpnService.stateLock) {
            val stateHolder = SelraRixVpnService.commandSlot
            val command = synchronized(stateHolder) {
                val current = stateHolder.current
                // Non-exact mode also matches any newer generation, e.g. 7 against a current 5,
                // but never an equal or older one.
                val matches = if (exactCurrent) generation == current.generation
                    else generation > current.generation
                if (matches && generation > 0) stateHolder.nextGeneration(generation, false) else null
            }
            if (command != null) {
                SelraRixVpnService.pendingCommand = null
                publishEvent(
                    Pair("generation", command.generation),
                    Pair("state", "stopping"),
                    Pair("pathConfirmed", false),
                    Pair("errorCode", null),
                )
            }
            command
        }
    }

    @JvmStatic
    fun updateIfCurrent(command: Command, vararg values: Pair<String, Any?>) {
        synchronized(SelraRixVpnService.stateLock) {
            // Values from a command that the slot rejects are dropped without publishing.
            if (!SelraRixVpnService.commandSlot.accept(command)) return
            publishEvent(*values)
        }
    }

    @JvmStatic
    fun publishEvent(vararg values: Pair<String, Any?>) {
        synchronized(SelraRixVpnService.stateLock) {
        for (v in values) SelraRixVpnService.initialState[v.first] = v.second
        // eventSeq must already hold a Long. It rises by one per call, however many values are
        // written.
        SelraRixVpnService.initialState["eventSeq"] = (SelraRixVpnService.initialState["eventSeq"] as Long) + 1
        VpnStateHolder.scheduleUpdate()
        }
    }
}
