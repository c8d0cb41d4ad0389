// Stand-in for a CameraX quality order (obfuscated y.H_2): not the real library.
package y;

import java.util.List;

import u.A_2;

public class H_2 {
    public final List<A_2> Y;

    public H_2(List<A_2> Y) {
        this.Y = Y;
    }
}
