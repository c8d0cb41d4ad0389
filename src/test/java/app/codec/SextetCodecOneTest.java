/*
 * Checks that first use of SextetCodecOne.INSTANCE appends six descriptors to the shared Registry
 * list, all keyed by Payload with tags 1 to 6 in DEFAULT mode. It also checks that encode rejects
 * a value with an error whose message names that value.
 */
package app.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.Test;

import registry.Registry;

public class SextetCodecOneTest {
    @Test
    public void registersItsSixTagsOnceThenRefusesToEncodeNamingTheValue() {
        // Registry.registered is static and shared across the JVM, so the new entries are counted
        // from the size taken before the codec is touched.
        int before = Registry.registered.size();
        SextetCodecOne codec = SextetCodecOne.INSTANCE;
        assertSame(codec, SextetCodecOne.INSTANCE);
        List<Map.Entry<Class<?>, Descriptor>> added = Registry.registered.subList(before, Registry.registered.size());
        assertEquals(6, added.size());
        for (int i = 0; i < 6; i++) {
            assertSame(Payload.class, added.get(i).getKey());
            assertEquals(i + 1, added.get(i).getValue().tag);
            assertSame(Mode.DEFAULT, added.get(i).getValue().mode);
        }
        try {
            codec.encode("event-42", null);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("event-42"));
        }
        // The failed encode must not add further registrations.
        assertEquals(before + 6, Registry.registered.size());
    }
}
