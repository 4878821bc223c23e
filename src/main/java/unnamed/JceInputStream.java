package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Tagged binary reader for JceStruct (the format is described in JceOutputStream).
 * Fields are looked up by tag from the start of the struct, so their order does not matter.
 * An absent field gives the passed default (null for a Vector or Hashtable, whose default only
 * carries a sample element that names the element types); an absent required field throws
 * JceDecodeException. A nested struct or element is decoded into a new instance of the sample's class.
 * Only unchecked exceptions leave this class.
 */
public final class JceInputStream {
	/**
	 * Never advanced: every lookup works on a duplicate, so each field read starts from the
	 * beginning of the struct.
	 */
	private DataReader reader;
	private String encoding = "UTF-8";

	public JceInputStream(byte[] data) {
		// Reading n fields scans up to n heads each time, so a whole struct costs quadratic time
		// in its field count.
		this.reader = new DataReader(new ByteArrayStream(data));
	}

	public final void setServerEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Any integer wire width is accepted and narrowed by a cast. For example, an INT of 300 read
	 * here gives 44.
	 */
	public final byte read(byte d, int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			return d;
		}
		return (byte) readNumber(r, head.type, tag);
	}

	public final short read(short d, int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			return d;
		}
		return (short) readNumber(r, head.type, tag);
	}

	public final int read(int d, int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			return d;
		}
		return (int) readNumber(r, head.type, tag);
	}

	public final long read(long d, int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			return d;
		}
		return readNumber(r, head.type, tag);
	}

	public final String read(String d, int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			return d;
		}
		expect(head.type, JceOutputStream.TYPE_STRING, tag);
		return this.readText(r);
	}

	public final JceStruct read(JceStruct d, int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			return d;
		}
		// A present struct field needs a sample to name its class. An absent one just returns the
		// default, null included.
		if (d == null) {
			throw new JceDecodeException("no struct class for tag " + tag);
		}
		expect(head.type, JceOutputStream.TYPE_STRUCT, tag);
		return this.readStruct(r, d);
	}

	/** Vector or Hashtable (the default holds one sample element or entry), or a boxed number, String or byte[]. */
	public final Object read(Object d, int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			// A collection default only names element types, so an absent field yields null, never
			// the sample itself.
			if (d instanceof Vector || d instanceof Hashtable) {
				return null;
			}
			return d;
		}
		return this.readElement(r, head.type, d, tag);
	}

	public final byte readByte(int tag, boolean req) {
		return this.read((byte) 0, tag, req);
	}

	public final short readShort(int tag, boolean req) {
		return this.read((short) 0, tag, req);
	}

	public final int readInt(int tag, boolean req) {
		return this.read(0, tag, req);
	}

	public final long readLong(int tag, boolean req) {
		return this.read(0L, tag, req);
	}

	public final String readString(int tag, boolean req) {
		return this.read("", tag, req);
	}

	public final byte[] readBytes(int tag, boolean req) {
		JceHead head = new JceHead();
		DataReader r = this.find(tag, head);
		if (r == null) {
			missing(tag, req);
			// An absent byte array yields a new empty array, not null.
			return new byte[0];
		}
		expect(head.type, JceOutputStream.TYPE_BYTES, tag);
		return readBlock(r);
	}

	// Returns a reader positioned at the body of the field with this tag, or null if there is none.
	private DataReader find(int tag, JceHead head) {
		// If a tag occurs twice, the first occurrence wins.
		DataReader r = this.reader.duplicate();
		while (r.available() > 0) {
			// A single trailing byte fails here as truncated data rather than ending the scan.
			readHead(r, head);
			if (head.tag == tag) {
				return r;
			}
			skipBody(r, head.type);
		}
		return null;
	}

	private Object readElement(DataReader r, byte type, Object sample, int tag) {
		if (sample instanceof JceStruct) {
			expect(type, JceOutputStream.TYPE_STRUCT, tag);
			return this.readStruct(r, (JceStruct) sample);
		}
		if (sample instanceof Vector) {
			expect(type, JceOutputStream.TYPE_LIST, tag);
			Vector samples = (Vector) sample;
			// An empty sample Vector leaves the wire type to decide, so struct elements then
			// throw.
			return this.readList(r, samples.isEmpty() ? null : samples.elementAt(0));
		}
		if (sample instanceof Hashtable) {
			expect(type, JceOutputStream.TYPE_MAP, tag);
			Hashtable samples = (Hashtable) sample;
			Object key = null;
			Object value = null;
			if (!samples.isEmpty()) {
				// Only one entry of the sample table is used; any others are ignored.
				key = samples.keys().nextElement();
				value = samples.get(key);
			}
			return this.readMap(r, key, value);
		}
		if (sample instanceof Byte) {
			return new Byte((byte) readNumber(r, type, tag));
		}
		if (sample instanceof Short) {
			return new Short((short) readNumber(r, type, tag));
		}
		if (sample instanceof Integer) {
			return new Integer((int) readNumber(r, type, tag));
		}
		if (sample instanceof Long) {
			return new Long(readNumber(r, type, tag));
		}
		if (sample instanceof String) {
			expect(type, JceOutputStream.TYPE_STRING, tag);
			return this.readText(r);
		}
		if (sample instanceof byte[]) {
			expect(type, JceOutputStream.TYPE_BYTES, tag);
			return readBlock(r);
		}
		if (sample != null) {
			throw new JceDecodeException("cannot read " + sample.getClass().getName() + " at tag " + tag);
		}
		// no sample: the wire type decides, except for structs whose class is unknown
		switch (type) {
		case JceOutputStream.TYPE_BYTE:
			return new Byte((byte) readNumber(r, type, tag));
		case JceOutputStream.TYPE_SHORT:
			return new Short((short) readNumber(r, type, tag));
		case JceOutputStream.TYPE_INT:
			return new Integer((int) readNumber(r, type, tag));
		case JceOutputStream.TYPE_LONG:
			return new Long(readNumber(r, type, tag));
		case JceOutputStream.TYPE_STRING:
			return this.readText(r);
		case JceOutputStream.TYPE_BYTES:
			return readBlock(r);
		case JceOutputStream.TYPE_LIST:
			return this.readList(r, null);
		case JceOutputStream.TYPE_MAP:
			return this.readMap(r, null, null);
		// TYPE_STRUCT also lands here, because its class cannot be known without a sample.
		default:
			throw new JceDecodeException("no sample for element type " + type + " at tag " + tag);
		}
	}

	private Vector readList(DataReader r, Object sample) {
		int count = readCount(r);
		Vector list = new Vector();
		JceHead head = new JceHead();
		for (int i = 0; i < count; i++) {
			readHead(r, head);
			// The element's own tag appears only in error messages.
			list.addElement(this.readElement(r, head.type, sample, head.tag));
		}
		return list;
	}

	private Hashtable readMap(DataReader r, Object keySample, Object valueSample) {
		int count = readCount(r);
		Hashtable map = new Hashtable();
		JceHead head = new JceHead();
		for (int i = 0; i < count; i++) {
			readHead(r, head);
			Object key = this.readElement(r, head.type, keySample, head.tag);
			readHead(r, head);
			Object value = this.readElement(r, head.type, valueSample, head.tag);
			// On duplicate keys the later value replaces the earlier one.
			map.put(key, value);
		}
		return map;
	}

	// decodes into a fresh instance: the sample is often a shared static template
	private JceStruct readStruct(DataReader r, JceStruct sample) {
		// The body is read as a length-prefixed block and decoded by its own stream, so its tags
		// never clash with the outer struct's.
		byte[] body = readBlock(r);
		JceStruct struct;
		try {
			// The sample's class needs an accessible no-argument constructor. Otherwise this
			// throws JceDecodeException.
			struct = (JceStruct) sample.getClass().newInstance();
		} catch (InstantiationException e) {
			throw new JceDecodeException("cannot create " + sample.getClass().getName());
		} catch (IllegalAccessException e) {
			throw new JceDecodeException("cannot create " + sample.getClass().getName());
		}
		JceInputStream nested = new JceInputStream(body);
		// Nested structs inherit the encoding, so a changed server encoding applies at every
		// depth.
		nested.setServerEncoding(this.encoding);
		struct.readFrom(nested);
		return struct;
	}

	private String readText(DataReader r) {
		byte[] bytes = readBlock(r);
		try {
			// An unknown encoding name from setServerEncoding only fails here, at the first string
			// read.
			return new String(bytes, this.encoding);
		} catch (UnsupportedEncodingException e) {
			throw new JceDecodeException("unsupported encoding " + this.encoding);
		}
	}

	private static void missing(int tag, boolean req) {
		if (req) {
			throw new JceDecodeException("require field is missing, tag " + tag);
		}
	}

	private static void expect(byte type, byte wanted, int tag) {
		if (type != wanted) {
			throw new JceDecodeException("type mismatch at tag " + tag + ": " + type + " instead of " + wanted);
		}
	}

	private static void readHead(DataReader r, JceHead head) {
		need(r, 2);
		head.type = r.readByte();
		// The mask keeps the tag unsigned: byte 0xC8 gives tag 200, not -56.
		head.tag = r.readByte() & 0xFF;
	}

	/**
	 * Smaller widths widen with their sign, so a BYTE of -1 reads as -1 in every integer type.
	 */
	private static long readNumber(DataReader r, byte type, int tag) {
		switch (type) {
		case JceOutputStream.TYPE_BYTE:
			need(r, 1);
			return r.readByte();
		case JceOutputStream.TYPE_SHORT:
			need(r, 2);
			return r.readShort();
		case JceOutputStream.TYPE_INT:
			need(r, 4);
			return r.readInt();
		case JceOutputStream.TYPE_LONG:
			need(r, 8);
			return r.readLong();
		default:
			throw new JceDecodeException("type mismatch at tag " + tag + ": " + type + " is not a number");
		}
	}

	private static int readCount(DataReader r) {
		need(r, 4);
		int count = r.readInt();
		if (count < 0) {
			throw new JceDecodeException("bad length " + count);
		}
		return count;
	}

	private static byte[] readBlock(DataReader r) {
		int length = readCount(r);
		// The length is checked against what remains before allocating, so an oversized declared
		// length fails without a large allocation.
		need(r, length);
		byte[] bytes = new byte[length];
		try {
			r.readFully(bytes);
		} catch (IOException e) {
			throw new JceDecodeException("truncated data");
		}
		return bytes;
	}

	private static void skipBody(DataReader r, byte type) {
		switch (type) {
		case JceOutputStream.TYPE_BYTE:
			skip(r, 1);
			break;
		case JceOutputStream.TYPE_SHORT:
			skip(r, 2);
			break;
		case JceOutputStream.TYPE_INT:
			skip(r, 4);
			break;
		case JceOutputStream.TYPE_LONG:
			skip(r, 8);
			break;
		case JceOutputStream.TYPE_STRING:
		case JceOutputStream.TYPE_BYTES:
		case JceOutputStream.TYPE_STRUCT:
			// String, byte array and struct bodies are all length-prefixed, so they are skipped
			// without parsing.
			skip(r, readCount(r));
			break;
		case JceOutputStream.TYPE_LIST:
			skipEntries(r, readCount(r));
			break;
		case JceOutputStream.TYPE_MAP:
			// Entries alternate key, value, key, value. Skipping pairs entries twice covers all 2
			// * pairs heads.
			int pairs = readCount(r);
			skipEntries(r, pairs);
			skipEntries(r, pairs);
			break;
		default:
			throw new JceDecodeException("unknown field type " + type);
		}
	}

	private static void skipEntries(DataReader r, int count) {
		JceHead head = new JceHead();
		for (int i = 0; i < count; i++) {
			readHead(r, head);
			skipBody(r, head.type);
		}
	}

	private static void skip(DataReader r, int length) {
		need(r, length);
		r.skipBytes(length);
	}

	private static void need(DataReader r, int length) {
		// A negative length is rejected too, so skipBytes and array sizes never see one.
		if (length < 0 || r.available() < length) {
			throw new JceDecodeException("truncated data");
		}
	}
}
