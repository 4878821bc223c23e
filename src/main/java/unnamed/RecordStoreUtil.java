/*
 * Stores Streamable objects as byte records in MIDP record stores and caches open stores by name.
 * saveRecord serializes the object, opens its store through openStore, reports fill levels to
 * listener, then adds or overwrites the record. storeCache is shared by the open methods and by
 * closeStore, which deleteStore calls before deleting a store.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStoreUtil {

	/**
	 * Maps a store name to its open RecordStore; filled by the open methods and emptied by
	 * closeStore, all synchronized on the class.
	 */
	private static Hashtable storeCache = new Hashtable(5);
	/**
	 * Receives fill warnings from saveRecord, which calls it without a null check, so it must be
	 * assigned before a save reaches a threshold.
	 */
	public static StoreListener listener;
	static {listener = null;}
	
	/**
	 * Returns the new record id when recordId is 0 or less, otherwise overwrites that record and
	 * returns recordId; -1 means the store is full, -2 that it was not found, 0 that it could not
	 * be opened or another store error occurred.
	 */
	public static int saveRecord(Streamable dbItem, String storeName, int recordId) {
		byte[] data = serialize(dbItem);
		try {
			RecordStore store = openStore(storeName);
			if (store == null) {
				return 0;
			}
			
			{
				// Items that are not StoredRecord are judged by ChatManager.counter instead of
				// store size: exactly 75 raises the high warning, and 100 or more resets the
				// counter to 0 and raises the full warning.
				if (!(dbItem instanceof StoredRecord)) {
					if (ChatManager.counter == 75) {
						listener.onMediaStoresHigh();
					}
					if (ChatManager.counter >= 100) {
						ChatManager.counter = 0;
						listener.onMediaStoresFull();
					}
				} else {
					int size = store.getSize();
					int sizeAvail = store.getSizeAvailable();
					// Integer percent of used space, e.g. size 6000 with 4000 available gives 60,
					// inside the 51 to 74 half-full range; 76 and above counts as nearly full.
					int fullPercent = size * 100 / (size + sizeAvail);

					if (fullPercent > 50 && fullPercent < 75) {
						listener.onStoreHalfFull(dbItem);
					}
					if (fullPercent > 75) {
						listener.onStoreNearlyFull(dbItem);
					}
				}
			}
			
			
			if (recordId <= 0) {
				return store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(recordId, data, 0, data.length);
				return recordId;
			}
		} catch (RecordStoreFullException e) {
			return -1;
		} catch (RecordStoreNotFoundException e) {
			return -2;
		} catch (RecordStoreException e) {
			return 0;
		}
	}

	
    /**
     * Writes the object through a DataOutputStream into memory; returns null if the write throws
     * IOException.
     */
    public static byte[] serialize(Streamable contactData) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] result = null;
        try {
            contactData.write(new DataOutputStream(baos));
            baos.flush();
            result = baos.toByteArray();
        } catch (IOException e) {
        } finally {
            try {
                baos.close();
            } catch (IOException e) {}
        }
        return result;
    }

    /**
     * Null data leaves item untouched; an IOException stops reading and is dropped, so item may be
     * only partly filled.
     */
    public static void deserialize(Streamable item, byte[] data) {
        if (data == null) {
            return;
        }
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
        try {
            item.read(dis);
        } catch (IOException e) {
        } finally {
            try {
                dis.close();
            } catch (IOException e2) {
            }
        }
    }

    public static String messageKey(long id) {
        Logger.debug(new StringBuffer("uuid is").append(id).toString());
        return new StringBuffer("msg_").append(Long.toString(id)).toString();
    }

    public static String streamKey(long id) {
        return new StringBuffer("stream_").append(Long.toString(id)).toString();
    }

    public static String imageKey(long id) {
        return new StringBuffer("image_").append(Long.toString(id)).toString();
    }

    /**
     * Opens the store, creating it if absent, on first use and returns the cached handle
     * afterwards; a failed open caches nothing, so null is returned and later calls retry.
     */
    public static synchronized RecordStore openStore(String name) {
    	if (!storeCache.containsKey(name)) {
            try {
                RecordStore store = RecordStore.openRecordStore(name, true);
                storeCache.put(name, store);
            } catch (RecordStoreFullException e) {
            } catch (RecordStoreNotFoundException e) {
            } catch (RecordStoreException e) {
            }
    	}

        return (RecordStore) storeCache.get(name);
    }

    /**
     * With cacheResult the handle is shared through storeCache; without it a fresh uncached handle
     * is returned for the caller to close. Any exception yields null.
     */
    public static synchronized RecordStore openStoreOptional(String name, boolean create, boolean cacheResult) {
        if (cacheResult) {
            if (!storeCache.containsKey(name)) {
                try {
                    RecordStore store = RecordStore.openRecordStore(name, create);
                    if (store == null) {
                        return null;
                    }
                    storeCache.put(name, store);
                } catch (Exception e) {
                }
            }
            return (RecordStore) storeCache.get(name);
        } else {
            RecordStore store = null;
            try {
                store = RecordStore.openRecordStore(name, create);
                if (store != null) {
                    return store;
                }
                return null;
            } catch (Exception e) {
                return store;
            }
        }
    }

    /**
     * Always reopens the override store and replaces its cache entry; returns null if the open
     * fails.
     */
    public static synchronized RecordStore openOverrideStore(boolean allowCreate) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore("override", allowCreate);
            storeCache.put("override", store);
        } catch (RecordStoreFullException e) {
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreException e) {
        }
        return store;
    }

    public static void deleteAllStores() {
        String[] names = RecordStore.listRecordStores();
        if (names == null || names.length == 0) {
            return;
        }
        for (int i = 0; i < names.length; i++) {
            deleteStore(names[i]);
        }
    }

    public static void deleteMediaStores() {
    	
        String[] names = RecordStore.listRecordStores();
        if (names == null || names.length == 0) {
            return;
        }
        Vector toDelete = new Vector(20);
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (name.startsWith("stream_") || name.startsWith("image_")) {
                toDelete.addElement(name);
            }
        }
        int count = toDelete.size();
        for (int i = 0; i < count; i++) {
            deleteStore((String) toDelete.elementAt(i));
        }
    }

    /**
     * The cached handle is closed first because RMS refuses to delete a store that is still open;
     * a failed delete is ignored.
     */
    public static void deleteStore(String name) {
        closeStore(name);
        try {
            RecordStore.deleteRecordStore(name);
        } catch (RecordStoreNotFoundException e) {
        } catch (RecordStoreException e2) {
        }
    }

    private static synchronized void closeStore(String name) {
        if (storeCache.containsKey(name)) {
            try {
                ((RecordStore) storeCache.get(name)).closeRecordStore();
            } catch (RecordStoreNotOpenException e) {
            } catch (RecordStoreException e2) {
            }
            // The entry is dropped even if closing failed, so a later openStore opens the store
            // anew.
            storeCache.remove(name);
        }
    }
}
