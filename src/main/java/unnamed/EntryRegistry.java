package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class EntryRegistry {
   private static Hashtable entriesByKey = new Hashtable(20);
   private static Vector namedEntries = new Vector();
   private static Vector pendingEntries = new Vector();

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
      if(name.equals(AppConfig.productId)) {
         return null;
      } else {
         int size = namedEntries.size();

         for (int index = 0; index < size; ++index) {
            ItemData entry;
            if (name.equals((entry = (ItemData) namedEntries.elementAt(index)).account)) {
               return entry;
            }
         }

         return null;
      }
   }

   public static Hashtable getEntries() {
      return entriesByKey;
   }

   public static Vector getNamedEntries() {
      return namedEntries;
   }

   public static int countNamedEntries() {
      return namedEntries.size();
   }

   public static void setEntries(Hashtable entries) {
      entriesByKey = entries;
   }

   public static void clearAll() {
      entriesByKey.clear();
      namedEntries.removeAllElements();
      pendingEntries.removeAllElements();
   }

   public static Vector getPendingEntries() {
      return pendingEntries;
   }
}
