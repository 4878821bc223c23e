/*
 * Reads bytes in place from the array it was given and supports mark and reset. copy makes a
 * second reader over the same array with its own position and mark.
 */
package unnamed;

import java.io.InputStream;

public final class ByteArrayStream extends InputStream {
	private byte[] buffer;
	private int position;
	private int count;
	private int markPosition = 0;

	/**
	 * The array is shared, so only the position, count and mark are separate in the copy.
	 */
	public final ByteArrayStream copy() {
		ByteArrayStream copy = new ByteArrayStream();
		copy.buffer = this.buffer;
		copy.position = this.position;
		copy.count = this.count;
		copy.markPosition = this.markPosition;
		return copy;
	}

	private ByteArrayStream() {
	}

	public ByteArrayStream(byte[] data) {
		this.buffer = data;
		this.position = 0;
		this.count = data.length;
	}

	public final synchronized int read() {
		if (position < count) {
			// Masking with 0xFF gives 0 to 255, so -1 only ever means the end of data.
			return buffer[position++] & 0xFF;
		}
		return -1;
	}

	public final synchronized int read(byte[] b, int off, int len) {
		if (b == null) {
			throw new NullPointerException();
		}
		// The off + len < 0 test catches int overflow of the sum.
		if (off < 0 || off > b.length || len < 0 ||
				off + len > b.length || off + len < 0) {
			throw new IndexOutOfBoundsException();
		}
		if (position >= count) {
			return -1;
		}
		// Reads stop at the end of the data, e.g. with 10 bytes left a request for 20 copies 10.
		if (position + len > count) {
			len = count - position;
		}
		if (len <= 0) {
			return 0;
		}
		System.arraycopy(buffer, position, b, off, len);
		position += len;
		return len;
	}

	public final synchronized long skip(long n) {
		if (position + n > count) {
			n = count - position;
		}
		position = (int) (position + n);
		return n;
	}

	public final synchronized int available() {
		return count - position;
	}

	public final boolean markSupported() {
		return true;
	}

	/**
	 * readAheadLimit is ignored; reset goes back to the mark, or to 0 if mark was never called.
	 */
	public final void mark(int readAheadLimit) {
		markPosition = position;
	}

	public final synchronized void reset() {
		position = markPosition;
	}

	public final synchronized void close() {
	}
}
