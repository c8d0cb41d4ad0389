// Stand-in for androidx.concurrent's CallbackToFutureAdapter.getFuture: not the real library.
package app.core;

public final class n4 {
    public static <T> com.google.common.util.concurrent.ListenableFuture<T> a(a0.j_2<T> resolver) {
        a0.i_2<T> completer = new a0.i_2<>();
        try {
            resolver.b(completer);
        } catch (Exception e) {
            completer.c(e);
        }
        return completer;
    }
}
