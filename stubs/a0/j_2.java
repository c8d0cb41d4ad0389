// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver: not the real library.
package a0;

public interface j_2<T> {
    /** attachCompleter: returns a label for the future. */
    Object b(i_2<T> completer);
}
