/*
 * Carries a user id, a list of friend ids and a list of group numbers as a Jce struct under tags
 * 0, 1 and 2. Writing emits the three fields in tag order, and reading fills them back from the
 * same tags. When reading, it passes the stream shared static sample objects that tell it which
 * element types to decode. The fields are set through the constructor or by readFrom and exposed
 * through read-only getters.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class AddFriendsReq extends JceStruct {
   private IdInfo user = null;
   private Vector friends = null;
   private Vector groups = null;
   /**
    * These samples are built lazily on the first readFrom and then shared by all instances.
    */
   private static IdInfo defaultUser;
   private static Vector defaultFriends;
   private static Vector defaultGroups;

   public final String getClassName() {
      return "com.qq.Qute.CSReqQuteAddFriends";
   }

   public AddFriendsReq() {
   }

   public AddFriendsReq(IdInfo user, Vector friends, Vector groups) {
      this.user = user;
      this.friends = friends;
      this.groups = groups;
   }

   /**
    * Equality compares user first and then the friends list, both through StringTable.isEqual.
    */
   public final boolean equals(Object o) {
      if(!(o instanceof AddFriendsReq)) return false;
      AddFriendsReq other = (AddFriendsReq)o;
      boolean sameUser = StringTable.isEqual(this.user, other.user);
      boolean result = false;
      if(sameUser) {
         if(StringTable.isEqual(this.friends, other.friends)) {
            result = true;
         }
      }

      return result;
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.user, 0);
      out.write(this.friends, 1);
      out.write(this.groups, 2);
   }

   public final void readFrom(JceInputStream in) {
      if(defaultUser == null) {
         defaultUser = new IdInfo();
      }

      this.user = (IdInfo)in.read(defaultUser, 0, true);
      if(defaultFriends == null) {
         defaultFriends = new Vector();
         // A one-element vector holding an IdInfo tells the decoder that the friends list holds
         // IdInfo values.
         IdInfo template = new IdInfo();
         defaultFriends.addElement(template);
      }

      this.friends = (Vector)in.read(defaultFriends, 1, true);
      if(defaultGroups == null) {
         defaultGroups = new Vector();
         // Likewise, a vector holding one Integer marks the groups list as a list of integers.
         Integer template = new Integer(0);
         defaultGroups.addElement(template);
      }

      this.groups = (Vector)in.read(defaultGroups, 2, true);
   }

   public final IdInfo getUser() {
      return this.user;
   }

   public final Vector getFriends() {
      return this.friends;
   }

   public final Vector getGroups() {
      return this.groups;
   }
}
