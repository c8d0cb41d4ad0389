// Stand-in for the system UI's add-tile dialog under Robolectric: not the real platform.
package io.selrarix.client.shadows;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.graphics.drawable.Icon;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowStatusBarManager;

/** Robolectric's status bar shadow, plus tile requests: the user accepts, a second request is already added. */
@Implements(StatusBarManager.class)
public class ShadowTileStatusBarManager extends ShadowStatusBarManager {
    private static final Set<ComponentName> added = new HashSet<>();

    @Implementation(minSdk = 33)
    protected void requestAddTileService(ComponentName component, CharSequence label, Icon icon, Executor executor, Consumer<Integer> callback) {
        int result = added.add(component) ? StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED
                : StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED;
        executor.execute(() -> callback.accept(result));
    }
}
