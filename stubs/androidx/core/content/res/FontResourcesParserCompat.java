// Stand-in for androidx.core's FontResourcesParserCompat and its font family entry: not the real library.
package androidx.core.content.res;

public final class FontResourcesParserCompat {
    private FontResourcesParserCompat() {}

    public static final class FontFamilyFilesResourceEntry {
    }
}
