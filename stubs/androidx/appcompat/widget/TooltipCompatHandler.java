// Stand-in for appcompat's pre-26 TooltipCompatHandler: not the real library.
package androidx.appcompat.widget;

import android.view.View;

public final class TooltipCompatHandler {
    /** The handler waiting to show. */
    public static TooltipCompatHandler sPendingHandler;
    /** The handler whose tooltip is showing. */
    public static TooltipCompatHandler sActiveHandler;

    public final View mAnchor;
    public final CharSequence mTooltipText;

    public TooltipCompatHandler(View anchor, CharSequence tooltipText) {
        this.mAnchor = anchor;
        this.mTooltipText = tooltipText;
    }

    /** Hides this handler's tooltip. */
    public void hide() {
        if (sActiveHandler == this) {
            sActiveHandler = null;
        }
    }

    /** Makes handler the pending one. */
    public static void setPendingHandler(TooltipCompatHandler handler) {
        sPendingHandler = handler;
    }
}
