/*
 * Prepares the native core: it makes sure a no-backup directory exists, then calls Libv2ray
 * through reflection. The calls extract assets into that directory and initialise the core
 * environment with its path and an empty second argument. The method is synchronized on the shared
 * instance, so concurrent callers run these steps one at a time.
 */
package app.vpn;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import libv2ray.Libv2ray;

public final class CoreAssets {
    public static final CoreAssets INSTANCE = new CoreAssets();

    public final synchronized void installAssets(Context context) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        // The directory suffix is the first 12 characters of the fixed hex string.
        File directory = new File(context.getNoBackupFilesDir(),
                "dedmesh-xray-".concat(kotlin.text.StringsKt.take("8236b9d866fff39f2426d988621e0cc48927f2c70bd4275045e7028560a9bd49", 12)));
        // An existing directory is reused, and the method throws only if the directory is missing
        // and cannot be created.
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IllegalStateException("asset_directory_failed");
        }
        Libv2ray.class
                .getMethod("extractAssets", String.class)
                .invoke(null, directory.getAbsolutePath());
        // initCoreEnv runs only after extraction returned without throwing, and a failure in
        // either reflective call surfaces as InvocationTargetException.
        Libv2ray.class
                .getMethod("initCoreEnv", String.class, String.class)
                .invoke(null, directory.getAbsolutePath(), "");
    }
}
