// Stand-in for Play services' Task implementation: not the real library. Listeners run on their
// executors once the task is completed with setResult or setException, in the order they were added.
package C1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class p_2<T> extends j_2<T> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** addOnSuccessListener */
    public synchronized p_2<T> d(Executor executor, g_2<? super T> listener) {
        return add(() -> { if (exception == null) executor.execute(() -> listener.a(result)); });
    }

    /** addOnFailureListener */
    public synchronized p_2<T> c(Executor executor, f_2 listener) {
        return add(() -> { if (exception != null) executor.execute(() -> listener.onFailure(exception)); });
    }

    /** addOnCompleteListener */
    public synchronized p_2<T> a(Executor executor, e_2<T> listener) {
        return add(() -> executor.execute(() -> listener.onComplete(this)));
    }

    public synchronized void setResult(T value) {
        result = value;
        finish();
    }

    public synchronized void setException(Exception e) {
        exception = e;
        finish();
    }

    private p_2<T> add(Runnable listener) {
        if (complete) {
            listener.run();
        } else {
            listeners.add(listener);
        }
        return this;
    }

    private void finish() {
        complete = true;
        for (Runnable listener : listeners) {
            listener.run();
        }
        listeners.clear();
    }
}
