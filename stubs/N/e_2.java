// Stand-in for the pair of configs stored per CameraX use case (obfuscated N.e_2): not the real library.
package N;

public class e_2 {
    public final Object a;
    public final Object b;

    public e_2(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
