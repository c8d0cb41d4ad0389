// Stand-in for a merged CameraX use-case config (obfuscated H.X0_2): not the real library.
package H;

public class X0_2 {
}
