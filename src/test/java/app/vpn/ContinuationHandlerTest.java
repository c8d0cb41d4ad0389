/*
 * Tests ContinuationHandler with kind 4, which is registered as a completion handler on a
 * coroutine job and copies the job's outcome into a CallbackToFutureAdapter completer. A value
 * sets the completer, an exception fails it, and cancellation cancels it. completerOf wires a new
 * completer to a job; each case then finishes its job and reads the completer.
 */
package app.vpn;

import static org.junit.Assert.*;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import org.junit.Test;

public class ContinuationHandlerTest {
    /**
     * The handler is registered before the job finishes, so it runs during the complete,
     * completeExceptionally or cancel call, and the completer is settled by the time the test
     * reads it.
     */
    private static CallbackToFutureAdapter.Completer<Object> completerOf(CompletableDeferred<Object> job) {
        CallbackToFutureAdapter.Completer<Object> completer = new CallbackToFutureAdapter.Completer<>();
        job.invokeOnCompletion(new ContinuationHandler(4, completer, job));
        return completer;
    }

    @Test
    public void jobCompletionReachesTheCompleter() throws Exception {
        CompletableDeferred<Object> done = CompletableDeferredKt.CompletableDeferred(null);
        CallbackToFutureAdapter.Completer<Object> set = completerOf(done);
        done.complete(42);
        assertEquals(42, set.get());

        CompletableDeferred<Object> failed = CompletableDeferredKt.CompletableDeferred(null);
        CallbackToFutureAdapter.Completer<Object> exception = completerOf(failed);
        IllegalStateException failure = new IllegalStateException("boom");
        failed.completeExceptionally(failure);
        // The failure comes out wrapped in ExecutionException, and its cause is the very exception
        // the job failed with.
        ExecutionException thrown = assertThrows(ExecutionException.class, exception::get);
        assertSame(failure, thrown.getCause());

        CompletableDeferred<Object> stopped = CompletableDeferredKt.CompletableDeferred(null);
        CallbackToFutureAdapter.Completer<Object> cancelled = completerOf(stopped);
        stopped.cancel(new CancellationException("stop"));
        // Cancelling the job cancels the completer rather than failing it with the
        // CancellationException.
        assertTrue(cancelled.isCancelled());
    }
}
