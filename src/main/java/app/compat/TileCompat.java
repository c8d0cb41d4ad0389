package app.compat;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.graphics.drawable.Icon;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** Static wrapper on the API 33 tile request, so callers on older levels load without it. */
public abstract class TileCompat {
    public static void requestAddTile(StatusBarManager manager, ComponentName component, Icon icon, Executor executor, Consumer callback) {
        // The label is the tile's own default label.
        manager.requestAddTileService(component, "Tunnelbay", icon, executor, callback);
    }
}
