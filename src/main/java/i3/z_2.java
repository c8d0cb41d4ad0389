package i3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.internal.FusibleFlow;

public final class z_2 implements O_2, Flow, FusibleFlow {
    public final StateFlow S;
    private final Job job = null;

    public z_2(StateFlow upstream) {
        this.S = upstream;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        return S.collect(flowCollector, continuation);
    }

    @Override
    public final Flow fuse(CoroutineContext coroutineScopeContext, int i, BufferOverflow bufferOverflow) {
        // Returns this flow unchanged only when i is 0, 1 or -2 and the overflow mode is
        // DROP_OLDEST; any other combination goes through F_2.g.
        return ((i >= 0 && i < 2) || i == -2) && bufferOverflow == BufferOverflow.DROP_OLDEST ? this : F_2.g(this, coroutineScopeContext, i, bufferOverflow);
    }
}
