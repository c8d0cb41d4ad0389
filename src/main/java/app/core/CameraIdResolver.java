/*
 * Decides which camera id to skip for a requested lens facing by reading LENS_FACING from the
 * other camera: a back request inspects camera "0" and may return "1", and a front request
 * inspects camera "1" and may return "0". Any other facing, a null facing or a CameraDndException
 * yields null.
 */
package app.core;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Log;

import app.camera.CameraLog;
import app.camera.CameraProperties;
import app.camera.CameraDndException;
import app.support.CharacteristicsAdapter;
import app.device.CameraAccess;
import app.diagnostics.DndChecker;
import kotlin.jvm.internal.Intrinsics;

public abstract class CameraIdResolver {
    public static String resolveCameraId(CameraAccess cameraManager, Integer lensFacing) {
        try {
            // lensFacing is null-checked first because comparing the Integer with an int constant
            // unboxes it.
            if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_BACK) {
                CameraLog.log("0");
                CameraProperties zeroCameraProperties = CameraAccess.getProperties("0", cameraManager);
                CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;
                Intrinsics.checkNotNullExpressionValue(key, "LENS_FACING");
                Integer lensFacingValue = (Integer) ((CharacteristicsAdapter) zeroCameraProperties).get(key);
                // Example: if camera "0" reports LENS_FACING_BACK (1), the result is "1"; a null
                // or front value gives null.
                return (lensFacingValue != null && lensFacingValue.intValue() == 1) ? "1" : null;
            }
            else if (lensFacing != null && lensFacing == CameraCharacteristics.LENS_FACING_FRONT) {
                CameraLog.log("1");
                CameraProperties oneCameraProperties = CameraAccess.getProperties("1", cameraManager);
                CameraCharacteristics.Key<Integer> key = CameraCharacteristics.LENS_FACING;
                Intrinsics.checkNotNullExpressionValue(key, "LENS_FACING");
                Integer lensFacingValue = (Integer) ((CharacteristicsAdapter) oneCameraProperties).get(key);
                return (lensFacingValue != null && lensFacingValue.intValue() == 0) ? "0" : null;
            }
        } catch (CameraDndException e) {
            // The exception is swallowed either way, and a message is logged only when DndChecker
            // reports the mode active.
            if (DndChecker.isActive()) {
                Log.e("CXCP", "Received Do Not Disturb exception while deciding camera id to skip. Please turn off Do Not Disturb mode");
            }
        }

        return null;
    }
}
