/*
 * Checks that FlowProducer.awaitClose2 runs its block once the collector of a callbackFlow stops,
 * and throws IllegalStateException without running the block when called from a plain produce
 * scope.
 */
package app.core

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

class FlowProducerTest {
    @Test
    fun awaitClose2RunsItsBlockWhenTheCollectorStopsAndOnlyInTheProducer() = runBlocking {
        var closed = false
        val flow = callbackFlow {
            send(7)
            FlowProducer.awaitClose2(this) { closed = true }
        }
        // first() cancels collection after the 7, which closes the channel and triggers the block.
        assertEquals(7, flow.first())
        assertTrue(closed)

        val producer = produce<Int> { awaitCancellation() }
        try {
            FlowProducer.awaitClose2(producer as kotlinx.coroutines.channels.ProducerScope<*>) { fail("ran outside the producer") }
            fail("no IllegalStateException")
        } catch (expected: IllegalStateException) {
        } finally {
            // The producer waits forever, so it must be cancelled here or runBlocking would not
            // return.
            producer.cancel()
        }
    }
}
