// Stand-in for mobile_scanner's ImageProxy-to-Bitmap conversion: not the real library. It makes a
// blank bitmap of the frame's size.
package dev.steenbakker.mobile_scanner.utils;

import androidx.camera.core.SettableImageProxy;
import android.graphics.Bitmap;
import android.media.Image;

public final class ImageProxyConverter {
    public static Bitmap toBitmap(SettableImageProxy imageProxy) {
        Image image = imageProxy.getImage();
        return Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
    }
}
