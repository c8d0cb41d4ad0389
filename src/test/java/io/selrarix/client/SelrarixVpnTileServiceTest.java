/*
 * Checks how the quick settings tile renders VPN status and handles taps. The subtitle, content
 * description and tile state must follow VpnStatus events and VpnStateHolder statics, in the app's
 * chosen language. A tap must send connect over the channel when ready, open MainActivity with the
 * QUICK_SETTINGS action when the start cannot finish from the tile, send a DISCONNECT intent when
 * on, and do nothing mid-transition. The tile posts refreshes to the main looper, so shown() idles
 * it before reading. Each test starts from a fresh channel and idle status, and tearDown clears
 * the static dartSide.
 */
package io.selrarix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.service.quicksettings.Tile;
import app.core.VpnStatus;
import app.vpn.Command;
import app.vpn.VpnStateHolder;
import app.vpn.VpnStateHolderTest;
import java.util.List;
import kotlin.Pair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowTileService;
import org.robolectric.shadows.ShadowVpnService;
import io.selrarix.client.shadows.ShadowQsTileService;
import io.flutter.plugin.common.BinaryMessenger;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowQsTileService.class)
public class SelrarixVpnTileServiceTest {
    private SelrarixVpnTileService tile;
    private ShadowApplication app;

    @Before
    public void setUp() {
        // Status is reset to idle and unprotected before the tile is created and starts listening,
        // so each test's first refresh starts from a known state.
        VpnStateHolderTest.freshChannel();
        status("idle", false);
        tile = Robolectric.buildService(SelrarixVpnTileService.class).create().get();
        tile.onStartListening();
        // The application shadow records started activities and services; getNextStartedActivity
        // and getNextStartedService return null when none were started.
        app = shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // dartSide is static, so it is cleared to keep one test's messenger from reaching the
        // next.
        BinaryMessenger.dartSide = null;
    }

    private static void status(String state, boolean protectionActive) {
        // Raw Pair construction, left unchecked.
        VpnStatus.publishEvent(new Pair("state", state), new Pair("protectionActive", protectionActive));
    }

    /** Runs the refreshes that scheduleUpdate posted; returns the tile's state text. */
    private String shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return tile.getQsTile().getSubtitle().toString();
    }

    @Test
    public void showsTheStateInTheAppLanguageAndFollowsTheStatus() {
        VpnStateHolder.setLanguage("ru", true);
        // A pending start outranks the idle status, so the tile shows the connecting text and is
        // marked unavailable.
        VpnStateHolder.pendingState.running = true;
        assertEquals("Подключение", shown());
        assertEquals("Tunnelbay - Подключение", tile.getQsTile().getContentDescription());
        assertEquals(Tile.STATE_UNAVAILABLE, tile.getQsTile().getState());
        // Once the pending start is reset, the published status decides. The system language in
        // the test locale renders "On".
        VpnStateHolder.pendingState.reset();
        VpnStateHolder.setLanguage("system", true);
        status("connected", true);
        assertEquals("On", shown());
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
    }

    @Test
    public void lockedTapFromOffWhenReadySendsConnect() {
        VpnStateHolder.setLanguage("en", true);
        VpnStateHolder.active = true;
        // A null prepare result means VPN consent is already granted.
        ShadowVpnService.setPrepareResult(null);
        ((ShadowTileService) Shadow.extract(tile)).setLocked(true);
        tile.onClick();
        assertEquals(List.of("connect"), VpnStateHolderTest.sent);
        // The pending state records the generation it sent as its last sequence.
        assertEquals(Long.valueOf(VpnStateHolder.pendingState.generation), VpnStateHolder.pendingState.lastSeq);
        assertNull(app.getNextStartedActivity());
        assertEquals("Connecting", shown());
    }

    @Test
    public void tapWithoutConsentOrServerOpensTheAppToFinishTheStart() {
        // The loop runs two cases. In the first, prepare returns an intent and settingEnabled is
        // true; in the second, prepare returns null and settingEnabled is false. Both must open
        // MainActivity, mark the pending state running and connecting, and send nothing on the
        // channel.
        for (boolean consented : new boolean[]{false, true}) {
            VpnStateHolderTest.freshChannel();
            VpnStateHolder.active = true;
            VpnStateHolder.settingEnabled = !consented;
            ShadowVpnService.setPrepareResult(consented ? null : new Intent());
            tile.onClick();
            Intent opened = app.getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals("io.selrarix.client.QUICK_SETTINGS", opened.getAction());
            assertTrue(VpnStateHolder.pendingState.running && VpnStateHolder.pendingState.connecting);
            assertTrue(VpnStateHolderTest.sent.isEmpty());
        }
    }

    @Test
    public void tapWhileOnStopsTheService() {
        status("connected", true);
        tile.onClick();
        // After the tap, the current command is the stop command it claimed, and the intent must
        // carry its generation and epoch; -1 is returned if an extra is missing.
        Command command = SelraRixVpnService.commandSlot.current;
        assertFalse(command.connect);
        assertEquals("stopping", VpnStatus.currentState().getFirst());
        Intent sent = app.getNextStartedService();
        assertEquals("selrarix.DISCONNECT", sent.getAction());
        assertEquals(command.generation, sent.getLongExtra("generation", -1));
        assertEquals(command.epoch, sent.getLongExtra("commandEpoch", -1));
        assertEquals("Stopping", shown());
    }

    @Test
    public void tapsDuringATransitionAreIgnored() {
        // For each transitional state, a tap must leave the command slot untouched and start
        // neither an activity nor a service.
        for (String state : new String[]{"connecting", "stopping"}) {
            status(state, false);
            Command before = SelraRixVpnService.commandSlot.current;
            tile.onClick();
            assertEquals(before, SelraRixVpnService.commandSlot.current);
            assertFalse(VpnStateHolder.pendingState.running);
            assertNull(app.getNextStartedActivity());
            assertNull(app.getNextStartedService());
        }
    }
}
