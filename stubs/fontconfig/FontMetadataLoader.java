// Stand-in for emoji2's font-request metadata loader: not the real library.
package fontconfig;

import java.util.concurrent.Executor;

public abstract class FontMetadataLoader {
    public final Object lock = new Object();
    public Executor executor;

    public abstract void load(LoaderCallback callback);
}
