// Stand-in for CameraX's UseCase: not the real library.
package androidx.camera.core;

import androidx.camera.core.impl.CameraInfoInternal;
import androidx.camera.core.impl.UseCaseConfig;

public class UseCase {
    public Object mCurrentConfig;

    // The stand-in does not merge: it hands back an empty merged config.
    public UseCaseConfig mergeConfigs(CameraInfoInternal config, Object first, Object second) {
        return new UseCaseConfig();
    }
}
