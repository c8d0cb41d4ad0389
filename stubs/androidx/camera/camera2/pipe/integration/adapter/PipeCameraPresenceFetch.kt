// Stand-in for CameraX camera-pipe's PipeCameraPresenceFetch, the presence fetch coroutine: not the real library.
// There is no camera to ask, so it completes the completer with null.
package androidx.camera.camera2.pipe.integration.adapter

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PipeCameraPresenceFetch(
    private val session: PipeCameraPresenceSource,
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        completer.set(null)
    }
}
