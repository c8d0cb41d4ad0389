// Stand-in for CameraX's CameraControlInternal, the CameraControl: not the real library.
package androidx.camera.core.impl;

public interface CameraControlInternal {
    /** setZoomRatio */
    void setZoomRatio(float ratio);
}
