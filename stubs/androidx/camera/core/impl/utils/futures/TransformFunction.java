// Stand-in for CameraX's TransformFunction, a plain function called by its future transforms: not the real library.
package androidx.camera.core.impl.utils.futures;

public interface TransformFunction {
    Object apply(Object input);
}
