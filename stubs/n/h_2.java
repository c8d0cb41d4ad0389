// Stand-in for the owner of registered entries (obfuscated n.h_2): not the real library.
package n;

public class h_2 {
    public final Entries b;

    public h_2(Entries b) {
        this.b = b;
    }

    public interface Entries {
        void c(g_2 entry);
    }
}
