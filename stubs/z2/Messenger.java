// Stand-in for the Flutter engine's binary messenger: not the real library. There is no Dart VM here;
// the Dart side is whatever is set in dartSide (a test or a console runner).
package z2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Messenger {
    /** The Dart side's endpoint for the app's invokes; result is null when the app passes no callback. */
    public interface DartSide {
        void onInvoke(String channel, l1.q_2 call, y2.q_2 result);
    }

    /** The one messenger the activity's engine hook receives. */
    public static final Messenger INSTANCE = new Messenger();

    /** With none set, the app's invokes are answered not-implemented. */
    public static volatile DartSide dartSide;

    private final Map<String, n_2> handlers = new ConcurrentHashMap<>();

    void setHandler(String channel, n_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void invokeDart(String channel, l1.q_2 call, y2.q_2 result) {
        DartSide side = dartSide;
        if (side != null) {
            side.onInvoke(channel, call, result);
        } else if (result != null) {
            result.a();
        }
    }

    /**
     * A call from the Dart side, delivered to the channel's handler on the calling thread (call it on
     * the main thread, as Flutter does); with no handler it is answered not-implemented.
     */
    public void send(String channel, String method, Object arguments, y2.q_2 result) {
        n_2 handler = handlers.get(channel);
        if (handler == null) {
            result.a();
        } else {
            handler.r(new l1.q_2(method, arguments), result);
        }
    }
}
