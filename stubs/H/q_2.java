// Stand-in for a CameraX capture callback type (obfuscated H.q_2): not the real library.
package H;

public interface q_2 {
}
