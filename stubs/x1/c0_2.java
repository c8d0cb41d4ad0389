// Stand-in for mobile_scanner's ImageProxy-to-Bitmap conversion: not the real library. It makes a
// blank bitmap of the frame's size.
package x1;

import android.graphics.Bitmap;
import android.media.Image;

public final class c0_2 {
    public static Bitmap a(androidx.camera.core.SettableImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        return Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
