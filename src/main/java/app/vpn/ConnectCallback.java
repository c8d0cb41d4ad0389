/*
 * Result handler for one "connect" call sent by VpnStateHolder.startPendingConnect, holding the
 * generation and channel it was sent with. Every outcome clears the pending marker if it is still
 * its own and schedules a refresh.
 */
package app.vpn;

import io.flutter.plugin.common.MethodChannel;

public final class ConnectCallback implements MethodChannel.Result {
    public final long generation;
    public final MethodChannel connector;

    public ConnectCallback(long generation, MethodChannel channel) {
        this.generation = generation;
        this.connector = channel;
    }

    @Override
    public final void notImplemented() {
        // Active is cleared only if this channel is still the installed connector, so a callback
        // from a replaced channel changes nothing; with active false, startPendingConnect sends no
        // more connects.
        if (VpnStateHolder.connector == this.connector) {
            VpnStateHolder.active = false;
        }
        releaseAndRefresh();
    }

    @Override
    public final void error(String code, String message, Object details) {
        releaseAndRefresh();
    }

    @Override
    public final void success(Object obj) {
        releaseAndRefresh();
    }

    public final void releaseAndRefresh() {
        RuntimeState runtimeState = VpnStateHolder.pendingState;
        Long lastSeq = runtimeState.lastSeq;
        // A newer connect has already raised lastSeq, so the check stops callback 3 from clearing
        // a lastSeq of 4.
        if (lastSeq != null && lastSeq.longValue() == this.generation) {
            runtimeState.lastSeq = null;
        }
        VpnStateHolder.scheduleUpdate();
    }
}
