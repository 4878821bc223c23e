/*
 * Carries a configuration map as a JCE struct under tag 0, writing it whole and rebuilding it on
 * read.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public final class GetConfigMessage extends JceStruct {
   public Hashtable config = new Hashtable();

   public final String getClassName() {
      return "QXIN.CSGetConfig";
   }

   public final boolean equals(Object other) {
      if (!(other instanceof GetConfigMessage)) return false;
      GetConfigMessage otherMessage = (GetConfigMessage)other;
      Hashtable ownConfig = this.config;
      Hashtable otherConfig = otherMessage.config;
      // Equality comes from Hashtable.equals, which compares the key-value pairs.
      return ownConfig.equals(otherConfig);
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.config, 0);
   }

   public final void readFrom(JceInputStream in) {
      this.config = new Hashtable();
      // Sample entry tells the reader which key and value types to decode.
      Integer sampleKey = new Integer(0);
      Long sampleValue = new Long(0L);
      this.config.put(sampleKey, sampleValue);
      // Tag 0 is required, and the table returned by the reader replaces the one holding the
      // sample entry.
      this.config = (Hashtable)in.read(this.config, 0, true);
   }
}
