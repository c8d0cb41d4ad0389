/*
 * Checks the precedence ConnectionStateMapper.toConnectionState applies between the state string
 * and its two flags. Stopping comes first, then a pending start, then the named states. An error
 * state, or an unknown one with the second argument true, maps to ERROR.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import app.vpn.VpnState;
import org.junit.Test;

public class ConnectionStateMapperTest {
    @Test
    public void stoppingWinsOverPendingStartWhichWinsOverTheRest() {
        assertEquals(VpnState.STOPPING, ConnectionStateMapper.toConnectionState("disconnecting", true, true));
        // With the third argument true, "connected" still maps to CONNECTING.
        assertEquals(VpnState.CONNECTING, ConnectionStateMapper.toConnectionState("connected", false, true));
        assertEquals(VpnState.CONNECTING, ConnectionStateMapper.toConnectionState("starting", false, false));
        assertEquals(VpnState.RECOVERING, ConnectionStateMapper.toConnectionState("recovering", true, false));
        assertEquals(VpnState.ON, ConnectionStateMapper.toConnectionState("verifying", false, false));
    }

    @Test
    public void errorOrUnknownStateWithProtectionStillOnIsError() {
        assertEquals(VpnState.ERROR, ConnectionStateMapper.toConnectionState("error", false, false));
        // "idle" is not a named state, so the second argument alone decides between ERROR and OFF.
        assertEquals(VpnState.ERROR, ConnectionStateMapper.toConnectionState("idle", true, false));
        assertEquals(VpnState.OFF, ConnectionStateMapper.toConnectionState("idle", false, false));
    }
}
