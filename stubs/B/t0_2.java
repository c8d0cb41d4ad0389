// Stand-in for CameraX's obfuscated metering point B.t0_2 (normalised x a, y b): not the real library.
package B;

public class t0_2 {
    public float a;
    public float b;
}
