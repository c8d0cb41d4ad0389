// Stand-in for CameraX's ImageReaderProxy and ImageReaderProxy.OnImageAvailableListener: not the real library.
package androidx.camera.core.impl;

public interface ImageReaderProxy {
    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy reader);
    }

    androidx.camera.core.ImageProxy acquireLatestImage();
}
