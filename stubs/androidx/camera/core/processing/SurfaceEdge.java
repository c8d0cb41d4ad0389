// Stand-in for CameraX's SurfaceEdge.SettableSurface, a settable future: not the real library.
package androidx.camera.core.processing;

public final class SurfaceEdge {
    public static final class SettableSurface {
        public androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> mCompleter;
    }
}
