// Stand-in for CameraX's Logger: not the real library.
package androidx.camera.core;

import android.util.Log;

public final class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    /** Whether debug logging is on. */
    public static boolean isDebugEnabled() {
        return Log.isLoggable("CameraX", Log.DEBUG);
    }
}
