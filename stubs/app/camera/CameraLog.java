// Stand-in for the camera library's debug log helper: not the real library.
package app.camera;

import android.util.Log;

public final class CameraLog {
    private CameraLog() {}

    public static void log(String cameraId) {
        Log.d("CXCP", "Checking camera " + cameraId);
    }
}
