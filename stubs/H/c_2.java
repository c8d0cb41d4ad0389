// Stand-in for CameraX's CameraControl: not the real library.
package H;

public interface c_2 {
    /** setZoomRatio */
    void h(float ratio);
}
