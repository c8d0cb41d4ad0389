/*
 * Checks that fusing ReadonlyStateFlow with a 4-element SUSPEND buffer still yields the state
 * value 5, and that fusing with 0 and DROP_OLDEST hands back the same wrapper.
 */
package app.core

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.EmptyCoroutineContext

class ReadonlyStateFlowTest {
    @Test
    fun fusingWithABufferStillGivesTheStateFlowsValue() = runBlocking {
        val flow = ReadonlyStateFlow(MutableStateFlow(5))
        assertEquals(5, flow.fuse(EmptyCoroutineContext, 4, BufferOverflow.SUSPEND).first())
        assertEquals(flow, flow.fuse(EmptyCoroutineContext, 0, BufferOverflow.DROP_OLDEST))
    }
}
