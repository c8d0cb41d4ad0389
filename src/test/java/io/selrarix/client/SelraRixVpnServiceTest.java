/*
 * Drives the VPN service under Robolectric through connect, teardown, restoring a refused config,
 * retry backoff, network change, dump and stale commands, checking each outcome in the shared
 * VpnStatus snapshot. Each connect copies the dispatcher's steps. It claims a generation from the
 * static commandSlot while holding the static lock, parks a ConnectPlan in pendingCommand,
 * publishes a connecting event and only then sends the intent. The service does its work on its
 * scheduler, so settle is called before any assertion reads status. The loopback listener gives
 * the proxy outbound a port that is open, and the fake capabilities make the active network an
 * internet network that is not a VPN.
 */
package io.selrarix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.core.VpnStatus;
import app.vpn.AppRouting;
import app.vpn.Command;
import app.vpn.ConnectPlan;

import io.selrarix.client.shadows.ShadowVpnServiceBuilder;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVpnServiceBuilder.class})
public class SelraRixVpnServiceTest {
    // An outbounds list whose proxy entry has only a tag, with no protocol or settings; the tests
    // use it as a config the core refuses to start.
    private static final String REFUSED = "{\"outbounds\":[{\"tag\":\"proxy\"}]}";

    // Loopback listener whose port config() writes into the proxy outbound; it is closed in
    // tearDown.
    private ServerSocket server;
    private ConnectivityManager connectivity;
    private ServiceController<SelraRixVpnService> controller;
    private SelraRixVpnService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, with a backlog of 50, bound to loopback only.
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The physical network the service binds to: internet, not a VPN.
        connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        // The capabilities are attached to the network that getActiveNetwork returns, and
        // networkChangeRaisesEpochAndReconnects later fires its callbacks with that same network.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        // create() runs only onCreate; onStartCommand is driven later through start().
        controller = Robolectric.buildService(SelraRixVpnService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // awaitTermination returns early only once the scheduler has been shut down and its tasks
        // have finished; otherwise it blocks for the full 10 seconds before the socket is closed.
        controller.destroy();
        service.scheduler.awaitTermination(10, TimeUnit.SECONDS);
        server.close();
    }

    private String config() {
        return "{\"outbounds\":[{\"tag\":\"proxy\",\"protocol\":\"vless\",\"settings\":{\"vnext\":[{\"address\":\"127.0.0.1\",\"port\":"
                + server.getLocalPort() + "}]}},{\"tag\":\"direct\",\"protocol\":\"freedom\"}]}";
    }

    /** What the dispatcher's connect does: issue the command, store the plan, publish, start. */
    private Command connect(String config, String revision, AppRouting apps) throws Exception {
        Command command;
        // The lock is taken before commandSlot, and both are held while claiming. The new
        // generation is one above the current one, so a current generation of 4 yields command 5
        // with connect set to true.
        synchronized (SelraRixVpnService.lock) {
            synchronized (SelraRixVpnService.commandSlot) {
                command = SelraRixVpnService.commandSlot.nextGeneration(SelraRixVpnService.commandSlot.current.generation + 1, true);
            }
            // The plan is stored and the connecting event published while lock is still held, so
            // status and the pending plan agree before the intent is sent.
            SelraRixVpnService.pendingCommand = new Pair<>(command, new ConnectPlan(config, revision, apps));
            // Each connect starts a fresh random session with pathConfirmed false, no error and
            // the restoration fields cleared.
            VpnStatus.publishEvent(new Pair<>("generation", command.generation), new Pair<>("revisionId", revision),
                    new Pair<>("sessionId", UUID.randomUUID().toString()), new Pair<>("state", "connecting"),
                    new Pair<>("pathConfirmed", false), new Pair<>("errorCode", null),
                    new Pair<>("restoredFromRevisionId", ""), new Pair<>("restorationAttempted", false));
        }
        start("selrarix.CONNECT", command);
        return command;
    }

    private void start(String action, Command command) throws Exception {
        // The intent carries the command's generation and epoch, which the stale-command test
        // varies. startCommand passes flags 0 and startId 1.
        controller.withIntent(new Intent(action).putExtra("generation", command.generation)
                .putExtra("commandEpoch", command.epoch)).startCommand(0, 1);
        settle();
    }

    /** The scheduler runs one task at a time, so a task queued now runs after all queued before it. */
    private void settle() throws Exception {
        // get throws TimeoutException if the scheduler does not reach this empty task within 10
        // seconds.
        service.scheduler.submit(() -> { }).get(10, TimeUnit.SECONDS);
    }

    private static Object status(String key) {
        return VpnStatus.snapshot().get(key);
    }

    // Checks the settled outcome of a successful connect: verifying, protection on, path
    // confirmed, no error code, the given scope and a running engine.
    private void assertVerifying(String scope) {
        assertEquals("verifying", status("state"));
        assertEquals(true, status("protectionActive"));
        assertEquals(true, status("pathConfirmed"));
        assertEquals(scope, status("scope"));
        assertNull(status("errorCode"));
        assertTrue(service.engine.isRunning());
    }

    // Polls every 50 ms until the state matches or the deadline passes. It then settles so the
    // tasks queued by the transition finish, and asserts, which fails if the deadline passed
    // without a match.
    private void awaitState(String state, long seconds) throws Exception {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        while (!state.equals(status("state")) && System.nanoTime() < deadline) {
            Thread.sleep(50);
        }
        settle();
        assertEquals(state, status("state"));
    }

    @Test
    public void connectEndsInVerifyingWithItsScope() throws Exception {
        connect(config(), "rev-device", new AppRouting());
        assertVerifying("device");
        assertEquals("rev-device", status("revisionId"));
        // Confirms the service went into the foreground with its titled notification.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Selrarix VPN", notification.extras.getString(Notification.EXTRA_TITLE));
        // An include list (one package not installed, which is skipped) rebuilds the tunnel.
        connect(config(), "rev-apps", new AppRouting("include", Arrays.asList("missing.app", service.getPackageName())));
        assertVerifying("selected_apps");
        // The check a second later finds the core running and keeps the state.
        Thread.sleep(1200);
        settle();
        assertVerifying("selected_apps");
    }

    @Test
    public void disconnectRevokeAndNullIntentTearDownToIdle() throws Exception {
        // Three rounds, each connecting again and tearing down by a different path: a DISCONNECT
        // intent, onRevoke, then the null intent Android passes when it restarts a sticky service.
        // Each path must leave the service idle with engine and tunnelInterface cleared.
        for (int i = 0; i < 3; i++) {
            connect(config(), "rev", new AppRouting());
            assertVerifying("device");
            if (i == 0) {
                // Claims the next generation as a stop command (connect false) before the
                // DISCONNECT intent carries it.
                Command stop = VpnStatus.stopGeneration(SelraRixVpnService.commandSlot.current.generation + 1, false);
                start("selrarix.DISCONNECT", stop);
            } else if (i == 1) {
                service.onRevoke();
                settle();
            } else {
                service.onStartCommand(null, 0, 2);
                settle();
            }
            assertEquals("idle", status("state"));
            assertEquals("none", status("scope"));
            assertEquals(false, status("protectionActive"));
            assertNull(service.engine);
            assertNull(service.tunnelInterface);
        }
    }

    @Test
    public void refusedConfigBringsBackTheHealthyProfile() throws Exception {
        connect(config(), "rev-good", new AppRouting());
        // The second connect is refused, so the service falls back to rev-good and records rev-bad
        // in restoredFromRevisionId.
        Command refused = connect(REFUSED, "rev-bad", new AppRouting());
        assertVerifying("device");
        assertEquals(true, status("restorationAttempted"));
        assertEquals("rev-good", status("revisionId"));
        assertEquals("rev-bad", status("restoredFromRevisionId"));
        // The restore runs under a newly claimed generation.
        assertEquals(refused.generation + 1, SelraRixVpnService.commandSlot.current.generation);
    }

    @Test
    public void refusedConfigWithoutHealthyProfileExhaustsRecoveryAfterBackoff() throws Exception {
        // Timing starts before the connect, so the measured wait covers the whole retry sequence.
        long started = System.nanoTime();
        connect(REFUSED, "rev-bad", new AppRouting());
        assertEquals("recovering", status("state"));
        assertEquals("native_start_failed", status("errorCode"));
        awaitState("error", 15);
        long waited = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - started);
        assertEquals("recovery_exhausted", status("errorCode"));
        // Retries wait 1, 2 and 4 seconds.
        assertTrue("waited " + waited, waited >= 7000 && waited < 11000);
    }

    @Test
    public void networkChangeRaisesEpochAndReconnects() throws Exception {
        connect(config(), "rev", new AppRouting());
        long epoch = (Long) status("networkEpoch");
        // Fires onAvailable on every registered callback, as a network switch would; the service
        // must raise networkEpoch by one and reconnect.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        settle();
        assertEquals(epoch + 1, status("networkEpoch"));
        assertEquals("recovering", status("state"));
        assertEquals("network_changed", status("errorCode"));
        awaitState("verifying", 5);
        assertVerifying("device");
    }

    @Test
    public void dumpPrintsTheSevenStatusKeys() throws Exception {
        connect(config(), "rev", new AppRouting());
        StringWriter out = new StringWriter();
        // dump must write exactly one JSON object holding seven keys. tunBytesRead is 0 because no
        // traffic passes through the tunnel.
        service.dump(new FileDescriptor(), new PrintWriter(out, true), new String[0]);
        JSONObject json = new JSONObject(out.toString());
        assertEquals(7, json.length());
        assertEquals("verifying", json.getString("state"));
        assertEquals("device", json.getString("scope"));
        assertTrue(json.getBoolean("protectionActive") && json.getBoolean("pathConfirmed"));
        assertTrue(json.has("alwaysOn") && json.has("lockdown"));
        assertEquals(0, json.getJSONObject("nativeStatistics").getLong("tunBytesRead"));
    }

    @Test
    public void staleCommandsAreIgnored() throws Exception {
        Command current = connect(config(), "rev", new AppRouting());
        // If eventSeq stays unchanged, none of the stale commands below published an event.
        long seq = (Long) status("eventSeq");
        // The same generation with another epoch, and an older generation, change nothing.
        start("selrarix.DISCONNECT", new Command(current.generation, current.epoch + 1, false));
        start("selrarix.DISCONNECT", new Command(current.generation - 1, current.epoch, false));
        // A status update carrying an older generation is rejected as not current.
        VpnStatus.updateIfCurrent(new Command(current.generation - 1, current.epoch, true), new Pair<>("state", "error"));
        // A stop that claims a generation no higher than the current one is refused with null.
        assertNull(VpnStatus.stopGeneration(current.generation, false));
        assertEquals(seq, status("eventSeq"));
        assertVerifying("device");
        // A connect superseded before its intent arrives never starts.
        Command first = SelraRixVpnService.commandSlot.nextGeneration(current.generation + 1, true);
        SelraRixVpnService.pendingCommand = new Pair<>(first, new ConnectPlan(config(), "rev-old", new AppRouting()));
        // The stop claims the generation after it and clears the parked plan, as the next
        // assertions check.
        Command stop = VpnStatus.stopGeneration(first.generation + 1, false);
        assertNotNull(stop);
        assertNull(SelraRixVpnService.pendingCommand);
        // The late CONNECT for the superseded generation must not start anything, so the state
        // stays stopping until the stop's own intent arrives.
        start("selrarix.CONNECT", first);
        assertEquals("stopping", status("state"));
        start("selrarix.DISCONNECT", stop);
        assertEquals("idle", status("state"));
    }
}
