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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import k0.g_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceCreatorTest {
    private final TypefaceCreator creator = new TypefaceCreator() {
        @Override
        public Typeface createFromFontFamily(Context context, f0.e_2 fontFamily, Resources resources, int i) {
            return null;
        }

        @Override
        public Typeface createFromFontInfo(Context context, g_2[] fontInfoArr, int i) {
            return null;
        }
    };

    private static g_2 font(int weight, boolean italic) {
        g_2 font = new g_2();
        font.c = weight;
        font.d = italic;
        return font;
    }

    @Test
    public void boldItalicPrefersUpright700OverItalic600() {
        g_2 italic600 = font(600, true);
        g_2 upright700 = font(700, false);
        assertSame(upright700, creator.findBestFont(new g_2[] {italic600, upright700}, 3));
    }

    @Test
    public void findBestFontWeighsWeightThenItalicAndKeepsTheEarlierTie() {
        g_2 regular = font(400, false);
        g_2 italic = font(400, true);
        assertSame(italic, creator.findBestFont(new g_2[] {regular, italic}, 2));
        g_2 light = font(300, false);
        g_2 semi = font(500, false);
        assertSame(light, creator.findBestFont(new g_2[] {light, semi}, 0));
        assertNull(creator.findBestFont(new g_2[0], 1));
    }

    @Test
    public void tempFontFilesAreNamedInTurnFilledAndDeletedAfterLoading() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        File first = FontFileUtil.createTempFontFile(context);
        File second = FontFileUtil.createTempFontFile(context);
        assertEquals(prefix + "0", first.getName());
        assertEquals(prefix + "1", second.getName());
        Files.write(first.toPath(), new byte[] {9, 9, 9, 9});
        assertTrue(FontFileUtil.copyStreamToFile(first, new ByteArrayInputStream(new byte[] {1, 2})));
        assertArrayEquals(new byte[] {1, 2}, Files.readAllBytes(first.toPath()));
        first.delete();
        second.delete();

        creator.createFromInputStream(context, new ByteArrayInputStream(new byte[] {1, 2}));
        assertFalse(new File(context.getCacheDir(), prefix + "0").exists());
    }
}
