/*
 * Runs TaskRunnable through three of its constructors, each of which gives it a different job. One
 * validates a config JSON and answers a Flutter result on the main looper. One hands either an
 * error or a list to a PendingCall callback. One runs an EngineSession handler and reports the
 * outcome to a ResultCompleter. Every test calls run() directly on the test thread and then checks
 * what reached the receiver.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import callbacks.Request;
import completion.ResultCompleter;
import engine.EngineSession;
import io.selrarix.client.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Records each answer in the order it arrives; error keeps only the code, so tests compare
     * just the code.
     */
    private static final class Result implements io.flutter.plugin.common.MethodChannel.Result {
        final List<Object> values = new ArrayList<>();
        @Override public void notImplemented() { values.add("notImplemented"); }
        @Override public void error(String code, String message, Object details) { values.add(code); }
        @Override public void success(Object result) { values.add(result); }
    }

    /**
     * Builds a validation task (the last argument, 2, selects it) and returns its single answer.
     * The answer is posted to the main looper, so without the idle call the list would still be
     * empty.
     */
    private static Object validate(MainActivity activity, String config) {
        Result result = new Result();
        new TaskRunnable(config, activity, result, 2).run();
        shadowOf(Looper.getMainLooper()).idle();
        // Each validation must answer exactly once: neither zero times nor twice.
        assertEquals(1, result.values.size());
        return result.values.get(0);
    }

    @Test
    public void validateAnswersThroughTheResult() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // A JSON object validates, while unparsable text and a top-level JSON array both fail with
        // the same error code.
        assertEquals(Map.of("valid", true), validate(activity, "{\"outbounds\":[]}"));
        Map<String, Object> failed = Map.of("valid", false, "errorCode", "config_validation_failed");
        assertEquals(failed, validate(activity, "not json"));
        assertEquals(failed, validate(activity, "[1, 2]"));
    }

    @Test
    public void pendingCallFailsWheneverThereIsAnError() {
        List<Object> seen = new ArrayList<>();
        PendingCall call = new PendingCall(new PendingCall.Callback() {
            @Override public void fail(Throwable error) { seen.add(error); }
            @Override public void succeed(List<?> result) { seen.add(result); }
        });
        IllegalStateException error = new IllegalStateException("boom");
        // A non-null error goes to fail and the list is dropped; with a null error the list goes
        // to succeed instead.
        new TaskRunnable(error, call, List.of("a"), 0).run();
        new TaskRunnable(null, call, List.of("b"), 0).run();
        assertEquals(List.of(error, List.of("b")), seen);
    }

    @Test
    public void engineSessionCompletesOnlyForRuntimeExceptions() {
        List<Object> seen = new ArrayList<>();
        ResultCompleter completer = new ResultCompleter() {
            @Override public void set(Object value) { seen.add("set:" + value); }
            @Override public void setException(Throwable error) { seen.add(error); }
        };
        // A handler that returns normally completes the completer with set(null).
        new TaskRunnable(new EngineSession(true, request -> { }), new Request(), completer).run();
        IllegalArgumentException failure = new IllegalArgumentException();
        // A RuntimeException from the handler is caught and passed to setException instead of
        // leaving run.
        new TaskRunnable(new EngineSession(true, request -> { throw failure; }), new Request(), completer).run();
        assertEquals(List.of("set:null", failure), seen);
        AssertionError escaped = new AssertionError();
        try {
            // An Error is not caught: it leaves run unchanged and never reaches the completer,
            // which is why seen still holds two entries.
            new TaskRunnable(new EngineSession(true, request -> { throw escaped; }), new Request(), completer).run();
            fail();
        } catch (AssertionError e) {
            assertSame(escaped, e);
        }
        assertEquals(2, seen.size());
    }
}
