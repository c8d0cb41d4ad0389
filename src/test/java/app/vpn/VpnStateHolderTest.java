/*
 * Tests VpnStateHolder's static state through a fake Dart side installed on the shared
 * BinaryMessenger. freshChannel resets all of that state and installs a new connector channel.
 * Other test classes in this package also use freshChannel and the sent and replies lists. Because
 * the state is static, setUp resets it before each test and tearDown removes the fake.
 */
package app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VpnStateHolderTest {
    /** Methods the app invoked on the Dart side, with their callbacks. */
    public static final List<String> sent = new ArrayList<>();
    /**
     * Holds the callbacks for the calls in sent, at the same indices; a test answers a call
     * through its entry here.
     */
    public static final List<MethodChannel.Result> replies = new ArrayList<>();

    /** A fresh tile channel whose Dart side records the app's invokes; nothing pending, not ready. */
    public static MethodChannel freshChannel() {
        sent.clear();
        replies.clear();
        BinaryMessenger.dartSide = (channel, call, result) -> {
            sent.add(call.method);
            replies.add(result);
        };
        // Clears readiness, the setting, the language and any pending start, so nothing carries
        // over from an earlier test.
        VpnStateHolder.active = false;
        VpnStateHolder.settingEnabled = false;
        VpnStateHolder.language = "system";
        VpnStateHolder.pendingState.reset();
        return VpnStateHolder.connector = new MethodChannel(BinaryMessenger.INSTANCE, "tile");
    }

    @Before
    public void setUp() {
        freshChannel();
    }

    @After
    public void tearDown() {
        BinaryMessenger.dartSide = null;
    }

    @Test
    public void pendingStartIsSentOnceAndOnlyWhenDartIsReadyAndTheAppNeedNotFinishIt() {
        RuntimeState state = VpnStateHolder.pendingState;
        state.running = true;
        // Nothing is sent while the channel is not active, and nothing is sent while connecting is
        // set even after the channel becomes active.
        VpnStateHolder.startPendingConnect();
        state.connecting = true;
        VpnStateHolder.active = true;
        VpnStateHolder.startPendingConnect();
        assertTrue(sent.isEmpty());
        state.connecting = false;
        // Once neither condition blocks it, the first call sends connect and the repeat sends
        // nothing more, so a pending start goes out once.
        VpnStateHolder.startPendingConnect();
        VpnStateHolder.startPendingConnect();
        assertEquals(List.of("connect"), sent);
        // The sent start is tagged with the state's current generation, which is kept in lastSeq
        // so the reply can be matched.
        assertEquals(Long.valueOf(state.generation), state.lastSeq);
    }

    @Test
    public void unknownLanguageFallsBackToSystem() {
        // "ru" is kept and true turns the setting on; "de" is not accepted and falls back to
        // "system", and false turns the setting off.
        VpnStateHolder.setLanguage("ru", true);
        assertEquals("ru", VpnStateHolder.language);
        VpnStateHolder.setLanguage("de", false);
        assertEquals("system", VpnStateHolder.language);
        assertEquals(false, VpnStateHolder.settingEnabled);
    }
}
