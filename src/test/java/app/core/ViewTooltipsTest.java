/*
 * Checks under Robolectric that ViewTooltips.setTooltipText writes through to View.getTooltipText,
 * and that passing null afterwards clears the tooltip.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewTooltipsTest {
    @Test
    public void setsAndClearsAViewsTooltip() {
        View view = new View(RuntimeEnvironment.getApplication());
        ViewTooltips.setTooltipText(view, "Connect");
        assertEquals("Connect", view.getTooltipText());
        ViewTooltips.setTooltipText(view, null);
        assertNull(view.getTooltipText());
    }
}
