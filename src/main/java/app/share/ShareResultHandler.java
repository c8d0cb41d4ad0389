/*
 * Completes a waiting share call when the activity result for request code 22643 arrives, passing
 * along the text held in SharePlusPendingIntent.result.
 */
package app.share;

import android.content.Intent;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.concurrent.atomic.AtomicBoolean;

import channels.PendingResult;

import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

public final class ShareResultHandler implements ActivityResultListener {
    /**
     * Set to true by the first matching result and never reset here, so later results with the
     * same code are consumed but not delivered.
     */
    public AtomicBoolean handled = new AtomicBoolean(false);

    public PendingResult resultCallback;

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 22643) {
            // Other request codes return false, leaving them to other activity result listeners.
            return false;
        }
        String result = SharePlusPendingIntent.result;
        // deliver the share result at most once
        if (this.handled.compareAndSet(false, true)) {
            PendingResult pendingResult = this.resultCallback;
            if (pendingResult != null) {
                pendingResult.complete(result);
                // Cleared after completion so the callback is not kept or completed a second time.
                this.resultCallback = null;
            }
        }
        return true;
    }
}
