// Stand-in for CameraX's SurfaceRequestResultConsumer: not the real library. Kind 3 releases its surface
// once the surface request's result arrives.
package androidx.camera.core;

import android.view.Surface;

import java.util.function.Consumer;

public final class SurfaceRequestResultConsumer implements Consumer<Object> {
    private final int kind;
    private final Object target;

    public SurfaceRequestResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object result) {
        if (kind == 3) {
            ((Surface) target).release();
        }
    }
}
