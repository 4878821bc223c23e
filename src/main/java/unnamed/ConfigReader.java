package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// The typed key -> value store on RMS (settings, session keys, cached profile).
// One RMS record per key: [int key][value bytes]. Reads work before init() (the store is opened lazily under the
// default name), a never-written key reads as null / 0 / false / 0L, and flush() closes the store and drops the
// caches so that the next access reopens (and, after RecordStoreUtil.deleteAllStores, recreates) it.
public final class ConfigReader {

	// counters first: ConfigKeys and ResultCodes call nextKey()/nextId() from their own class init
	private static int keyCounter = 0;
	private static int idCounter = 0;

	private static final String DEFAULT_STORE = "qute_config";

	private static String storeName = DEFAULT_STORE;
	private static int capacity = 32;
	private static RecordStore store = null;
	private static Hashtable values = null;
	private static Hashtable recordIds = null;

	public static synchronized int nextKey() {
		return keyCounter++;
	}

	public static synchronized int nextId() {
		return idCounter++;
	}

	/**
	 * This always returns the default name, even after init() has switched to another store.
	 */
	public static String getStoreName() {
		return DEFAULT_STORE;
	}

	/**
	 * Switching to a different name closes the open store first. A capacity of zero or less keeps
	 * the previous one. Capacity only sizes the caches at the next open, so it has no effect while
	 * the store is already open under the same name.
	 */
	public static synchronized boolean init(String name, int capacity) {
		if (store != null && !name.equals(storeName)) {
			flush();
		}
		storeName = name;
		if (capacity > 0) {
			ConfigReader.capacity = capacity;
		}
		return open();
	}

	public static synchronized void flush() {
		if (store != null) {
			try {
				store.closeRecordStore();
			} catch (RecordStoreException e) {
				System.err.println("ConfigReader close failed: " + e.toString());
			}
		}
		store = null;
		values = null;
		recordIds = null;
	}

	// opens the store and loads every record into the caches; false when RMS refuses
	private static boolean open() {
		// An open store is not reloaded; the caches stay as they are.
		if (store != null) {
			return true;
		}
		// Capacity only sets the initial size of the caches and is capped at 64; they still grow
		// past it.
		Hashtable loadedValues = new Hashtable(capacity < 64 ? capacity : 64);
		Hashtable loadedIds = new Hashtable(capacity < 64 ? capacity : 64);
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			RecordEnumeration records = rs.enumerateRecords(null, null, false);
			while (records.hasNextElement()) {
				int recordId = records.nextRecordId();
				byte[] record = rs.getRecord(recordId);
				// Records shorter than the 4-byte key header never reach the caches, so a later
				// put for their key adds a new record.
				if (record == null || record.length < 4) {
					continue;
				}
				// Big-endian key, matching put(): key 258 is stored as 00 00 01 02.
				int key = ((record[0] & 0xff) << 24) | ((record[1] & 0xff) << 16) | ((record[2] & 0xff) << 8) | (record[3] & 0xff);
				byte[] value = new byte[record.length - 4];
				System.arraycopy(record, 4, value, 0, value.length);
				Integer k = new Integer(key);
				loadedValues.put(k, value);
				loadedIds.put(k, new Integer(recordId));
			}
			records.destroy();
		} catch (RecordStoreException e) {
			System.err.println("ConfigReader open " + storeName + " failed: " + e.toString());
			// On failure nothing is kept, and store stays null, so the next get or put retries the
			// open.
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException e2) {
				}
			}
			return false;
		}
		// The caches are set only after every record has loaded, so a partial load is never
		// visible.
		store = rs;
		values = loadedValues;
		recordIds = loadedIds;
		return true;
	}

	private static synchronized byte[] get(int key) {
		if (!open()) {
			return null;
		}
		return (byte[]) values.get(new Integer(key));
	}

	// null removes the key
	private static synchronized void put(int key, byte[] value) {
		if (!open()) {
			return;
		}
		Integer k = new Integer(key);
		Integer recordId = (Integer) recordIds.get(k);
		// RMS is written before the caches change, so a failed write leaves the caches matching
		// the store.
		try {
			if (value == null) {
				if (recordId != null) {
					store.deleteRecord(recordId.intValue());
				}
				recordIds.remove(k);
				values.remove(k);
				return;
			}
			byte[] record = new byte[value.length + 4];
			record[0] = (byte) (key >>> 24);
			record[1] = (byte) (key >>> 16);
			record[2] = (byte) (key >>> 8);
			record[3] = (byte) key;
			System.arraycopy(value, 0, record, 4, value.length);
			if (recordId != null) {
				store.setRecord(recordId.intValue(), record, 0, record.length);
			} else {
				// The new record id is remembered, so later writes to this key overwrite it
				// instead of adding a duplicate.
				recordIds.put(k, new Integer(store.addRecord(record, 0, record.length)));
			}
			values.put(k, value);
		} catch (RecordStoreException e) {
			System.err.println("ConfigReader write " + key + " failed: " + e.toString());
		}
	}

	private static DataInputStream input(int key, int minLength) {
		byte[] value = get(key);
		// A value shorter than its type needs reads as missing.
		if (value == null || value.length < minLength) {
			return null;
		}
		return new DataInputStream(new ByteArrayInputStream(value));
	}

	public static char[] readChars(int key) {
		DataInputStream in = input(key, 4);
		if (in == null) {
			return null;
		}
		try {
			// The value is a 4-byte count followed by 2 bytes per char: "ab" is 00 00 00 02 00 61
			// 00 62. Fewer bytes than the count promises ends in EOFException and reads as null.
			int length = in.readInt();
			char[] chars = new char[length];
			for (int i = 0; i < length; i++) {
				chars[i] = in.readChar();
			}
			return chars;
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeChars(int key, char[] chars) {
		if (chars == null) {
			put(key, null);
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream(4 + chars.length * 2);
		DataOutputStream out = new DataOutputStream(bytes);
		try {
			out.writeInt(chars.length);
			for (int i = 0; i < chars.length; i++) {
				out.writeChar(chars[i]);
			}
		} catch (IOException e) {
			return;
		}
		put(key, bytes.toByteArray());
	}

	public static int readInt(int key) {
		DataInputStream in = input(key, 4);
		if (in == null) {
			return 0;
		}
		try {
			return in.readInt();
		} catch (IOException e) {
			return 0;
		}
	}

	public static void writeInt(int key, int value) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte) (value >>> 24);
		bytes[1] = (byte) (value >>> 16);
		bytes[2] = (byte) (value >>> 8);
		bytes[3] = (byte) value;
		put(key, bytes);
	}

	public static boolean readBool(int key) {
		byte[] value = get(key);
		// Any non-zero first byte reads as true; a missing or empty value reads as false.
		return value != null && value.length > 0 && value[0] != 0;
	}

	public static void writeBool(int key, boolean value) {
		put(key, new byte[] { (byte) (value ? 1 : 0) });
	}

	public static long readLong(int key) {
		DataInputStream in = input(key, 8);
		if (in == null) {
			return 0L;
		}
		try {
			return in.readLong();
		} catch (IOException e) {
			return 0L;
		}
	}

	public static void writeLong(int key, long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			// Big-endian, the order readLong expects: i = 0 takes bits 56 to 63.
			bytes[i] = (byte) (value >>> (56 - 8 * i));
		}
		put(key, bytes);
	}

	public static byte[] readBytes(int key) {
		byte[] value = get(key);
		if (value == null) {
			return null;
		}
		// Callers get a copy, so changing the result cannot alter the cached value.
		byte[] copy = new byte[value.length];
		System.arraycopy(value, 0, copy, 0, value.length);
		return copy;
	}

	public static void writeBytes(int key, byte[] value) {
		if (value == null) {
			put(key, null);
			return;
		}
		// The copy keeps later changes to the caller's array out of the cache.
		byte[] copy = new byte[value.length];
		System.arraycopy(value, 0, copy, 0, value.length);
		put(key, copy);
	}
}
