// Stand-in for the plugin's pending call that TaskRunnable kind 0 answers: not the real library.
package app.tasks;

import java.util.List;

public class PendingCall {
    public final Callback callback;

    public PendingCall(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void fail(Throwable error);

        void succeed(List<?> result);
    }
}
