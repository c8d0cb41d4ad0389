/*
 * Tests ConnectCallback, the reply handler for a connect call the app sends to the Dart side. It
 * carries the generation and the channel the call was sent for. The tests use VpnStateHolderTest's
 * fake Dart side and its recorded replies, and freshChannel resets the static VpnStateHolder
 * state. tearDown removes the fake so later tests get no stray Dart side.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectCallbackTest {
    @After
    public void tearDown() {
        BinaryMessenger.dartSide = null;
    }

    @Test
    public void answerClearsOnlyItsOwnPendingGeneration() {
        MethodChannel channel = VpnStateHolderTest.freshChannel();
        VpnStateHolder.active = true;
        RuntimeState state = VpnStateHolder.pendingState;
        state.running = true;
        VpnStateHolder.startPendingConnect();
        long generation = state.lastSeq;
        // A reply that carries an older generation leaves lastSeq untouched, so a late answer
        // cannot clear a newer pending start.
        new ConnectCallback(generation - 1, channel).success(null);
        assertEquals(Long.valueOf(generation), state.lastSeq);
        // The first recorded reply belongs to the connect that startPendingConnect sent; even an
        // error answer clears lastSeq, and the channel stays active.
        VpnStateHolderTest.replies.get(0).error("failed", null, null);
        assertNull(state.lastSeq);
        assertTrue(VpnStateHolder.active);
    }

    @Test
    public void notImplementedDropsReadinessOnlyForTheCurrentChannel() {
        MethodChannel old = VpnStateHolderTest.freshChannel();
        MethodChannel current = VpnStateHolderTest.freshChannel();
        VpnStateHolder.active = true;
        // The second freshChannel call made current the connector, so notImplemented from the
        // older channel is ignored.
        new ConnectCallback(1, old).notImplemented();
        assertTrue(VpnStateHolder.active);
        new ConnectCallback(1, current).notImplemented();
        assertFalse(VpnStateHolder.active);
    }
}
