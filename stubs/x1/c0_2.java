// Stand-in for mobile_scanner's ImageProxy-to-Bitmap conversion: not the real library. It makes a
// blank bitmap of the frame's size.
package x1;

import android.graphics.Bitmap;
import android.media.Image;

public final class c0_2 {
    public static Bitmap a(B.F0_2 imageProxy) {
        Image image = imageProxy.o();
        return Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
