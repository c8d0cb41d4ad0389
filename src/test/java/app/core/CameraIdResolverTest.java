/*
 * Registers two cameras facing opposite ways in a shadowed CameraManager. It then checks which id
 * CameraIdResolver.resolveCameraId returns for each lens direction, and that it returns null when
 * no camera matches or no direction is given.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import app.device.CameraAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class CameraIdResolverTest {
    @Test
    public void skipsTheOtherCameraOnlyWhenTheFirstFacesTheRequestedWay() {
        CameraManager manager = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        CameraAccess access = new CameraAccess(manager);
        // Each pair is an id and a LENS_FACING value. Camera "0" gets 1 (back) and camera "1" gets
        // 0 (front), registered in that order.
        for (String[] camera : new String[][] {{"0", "1"}, {"1", "0"}}) {
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, Integer.parseInt(camera[1]));
            shadowOf(manager).addCamera(camera[0], characteristics);
        }
        assertEquals("1", CameraIdResolver.resolveCameraId(access, CameraCharacteristics.LENS_FACING_BACK));
        assertEquals("0", CameraIdResolver.resolveCameraId(access, CameraCharacteristics.LENS_FACING_FRONT));
        // No registered camera reports the external lens value, so the lookup finds nothing.
        assertNull(CameraIdResolver.resolveCameraId(access, CameraCharacteristics.LENS_FACING_EXTERNAL));
        // A null direction also yields null.
        assertNull(CameraIdResolver.resolveCameraId(access, null));
    }
}
