// Stand-in for CameraX's MeteringPoint (normalised x mNormalizedX, y mNormalizedY): not the real library.
package androidx.camera.core;

public class MeteringPoint {
    public float mNormalizedX;
    public float mNormalizedY;
}
