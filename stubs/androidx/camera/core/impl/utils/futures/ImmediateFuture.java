// Stand-in for CameraX's ImmediateFuture: not the real library.
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import com.google.common.util.concurrent.ListenableFuture;

public final class ImmediateFuture {
    /** A future already completed with null. */
    public static final ListenableFuture<Object> NULL_FUTURE;

    static {
        CallbackToFutureAdapter.Completer<Object> future = new CallbackToFutureAdapter.Completer<>();
        future.set((Object) null);
        NULL_FUTURE = future;
    }
}
