// Stand-in for kotlinx.coroutines' SharedFlowKt.fuseSharedFlow, which fuses a shared flow with a context and
// buffer: not the real library.
package app.core;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public class SharedFlowKt {
    public static <T> Flow<T> fuseSharedFlow(Flow<T> flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Buffers a plain view of the flow: buffering the flow itself would call its fuse again.
        Flow<T> plain = flow::collect;
        return FlowKt.flowOn(FlowKt.buffer(plain, capacity, onBufferOverflow), context);
    }
}
