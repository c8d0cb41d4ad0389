/*
 * ResultMapper chooses its mapping from the integer kind given to its constructor; these tests fix
 * what kinds 0, 1, 4, 5 and 8 return for sample inputs.
 */
package app.vpn;

import static org.junit.Assert.*;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import org.junit.Test;

public class ResultMapperTest {
    @Test
    public void kindsMapTheirInput() {
        IllegalStateException cause = new IllegalStateException("inner");
        RuntimeException error = new RuntimeException("outer", cause);
        // Kind 0 returns the throwable's cause, and kind 1 returns its message.
        assertSame(cause, new ResultMapper(0).invoke(error));
        assertEquals("outer", new ResultMapper(1).invoke(error));
        // Kind 4 answers whether its input is null.
        assertEquals(true, new ResultMapper(4).invoke(null));
        assertEquals(false, new ResultMapper(4).invoke("x"));
        // Kind 5 returns a dispatcher unchanged but returns null for a plain Job.
        assertSame(Dispatchers.getDefault(), new ResultMapper(5).invoke(Dispatchers.getDefault()));
        assertNull(new ResultMapper(5).invoke(JobKt.Job(null)));
    }

    @Test
    public void arraysRenderElementByElement() {
        Object[] nested = {"a", new Object[] {1, null}, 'c'};
        // Kind 8 renders nested arrays recursively: null elements print as "null" and a char
        // prints as its letter.
        assertEquals("[a, [1, null], c]", new ResultMapper(8).invoke(nested));
        assertEquals("null", new ResultMapper(8).invoke(null));
        assertEquals("[]", new ResultMapper(8).invoke(new Object[0]));
    }
}
