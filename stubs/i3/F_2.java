// Stand-in for kotlinx.coroutines' fusing of a shared flow with a context and buffer (obfuscated i3.F_2): not the real library.
package i3;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public class F_2 {
    public static <T> Flow<T> g(Flow<T> flow, CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        // Buffers a plain view of the flow: buffering the flow itself would call its fuse again.
        Flow<T> plain = flow::collect;
        return FlowKt.flowOn(FlowKt.buffer(plain, capacity, onBufferOverflow), context);
    }
}
