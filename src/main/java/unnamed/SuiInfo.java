/*
 * A tagged record of type, version, title, an optional list and an optional description, written
 * and read by tags 0 to 4 through JceOutputStream and JceInputStream. writeTo skips tags 3 and 4
 * when their fields are null, and readFrom treats tags 0 to 2 as required and 3 and 4 as optional.
 * equals compares all five fields.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SuiInfo extends JceStruct {
   public int type;
   public int version;
   public String title;
   private Vector entries;
   private String description;

   public final String getClassName() {
      return "QQPIM.SUI";
   }

   public final boolean equals(Object o) {
      if(!(o instanceof SuiInfo)) return false;
      SuiInfo other = (SuiInfo)o;
      return StringTable.isEqual(this.type, other.type) && StringTable.isEqual(this.version, other.version) && this.title.equals(other.title) && StringTable.isEqual(this.entries, other.entries) && this.description.equals(other.description);
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.type, 0);
      out.write(this.version, 1);
      out.write(this.title, 2);
      if(this.entries != null) {
         out.write(this.entries, 3);
      }

      if(this.description != null) {
         out.write(this.description, 4);
      }

   }

   public final void readFrom(JceInputStream in) {
      this.type = in.read(this.type, 0, true);
      this.version = in.read(this.version, 1, true);
      this.title = in.read(this.title, 2, true);
      // sample element tells the reader which element type the list holds
      this.entries = new Vector();
      Integer sample = new Integer(0);
      this.entries.addElement(sample);
      this.entries = (Vector)in.read(this.entries, 3, false);
      this.description = in.read(this.description, 4, false);
   }

   /**
    * Title and description start empty rather than null, since equals calls equals on them;
    * entries starts null, so writeTo omits tag 3.
    */
   public SuiInfo() {
      this.title = "";
      this.entries = null;
      this.description = "";
   }
}
