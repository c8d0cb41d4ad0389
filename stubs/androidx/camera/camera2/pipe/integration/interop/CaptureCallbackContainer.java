// Stand-in for CameraX camera-pipe's CaptureCallbackContainer, a capture callback wrapper: not the real library.
package androidx.camera.camera2.pipe.integration.interop;

import android.hardware.camera2.CameraCaptureSession;

public class CaptureCallbackContainer implements androidx.camera.core.impl.CameraCaptureCallback {
    public final CameraCaptureSession.CaptureCallback captureCallback;

    public CaptureCallbackContainer(CameraCaptureSession.CaptureCallback captureCallback) {
        this.captureCallback = captureCallback;
    }
}
