// Stand-in for CameraX's CameraRepository: not the real library.
package H;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class P_2 {
    public final Object a_3 = new Object();
    /** Open cameras by id. */
    public final Map<String, F_2> b = new LinkedHashMap<>();
    /** Cameras being released. */
    public final Set<F_2> c = new HashSet<>();
    public F1.a_2<Object> d;
    public a0.i_2<Object> e;
}
