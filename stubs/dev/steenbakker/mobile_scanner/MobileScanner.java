// Stand-in for mobile_scanner's MobileScanner: not the real library. It has no camera and no
// detector of its own; the fields are what the frame analysis reads. invertBitmapColors returns a
// plain copy.
package dev.steenbakker.mobile_scanner;

import androidx.camera.core.SettableImageProxy;
import androidx.camera.core.impl.CameraInternal;
import android.graphics.Bitmap;
import android.media.Image;

import dev.steenbakker.mobile_scanner.objects.DetectionSpeed;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class MobileScanner {
    /** Turns a camera image into an InputImage. */
    public interface Converter {
        Object fromMediaImage(Image image, int rotationDegrees);
    }

    public DetectionSpeed detectionSpeed;
    /** Error callback. */
    public Function1<String, Unit> mobileScannerErrorCallback;
    /** Success callback for scanned barcodes. */
    public Function1<Object, Unit> mobileScannerCallback;
    /** Set while a NORMAL-speed frame is being processed. */
    public boolean scannerTimeout;
    /** Detection timeout in ms. */
    public long detectionTimeout;
    /** Invert the image before scanning. */
    public boolean invertImage;
    public Converter imageConverter;
    public com.google.mlkit.vision.barcode.BarcodeScanner scanner;
    /** The bound camera. */
    public CameraInternal camera;

    /** Releases the frame and any converted bitmap once, however many paths call it. */
    public static void releaseFrame(AtomicBoolean closed, Ref.ObjectRef<?> bitmapRef, SettableImageProxy imageProxy) {
        if (closed.compareAndSet(false, true)) {
            imageProxy.close();
            Object bitmap = bitmapRef.element;
            if (bitmap != null) {
                ((Bitmap) bitmap).recycle();
            }
        }
    }

    public static Bitmap invertBitmapColors(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
