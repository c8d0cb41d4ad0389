// Stand-in for CameraX camera-pipe's PipeCameraPresenceSource, the camera presence session: not the real library.
package androidx.camera.camera2.pipe.integration.adapter;

import kotlinx.coroutines.CoroutineScope;

public final class PipeCameraPresenceSource {
    public final CoroutineScope scope;

    public PipeCameraPresenceSource(CoroutineScope scope) {
        this.scope = scope;
    }
}
