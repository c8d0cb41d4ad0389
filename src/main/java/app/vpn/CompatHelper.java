/*
 * Static wrappers that build accessibility collection metadata for single-row or single-column
 * lists, and pass inset and insets-animation calls through to the framework.
 */
package app.vpn;

import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class CompatHelper {

    /**
     * Describes a list with rowCount rows and one column that is not hierarchical, so rowCount 5
     * gives a 5 by 1 grid.
     */
    public static AccessibilityNodeInfo.CollectionInfo rowCollectionInfo(int rowCount) {
        return new AccessibilityNodeInfo.CollectionInfo(rowCount, 1, false);
    }

    public static AccessibilityNodeInfo.CollectionInfo columnCollectionInfo(int columnCount) {
        return new AccessibilityNodeInfo.CollectionInfo(1, columnCount, false);
    }

    /**
     * Each item spans one row and one column; rowIndex picks the row and the column is always 0.
     */
    public static AccessibilityNodeInfo.CollectionItemInfo rowItemInfo(int rowIndex, boolean heading) {
        return new AccessibilityNodeInfo.CollectionItemInfo(rowIndex, 1, 0, 1, heading);
    }

    /**
     * Mirror of rowItemInfo: the row is always 0 and columnIndex picks the column.
     */
    public static AccessibilityNodeInfo.CollectionItemInfo columnItemInfo(int columnIndex, boolean heading) {
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, columnIndex, 1, heading);
    }

    public static void setInsets(WindowInsets.Builder builder, int typeMask, Insets insets) {
        builder.setInsets(typeMask, insets);
    }

    public static void setWindowInsetsAnimationCallback(View view) {
        // Passing null removes any insets animation callback from the view.
        view.setWindowInsetsAnimationCallback(null);
    }
}
