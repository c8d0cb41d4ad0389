// Stand-in for share_plus's chooser receiver, which keeps the chosen target: not the real library.
package dev.fluttercommunity.plus.share;

public final class SharePlusPendingIntent {
    public static String result = "";

    private SharePlusPendingIntent() {}
}
