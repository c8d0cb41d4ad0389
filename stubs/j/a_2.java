// Stand-in for androidx.arch.core's Function: not the real library.
package j;

public interface a_2<I, O> {
    O apply(I input);
}
