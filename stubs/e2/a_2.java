// Stand-in for a plugin object holding a method-channel result (obfuscated e2.a_2): not the real library.
package e2;

public class a_2 {
    public final y2.q_2 b;

    public a_2(y2.q_2 b) {
        this.b = b;
    }
}
