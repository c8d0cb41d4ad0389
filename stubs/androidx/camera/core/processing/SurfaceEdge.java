// Stand-in for CameraX's SurfaceEdge.SettableSurface, a settable future: not the real library.
package androidx.camera.core.processing;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class SurfaceEdge {
    public static final class SettableSurface {
        public CallbackToFutureAdapter.Completer<Object> mCompleter;
    }
}
