/*
 * Jce struct pairing a StreamInfo header with a byte payload under tags 0 and 1, both required on
 * read. Equality checks the header first, then the payload bytes through StringTable.isEqual.
 */
package unnamed;

import java.io.IOException;

public final class StreamData extends JceStruct {
   public StreamInfo header;
   public byte[] payload;

   /**
    * Fresh instances hold an empty header and a zero-length payload, so equals can run before
    * anything is read.
    */
   public StreamData() {
      this.header = new StreamInfo();
      this.payload = new byte[0];
   }

   public final String getClassName() {
      return "QXIN.StreamData";
   }

   public final boolean equals(Object o) {
      if(!(o instanceof StreamData)) return false;
      StreamData other = (StreamData)o;
      boolean sameHeader = this.header.equals(other.header);
      boolean result = false;
      if(sameHeader) {
         if(StringTable.isEqual(this.payload, other.payload)) {
            result = true;
         }
      }

      return result;
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.header, 0);
      out.write(this.payload, 1);
   }

   public final void readFrom(JceInputStream in) {
      this.header = new StreamInfo();
      this.header = (StreamInfo)in.read(this.header, 0, true);
      this.payload = new byte[0];
      this.payload = in.readBytes(1, true);
   }
}
