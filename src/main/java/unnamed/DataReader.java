/*
 * Reads big-endian primitives, lines and length-prefixed modified UTF-8 strings from a
 * ByteArrayStream, offering it both as an InputStream and as a DataInput. Every multi-byte read is
 * built from single-byte read() calls on the source, and a negative byte from the source is taken
 * as the end of data. Methods that declare no exception here still raise EOFException, passed
 * through sneakyThrow so it leaves unchecked. Skip, mark, reset, close and available all go
 * straight to the source, so all position state lives there.
 */
package unnamed;

import java.io.DataInput;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

public final class DataReader extends InputStream implements DataInput {
    /**
     * Holds the only reading position; every read, skip, mark and reset in this class moves or
     * records it there.
     */
    private ByteArrayStream source;

    public DataReader(final ByteArrayStream source) {
        this.source = source;
    }

    @Override
    public final int read() {
        return this.source.read();
    }

    @Override
    public final int read(final byte[] buffer) {
        return this.source.read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(final byte[] buffer, final int offset, final int length) {
        return this.source.read(buffer, offset, length);
    }

    @Override
    public final void readFully(final byte[] buffer) throws EOFException {
        this.readFully(buffer, 0, buffer.length);
    }

    @Override
    public final void readFully(final byte[] buffer, int offset, final int length) throws EOFException {
        // A negative length is rejected before any byte is consumed; a zero length reads nothing
        // and returns at once.
        if (length < 0) {
            throw new IndexOutOfBoundsException();
        }
        int count;
        // Loops because read may return fewer bytes than asked; offset and total advance together
        // by each count, so asking for 10 and getting 6 then 4 ends with total 10.
        for (int total = 0; total < length; total += count, offset += count) {
            count = this.read(buffer, offset, length - total);
            if (count < 0) {
                throw new EOFException();
            }
        }
    }

    @Override
    public final int skipBytes(final int count) {
        int skipped = 0;
        int step;
        // Stops once count bytes are skipped or skip returns 0 or less, so the result can be below
        // count when data runs out; a zero or negative count skips nothing and returns 0.
        while (skipped < count && (step = (int) this.skip(count - skipped)) > 0) {
            skipped += step;
        }
        return skipped;
    }

    @Override
    public final boolean readBoolean() throws EOFException {
        final int read = this.read();
        if (read < 0) {
            throw new EOFException();
        }
        // Any nonzero byte counts as true, not only 1.
        return read != 0;
    }

    @Override
    public final byte readByte() {
        final int read = this.read();
        if (read < 0) {
            // This override declares no exception, so the checked EOFException is raised through
            // sneakyThrow.
            throw DataReader.<RuntimeException>sneakyThrow(new EOFException());
        }
        return (byte) read;
    }

    @Override
    public final int readUnsignedByte() throws EOFException {
        final int read = this.read();
        if (read < 0) {
            throw new EOFException();
        }
        return read;
    }

    @Override
    public final short readShort() {
        // Reuses the unsigned value; the cast keeps the low 16 bits, so 0xFFFF becomes -1.
        return (short) this.readUnsignedShort();
    }

    @Override
    public final int readUnsignedShort() {
        final int high = this.read();
        final int low = this.read();
        // Both bytes are read before the check; OR-ing them is negative if either was -1. For
        // example, 0x12 then 0x34 gives 0x1234 = 4660.
        if ((high | low) < 0) {
            throw DataReader.<RuntimeException>sneakyThrow(new EOFException());
        }
        return (high << 8) + low;
    }

    @Override
    public final char readChar() {
        return (char) this.readUnsignedShort();
    }

    @Override
    public final int readInt() {
        final int byte1 = this.read();
        final int byte2 = this.read();
        final int byte3 = this.read();
        final int byte4 = this.read();
        // Big-endian: the first byte lands in the top 8 bits, so the bytes 0x00 0x00 0x01 0x00
        // give 256.
        if ((byte1 | byte2 | byte3 | byte4) < 0) {
            throw DataReader.<RuntimeException>sneakyThrow(new EOFException());
        }
        return (byte1 << 24) + (byte2 << 16) + (byte3 << 8) + byte4;
    }

    @Override
    public final long readLong() {
        // The second int is masked to its unsigned value so a negative low word such as -1 adds
        // 0xFFFFFFFF instead of borrowing from the high word; Java evaluates the left operand
        // first, so the high word is read first.
        return ((long) this.readInt() << 32) + ((long) this.readInt() & 0xFFFFFFFFL);
    }

    @Override
    public final float readFloat() {
        return Float.intBitsToFloat(this.readInt());
    }

    @Override
    public final double readDouble() {
        return Double.longBitsToDouble(this.readLong());
    }

    @Override
    public final String readLine() {
        // Each byte becomes one char with no charset decoding; null is returned only when no byte
        // is left at the start.
        final StringBuffer line = new StringBuffer();
        int read = this.read();
        if (read < 0) {
            return null;
        }
        while (read >= 0 && read != '\n') {
            // A CR also ends the line; the source is marked first so that a following byte other
            // than LF is pushed back for the next read.
            if (read == '\r') {
                this.source.mark(1);
                if (this.read() != '\n') {
                    this.source.reset();
                }
                break;
            }
            line.append((char) read);
            read = this.read();
        }
        return line.toString();
    }

    @Override
    public final String readUTF() throws IOException {
        final int utfLength = this.readUnsignedShort();
        // utfLength bounds the char count because every encoded char takes at least one byte.
        final char[] chars = new char[utfLength];
        final byte[] bytes = new byte[utfLength];
        int pos = 0;
        int charCount = 0;
        this.readFully(bytes, 0, utfLength);
        while (pos < utfLength) {
            final int first;
            // The top four bits of the lead byte pick the form: 0 to 7 one byte, 12 and 13 two
            // bytes, 14 three bytes; 8 to 11 (continuation bytes) and 15 are rejected.
            switch ((first = (bytes[pos] & 0xFF)) >> 4) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7: {
                    ++pos;
                    chars[charCount++] = (char) first;
                    continue;
                }
                case 12:
                case 13: {
                    // pos advances before the check, so a sequence cut off by the end of the
                    // buffer is caught.
                    pos += 2;
                    if (pos > utfLength) {
                        throw new UTFDataFormatException();
                    }
                    int second;
                    // Continuation bytes must match 10xxxxxx; masking with 0xC0 also drops the
                    // sign bits of the signed byte.
                    if (((second = bytes[pos - 1]) & 0xC0) != 0x80) {
                        throw new UTFDataFormatException();
                    }
                    // For example, 0xC3 0xA9 gives (0x03 << 6) | 0x29 = 0xE9.
                    chars[charCount++] = (char) ((first & 0x1F) << 6 | (second & 0x3F));
                    continue;
                }
                case 14: {
                    pos += 3;
                    if (pos > utfLength) {
                        throw new UTFDataFormatException();
                    }
                    final int second = bytes[pos - 2];
                    final int third = bytes[pos - 1];
                    if ((second & 0xC0) != 0x80 || (third & 0xC0) != 0x80) {
                        throw new UTFDataFormatException();
                    }
                    // For example, 0xE2 0x82 0xAC gives (0x2 << 12) | (0x02 << 6) | 0x2C = 0x20AC.
                    chars[charCount++] = (char) ((first & 0xF) << 12 | (second & 0x3F) << 6 | (third & 0x3F));
                    continue;
                }
                default: {
                    throw new UTFDataFormatException();
                }
            }
        }
        return new String(chars, 0, charCount);
    }

    @Override
    public final long skip(final long count) {
        return this.source.skip(count);
    }

    @Override
    public final int available() {
        return this.source.available();
    }

    @Override
    public final void close() {
        this.source.close();
    }

    @Override
    public final synchronized void mark(final int readLimit) {
        this.source.mark(readLimit);
    }

    @Override
    public final synchronized void reset() {
        this.source.reset();
    }

    @Override
    public final boolean markSupported() {
        return this.source.markSupported();
    }

    public final DataReader duplicate() {
        // The duplicate reads through whatever copy() returns, not through this reader's source
        // field.
        return new DataReader(this.source.copy());
    }

    // rethrows a checked exception from methods that do not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call sites and the cast is erased, so the
        // checked exception leaves unchanged; callers write throw before the call only to satisfy
        // flow analysis, since this method never returns.
        throw (T) thrown;
    }
}
