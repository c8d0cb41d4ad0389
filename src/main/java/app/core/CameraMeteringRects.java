/*
 * Converts normalised metering points into Camera2 MeteringRectangle regions in sensor
 * coordinates. Each in-range point is corrected for sensor orientation by the supplied
 * MeteringRegionCorrection and remapped when the preview and crop aspect ratios differ. It then
 * becomes a box 15% of the crop's width and height centred on the point, clamped to the crop
 * region and given weight 1000.
 */
package app.core;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import androidx.camera.core.MeteringPoint;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import androidx.camera.camera2.pipe.integration.compat.workaround.MeteringRegionCorrection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CameraMeteringRects {

    /**
     * Turns normalised points into weighted rectangles inside cropSensorRegion, at most maxRegions
     * of them. An empty list or a maxRegions of 0 returns CollectionsKt.emptyList(), and a negative
     * maxRegions returns an empty list.
     */
    public static List buildMeteringRectangles(List meteringPoints, int maxRegions, Rect cropSensorRegion, Rational previewAspectRatio, int sensorOrientation, MeteringRegionCorrection meteringPointTransformer) {
        Intrinsics.checkNotNullParameter(meteringPoints, "meteringPoints");
        Intrinsics.checkNotNullParameter(cropSensorRegion, "cropSensorRegion");
        if (meteringPoints.isEmpty() || maxRegions == 0) {
            return CollectionsKt.emptyList();
        }
        ArrayList rectangles = new ArrayList();
        // Crop ratio as width over height, compared below with the preview ratio to decide which
        // axis to remap.
        Rational cropAspectRatio = new Rational(cropSensorRegion.width(), cropSensorRegion.height());
        Iterator it = meteringPoints.iterator();
        while (it.hasNext()) {
            MeteringPoint point = (MeteringPoint) it.next();
            // The limit is checked before a point is validated, so skipped out-of-range points do
            // not use up a slot.
            if (rectangles.size() >= maxRegions) {
                break;
            }
            float x = point.mNormalizedX;
            // A point with either coordinate outside 0 to 1 is skipped without producing a
            // rectangle.
            if (x >= 0.0f && x <= 1.0f && point.mNormalizedY >= 0.0f) {
                if (1.0f >= point.mNormalizedY) {
                    PointF transformed = meteringPointTransformer.getCorrectedPoint(point, sensorOrientation);
                    // The aspect adjustment below writes into this fresh PointF instead of the
                    // object the transformer returned.
                    PointF pointF = new PointF(transformed.x, transformed.y);
                    // Compensate for the aspect ratio difference between the preview and the crop region
                    if (!Intrinsics.areEqual(previewAspectRatio, cropAspectRatio)) {
                        if (previewAspectRatio.compareTo(cropAspectRatio) > 0) {
                            // Preview wider than crop, so y is squeezed toward the middle: preview
                            // 16/9 against crop 4/3 gives scale 1.333, and y' = 0.75 * (0.1667 +
                            // y), mapping 0 to 0.125 and 1 to 0.875.
                            float scale = (float) (previewAspectRatio.doubleValue() / cropAspectRatio.doubleValue());
                            pointF.y = 1.0f / scale * ((float) ((scale - 1.0) / 2) + pointF.y);
                        } else {
                            // Crop wider than preview, so the same squeeze is applied to x instead
                            // of y.
                            float scale = (float) (cropAspectRatio.doubleValue() / previewAspectRatio.doubleValue());
                            pointF.x = 1.0f / scale * ((float) ((scale - 1.0) / 2) + pointF.x);
                        }
                    }
                    // Half-sizes are truncated to int: a crop 4000 wide gives 0.15 * 4000 / 2 =
                    // 300.
                    int halfWidth = (int) ((0.15f * cropSensorRegion.width()) / 2);
                    int halfHeight = (int) ((0.15f * cropSensorRegion.height()) / 2);
                    // Offset by the crop's left and top so the centre lands in sensor coordinates:
                    // x = 0.5 with left 0 and width 4000 gives 2000, so the box spans 1700 to
                    // 2300.
                    int centerX = (int) ((pointF.x * cropSensorRegion.width()) + cropSensorRegion.left);
                    int centerY = (int) ((pointF.y * cropSensorRegion.height()) + cropSensorRegion.top);
                    Rect rect = new Rect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
                    // Clamping trims boxes near an edge: a point at x = 0 would start at -300 but
                    // is cut to crop.left, leaving a half-width box.
                    rect.left = RangesKt.coerceIn(rect.left, cropSensorRegion.left, cropSensorRegion.right);
                    rect.right = RangesKt.coerceIn(rect.right, cropSensorRegion.left, cropSensorRegion.right);
                    rect.top = RangesKt.coerceIn(rect.top, cropSensorRegion.top, cropSensorRegion.bottom);
                    rect.bottom = RangesKt.coerceIn(rect.bottom, cropSensorRegion.top, cropSensorRegion.bottom);
                    // 1000 is the largest weight Camera2 accepts for a metering rectangle, so
                    // every region gets equal, maximum weight.
                    rectangles.add(new MeteringRectangle(rect, 1000));
                }
            }
        }
        // A mutable list that may hold fewer than maxRegions entries, or none if every point was
        // out of range.
        return rectangles;
    }
}
