// Stand-in for CameraX's AsyncFunction: not the real library.
package androidx.camera.core.impl.utils.futures;

public interface AsyncFunction<I, O> {
    com.google.common.util.concurrent.ListenableFuture<O> apply(I input);
}
