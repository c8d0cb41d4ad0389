/*
 * Reads primitive values from a wrapped stream in a chosen byte order while counting the bytes
 * consumed in position. Multi-byte integers are assembled from single read() calls and combined
 * according to byteOrder, and readFloat and readDouble reuse readInt and readLong so they follow
 * the same order. length is the byte count when built from an array, is copied from a wrapped
 * OrderedDataInputStream, and is -1 otherwise. mark, reset and skipBytes throw, readLine logs and
 * returns null, and skipFully moves forward without decoding values.
 */
package app.exif;

import android.util.Log;

import util.ErrorFactory;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class OrderedDataInputStream extends InputStream implements DataInput {
   public final DataInputStream input;
   /**
    * Bytes consumed so far, as counted by each read method and by skipFully; it starts at 0.
    */
   public int position;
   public ByteOrder byteOrder;
   /**
    * -1 means the total size is unknown.
    */
   public int length;
   public byte[] skipBuffer;

   public OrderedDataInputStream(byte[] bytes) {
      this(new ByteArrayInputStream(bytes), ByteOrder.BIG_ENDIAN);
      // Set after the delegating call, because that constructor sees a plain ByteArrayInputStream
      // and stores -1.
      this.length = bytes.length;
   }

   public OrderedDataInputStream(InputStream stream) {
      this(stream, ByteOrder.BIG_ENDIAN);
   }

   /**
    * mark and reset on this class always throw, so a wrapped OrderedDataInputStream is not marked;
    * its own inner stream carries the only mark ever set.
    */
   public OrderedDataInputStream(InputStream stream, ByteOrder order) {
      this.input = new DataInputStream(stream);
      if(!(stream instanceof OrderedDataInputStream)) {
         this.input.mark(0);
      }
      this.position = 0;
      this.byteOrder = order;
      // A wrapped OrderedDataInputStream passes its length on; any other stream gives -1.
      this.length = stream instanceof OrderedDataInputStream ? ((OrderedDataInputStream)stream).length : -1;
   }

   @Override
   public final int available() throws IOException {
      return this.input.available();
   }

   @Override
   public final void mark(int readLimit) {
      throw new UnsupportedOperationException("Mark is currently unsupported");
   }

   @Override
   public final int read() throws IOException {
      ++this.position;
      return this.input.read();
   }

   @Override
   public final int read(byte[] buffer, int offset, int count) throws IOException {
      int read = this.input.read(buffer, offset, count);
      this.position += read;
      return read;
   }

   @Override
   public final boolean readBoolean() throws IOException {
      ++this.position;
      return this.input.readBoolean();
   }

   @Override
   public final byte readByte() throws IOException {
      ++this.position;
      int value = this.input.read();
      if(value < 0) {
         throw new EOFException();
      } else {
         return (byte)value;
      }
   }

   @Override
   public final char readChar() throws IOException {
      // DataInputStream.readChar always reads big-endian, so this method ignores byteOrder.
      this.position += 2;
      return this.input.readChar();
   }

   @Override
   public final double readDouble() throws IOException {
      // Going through readLong means byteOrder applies and position advances by 8.
      return Double.longBitsToDouble(this.readLong());
   }

   @Override
   public final float readFloat() throws IOException {
      return Float.intBitsToFloat(this.readInt());
   }

   @Override
   public final void readFully(byte[] buffer) throws IOException {
      this.position += buffer.length;
      this.input.readFully(buffer);
   }

   @Override
   public final void readFully(byte[] buffer, int offset, int count) throws IOException {
      this.position += count;
      this.input.readFully(buffer, offset, count);
   }

   @Override
   public final int readInt() throws IOException {
      this.position += 4;
      int b0 = this.input.read();
      int b1 = this.input.read();
      int b2 = this.input.read();
      int b3 = this.input.read();
      // Each read() returns 0 to 255, or -1 at end of stream, so the OR is negative only if some
      // byte was missing.
      if((b0 | b1 | b2 | b3) < 0) {
         throw new EOFException();
      } else if(this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
         // For bytes 01 02 03 04, little-endian gives 0x04030201 and big-endian gives 0x01020304.
         // A most significant byte of 0x80 or more yields a negative int.
         return (b3 << 24) + (b2 << 16) + (b1 << 8) + b0;
      } else if(this.byteOrder == ByteOrder.BIG_ENDIAN) {
         return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
      } else {
         // ByteOrder has only the two constants tested above, so this branch is reached only when
         // byteOrder is null.
         throw new IOException("Invalid byte order: " + this.byteOrder);
      }
   }

   @Override
   public final String readLine() {
      Log.d("ExifInterface", "Currently unsupported");
      return null;
   }

   @Override
   public final long readLong() throws IOException {
      this.position += 8;
      int b0 = this.input.read();
      int b1 = this.input.read();
      int b2 = this.input.read();
      int b3 = this.input.read();
      int b4 = this.input.read();
      int b5 = this.input.read();
      int b6 = this.input.read();
      int b7 = this.input.read();
      if((b0 | b1 | b2 | b3 | b4 | b5 | b6 | b7) < 0) {
         throw new EOFException();
      } else if(this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
         // Each byte is widened to long before shifting, since an int shift by 32 or more would
         // use only the low five bits of the distance.
         return ((long)b7 << 56) + ((long)b6 << 48) + ((long)b5 << 40) + ((long)b4 << 32) + ((long)b3 << 24) + ((long)b2 << 16) + ((long)b1 << 8) + (long)b0;
      } else if(this.byteOrder == ByteOrder.BIG_ENDIAN) {
         return ((long)b0 << 56) + ((long)b1 << 48) + ((long)b2 << 40) + ((long)b3 << 32) + ((long)b4 << 24) + ((long)b5 << 16) + ((long)b6 << 8) + (long)b7;
      } else {
         throw new IOException("Invalid byte order: " + this.byteOrder);
      }
   }

   @Override
   public final short readShort() throws IOException {
      this.position += 2;
      int b0 = this.input.read();
      int b1 = this.input.read();
      if((b0 | b1) < 0) {
         throw new EOFException();
      } else if(this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
         // The cast keeps the sign. Bytes FF FE read big-endian give 0xFFFE, which becomes -2,
         // whereas readUnsignedShort returns 65534 for the same bytes.
         return (short)((b1 << 8) + b0);
      } else if(this.byteOrder == ByteOrder.BIG_ENDIAN) {
         return (short)((b0 << 8) + b1);
      } else {
         throw new IOException("Invalid byte order: " + this.byteOrder);
      }
   }

   @Override
   public final String readUTF() throws IOException {
      this.position += 2;
      return this.input.readUTF();
   }

   @Override
   public final int readUnsignedByte() throws IOException {
      ++this.position;
      return this.input.readUnsignedByte();
   }

   @Override
   public final int readUnsignedShort() throws IOException {
      this.position += 2;
      int b0 = this.input.read();
      int b1 = this.input.read();
      if((b0 | b1) < 0) {
         throw new EOFException();
      } else if(this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
         return (b1 << 8) + b0;
      } else if(this.byteOrder == ByteOrder.BIG_ENDIAN) {
         return (b0 << 8) + b1;
      } else {
         throw new IOException("Invalid byte order: " + this.byteOrder);
      }
   }

   @Override
   public final void reset() {
      throw new UnsupportedOperationException("Reset is currently unsupported");
   }

   @Override
   public final int skipBytes(int count) {
      throw new UnsupportedOperationException("skipBytes is currently unsupported");
   }

   /**
    * Each pass asks skip() for the remaining bytes, and when it makes no progress the bytes are
    * read into skipBuffer instead. For count 10000 with skip() returning 0 each time, the first
    * pass reads up to 8192 bytes and the next up to 1808. A read() of -1 throws EOFException, and
    * position is then left unchanged because it is only updated after the loop.
    */
   public final void skipFully(int count) throws IOException {
      int skipped;
      int total;
      for(total = 0; total < count; total += skipped) {
         int remaining = count - total;
         skipped = (int)this.input.skip((long)remaining);
         if(skipped <= 0) {
            // skip() made no progress, so consume the bytes through a scratch buffer
            if(this.skipBuffer == null) {
               // Allocated on first need and kept for later calls.
               this.skipBuffer = new byte[8192];
            }

            // chunk never exceeds the buffer size, so the read stays inside skipBuffer.
            int chunk = Math.min(8192, remaining);
            skipped = this.input.read(this.skipBuffer, 0, chunk);
            if(skipped == -1) {
               throw new EOFException(ErrorFactory.format("Reached EOF while skipping ", " bytes.", count));
            }
         }
      }

      // total equals count here. The loop exits only when total reaches count, and each pass adds
      // at most the remaining bytes.
      this.position += total;
   }
}
