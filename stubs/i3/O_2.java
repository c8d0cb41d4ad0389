// Stand-in for a kotlinx.coroutines flow marker interface (obfuscated i3.O_2): not the real library.
package i3;

public interface O_2 {
}
