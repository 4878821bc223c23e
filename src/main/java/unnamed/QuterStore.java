/*
 * Stores ItemData records in the record store named quter. loadAll reads every record into a
 * Hashtable keyed by record id, save delegates to RecordStoreUtil, and delete blanks a record
 * instead of removing it.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class QuterStore {

  private static final byte[] EMPTY = new byte[0];

  public static Hashtable loadAll() {
    RecordStore store = RecordStoreUtil.openStore("quter");
    Hashtable items = EntryRegistry.getEntries();
    try {
      RecordEnumeration records = store.enumerateRecords(null, null, false);
      while (records.hasNextElement()) {
        int index = records.nextRecordId();
        Logger.debug("quter index :" + index);
        byte[] data = store.getRecord(index);
        // RecordStore.getRecord returns null for a record with no data, so records blanked by
        // delete are skipped here.
        if (data != null) {
          ItemData itemData = new ItemData();
          RecordStoreUtil.deserialize(itemData, data);
          // Entries are added to the table returned by EntryRegistry.getEntries, keyed by Integer
          // record id; for example, record 3 becomes key Integer(3).
          items.put(new Integer(index), itemData);
        }
      }
    }
    catch (RecordStoreNotOpenException e) {
    }
    catch (InvalidRecordIDException e) {

    }
    catch (RecordStoreException e) {

    }
    return items;
  }

  public static int save(ItemData item, int index) {
    int pos = RecordStoreUtil.saveRecord(item, "quter", index);
    Logger.debug("save quter index :" + pos);
    return pos;
  }

  public static boolean delete(int index) {
    RecordStore store = RecordStoreUtil.openStore("quter");
    try {
      // Writing zero bytes keeps this record id in use with no data, which loadAll later skips.
      store.setRecord(index, EMPTY, 0, EMPTY.length);
      return true;
    }
    catch (Exception e) {
    }
    return false;
  }
}
