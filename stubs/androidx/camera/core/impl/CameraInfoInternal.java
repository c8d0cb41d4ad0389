// Stand-in for CameraX's CameraInfoInternal, the first argument of UseCase.mergeConfigs: not the real library.
package androidx.camera.core.impl;

public class CameraInfoInternal {
}
