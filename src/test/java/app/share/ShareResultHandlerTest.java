/*
 * Checks that ShareResultHandler claims only request code 22643 and passes
 * SharePlusPendingIntent.result to its callback at most once.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ShareResultHandlerTest {
    @Test
    public void deliversTheResultOnceAndOnlyForItsRequestCode() {
        List<Object> delivered = new ArrayList<>();
        ShareResultHandler handler = new ShareResultHandler();
        handler.resultCallback = delivered::add;
        SharePlusPendingIntent.result = "com.example/.Chooser";

        // A result for any other request code is not claimed and delivers nothing.
        assertFalse(handler.onActivityResult(1, 0, null));
        assertTrue(delivered.isEmpty());
        assertTrue(handler.onActivityResult(22643, 0, null));
        // A repeat result for the same code is still claimed but delivers nothing new, so the list
        // holds a single entry.
        assertTrue(handler.onActivityResult(22643, 0, null));
        assertEquals(List.of("com.example/.Chooser"), delivered);
    }
}
