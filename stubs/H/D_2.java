// Stand-in for a CameraX use-case config (obfuscated H.D_2): not the real library.
package H;

public class D_2 {
}
