package app.vpn;

import android.os.ParcelFileDescriptor;

import io.selrarix.client.SelraRixVpnService;

import java.util.UUID;

import app.core.VpnStatus;

/**
 * The action is chosen by kind; kinds 0 and 3 both pass the command to handle.
 */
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
                service.handle(command);
                return;
            case 1:
                {
                    // Cleared before any check, so it is null whether or not this retry goes
                    // ahead.
                    service.pendingRetry = null;
                    // Retries only while the command is still current and a core config exists.
                    if (service.isCurrent(command) && service.coreConfig != null) {
                        try {
                            CoreRuntime runtime = (CoreRuntime) SelraRixVpnService.runtimeFactory.a();
                            service.runtime = runtime;
                            String config = service.coreConfig;
                            X2.g_2.b(config);
                            ParcelFileDescriptor tunnel = service.tunnel;
                            X2.g_2.b(tunnel);
                            // Sockets the core opens go through SocketProtector before use.
                            runtime.start(config, tunnel.getFd(), new SocketProtector(service, 2));
                            if (!service.isCurrent(command)) {
                                // The command was superseded while the core was starting.
                                runtime.stop();
                                service.runtime = null;
                            } else {
                                // An unhealthy core counts as a failure and goes to the catch
                                // below.
                                if (!runtime.isHealthy()) {
                                    throw new IllegalStateException("runtime_unhealthy");
                                }
                                J2.f_2[] entries = new J2.f_2[4];
                                // Every successful start gets a fresh random session id.
                                String sessionId = UUID.randomUUID().toString();
                                entries[0] = new J2.f_2("sessionId", sessionId);
                                entries[1] = new J2.f_2("state", "verifying");
                                entries[2] = new J2.f_2("pathConfirmed", Boolean.TRUE);
                                entries[3] = new J2.f_2("errorCode", null);
                                VpnStatus.update(command, entries);
                                service.verify(command);
                            }
                        } catch (Exception e) {
                            // Any failure leads to a reconnect, but only for a command that is
                            // still current.
                            if (service.isCurrent(command)) {
                                service.reconnect(command, "native_retry_failed");
                            }
                        }
                    }
                    return;
                }
            case 2:
                service.teardown(command);
                return;
            case 3:
                service.handle(command);
                return;
            case 4:
                if (service.isCurrent(command)) {
                    VpnStatus.update(command, new J2.f_2("state", "error"),
                            new J2.f_2("errorCode", "native_config_unavailable"));
                }
                return;
            default:
                // A network change reconnects only when the state is connected or verifying.
                if (service.isCurrent(command)
                        && K2.l_2.l(K2.j_2.k(new String[]{"connected", "verifying"}),
                                VpnStatus.current().get("state"))) {
                    service.reconnect(command, "network_changed");
                }
                return;
        }
    }
}
