// Stand-in for CameraX's CameraInternal: not the real library.
package androidx.camera.core.impl;

public interface CameraInternal {
    com.google.common.util.concurrent.ListenableFuture<Object> release();

    /** The camera control. */
    CameraControlInternal getCameraControlInternal();
}
