// Stand-in for a registered entry (obfuscated n.g_2): not the real library.
package n;

public class g_2 {
}
