// Stand-in for CameraX's CameraX instance: not the real library.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class CameraX {
    /** The part of CameraX stopped first on shutdown. */
    public static class Part {
        public void stop() {}
    }

    public final Part mShutdownPart = new Part();
    /** The lazily made rotation listener holder (a RotationProvider). */
    public final kotlin.Lazy<Object> mRotationProvider;
    public final androidx.camera.core.impl.CameraRepository mCameraRepository;
    public final Executor mCameraExecutor;

    public CameraX(kotlin.Lazy<Object> listenerHolder, androidx.camera.core.impl.CameraRepository repository, Executor executor) {
        this.mRotationProvider = listenerHolder;
        this.mCameraRepository = repository;
        this.mCameraExecutor = executor;
    }
}
