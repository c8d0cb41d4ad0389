// Stand-in for CameraX's UseCaseConfig, a merged use-case config: not the real library.
package androidx.camera.core.impl;

public class UseCaseConfig {
}
