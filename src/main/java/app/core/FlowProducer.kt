/*
 * Lets a producer coroutine wait for its channel to close and then run a cleanup callback,
 * including when the wait is cancelled.
 */
package app.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

internal object FlowProducer {
    // Suspends until the producer's channel is closed, then always runs [scope].
    suspend fun awaitClose2(producerContext: ProducerScope<*>, scope: () -> Unit) {
        // Comparing the context's Job by identity with the scope rejects calls from any other
        // coroutine before anything suspends.
        check(coroutineContext[Job] === producerContext) {
            "awaitClose() can only be invoked from the producer context"
        }
        try {
            suspendCancellableCoroutine<Unit> { cont ->
                producerContext.invokeOnClose { cont.resume(Unit) }
            }
        } finally {
            scope()
        }
    }
}
