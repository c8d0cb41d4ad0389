/*
 * Static wrappers that create a launcher shortcut builder with a fixed id, update shortcuts
 * through ShortcutManager, and set the content MIME types an editor accepts; touch has an empty
 * body.
 */
package app.vpn;

import android.app.Activity;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public abstract class ShortcutHelper {
    public static ShortcutInfo.Builder newLauncherShortcut(Activity activity) {
        return new ShortcutInfo.Builder(activity, "selrarix-provider-launcher");
    }

    public static void touch() {}

    public static void updateShortcuts(ShortcutManager manager, List list) {
        manager.updateShortcuts(list);
    }

    public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
        info.contentMimeTypes = contentMimeTypes;
    }
}
