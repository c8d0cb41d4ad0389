// Stand-in for CameraX's CameraCaptureResultImageInfo, the ImageInfo built from a capture result: not the real library.
package androidx.camera.core.internal;

public final class CameraCaptureResultImageInfo implements androidx.camera.core.ImageProxy.ImageInfo {
    /** CameraCaptureResult */
    public interface CameraCaptureResult {
        androidx.camera.core.impl.CameraCaptureMetaData.AfState getAfState();

        androidx.camera.core.impl.CameraCaptureMetaData.AeState getAeState();

        androidx.camera.core.impl.CameraCaptureMetaData.AwbState getAwbState();
    }

    public final CameraCaptureResult mCameraCaptureResult;
    private final int rotation;

    public CameraCaptureResultImageInfo(CameraCaptureResult captureResult, int rotationDegrees) {
        this.mCameraCaptureResult = captureResult;
        this.rotation = rotationDegrees;
    }

    @Override
    public int getRotationDegrees() {
        // Returns the rotation passed in; CameraX's class always returns 0 here.
        return rotation;
    }
}
