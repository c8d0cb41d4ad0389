// Stand-in for mobile_scanner's MobileScanner: not the real library. It has no camera and no
// detector of its own; the fields are what the frame analysis reads.
package k2;

import android.graphics.Bitmap;
import android.media.Image;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class q_2 {
    /** Turns a camera image into an InputImage. */
    public interface Converter {
        Object e(Image image, int rotationDegrees);
    }

    /** Detection speed. */
    public l2.c_2 s;
    /** Error callback. */
    public Function1<String, Unit> d;
    /** Success callback for scanned barcodes. */
    public Function1<Object, Unit> c;
    /** Set while a NORMAL-speed frame is being processed. */
    public boolean n;
    /** Detection timeout in ms. */
    public long t;
    /** Invert the image before scanning. */
    public boolean r;
    public Converter g;
    public com.google.mlkit.vision.barcode.BarcodeScanner l;
    /** The bound camera. */
    public androidx.camera.core.impl.CameraInternal i;

    /** Releases the frame and any converted bitmap once, however many paths call it. */
    public static void a(AtomicBoolean closed, Ref.ObjectRef<?> bitmapRef, androidx.camera.core.SettableImageProxy imageProxy) {
        if (closed.compareAndSet(false, true)) {
            imageProxy.close();
            Object bitmap = bitmapRef.element;
            if (bitmap != null) {
                ((Bitmap) bitmap).recycle();
            }
        }
    }
}
