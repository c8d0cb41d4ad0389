// Stand-in for CameraX's CameraInternal: not the real library.
package androidx.camera.core.impl;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraInternal {
    ListenableFuture<Object> release();

    /** The camera control. */
    CameraControlInternal getCameraControlInternal();
}
