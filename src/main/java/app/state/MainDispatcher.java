/*
 * Holds a HandlerQueue; the shared mainInstance is built with a HandlerQueue of 15 and the main
 * looper.
 */
package app.state;

import android.os.Looper;

import tasks.HandlerQueue;

public final class MainDispatcher {
    public static final MainDispatcher mainInstance = new MainDispatcher(new HandlerQueue(15), Looper.getMainLooper());
    public final HandlerQueue taskQueue;

    // the looper is accepted but not kept
    public MainDispatcher(HandlerQueue handlerQueue, Looper looper) {
        this.taskQueue = handlerQueue;
    }
}
