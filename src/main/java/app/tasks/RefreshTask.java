/*
 * Reads VpnStateHolder.activityRef when the task runs, not when it is posted, so a callback that
 * was cleared or collected in between is skipped.
 */
package app.tasks;

import java.lang.ref.WeakReference;

import app.vpn.VpnStateHolder;

/** Posted by VpnStateHolder.scheduleUpdate: runs the tile's registered callback, if any. */
public final class RefreshTask implements Runnable {
    public final int kind;

    public RefreshTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        WeakReference reference = VpnStateHolder.activityRef;
        // An unset reference and a collected target both end as null, so one check covers both.
        Runnable callback = reference != null ? (Runnable) reference.get() : null;
        if (callback != null) {
            callback.run();
        }
    }
}
