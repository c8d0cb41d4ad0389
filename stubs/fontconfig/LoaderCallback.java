// Stand-in for emoji2's loader callback that wraps the load callback and its executor: not the real library.
package fontconfig;

import java.util.concurrent.ThreadPoolExecutor;

public class LoaderCallback {
    public final common.LoadCallback callback;
    public final ThreadPoolExecutor executor;

    public LoaderCallback(common.LoadCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }
}
