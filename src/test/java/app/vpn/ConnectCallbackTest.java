package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import z2.Messenger;
import z2.i_2;

@RunWith(RobolectricTestRunner.class)
public class ConnectCallbackTest {
    @After
    public void tearDown() {
        Messenger.dartSide = null;
    }

    @Test
    public void answerClearsOnlyItsOwnPendingGeneration() {
        i_2 channel = VpnStateHolderTest.freshChannel();
        VpnStateHolder.active = true;
        RuntimeState state = VpnStateHolder.pendingState;
        state.running = true;
        VpnStateHolder.startPendingConnect();
        long generation = state.lastSeq;
        new ConnectCallback(generation - 1, channel).c(null);
        assertEquals(Long.valueOf(generation), state.lastSeq);
        VpnStateHolderTest.replies.get(0).b("failed", null, null);
        assertNull(state.lastSeq);
        assertTrue(VpnStateHolder.active);
    }

    @Test
    public void notImplementedDropsReadinessOnlyForTheCurrentChannel() {
        i_2 old = VpnStateHolderTest.freshChannel();
        i_2 current = VpnStateHolderTest.freshChannel();
        VpnStateHolder.active = true;
        new ConnectCallback(1, old).a();
        assertTrue(VpnStateHolder.active);
        new ConnectCallback(1, current).a();
        assertFalse(VpnStateHolder.active);
    }
}
