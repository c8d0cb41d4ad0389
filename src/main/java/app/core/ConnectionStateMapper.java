/*
 * Maps a textual tunnel state plus two flags to a VpnState, testing in a fixed order so earlier
 * matches win: stopping states, then connecting, recovering, connected, and finally OFF or ERROR.
 */
package app.core;

import app.vpn.VpnState;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public abstract class ConnectionStateMapper {
    public static final VpnState toConnectionState(String state, boolean missingProofOfOrigin, boolean connecting) {
        Intrinsics.checkNotNullParameter(state, "state");
        Set<String> stoppingStates = SetsKt.setOf(new String[]{"stopping", "disconnecting"});
        if (stoppingStates.contains(state)) {
            return VpnState.STOPPING;
        }

        Set<String> connectingStates = SetsKt.setOf(new String[]{"connecting", "starting"});
        // The connecting flag overrides every later check, so "connected" with connecting=true
        // yields CONNECTING, while "stopping" still yields STOPPING.
        if (connecting || connectingStates.contains(state)) {
            return VpnState.CONNECTING;
        }
        if (state.equals("recovering")) {
            return VpnState.RECOVERING;
        }

        Set<String> connectedStates = SetsKt.setOf(new String[]{"connected", "verifying"});
        if (connectedStates.contains(state)) {
            return VpnState.ON;
        }
        // Any unlisted state, including an empty string, gives OFF unless it is "error" or
        // missingProofOfOrigin is set.
        if (!state.equals("error") && !missingProofOfOrigin) {
            return VpnState.OFF;
        }
        return VpnState.ERROR;
    }
}
