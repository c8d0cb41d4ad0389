// Stand-in for a CameraX quality (obfuscated u.A_2): not the real library.
package u;

public class A_2 {
}
