// Stand-in for CameraX's ImmediateFuture: not the real library.
package androidx.camera.core.impl.utils.futures;

public final class ImmediateFuture {
    /** A future already completed with null. */
    public static final com.google.common.util.concurrent.ListenableFuture<Object> NULL_FUTURE;

    static {
        androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Object> future = new androidx.concurrent.futures.CallbackToFutureAdapter.Completer<>();
        future.set((Object) null);
        NULL_FUTURE = future;
    }
}
