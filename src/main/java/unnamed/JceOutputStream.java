package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tagged binary writer for JceStruct.
 * Every field is a head (type byte, tag byte) followed by its body, big-endian:
 * byte 1, short 2, int 4, long 8 bytes; String and byte[] an int length and the bytes;
 * a struct an int length and its own fields; a Vector an int count and the elements
 * (each as a field with tag 0); a Hashtable an int count and the pairs (key tag 0, value tag 1).
 * A null value writes nothing, so the reader sees the field as absent.
 */
public final class JceOutputStream {
	static final byte TYPE_BYTE = 1;
	static final byte TYPE_SHORT = 2;
	static final byte TYPE_INT = 3;
	static final byte TYPE_LONG = 4;
	static final byte TYPE_STRING = 5;
	static final byte TYPE_BYTES = 6;
	static final byte TYPE_STRUCT = 7;
	static final byte TYPE_LIST = 8;
	static final byte TYPE_MAP = 9;

	private ByteArrayOutputStream buffer;
	private String encoding = "UTF-8";

	public JceOutputStream() {
		this(128);
	}

	public JceOutputStream(int capacity) {
		// ByteArrayOutputStream rejects a negative size, so a negative capacity is clamped to an
		// empty initial buffer.
		this.buffer = new ByteArrayOutputStream(capacity < 0 ? 0 : capacity);
	}

	public final void setServerEncoding(String encoding) {
		this.encoding = encoding;
	}

	public final byte[] toByteArray() {
		return this.buffer.toByteArray();
	}

	public final void write(byte v, int tag) {
		this.writeHead(TYPE_BYTE, tag);
		this.buffer.write(v);
	}

	public final void write(short v, int tag) {
		this.writeHead(TYPE_SHORT, tag);
		this.putShort(v);
	}

	public final void write(int v, int tag) {
		this.writeHead(TYPE_INT, tag);
		this.putInt(v);
	}

	public final void write(long v, int tag) {
		this.writeHead(TYPE_LONG, tag);
		// The long goes out as two big-endian ints, high half first: 0x0000000100000002 becomes 00
		// 00 00 01 00 00 00 02.
		this.putInt((int) (v >>> 32));
		this.putInt((int) v);
	}

	public final void write(String v, int tag) {
		if (v == null) {
			return;
		}
		byte[] bytes;
		try {
			bytes = v.getBytes(this.encoding);
		} catch (UnsupportedEncodingException e) {
			throw new JceEncodeException("unsupported encoding " + this.encoding);
		}
		// The head is written only after encoding succeeds, so an unknown encoding leaves no
		// partial field in the buffer.
		this.writeHead(TYPE_STRING, tag);
		this.putInt(bytes.length);
		this.buffer.write(bytes, 0, bytes.length);
	}

	public final void write(byte[] v, int tag) {
		if (v == null) {
			return;
		}
		this.writeHead(TYPE_BYTES, tag);
		this.putInt(v.length);
		this.buffer.write(v, 0, v.length);
	}

	public final void write(JceStruct v, int tag) {
		if (v == null) {
			return;
		}
		// The struct is written to its own buffer first because its byte length has to come before
		// its body.
		JceOutputStream nested = new JceOutputStream();
		// Nested strings must use the same encoding as this stream.
		nested.setServerEncoding(this.encoding);
		try {
			v.writeTo(nested);
		} catch (IOException e) {
			throw new JceEncodeException("cannot write " + v.getClassName() + ": " + e.getMessage());
		}
		byte[] body = nested.toByteArray();
		this.writeHead(TYPE_STRUCT, tag);
		this.putInt(body.length);
		this.buffer.write(body, 0, body.length);
	}

	public final void write(Vector v, int tag) {
		if (v == null) {
			return;
		}
		this.writeHead(TYPE_LIST, tag);
		int count = v.size();
		this.putInt(count);
		for (int i = 0; i < count; i++) {
			this.writeElement(v.elementAt(i), 0);
		}
	}

	public final void write(Hashtable v, int tag) {
		if (v == null) {
			return;
		}
		this.writeHead(TYPE_MAP, tag);
		// Hashtable holds no null keys or values, so every enumerated pair writes two elements and
		// the count matches.
		this.putInt(v.size());
		Enumeration keys = v.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			this.writeElement(key, 0);
			this.writeElement(v.get(key), 1);
		}
	}

	/** Writes a value by its runtime type; null writes nothing. */
	public final void writeObject(Object v, int tag) {
		if (v == null) {
			return;
		}
		if (v instanceof Byte) {
			this.write(((Byte) v).byteValue(), tag);
		} else if (v instanceof Short) {
			this.write(((Short) v).shortValue(), tag);
		} else if (v instanceof Integer) {
			this.write(((Integer) v).intValue(), tag);
		} else if (v instanceof Long) {
			this.write(((Long) v).longValue(), tag);
		} else if (v instanceof String) {
			this.write((String) v, tag);
		} else if (v instanceof byte[]) {
			this.write((byte[]) v, tag);
		} else if (v instanceof JceStruct) {
			this.write((JceStruct) v, tag);
		} else if (v instanceof Vector) {
			this.write((Vector) v, tag);
		} else if (v instanceof Hashtable) {
			this.write((Hashtable) v, tag);
		} else {
			throw new JceEncodeException("cannot write " + v.getClass().getName() + " at tag " + tag);
		}
	}

	// container entries must be present, or the count would not match
	private void writeElement(Object v, int tag) {
		if (v == null) {
			throw new JceEncodeException("null element in container");
		}
		this.writeObject(v, tag);
	}

	private void writeHead(byte type, int tag) {
		// The tag takes one byte; without this check write(int) would keep only the low 8 bits and
		// 256 would become 0.
		if (tag < 0 || tag > 255) {
			throw new JceEncodeException("tag out of range: " + tag);
		}
		this.buffer.write(type);
		this.buffer.write(tag);
	}

	private void putShort(int v) {
		// ByteArrayOutputStream.write(int) keeps only the low 8 bits, so no masking is needed:
		// 0x1234 gives 12, then 34.
		this.buffer.write(v >>> 8);
		this.buffer.write(v);
	}

	private void putInt(int v) {
		this.buffer.write(v >>> 24);
		this.buffer.write(v >>> 16);
		this.buffer.write(v >>> 8);
		this.buffer.write(v);
	}
}
