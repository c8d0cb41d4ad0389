// Stand-in for mobile_scanner's scan failure handler: not the real library.
package dev.steenbakker.mobile_scanner;

import androidx.camera.core.SettableImageProxy;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class ScanFailureHandler implements OnFailureListener {
    private final MobileScanner scanner;
    private final AtomicBoolean closed;
    private final Ref.ObjectRef<?> bitmapRef;
    private final SettableImageProxy imageProxy;

    public ScanFailureHandler(MobileScanner scanner, AtomicBoolean closed, Ref.ObjectRef<?> bitmapRef, SettableImageProxy imageProxy) {
        this.scanner = scanner;
        this.closed = closed;
        this.bitmapRef = bitmapRef;
        this.imageProxy = imageProxy;
    }

    /** Reports the error and releases the frame. */
    @Override
    public void onFailure(Exception e) {
        String message = e.getLocalizedMessage();
        scanner.mobileScannerErrorCallback.invoke(message != null ? message : e.toString());
        MobileScanner.releaseFrame(closed, bitmapRef, imageProxy);
    }
}
