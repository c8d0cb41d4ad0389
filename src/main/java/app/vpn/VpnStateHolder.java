package app.vpn;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import app.tasks.RefreshTask;

import kotlin.collections.CollectionsKt;
import io.flutter.plugin.common.MethodChannel;

public abstract class VpnStateHolder {
    public static MethodChannel connector;
    public static WeakReference activityRef;
    public static boolean active;
    public static boolean settingEnabled;
    /**
     * Bound to the main looper, so refreshes posted here run on the UI thread.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final RuntimeState pendingState = new RuntimeState();
    public static String language = "system";

    /**
     * Sends at most one connect. It requires a connector, active set, running set and
     * nothing in flight, and clears running before sending.
     */
    public static void startPendingConnect() {
        MethodChannel channel = connector;
        if (channel != null) {
            boolean state = active;
            RuntimeState pending = pendingState;
            Long gen;
            if (pending.running && !pending.connecting && state) {
                pending.running = false;
                // The generation is incremented before the call, and ConnectCallback later
                // compares against it to clear pendingState.lastSeq.
                long next = pending.generation + 1L;
                pending.generation = next;
                gen = next;
                pending.lastSeq = next;
            } else {
                gen = null;
            }
            if (gen != null) {
                long generation = gen;
                channel.invokeMethod("connect", null, new ConnectCallback(generation, channel));
            }
        }
    }

    public static void scheduleUpdate() {
        handler.post(new RefreshTask(1));
    }

    public static void setLanguage(String lang, boolean enabled) {
        settingEnabled = enabled;
        // A language that fails the check against "ru" and "en" is stored as "system".
        if (!CollectionsKt.contains(CollectionsKt.listOf(new String[]{"ru", "en"}), lang)) {
            lang = "system";
        }
        language = lang;
        scheduleUpdate();
    }
}
