// Stand-in for CameraX's Preview, holding Preview.SurfaceProvider: not the real library.
package androidx.camera.core;

public final class Preview {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }
}
