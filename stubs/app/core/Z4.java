// Stand-in for mobile_scanner's bitmap conversion: not the real library. It returns a copy.
package app.core;

import android.graphics.Bitmap;

public final class Z4 {
    public static Bitmap a(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
