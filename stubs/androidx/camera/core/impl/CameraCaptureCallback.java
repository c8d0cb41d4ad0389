// Stand-in for CameraX's CameraCaptureCallback, a capture callback type: not the real library.
package androidx.camera.core.impl;

public interface CameraCaptureCallback {
}
