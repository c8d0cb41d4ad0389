/*
 * Static wrappers around newer Android graphics and surface APIs. They build bottom-only insets,
 * create font fallback and family builders, add fallbacks, create an image reader and hide a
 * surface. The touch methods have empty bodies.
 */
package app.vpn;

import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.media.ImageReader;
import android.view.SurfaceControl;

public abstract class DisplayCompat {
    public static void touchInsets() {}

    public static Insets bottomInsets(int bottom) {
        // Only the bottom edge carries the given value, and left, top and right are 0.
        return Insets.of(0, 0, 0, bottom);
    }

    public static Typeface.CustomFallbackBuilder newFallbackBuilder(FontFamily family) {
        return new Typeface.CustomFallbackBuilder(family);
    }

    public static FontFamily.Builder newFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    /** Private-format reader with up to 7 images, usable as a GPU texture. */
    public static ImageReader newImageReader(int width, int height) {
        return ImageReader.newInstance(width, height, 34, 7, 256L);
    }

    public static void touchFonts() {}

    public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily family) {
        // The builder returned by addCustomFallback is discarded, so callers go on using their own
        // reference.
        builder.addCustomFallback(family);
    }

    public static void setSystemFallback(Typeface.CustomFallbackBuilder builder, String familyName) {
        builder.setSystemFallback(familyName);
    }

    public static void hide(SurfaceControl.Transaction transaction, SurfaceControl control) {
        // This only queues a visibility change on the transaction, and it takes effect once the
        // transaction is applied.
        transaction.setVisibility(control, false);
    }

    public static void touchSurfaces() {}
}
