// Stand-in for CameraX's ImmediateFuture: not the real library.
package androidx.camera.core.impl.utils.futures;

public final class ImmediateFuture {
    /** A future already completed with null. */
    public static final com.google.common.util.concurrent.ListenableFuture<Object> NULL_FUTURE;

    static {
        a0.i_2<Object> future = new a0.i_2<>();
        future.a((Object) null);
        NULL_FUTURE = future;
    }
}
