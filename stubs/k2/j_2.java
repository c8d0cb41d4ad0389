// Stand-in for mobile_scanner's scan success handler: not the real library.
package k2;

import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class j_2 {
    private final q_2 scanner;

    public j_2(q_2 scanner, androidx.camera.core.SettableImageProxy imageProxy, InputImage inputImage, AtomicBoolean closed, Ref.ObjectRef<?> bitmapRef) {
        this.scanner = scanner;
    }

    /** Hands the scanned barcodes to the scanner's success callback. */
    public void f(Object result) {
        if (scanner.c != null) {
            scanner.c.invoke(result);
        }
    }
}
