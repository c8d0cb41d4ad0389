/*
 * Function1 that takes a socket file descriptor and returns whether the VPN service's protect call
 * succeeded.
 */
package app.vpn;

import android.net.VpnService;

import io.selrarix.client.SelraRixVpnService;

/** Keeps a socket of the core outside the tunnel. */
public final class SocketProtector implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final SelraRixVpnService service;

    public SocketProtector(SelraRixVpnService service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final Object invoke(Object o) {
        VpnService vpnService = service;
        // The argument must be a non-null Integer, because unboxing null throws
        // NullPointerException.
        int fd = (Integer) o;
        boolean protect;
        // Every kind takes the same path, so the kind value does not change the result.
        switch (kind) {
            case 0:
                protect = vpnService.protect(fd);
                break;
            case 1:
                protect = vpnService.protect(fd);
                break;
            default:
                protect = vpnService.protect(fd);
                break;
        }
        return protect;
    }
}
