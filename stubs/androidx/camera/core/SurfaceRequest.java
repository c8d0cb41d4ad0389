// Stand-in for CameraX's SurfaceRequest: not the real library.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class SurfaceRequest {
    public final Size mResolution;

    public SurfaceRequest(Size resolution) {
        this.mResolution = resolution;
    }

    /** provideSurface: the stand-in has no camera to draw into the surface. */
    public void provideSurface(Surface surface, Executor executor, Consumer<Object> resultListener) {}
}
