// Stand-in for CameraX's CameraInternal: not the real library.
package androidx.camera.core.impl;

public interface CameraInternal {
    F1.a_2<Object> release();

    /** The camera control. */
    CameraControlInternal getCameraControlInternal();
}
