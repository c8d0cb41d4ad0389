// Stand-in for CameraX camera-pipe's MeteringRegionCorrection, the metering point transformer: not the real library.
package androidx.camera.camera2.pipe.integration.compat.workaround;

import android.graphics.PointF;

import androidx.camera.core.MeteringPoint;

public class MeteringRegionCorrection {
    /** Gives the point's normalised position; the stand-in applies no rotation. */
    public PointF getCorrectedPoint(MeteringPoint point, int sensorOrientation) {
        return new PointF(point.mNormalizedX, point.mNormalizedY);
    }
}
