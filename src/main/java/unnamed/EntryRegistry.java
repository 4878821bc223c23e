/*
 * Holds static, shared collections of ItemData entries: a table searched by uin, a list of local
 * entries searched by account name, and a blocked list.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class EntryRegistry {
   private static Hashtable entriesByKey = new Hashtable(20);
   private static Vector localEntries = new Vector();
   private static Vector blockedEntries = new Vector();

   /**
    * Scans every value of the table instead of looking up by table key, so the cost grows with the
    * table's size. The two service uins from AppConfig always return null.
    */
   public static ItemData findByKey(long key) {
      if(key == AppConfig.secondServiceUin || key == AppConfig.firstServiceUin) {
         return null;
      } else {
         Enumeration entries = entriesByKey.elements();

         ItemData entry;
         do {
            if(!entries.hasMoreElements()) {
               return null;
            }

            entry = (ItemData) entries.nextElement();
         } while (entry.uin != key);

         return entry;
      }
   }

   public static ItemData findByName(String name) {
      // A null name throws NullPointerException here, and the product id always returns null.
      if(name.equals(AppConfig.productId)) {
         return null;
      } else {
         int size = localEntries.size();

         for (int index = 0; index < size; ++index) {
            ItemData entry;
            if (name.equals((entry = (ItemData) localEntries.elementAt(index)).account)) {
               return entry;
            }
         }

         return null;
      }
   }

   public static Hashtable getEntries() {
      return entriesByKey;
   }

   public static Vector getLocalEntries() {
      return localEntries;
   }

   public static int countLocalEntries() {
      return localEntries.size();
   }

   /**
    * The getters return the live collections, so callers change shared state directly. After
    * setEntries, clearAll empties the table that was passed in.
    */
   public static void setEntries(Hashtable entries) {
      entriesByKey = entries;
   }

   public static void clearAll() {
      entriesByKey.clear();
      localEntries.removeAllElements();
      blockedEntries.removeAllElements();
   }

   public static Vector getBlockedEntries() {
      return blockedEntries;
   }
}
