// Stand-in for CameraX's SurfaceOutputImpl: not the real library.
package androidx.camera.core.processing;

public final class SurfaceOutputImpl {
    public a0.i_2<Object> mCloseFutureCompleter;
}
