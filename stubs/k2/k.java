// Stand-in for mobile_scanner's scan failure handler: not the real library.
package k2;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Ref;

public final class k implements C1.f_2 {
    private final q_2 scanner;
    private final AtomicBoolean closed;
    private final Ref.ObjectRef<?> bitmapRef;
    private final androidx.camera.core.SettableImageProxy imageProxy;

    public k(q_2 scanner, AtomicBoolean closed, Ref.ObjectRef<?> bitmapRef, androidx.camera.core.SettableImageProxy imageProxy) {
        this.scanner = scanner;
        this.closed = closed;
        this.bitmapRef = bitmapRef;
        this.imageProxy = imageProxy;
    }

    /** Reports the error and releases the frame. */
    @Override
    public void onFailure(Exception e) {
        String message = e.getLocalizedMessage();
        scanner.d.invoke(message != null ? message : e.toString());
        q_2.a(closed, bitmapRef, imageProxy);
    }
}
