// Stand-in for the camera library's characteristics wrapper: not the real library.
package app.support;

import android.hardware.camera2.CameraCharacteristics;

import app.camera.CameraProperties;

public class CharacteristicsAdapter implements CameraProperties {
    public final CameraCharacteristics characteristics;

    public CharacteristicsAdapter(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
