/*
 * Builds Typeface objects from font resources, input streams and font-provider results, leaving
 * the two abstract creators to subclasses. The resource and stream paths copy bytes into a
 * temporary file from FontFileUtil, load it with Typeface.createFromFile, and delete the file
 * whatever the outcome. findBestFont picks the FontInfo closest to a requested weight and slant.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import tasks.HandlerQueue;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TypefaceCreator {
    public TypefaceCreator() {
        new ConcurrentHashMap<>();
    }

    public abstract Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry fontFamily, Resources resources, int i);

    public Typeface createFromFontInfoWithFallback(Context context, List fonts, int cookieIndex) {
        // This base version always throws, so only an override can serve the call.
        throw new IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+");
    }

    /**
     * Returns null when createTempFontFile gives no file, when copyRawResourceToFile returns false, or when loading throws a
     * RuntimeException.
     */
    public Typeface createFromResourcesFile(Context context, Resources resources, int id, String path, int style) {
        File file = FontFileUtil.createTempFontFile(context);
        if (file == null) {
            return null;
        }
        // The inner catch turns a RuntimeException from copying or loading into null, while the
        // outer finally removes the temp file on every path, success included.
        try {
            try {
                if (FontFileUtil.copyRawResourceToFile(file, resources, id)) {
                    return Typeface.createFromFile(file.getPath());
                }
                return null;
            } catch (RuntimeException e) {
                return null;
            }
        } finally {
            file.delete();
        }
    }

    /**
     * Follows the same temp-file pattern with copyStreamToFile, and returns null when no file is
     * made, the copy reports false, or loading throws a RuntimeException.
     */
    public Typeface createFromInputStream(Context context, InputStream inputStream) {
        File file = FontFileUtil.createTempFontFile(context);
        if (file == null) {
            return null;
        }
        try {
            try {
                if (FontFileUtil.copyStreamToFile(file, inputStream)) {
                    return Typeface.createFromFile(file.getPath());
                }
                return null;
            } catch (RuntimeException e) {
                return null;
            }
        } finally {
            // Runs after a successful load as well as after a failure.
            file.delete();
        }
    }

	public abstract Typeface createFromFontInfo(Context context, FontInfo[] fontInfoArr, int i);

    public FontInfo findBestFont(FontInfo[] fonts, int style) {
        new HandlerQueue(12);
        // Bit 1 of style selects bold (weight 700, else 400) and bit 2 selects italic, matching
        // Typeface.BOLD and Typeface.ITALIC.
        int targetWeight = (style & 1) == 0 ? 400 : 700;
        boolean italic = (style & 2) != 0;
        FontInfo best = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontInfo font : fonts) {
            // Weight distance is doubled and a slant mismatch adds only 1, so weight dominates:
            // for regular upright, a 400 italic font scores 1 and beats a 500 upright font at 200.
            int penalty = Math.abs(font.getWeight() - targetWeight) * 2;
            if (font.isItalic() != italic) {
                penalty += 1;
            }
            // The strict comparison keeps the earliest font on a tie, and an empty array returns
            // null.
            if (best == null || bestScore > penalty) {
                best = font;
                bestScore = penalty;
            }
        }
        return best;
    }
}
