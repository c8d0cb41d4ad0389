/*
 * Validates a new app label and an optional icon file, applies them to the running task, saves
 * them in preferences, refreshes the VPN service notification, and then updates or requests a
 * pinned launcher shortcut. Every check runs before any state changes, so an invalid name or icon
 * throws IllegalArgumentException with nothing written. The returned string reports the shortcut
 * outcome: "updated", "requested", "failed" or "unsupported".
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;

import app.vpn.ShortcutHelper;
import app.vpn.VpnStateHolder;

import app.compat.NotificationHelper;

import io.selrarix.client.MainActivity;
import io.selrarix.client.SelraRixVpnService;
import io.selrarix.client.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public abstract class ShortcutPinner {
    public static String pinShortcut(Activity activity, String name, String iconPath, boolean requestPin) throws IOException {
        Bitmap icon = null;
        Intrinsics.checkNotNullParameter(activity, "activity");
        // A name made only of spaces, or one of 129 characters, is rejected before anything else
        // runs.
        if (StringsKt.isBlank(name) || name.length() > 128) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // Control characters are not allowed in the label.
        for (int i = 0; i < name.length(); i++) {
            // Only chars below U+0020 are rejected, so tab and newline fail while every other
            // character passes.
            if (name.charAt(i) < ' ') {
                throw new IllegalArgumentException("Failed requirement.");
            }
        }

        if (iconPath != null) {
            // Canonicalizing resolves ".." and symbolic links, so the prefix check below sees the
            // real location.
            File normalizedPath = new File(iconPath).getCanonicalFile();

            String normalized = normalizedPath.getPath();
            Intrinsics.checkNotNullExpressionValue(normalized, "getPath(...)");

            String dataDir = new File(activity.getApplicationInfo().dataDir).getCanonicalPath();

            // The trailing separator stops a sibling such as dataDir + "-x" from matching, and it
            // also rejects the data directory itself.
            String sandbox = (dataDir + File.separator);

            // The icon must lie inside the app's data directory.
            if (!StringsKt.startsWith(normalized, sandbox, false)) throw new IllegalArgumentException("Failed requirement.");
            // The limit is 1 MiB, 1048576 bytes; a missing file reports length 0 and passes here
            // but then fails the bounds check.
            if (normalizedPath.length() > (1024 * 1024)) throw new IllegalArgumentException("Failed requirement.");

            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // Only the dimensions are read at first, so an oversized image is refused before pixel
            // memory is allocated.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(normalizedPath.getPath(), bounds);

            // Both sides must be 1 to 512 pixels; an undecodable file reports -1 and is rejected.
            if (bounds.outWidth < 1 || bounds.outWidth > 512 || bounds.outHeight < 1 || bounds.outHeight > 512) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            icon = BitmapFactory.decodeFile(normalizedPath.getPath());
            if (icon == null) throw new IllegalArgumentException("Required value was null.");
        }

        // apply writes asynchronously, and iconPath is stored as null when no icon was given.
        SharedPreferences.Editor edit = activity.getSharedPreferences("selrarix-app-identity", Context.MODE_PRIVATE).edit();
        edit.putString("name", name).putString("iconPath", iconPath).apply();
        activity.setTitle(name);

        ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(name, icon, Color.BLACK);

        activity.setTaskDescription(description);
        VpnStateHolder.scheduleUpdate();

        SelraRixVpnService instance = SelraRixVpnService.instance;
        // The foreground notification is rebuilt only when the service exists and has a tunnel
        // interface or an active session.
        if (instance != null && (instance.tunnelInterface != null || instance.activeSessionId != null)) {
            instance.startForegroundNotification();
        }

        // ShortcutManager exists from API 25; below that, only the title, task description and
        // preferences change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
            ShortcutHelper.touch();

            ShortcutInfo build = ShortcutHelper
                    .newLauncherShortcut(activity)
                    .setShortLabel(name)
                    .setLongLabel(name)
                    .setIntent(new Intent(activity, MainActivity.class)
                            .setAction(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_LAUNCHER))
                    .setIcon(icon == null ? Icon.createWithResource(activity, R.mipmap.ic_launcher) : Icon.createWithBitmap(icon))
                    .build();

            Intrinsics.checkNotNullExpressionValue(build, "build(...)");
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            Intrinsics.checkNotNullExpressionValue(pinnedShortcuts, "getPinnedShortcuts(...)");

            // An already pinned "selrarix-provider-launcher" shortcut is updated in place, and no pin
            // request is made.
            if (!pinnedShortcuts.isEmpty()) {
                boolean containsPinnedCXCPLauncher = false;
                Iterator<ShortcutInfo> iterator = pinnedShortcuts.iterator();
                while (iterator.hasNext()) {
                    if (Intrinsics.areEqual(iterator.next().getId(), "selrarix-provider-launcher")) {
                        containsPinnedCXCPLauncher = true;
                        break;
                    }
                }
                if (containsPinnedCXCPLauncher) {
                    // The replacement happens and "updated" is returned whatever the value of
                    // requestPin.
                    ShortcutHelper.updateShortcuts(shortcutManager, CollectionsKt.listOf(build));
                    return "updated";
                }
            }
            // With requestPin false the result is "updated" without any shortcut call; with it
            // true, devices before API 26 or launchers without pin support give "unsupported".
            if (!requestPin || Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !shortcutManager.isRequestPinShortcutSupported()) {
                return requestPin ? "unsupported" : "updated";
            }
            // Otherwise the pin request's boolean maps to "requested" or "failed".
            return NotificationHelper.requestPinShortcut(shortcutManager, build) ? "requested" : "failed";
        }

        return "unsupported";
    }
}
