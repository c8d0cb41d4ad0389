// Stand-in for CameraX's CameraXExecutors.directExecutor: not the real library.
package app.core;

import java.util.concurrent.Executor;

public final class W_2 {
    public static Executor a() {
        return Runnable::run;
    }
}
