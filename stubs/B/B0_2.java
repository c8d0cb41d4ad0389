// Stand-in for CameraX's rotation listener holder: not the real library.
package B;

import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;

public final class B0_2 {
    public final Object a = new Object();
    public final OrientationEventListener b;
    public final Map<Object, Object> c = new HashMap<>();
    public int d;

    public B0_2(OrientationEventListener listener) {
        this.b = listener;
    }
}
