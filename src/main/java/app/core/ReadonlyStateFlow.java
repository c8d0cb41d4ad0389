/*
 * Gives read-only access to a StateFlow by wrapping it. Collecting the wrapper collects the
 * upstream directly. Fusing it with buffer or flowOn-style operators either keeps the wrapper or
 * builds a fused flow from it, so operators applied to it still work.
 */
package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.CancellableFlow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.internal.FusibleFlow;

public final class ReadonlyStateFlow implements CancellableFlow, Flow, FusibleFlow {
    /**
     * The state source. All values that collectors see come from here, because the wrapper holds
     * no value of its own.
     */
    public final StateFlow upstream;
    private final Job job = null;

    public ReadonlyStateFlow(StateFlow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // A StateFlow's collect never completes normally, so this call suspends until the
        // collecting coroutine is cancelled.
        return upstream.collect(flowCollector, continuation);
    }

    @Override
    public final Flow fuse(CoroutineContext coroutineScopeContext, int i, BufferOverflow bufferOverflow) {
        // Returns this flow unchanged only when i is 0, 1 or -2 and the overflow mode is
        // DROP_OLDEST; any other combination goes through SharedFlowKt.fuseSharedFlow.
        return ((i >= 0 && i < 2) || i == -2) && bufferOverflow == BufferOverflow.DROP_OLDEST ? this : SharedFlowKt.fuseSharedFlow(this, coroutineScopeContext, i, bufferOverflow);
    }
}
