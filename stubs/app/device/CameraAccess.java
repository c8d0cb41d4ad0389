// Stand-in for the camera library's camera manager wrapper: not the real library.
package app.device;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import app.camera.CameraDndException;
import app.camera.CameraProperties;
import app.support.CharacteristicsAdapter;

public class CameraAccess {
    public final CameraManager manager;

    public CameraAccess(CameraManager manager) {
        this.manager = manager;
    }

    public static CameraProperties getProperties(String cameraId, CameraAccess access) throws CameraDndException {
        try {
            return new CharacteristicsAdapter(access.manager.getCameraCharacteristics(cameraId));
        } catch (CameraAccessException e) {
            throw new CameraDndException(e);
        }
    }
}
