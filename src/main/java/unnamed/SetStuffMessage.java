/*
 * Wraps a byte array as a JCE struct whose only field is written and read under tag 0.
 */
package unnamed;

import java.io.IOException;

public final class SetStuffMessage extends JceStruct {
   public byte[] data = new byte[0];

   public final String getClassName() {
      return "QXIN.SCSetStuff";
   }

   public final boolean equals(Object other) {
      if (!(other instanceof SetStuffMessage)) return false;
      SetStuffMessage otherMessage = (SetStuffMessage)other;
      byte[] ownData = this.data;
      byte[] otherData = otherMessage.data;
      return StringTable.isEqual(ownData, otherData);
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.data, 0);
   }

   public final void readFrom(JceInputStream in) {
      // The array is reset to empty before the required read at tag 0 replaces it.
      this.data = new byte[0];
      this.data = in.readBytes(0, true);
   }
}
