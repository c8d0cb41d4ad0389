// Stand-in for CameraX's AsyncFunction: not the real library.
package androidx.camera.core.impl.utils.futures;

public interface AsyncFunction<I, O> {
    F1.a_2<O> apply(I input);
}
