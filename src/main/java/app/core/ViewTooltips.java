package app.core;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.TooltipCompat;
import androidx.appcompat.widget.TooltipCompatHandler;

public abstract class ViewTooltips {
    public static void setTooltipText(View view, CharSequence tooltipText) {
        // From API 26 the call goes to TooltipCompat.Api26Impl, and none of the code below runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TooltipCompat.Api26Impl.setTooltipText(view, tooltipText);
            return;
        }
        TooltipCompatHandler pendingHandler = TooltipCompatHandler.sPendingHandler;
        // setPendingHandler(null) is called only when the pending handler belongs to this view.
        if (pendingHandler != null && pendingHandler.mAnchor == view) {
            TooltipCompatHandler.setPendingHandler(null);
        }
        // Null or empty text detaches the tooltip: the long-click and hover listeners are dropped
        // and long-click is disabled.
        if (TextUtils.isEmpty(tooltipText)) {
            TooltipCompatHandler activeHandler = TooltipCompatHandler.sActiveHandler;
            if (activeHandler != null && activeHandler.mAnchor == view) {
                activeHandler.hide();
            }
            view.setOnLongClickListener(null);
            view.setLongClickable(false);
            view.setOnHoverListener(null);
            return;
        }
        // Non-empty text creates a new TooltipCompatHandler for the view, and the result is not
        // kept here.
        new TooltipCompatHandler(view, tooltipText);
    }

}
