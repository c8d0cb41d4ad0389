package app.vpn;

import z2.i_2;
import y2.q_2;

public final class ConnectCallback implements q_2 {
    public final long generation;
    public final i_2 connector;

    public ConnectCallback(long generation, i_2 channel) {
        this.generation = generation;
        this.connector = channel;
    }

    @Override
    public final void a() {
        // active is cleared only if the connector has not been replaced, so a late callback from
        // an old channel leaves the current state alone.
        if (VpnStateHolder.connector == this.connector) {
            VpnStateHolder.active = false;
        }
        releaseAndRefresh();
    }

    @Override
    public final void b(String code, String message, Object details) {
        releaseAndRefresh();
    }

    @Override
    public final void c(Object obj) {
        releaseAndRefresh();
    }

    public final void releaseAndRefresh() {
        RuntimeState runtimeState = VpnStateHolder.pendingState;
        Long l2 = runtimeState.lastSeq;
        // The pending generation is cleared only if it still matches, so a newer connect keeps its
        // marker.
        if (l2 != null && l2.longValue() == this.generation) {
            runtimeState.lastSeq = null;
        }
        VpnStateHolder.scheduleUpdate();
    }
}
