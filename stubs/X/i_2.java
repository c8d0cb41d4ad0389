// Stand-in for a library singleton value (obfuscated X.i_2): not the real library.
package X;

public class i_2 {
    public static final i_2 b = new i_2();
}
