// Stand-in for a CameraX quality group (obfuscated y.E_2): not the real library.
package y;

import java.util.List;

import u.A_2;

public class E_2 {
    public final List<A_2> l;

    public E_2(List<A_2> l) {
        this.l = l;
    }
}
