// Stand-in for the camera library's obfuscated metering point transformer p.h_2: not the real library.
package p;

import android.graphics.PointF;

import B.t0_2;

public class h_2 {
    /** Gives the point's normalised position; the stand-in applies no rotation. */
    public PointF c(t0_2 point, int sensorOrientation) {
        return new PointF(point.a, point.b);
    }
}
