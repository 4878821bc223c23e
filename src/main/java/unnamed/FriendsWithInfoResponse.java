package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Reply 1032 to CSReqQuteGetFriendsWithInfo (cmd 32): result, the users (UserInfo), the total
 * number of users and the ids (Long) of the marked ones.
 */
public final class FriendsWithInfoResponse extends JceStruct {
    private int result;
    private Vector users;
    private int total;
    private Vector blockedUins;
    private static Vector defaultUsers;
    private static Vector defaultBlockedUins;

    public final String getClassName() {
        return "com.qq.Qute.SCRespQuteGetFriendsWithInfo";
    }

    /**
     * Only tag 0 is required; tags 1 to 3 are optional, so a reply that carries just a result
     * still parses.
     */
    public final void readFrom(JceInputStream input) {
        this.result = input.readInt(0, true);
        // The one-element template tells the reader that tag 1 holds UserInfo elements. It is
        // built lazily once and shared by every instance.
        if (defaultUsers == null) {
            defaultUsers = new Vector();
            UserInfo template = new UserInfo();
            defaultUsers.addElement(template);
        }
        this.users = (Vector) input.read(defaultUsers, 1, false);
        this.total = input.readInt(2, false);
        if (defaultBlockedUins == null) {
            defaultBlockedUins = new Vector();
            // The Long template makes tag 3 decode as a list of 64-bit ids.
            Long template = new Long(0L);
            defaultBlockedUins.addElement(template);
        }
        this.blockedUins = (Vector) input.read(defaultBlockedUins, 3, false);
    }

    /**
     * Tags and their order match readFrom, so writing and then reading gives the same fields back.
     */
    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.result, 0);
        output.write(this.users, 1);
        output.write(this.total, 2);
        output.write(this.blockedUins, 3);
    }

    public final int getResult() {
        return this.result;
    }

    public final Vector getUsers() {
        return this.users;
    }

    public final int getTotal() {
        return this.total;
    }

    public final Vector getBlockedUins() {
        return this.blockedUins;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setUsers(Vector users) {
        this.users = users;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setBlockedUins(Vector blockedUins) {
        this.blockedUins = blockedUins;
    }
}
