// Stand-in for the font library's obfuscated font info k0.g_2 (weight c, italic d): not the real library.
package k0;

public class g_2 {
    public int c;
    public boolean d;
}
