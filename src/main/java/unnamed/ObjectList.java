/*
 * A growable list of objects with bounds-checked reads. add enlarges the backing array by half
 * plus one whenever it is full, and get rejects indices outside 0 to size minus one. The element
 * type is set to 8 in both constructor paths, which selects the object array for every add and
 * get.
 */
package unnamed;

public final class ObjectList {
   private byte elementType = 8;
   private int capacity;
   private int size;
   private int unusedCounter;
   private int[] intData;
   private Object[] objectData;
   private byte[] byteData;
   private static int defaultCapacity = 16;

   public ObjectList() {
      this((byte)8, defaultCapacity);
   }

   /**
    * A negative capacity falls back to 16. A capacity of 0 is kept, and the first add then grows
    * it to 1.
    */
   private ObjectList(byte type, int initialCapacity) {
      if (initialCapacity < 0) {
         initialCapacity = defaultCapacity;
      }

      this.elementType = 8;
      this.size = 0;
      this.unusedCounter = 0;
      this.capacity = initialCapacity;
      this.elementType = 8;
      this.objectData = new Object[initialCapacity];
   }

   /**
    * Growth example: a full list of capacity 16 grows to 16*3/2+1 = 25, and one of capacity 0
    * grows to 1. Old entries are copied across before the new element goes in at position size.
    */
   public final void add(Object element) {
      if (this.elementType != 8) {
         throw new IllegalArgumentException("Illegal data type!");
      } else {
         int required;
         if ((required = this.size + 1) > this.capacity) {
            // grow by half plus one, or to the required size if that is larger
            int grown;
            if ((grown = this.capacity * 3 / 2 + 1) < required) {
               this.capacity = required;
            } else {
               this.capacity = grown;
            }

            switch(this.elementType) {
            case 1:
               byte[] oldBytes = this.byteData;
               this.byteData = null;
               this.byteData = new byte[this.capacity];
               System.arraycopy(oldBytes, 0, this.byteData, 0, this.size);
               break;
            case 4:
               int[] oldInts = this.intData;
               this.intData = null;
               this.intData = new int[this.capacity];
               System.arraycopy(oldInts, 0, this.intData, 0, this.size);
               break;
            case 8:
               Object[] oldObjects = this.objectData;
               this.objectData = null;
               this.objectData = new Object[this.capacity];
               System.arraycopy(oldObjects, 0, this.objectData, 0, this.size);
            }
         }

         this.objectData[this.size++] = element;
      }
   }

   /**
    * The upper bound is checked before the negative case, and each exception message includes the
    * offending index.
    */
   public final Object get(int index) {
      if (8 != this.elementType) {
         throw new IllegalArgumentException("Illegal data type!");
      } else if (index >= this.size) {
         throw new IndexOutOfBoundsException((new StringBuffer(String.valueOf(index))).append(" >= ").append(this.size).toString());
      } else if (index < 0) {
         throw new IndexOutOfBoundsException((new StringBuffer(String.valueOf(index))).append("< 0").toString());
      } else {
         return this.objectData[index];
      }
   }

   public final int size() {
      return this.size;
   }
}
