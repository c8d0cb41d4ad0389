/*
 * Runnable that carries a service, a command and a kind tag, and performs one deferred step of the
 * VPN lifecycle for that command. The steps are stopping, tearing down, retrying the native core
 * start, reporting a missing configuration, or scheduling recovery after a network change. Kinds
 * 1, 4 and the default check isCurrent, so a task for a superseded command does nothing there,
 * while kinds 0, 2 and 3 delegate without that check. The retry branch shares the service's
 * engine, session and tunnel fields and publishes status through VpnStatus.
 */
package app.vpn;

import android.os.ParcelFileDescriptor;

import io.selrarix.client.SelraRixVpnService;

import java.util.UUID;

import app.core.VpnStatus;

public final class VpnTask implements Runnable {
    public final int kind;
    public final SelraRixVpnService service;
    public final Command command;

    public VpnTask(SelraRixVpnService service, Command command, int kind) {
        this.kind = kind;
        this.service = service;
        this.command = command;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                service.stopVpn(command);
                return;
            case 1:
                {
                    // Clears the service's retry handle before any check, so it is null whether or
                    // not this attempt goes ahead.
                    service.retryTask = null;
                    if (service.isCurrent(command) && service.activeSessionId != null) {
                        try {
                            CoreBridge runtime = SelraRixVpnService.runtimeFactory.invoke();
                            // The engine field is replaced before startCore, so it already holds
                            // the new runtime even if startCore throws.
                            service.engine = runtime;
                            String config = service.activeSessionId;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(config);
                            ParcelFileDescriptor tunnel = service.tunnelInterface;
                            kotlin.jvm.internal.Intrinsics.checkNotNull(tunnel);
                            // The core receives the tunnel's file descriptor and a protector bound
                            // to this service.
                            runtime.startCore(config, tunnel.getFd(), new SocketProtector(service, 2));
                            if (!service.isCurrent(command)) {
                                // The command was superseded while the core was starting.
                                runtime.stopCore();
                                service.engine = null;
                            } else {
                                // A core that started but reports not running is turned into an
                                // exception, which the catch below handles like any other start
                                // failure.
                                if (!runtime.isRunning()) {
                                    throw new IllegalStateException("runtime_unhealthy");
                                }
                                kotlin.Pair[] entries = new kotlin.Pair[4];
                                // A successful start publishes a fresh random session id with
                                // state verifying and a cleared error code, then schedules a stop
                                // check for the same command.
                                String sessionId = UUID.randomUUID().toString();
                                entries[0] = new kotlin.Pair("sessionId", sessionId);
                                entries[1] = new kotlin.Pair("state", "verifying");
                                entries[2] = new kotlin.Pair("pathConfirmed", Boolean.TRUE);
                                entries[3] = new kotlin.Pair("errorCode", null);
                                VpnStatus.updateIfCurrent(command, entries);
                                service.scheduleStopCheck(command);
                            }
                        } catch (Exception e) {
                            // Any exception from creation, the null checks, startup or the health
                            // check leads to recovery with reason native_retry_failed, but only
                            // while the command is still current.
                            if (service.isCurrent(command)) {
                                service.scheduleRecovery(command, "native_retry_failed");
                            }
                        }
                    }
                    return;
                }
            case 2:
                service.teardown(command);
                return;
            case 3:
                service.stopVpn(command);
                return;
            case 4:
                // The error is published only while the command is still current.
                if (service.isCurrent(command)) {
                    VpnStatus.updateIfCurrent(command, new kotlin.Pair("state", "error"),
                            new kotlin.Pair("errorCode", "native_config_unavailable"));
                }
                return;
            default:
                // Recovery is scheduled only when the command is current and the published state
                // is connected or verifying; any other state, or no state at all, is left alone.
                if (service.isCurrent(command)
                        && kotlin.collections.CollectionsKt.contains(kotlin.collections.CollectionsKt.listOf(new String[]{"connected", "verifying"}),
                                VpnStatus.snapshot().get("state"))) {
                    service.scheduleRecovery(command, "network_changed");
                }
                return;
        }
    }
}
