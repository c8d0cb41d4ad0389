// Stand-in for appcompat's TooltipCompat and its API 26 implementation: not the real library.
package androidx.appcompat.widget;

import android.view.View;

public final class TooltipCompat {
    private TooltipCompat() {}

    public static final class Api26Impl {
        private Api26Impl() {}

        public static void setTooltipText(View view, CharSequence tooltipText) {
            view.setTooltipText(tooltipText);
        }
    }
}
