// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer: not the real library. It is
// also the future it completes.
package a0;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class i_2<T> extends CompletableFuture<T> implements com.google.common.util.concurrent.ListenableFuture<T> {
    /** set */
    public boolean a(T value) {
        return complete(value);
    }

    /** setCancelled */
    public boolean b() {
        return cancel(false);
    }

    /** setException */
    public boolean c(Throwable e) {
        return completeExceptionally(e);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        whenComplete((value, error) -> executor.execute(listener));
    }
}
