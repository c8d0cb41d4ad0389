// Stand-in for an androidx.lifecycle observer (obfuscated z_2): not the real library.
package androidx.lifecycle;

public interface z_2 {
}
