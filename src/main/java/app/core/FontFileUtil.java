/*
 * Helpers that copy a raw resource or an input stream into a file, create a new uniquely named
 * file in the cache directory, and memory-map the content behind a Uri read-only. I/O failures
 * come back as false or null, and closeQuietly drops close errors so cleanup in finally blocks
 * never replaces the result.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public abstract class FontFileUtil {
    public static void closeQuietly(final Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {}
        }
    }

    public static boolean copyRawResourceToFile(final File destination,
                                                final Resources resources,
                                                final int resourceId) {
        InputStream inputStream = null;
        try {
            inputStream = resources.openRawResource(resourceId);
            // The stream is closed in finally whether or not copying succeeds; failures from
            // openRawResource itself are not caught here and propagate.
            return copyStreamToFile(destination, inputStream);
        } finally {
            closeQuietly(inputStream);
        }
    }

    public static boolean copyStreamToFile(final File destination, final InputStream inputStream) {
        // Disk writes are allowed for this thread during the copy, and the previous policy is
        // restored in finally even when the copy fails.
        StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();
        FileOutputStream outputStream = null;
        try {
            // Passing false truncates an existing file instead of appending to it.
            outputStream = new FileOutputStream(destination, false);
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (IOException e) {
            Log.e("TypefaceCompatUtil",
                    "Error copying resource contents to temp file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(outputStream);
            StrictMode.setThreadPolicy(old);
        }
    }

    public static File createTempFontFile(final Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // Names look like .font1234-5678-0, built from the process and thread ids so that callers
        // on different threads or processes use different prefixes.
        final String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int count = 0; count < 100; count++) {
            final File file = new File(cacheDir, prefix + count);
            try {
                // createNewFile returns false when the name already exists, so the loop moves to
                // the next count; an IOException also just skips that name, and after 100 tries
                // the method returns null.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {}
        }
        return null;
    }

    public static MappedByteBuffer mapFontFile(final Context context, final Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "r", null)) {
            if (pfd == null) return null;

            try (FileInputStream fis = new FileInputStream(pfd.getFileDescriptor())) {
                final FileChannel fileChannel = fis.getChannel();
                long fileSize = fileChannel.size();
                // The whole file is mapped, and the mapping stays valid after try-with-resources
                // closes the channel and descriptor.
                return fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileSize);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
