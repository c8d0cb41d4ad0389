// Stand-in for a CameraX result consumer: not the real library. Kind 3 releases its surface once
// the surface request's result arrives.
package G;

import android.view.Surface;

import java.util.function.Consumer;

public final class c_2 implements Consumer<Object> {
    private final int kind;
    private final Object target;

    public c_2(int kind, Object target) {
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
