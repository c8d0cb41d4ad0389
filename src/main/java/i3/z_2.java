package i3;

import N2.d;
import N2.i_2;

import f3.b0_2;

import h3.a_2;

import j3.r_2;

public final class z_2 implements O_2, f_2, r_2 {
    public final Q_2 S;
    private final b0_2 job = null;

    public z_2(Q_2 upstream) {
        this.S = upstream;
    }

    @Override
    public final Object o(g_2 flowCollector, d continuation) {
        return S.o(flowCollector, continuation);
    }

    @Override
    public final f_2 u(i_2 coroutineScopeContext, int i, a_2 bufferOverflow) {
        // Returns this flow unchanged only when i is 0, 1 or -2 and the overflow mode is
        // DROP_OLDEST; any other combination goes through F_2.g.
        return ((i >= 0 && i < 2) || i == -2) && bufferOverflow == a_2.DROP_OLDEST ? this : F_2.g(this, coroutineScopeContext, i, bufferOverflow);
    }
}
