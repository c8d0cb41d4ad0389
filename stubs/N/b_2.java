// Stand-in for CameraX's ImageInfo built from a capture result: not the real library.
package N;

public final class b_2 implements B.n0_2.Info {
    /** CameraCaptureResult */
    public interface Result {
        H.t_2 f();

        H.s_2 d();

        H.u_2 e();
    }

    public final Result a;
    private final int rotation;

    public b_2(Result captureResult, int rotationDegrees) {
        this.a = captureResult;
        this.rotation = rotationDegrees;
    }

    @Override
    public int d() {
        return rotation;
    }
}
