// Stand-in for Play services' Task implementation, the task a TaskCompletionSource completes: not the
// real library. Listeners run on their executors once the task is completed with setResult or
// setException, in the order they were added.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskImpl<T> extends Task<T> {
    private final List<Runnable> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public synchronized TaskImpl<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        return add(() -> { if (exception == null) executor.execute(() -> listener.onSuccess(result)); });
    }

    public synchronized TaskImpl<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return add(() -> { if (exception != null) executor.execute(() -> listener.onFailure(exception)); });
    }

    public synchronized TaskImpl<T> addOnCompleteListener(Executor executor, OnCompleteListener<T> listener) {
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

    private TaskImpl<T> add(Runnable listener) {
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
