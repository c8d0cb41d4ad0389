// Stand-in for CameraX's CameraUseCaseAdapter.ConfigPair, the pair of configs stored per use case: not the real library.
package androidx.camera.core.internal;

public final class CameraUseCaseAdapter {
    public static class ConfigPair {
        public final Object mExtendedConfig;
        public final Object mCameraConfig;

        public ConfigPair(Object extendedConfig, Object cameraConfig) {
            this.mExtendedConfig = extendedConfig;
            this.mCameraConfig = cameraConfig;
        }
    }
}
