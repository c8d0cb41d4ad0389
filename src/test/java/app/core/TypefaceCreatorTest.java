package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Process;

import androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry;
import androidx.core.provider.FontsContractCompat.FontInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCreatorTest {
    /**
     * Only the abstract font loaders are overridden, returning null, so the tests reach
     * findBestFont and the temp-file helpers without loading any fonts.
     */
    private final TypefaceCreator creator = new TypefaceCreator() {
        @Override
        public Typeface createFromFontFamily(Context context, FontFamilyFilesResourceEntry fontFamily, Resources resources, int i) {
            return null;
        }

        @Override
        public Typeface createFromFontInfo(Context context, FontInfo[] fontInfoArr, int i) {
            return null;
        }
    };

    /**
     * Builds a FontInfo with only weight and italic set; the other fields are null or 0.
     */
    private static FontInfo font(int weight, boolean italic) {
        return new FontInfo(null, 0, weight, italic, 0);
    }

    @Test
    public void boldItalicPrefersUpright700OverItalic600() {
        FontInfo italic600 = font(600, true);
        FontInfo upright700 = font(700, false);
        // Style 3 asks for bold italic, weight 700. An exact weight outranks matching the slant,
        // so upright 700 wins over italic 600.
        assertSame(upright700, creator.findBestFont(new FontInfo[] {italic600, upright700}, 3));
    }

    @Test
    public void findBestFontWeighsWeightThenItalicAndKeepsTheEarlierTie() {
        FontInfo regular = font(400, false);
        FontInfo italic = font(400, true);
        // Style 2 is italic at weight 400, which the italic entry matches exactly.
        assertSame(italic, creator.findBestFont(new FontInfo[] {regular, italic}, 2));
        FontInfo light = font(300, false);
        FontInfo semi = font(500, false);
        // Style 0 targets weight 400. 300 and 500 are each 100 away, and the tie keeps the earlier
        // entry.
        assertSame(light, creator.findBestFont(new FontInfo[] {light, semi}, 0));
        // An empty array gives null.
        assertNull(creator.findBestFont(new FontInfo[0], 1));
    }

    @Test
    public void tempFontFilesAreNamedInTurnFilledAndDeletedAfterLoading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Temp font names join the process id, the thread id and a counter, so the expected names
        // are rebuilt here from the same ids.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        File first = FontFileUtil.createTempFontFile(context);
        File second = FontFileUtil.createTempFontFile(context);
        assertEquals(prefix + "0", first.getName());
        assertEquals(prefix + "1", second.getName());
        // The four existing bytes show that copyStreamToFile replaces the content rather than
        // appending: only the two copied bytes remain.
        Files.write(first.toPath(), new byte[] {9, 9, 9, 9});
        assertTrue(FontFileUtil.copyStreamToFile(first, new ByteArrayInputStream(new byte[] {1, 2})));
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(first.toPath()));
        first.delete();
        second.delete();

        // With the loaders returning null, this exercises the temp-file handling around the load.
        creator.createFromInputStream(context, new ByteArrayInputStream(new byte[] {1, 2}));
        assertFalse(new File(context.getCacheDir(), prefix + "0").exists());
    }
}
