// Stand-in for the Flutter engine's BinaryMessenger: not the real library. There is no Dart VM here;
// the Dart side is whatever is set in dartSide (a test or a console runner).
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BinaryMessenger {
    /** The Dart side's endpoint for the app's invokes; result is null when the app passes no callback. */
    public interface DartSide {
        void onInvoke(String channel, MethodCall call, MethodChannel.Result result);
    }

    /** The one messenger the activity's engine hook receives. */
    public static final BinaryMessenger INSTANCE = new BinaryMessenger();

    /** With none set, the app's invokes are answered not-implemented. */
    public static volatile DartSide dartSide;

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    void invokeDart(String channel, MethodCall call, MethodChannel.Result result) {
        DartSide side = dartSide;
        if (side != null) {
            side.onInvoke(channel, call, result);
        } else if (result != null) {
            result.notImplemented();
        }
    }

    /**
     * A call from the Dart side, delivered to the channel's handler on the calling thread (call it on
     * the main thread, as Flutter does); with no handler it is answered not-implemented.
     */
    public void send(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }
}
