// Stand-in for CameraX's Preview.SurfaceProvider: not the real library.
package B;

public interface v0_2 {
    void d(M0_2 request);
}
