// Stand-in for emoji2's default config factory: not the real library.
package common;

import android.content.Context;

import fontconfig.FontMetadataLoader;

public class EmojiConfigs {
    public final FontMetadataLoader loader;

    public EmojiConfigs(FontMetadataLoader loader) {
        this.loader = loader;
    }

    // This host has no emoji font provider, so there is no config.
    public static EmojiConfigs create(Context context) {
        return null;
    }
}
