/*
 * Checks that OrderedDataInputStream reads each multi-byte value in whatever byteOrder holds at
 * the moment of that read, and advances its public position by the bytes consumed. It also checks
 * that a wrapped stream reports the inner stream's length. A read or skip that would run past the
 * data throws EOFException instead of returning part of a value, and a failed skip leaves position
 * where it was.
 */
package app.exif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.nio.ByteOrder;

import org.junit.Test;

public class OrderedDataInputStreamTest {
    @Test
    public void readsLittleEndianIntAndThrowsPastTheEnd() throws Exception {
        OrderedDataInputStream in = new OrderedDataInputStream(new byte[] {1, 2, 3, 4, 5});
        in.byteOrder = ByteOrder.LITTLE_ENDIAN;
        // Little-endian puts the first byte lowest, so bytes 1, 2, 3, 4 read as 0x04030201 and
        // byte 5 stays unread.
        assertEquals(0x04030201, in.readInt());
        assertEquals(4, in.position);
        try {
            // Only one byte is left, so a four-byte read has to fail rather than pad the value.
            in.readInt();
            fail();
        } catch (EOFException expected) {
        }
    }

    @Test
    public void wrapsAnotherOneWithItsLength() throws Exception {
        // Wrapping a two-byte stream gives a length of 2, and reading continues over the same
        // bytes.
        OrderedDataInputStream in = new OrderedDataInputStream(new OrderedDataInputStream(new byte[] {0, 9}));
        assertEquals(2, in.length);
        // The default order is big-endian, so bytes 0, 9 read as 9.
        assertEquals(9, in.readShort());
    }

    @Test
    public void readsInItsByteOrderAndCountsPosition() throws Exception {
        OrderedDataInputStream in = new OrderedDataInputStream(
                new byte[] {0x12, 0x34, (byte) 0xFF, (byte) 0xFF, 0x12, 0x34, 0, 0, 0, 0, 0, 0, 0, 7});
        assertEquals(0x1234, in.readUnsignedShort());
        // Read as a signed value, 0xFFFF is -1; the same bytes read unsigned would give 65535.
        assertEquals(-1, in.readShort());
        in.byteOrder = ByteOrder.LITTLE_ENDIAN;
        // The changed order applies from the next read on, so bytes 0x12, 0x34 now read as 0x3412.
        assertEquals(0x3412, in.readUnsignedShort());
        in.byteOrder = ByteOrder.BIG_ENDIAN;
        assertEquals(7L, in.readLong());
        // Two bytes for each of the three shorts plus eight for the long: 2 + 2 + 2 + 8 = 14.
        assertEquals(14, in.position);
    }

    @Test
    public void skipsExactlyOrThrowsWithoutMovingPosition() throws Exception {
        OrderedDataInputStream in = new OrderedDataInputStream(new byte[] {1, 2, 3, 4, 5, 6});
        // A zero-length skip is allowed and leaves position at 0.
        in.skipFully(0);
        in.skipFully(4);
        assertEquals(4, in.position);
        assertEquals(5, in.readByte());
        try {
            // At position 5 only one of the six bytes is left, so a five-byte skip fails with a
            // message that names the requested count.
            in.skipFully(5);
            fail();
        } catch (EOFException e) {
            assertEquals("Reached EOF while skipping 5 bytes.", e.getMessage());
        }
        assertEquals(5, in.position);
    }
}
