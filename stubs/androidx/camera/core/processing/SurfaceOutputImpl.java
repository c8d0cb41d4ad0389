// Stand-in for CameraX's SurfaceOutputImpl: not the real library.
package androidx.camera.core.processing;

public final class SurfaceOutputImpl {
    public androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> mCloseFutureCompleter;
}
