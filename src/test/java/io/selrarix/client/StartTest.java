/*
 * Walks one whole session through ConsoleHost text commands, in order. It covers permission, tile
 * readiness and tap, connect with a generated config, session probes, latency to an open and a
 * closed port, and stopping through stale disconnect and cancel, repair and cancel. A daemon
 * thread accepts and at once closes connections on a loopback socket, so the proxy address is
 * reachable. send clears lastReply, handles the line and settles, so each assertion sees only that
 * line's reply and the status it left. The steps share one host and static status, so their order
 * matters.
 */
package io.selrarix.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.VpnStatus;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Dart side's calls through the start's host, as a person would type them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {io.selrarix.client.shadows.ShadowVpnServiceBuilder.class,
        io.selrarix.client.shadows.ShadowQsTileService.class,
        io.selrarix.client.shadows.ShadowTileStatusBarManager.class})
public class StartTest {
    private ServerSocket proxy;
    private final ConsoleHost host = new ConsoleHost();

    @Before
    public void setUp() throws Exception {
        proxy = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The loop ends when accept throws, which happens once tearDown closes the socket.
        Thread accepter = new Thread(() -> {
            while (true) {
                try (Socket ignored = proxy.accept()) {
                } catch (Exception closed) {
                    return;
                }
            }
        });
        // Being a daemon, the thread cannot keep the JVM alive after the tests.
        accepter.setDaemon(true);
        accepter.start();
        host.boot();
    }

    @After
    public void tearDown() throws Exception {
        proxy.close();
    }

    static String config(int port) throws Exception {
        return new JSONObject().put("outbounds", new org.json.JSONArray().put(new JSONObject().put("tag", "proxy")
                .put("protocol", "vless").put("settings", new JSONObject().put("vnext", new org.json.JSONArray()
                        .put(new JSONObject().put("address", "127.0.0.1").put("port", port)))))).toString();
    }

    private void send(String line) throws Exception {
        host.lastReply = null;
        host.handle(line);
        host.settle();
    }

    @Test
    public void consentTileTapThenConnectProbeMeasureAndStop() throws Exception {
        // Before permission is granted, connect is answered with vpn_permission_required.
        send("vpn connect {\"killSwitch\":true}");
        assertEquals("vpn_permission_required", host.lastReply);
        send("vpn requestPermission");
        assertEquals(Map.of("granted", true), host.lastReply);
        send("tile ready {\"canConnect\":true,\"language\":\"ru\"}");
        send("tile tap");
        assertEquals("Подключение", host.tile.getQsTile().getSubtitle());
        send("answer");

        // handle is called without settle, so the immediate reply is read while the state is still
        // connecting.
        host.handle("vpn connect " + new JSONObject().put("killSwitch", true).put("generation", 1)
                .put("revisionId", "r1").put("configJson", config(proxy.getLocalPort())));
        assertEquals("connecting", ((Map<?, ?>) host.lastReply).get("state"));
        host.settle();
        Map<String, Object> status = VpnStatus.snapshot();
        assertEquals("verifying", status.get("state"));
        assertEquals(true, status.get("protectionActive"));
        assertEquals("Включено", host.tile.getQsTile().getSubtitle());

        JSONObject session = new JSONObject();
        // The probe carries the four session keys copied from status; changing sessionId makes the
        // probe produce no reply.
        for (String key : new String[] {"generation", "sessionId", "revisionId", "networkEpoch"}) {
            session.put(key, status.get(key));
        }
        send("vpn probe " + session);
        assertTrue(new JSONObject((String) host.lastReply).getBoolean("ok"));
        send("vpn probe " + session.put("sessionId", "another"));
        assertNull(host.lastReply);

        send("vpn measureXrayLatency " + new JSONObject().put("configJson", config(proxy.getLocalPort())));
        assertTrue(host.lastReply instanceof Number);
        int closed;
        // Binding and closing a socket yields a loopback port with no listener, so the latency
        // measurement must reply null.
        try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = gone.getLocalPort();
        }
        send("vpn measureXrayLatency " + new JSONObject().put("configJson", config(closed)));
        assertNull(host.lastReply);

        // A disconnect naming generation 1 is rejected as stale at this point.
        send("vpn disconnect {\"generation\":1}");
        assertEquals("stale_generation", host.lastReply);
        send("vpn repair {\"consent\":true,\"planId\":\"android_vpn_restart\"}");
        assertEquals("idle", VpnStatus.snapshot().get("state"));
        assertNull(SelraRixVpnService.instance);
        // After repair, cancel with generation 3 is stale, while generation 2 is accepted and ends
        // idle.
        send("vpn cancel {\"generation\":3}");
        assertEquals("stale_generation", host.lastReply);
        send("vpn cancel {\"generation\":2}");
        assertEquals("stopping", ((Map<?, ?>) host.lastReply).get("state"));
        assertEquals("idle", VpnStatus.snapshot().get("state"));
    }
}
