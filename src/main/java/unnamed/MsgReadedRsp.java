/*
 * Jce struct carrying a user id and a list of message ids under tags 0 and 1. readFrom rebuilds
 * both fields, passing a vector that holds one Long as the sample that tells the decoder the
 * element type.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MsgReadedRsp extends JceStruct {
   public IdInfo user;
   public Vector msgIds;

   public MsgReadedRsp() {
      this.user = new IdInfo();
      this.msgIds = null;
   }

   public final String getClassName() {
      return "QXIN.SCMsgReaded";
   }

   public final boolean equals(Object o) {
      if(!(o instanceof MsgReadedRsp)) return false;
      MsgReadedRsp other = (MsgReadedRsp)o;
      boolean sameUser = this.user.equals(other.user);
      boolean result = false;
      if(sameUser) {
         if(StringTable.isEqual(this.msgIds, other.msgIds)) {
            result = true;
         }
      }

      return result;
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.user, 0);
      // msgIds starts as null, so it must be assigned before writing or this throws.
      if(this.msgIds == null) {
         throw new RuntimeException("require field is null");
      } else {
         out.write(this.msgIds, 1);
      }
   }

   public final void readFrom(JceInputStream in) {
      this.user = new IdInfo();
      this.user = (IdInfo)in.read(this.user, 0, true);
      this.msgIds = new Vector();
      Long template = new Long(0L);
      this.msgIds.addElement(template);
      this.msgIds = (Vector)in.read(this.msgIds, 1, true);
   }
}
