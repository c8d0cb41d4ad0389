// Stand-in for CameraX's CameraCaptureMetaData with its AeState, AfState and AwbState: not the real library.
package androidx.camera.core.impl;

public final class CameraCaptureMetaData {
    public enum AeState { CONVERGED }

    public enum AfState { LOCKED_FOCUSED, PASSIVE_FOCUSED }

    public enum AwbState { CONVERGED }
}
