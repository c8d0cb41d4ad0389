// Stand-in for CameraX's Logger: not the real library.
package a;

import android.util.Log;

public final class a_2 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }

    public static void k(String tag, String message) {
        Log.w(tag, message);
    }

    /** Whether debug logging is on. */
    public static boolean f() {
        return Log.isLoggable("CameraX", Log.DEBUG);
    }
}
