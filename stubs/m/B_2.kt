// Stand-in for CameraX camera-pipe's presence fetch coroutine: not the real library. There is no
// camera to ask, so it completes the completer with null.
package m

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class B_2(
    private val session: F_2,
    private val completer: a0.i_2<Any?>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        completer.a(null)
    }
}
