// Stand-in for mobile_scanner's scan success handler: not the real library.
package dev.steenbakker.mobile_scanner;

import androidx.camera.core.SettableImageProxy;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class ScanSuccessHandler {
    private final MobileScanner scanner;

    public ScanSuccessHandler(MobileScanner scanner, SettableImageProxy imageProxy, InputImage inputImage, AtomicBoolean closed, Ref.ObjectRef<?> bitmapRef) {
        this.scanner = scanner;
    }

    /** Hands the scanned barcodes to the scanner's success callback. */
    public void onSuccess(Object result) {
        if (scanner.mobileScannerCallback != null) {
            scanner.mobileScannerCallback.invoke(result);
        }
    }
}
