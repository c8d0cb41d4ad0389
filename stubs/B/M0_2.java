// Stand-in for CameraX's SurfaceRequest: not the real library.
package B;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public class M0_2 {
    public final Size b;

    public M0_2(Size resolution) {
        this.b = resolution;
    }

    /** provideSurface: the stand-in has no camera to draw into the surface. */
    public void a(Surface surface, Executor executor, Consumer<Object> resultListener) {}
}
