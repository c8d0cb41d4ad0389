// Stand-in for a recomposer and its running jobs (obfuscated r.T0_2): not the real library.
package r;

import java.util.ArrayList;
import java.util.List;

public class T0_2 {
    public final Object k = new Object();
    public final List<Object> w = new ArrayList<>();
}
