// Stand-in for a CameraX capture callback wrapper (obfuscated m.q_2): not the real library.
package m;

import android.hardware.camera2.CameraCaptureSession;

public class q_2 implements H.q_2 {
    public final CameraCaptureSession.CaptureCallback a;

    public q_2(CameraCaptureSession.CaptureCallback a) {
        this.a = a;
    }
}
