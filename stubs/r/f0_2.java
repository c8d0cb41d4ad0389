// Stand-in for a frame clock and its waiters (obfuscated r.f0_2): not the real library.
package r;

import java.util.ArrayList;
import java.util.List;

public class f0_2 {
    public final Object d = new Object();
    public final List<Object> f = new ArrayList<>();
}
