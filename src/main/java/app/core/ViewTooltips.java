package app.core;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import g.S0_2;
import g.U0_2;

public abstract class ViewTooltips {
    public static void setTooltipText(View view, CharSequence tooltipText) {
        // From API 26 the call goes to S0_2, and none of the code below runs.
        if (Build.VERSION.SDK_INT >= 26) {
            S0_2.a(view, tooltipText);
            return;
        }
        U0_2 pendingHandler = U0_2.c0_3;
        // U0_2.b(null) is called only when the pending handler belongs to this view.
        if (pendingHandler != null && pendingHandler.S == view) {
            U0_2.b(null);
        }
        // Null or empty text detaches the tooltip: the long-click and hover listeners are dropped
        // and long-click is disabled.
        if (TextUtils.isEmpty(tooltipText)) {
            U0_2 activeHandler = U0_2.d0;
            if (activeHandler != null && activeHandler.S == view) {
                activeHandler.a();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // Non-empty text creates a new U0_2 for the view, and the result is not kept here.
        new U0_2(view, tooltipText);
    }

}
