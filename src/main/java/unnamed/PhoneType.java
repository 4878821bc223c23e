/*
 * Jce struct pairing a phone type with a sub type, encoded under tags 0 and 1 and compared field
 * by field.
 */
package unnamed;

import java.io.IOException;

public final class PhoneType extends JceStruct {
   public int phoneType;
   public int subType;

   public PhoneType() {
      this.phoneType = 0;
      this.subType = 0;
   }

   public final String getClassName() {
      return "QQPIM.PhoneType";
   }

   public final boolean equals(Object o) {
      if(!(o instanceof PhoneType)) return false;
      PhoneType other = (PhoneType)o;
      boolean sameType = StringTable.isEqual(this.phoneType, other.phoneType);
      boolean result = false;
      if(sameType) {
         if(StringTable.isEqual(this.subType, other.subType)) {
            result = true;
         }
      }

      return result;
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.phoneType, 0);
      out.write(this.subType, 1);
   }

   public final void readFrom(JceInputStream in) {
      this.phoneType = 0;
      this.phoneType = in.read(this.phoneType, 0, true);
      // Sub type is read as optional with 0 passed as its default, while phone type is required.
      this.subType = 0;
      this.subType = in.read(this.subType, 1, false);
   }
}
