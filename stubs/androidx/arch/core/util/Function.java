// Stand-in for androidx.arch.core's Function: not the real library.
package androidx.arch.core.util;

public interface Function<I, O> {
    O apply(I input);
}
