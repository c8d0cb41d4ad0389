/*
 * Thin factories for a task description and a PrecomputedText parameters builder.
 */
package app.vpn;

import android.app.ActivityManager;
import android.text.PrecomputedText;
import android.text.TextPaint;

public abstract class VersionCompat {
    public static ActivityManager.TaskDescription createTaskDescription(int i, String str) {
        // Argument order differs from the constructor: str is the label, i is the primary colour,
        // and the icon resource is 0.
        return new ActivityManager.TaskDescription(str, 0, i);
    }

    public static PrecomputedText.Params.Builder createTextParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static void buildTextParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }
}
