// Stand-in for Play services' TaskExecutors: not the real library.
package C1;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class l_2 {
    /** MAIN_THREAD */
    public static final Executor a = new Handler(Looper.getMainLooper())::post;
}
