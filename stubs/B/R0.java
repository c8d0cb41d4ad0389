// Stand-in for a CameraX use case (obfuscated B.R0): not the real library.
package B;

import H.D_2;
import H.X0_2;

public class R0 {
    public Object h;

    // The stand-in does not merge: it hands back an empty merged config.
    public X0_2 o(D_2 config, Object first, Object second) {
        return new X0_2();
    }
}
