// Stand-in for androidx.concurrent's CallbackToFutureAdapter: not the real library. Its Completer is
// also the future it completes.
package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class CallbackToFutureAdapter {
    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            // The returned label is dropped, whereas the library keeps it for the future's
            // toString.
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer;
    }

    public interface Resolver<T> {
        /** Returns a label for the future. */
        Object attachCompleter(Completer<T> completer);
    }

    public static class Completer<T> extends CompletableFuture<T> implements ListenableFuture<T> {
        public boolean set(T value) {
            return complete(value);
        }

        public boolean setCancelled() {
            return cancel(false);
        }

        public boolean setException(Throwable e) {
            return completeExceptionally(e);
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            whenComplete((value, error) -> executor.execute(listener));
        }
    }
}
