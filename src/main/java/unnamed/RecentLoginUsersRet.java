/*
 * Jce reply holding a result code and a list of user ids under tags 0 and 1; readFrom decodes the
 * list against a shared one-element IdInfo sample.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class RecentLoginUsersRet extends JceStruct {
   public int resultCode;
   public Vector users;
   /**
    * Built lazily on the first readFrom and reused by all instances, only as a sample of the
    * element type.
    */
   private static Vector userTemplate;

   public RecentLoginUsersRet() {
      this.resultCode = 0;
      this.users = new Vector();
   }

   public final String getClassName() {
      return "com.qq.Qute.SCReqGetRecentLoginUserRet";
   }

   public final boolean equals(Object o) {
      if(!(o instanceof RecentLoginUsersRet)) return false;
      RecentLoginUsersRet other = (RecentLoginUsersRet)o;
      boolean sameCode = StringTable.isEqual(this.resultCode, other.resultCode);
      boolean result = false;
      if(sameCode) {
         if(this.users.equals(other.users)) {
            result = true;
         }
      }

      return result;
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.resultCode, 0);
      out.write(this.users, 1);
   }

   public final void readFrom(JceInputStream in) {
      // The current resultCode, 0 after construction, is passed as the default for this required
      // field.
      this.resultCode = in.read(this.resultCode, 0, true);
      if(userTemplate == null) {
         userTemplate = new Vector();
         IdInfo template = new IdInfo();
         userTemplate.addElement(template);
      }

      this.users = (Vector)in.read(userTemplate, 1, true);
   }
}
