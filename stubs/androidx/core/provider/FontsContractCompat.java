// Stand-in for androidx.core's FontsContractCompat and its FontInfo: not the real library.
package androidx.core.provider;

import android.net.Uri;

public final class FontsContractCompat {
    private FontsContractCompat() {}

    public static class FontInfo {
        private final int weight;
        private final boolean italic;

        /** Only the weight and italic flag are kept: they are all that font matching reads. */
        public FontInfo(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
            this.weight = weight;
            this.italic = italic;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }
    }
}
