// Stand-in for CameraX's SurfaceOutputImpl: not the real library.
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SurfaceOutputImpl {
    public CallbackToFutureAdapter.Completer<Object> mCloseFutureCompleter;
}
