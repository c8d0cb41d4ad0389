/*
 * Checks how CameraMeteringRects turns normalized metering points into MeteringRectangles on a
 * 4000 by 3000 crop with a 4:3 aspect ratio and no rotation. It covers the rectangle size and
 * weight, clamping to the crop edges, skipping points outside 0 to 1, and the cap on how many
 * regions are returned.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import androidx.camera.core.MeteringPoint;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.camera.camera2.pipe.integration.compat.workaround.MeteringRegionCorrection;

@RunWith(RobolectricTestRunner.class)
public class CameraMeteringRectsTest {
    private static final Rect CROP = new Rect(0, 0, 4000, 3000);

    private static MeteringPoint point(float x, float y) {
        MeteringPoint point = new MeteringPoint();
        point.mNormalizedX = x;
        point.mNormalizedY = y;
        return point;
    }

    /**
     * Every call uses the same crop, a 4:3 ratio, rotation 0 and a default
     * MeteringRegionCorrection, so only the points and the cap vary.
     */
    private static List build(List points, int maxRegions) {
        return CameraMeteringRects.buildMeteringRectangles(points, maxRegions, CROP, new Rational(4, 3), 0, new MeteringRegionCorrection());
    }

    @Test
    public void centrePointGivesA600WideRectangle() {
        List rects = build(Arrays.asList(point(0.5f, 0.5f)), 1);
        assertEquals(1, rects.size());
        MeteringRectangle rect = (MeteringRectangle) rects.get(0);
        // The rectangle is 15% of each crop side: 600 by 450 around the centre (2000, 1500),
        // giving 1700 to 2300 and 1275 to 1725.
        assertEquals(new Rect(1700, 1275, 2300, 1725), rect.getRect());
        assertEquals(600, rect.getWidth());
        assertEquals(1000, rect.getMeteringWeight());
    }

    @Test
    public void skipsOutOfRangePointsClampsToTheCropAndCapsTheCount() {
        // The point at x 1.5 is skipped. (0, 0) would span -300 to 300 by -225 to 225 and is
        // clamped to (0, 0, 300, 225). (1, 1) is clamped to end at (4000, 3000). The cap of 2
        // drops the centre point.
        List rects = build(Arrays.asList(point(1.5f, 0.5f), point(0f, 0f), point(1f, 1f), point(0.5f, 0.5f)), 2);
        assertEquals(2, rects.size());
        assertEquals(new Rect(0, 0, 300, 225), ((MeteringRectangle) rects.get(0)).getRect());
        assertEquals(new Rect(3700, 2775, 4000, 3000), ((MeteringRectangle) rects.get(1)).getRect());
        assertEquals(0, build(Arrays.asList(point(0.5f, 0.5f)), 0).size());
        // A cap of zero or less yields an empty list.
        assertEquals(0, build(Arrays.asList(point(0.5f, 0.5f)), -1).size());
    }
}
