package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Reply 1032 to CSReqQuteGetFriendsWithInfo (cmd 32): result, the users (UserInfo), the total
 * number of users and the ids (Long) of the marked ones.
 */
public final class FriendsWithInfoResponse extends JceStruct {
    private int result;
    private Vector ranks;
    private int total;
    private Vector stamps;
    private static Vector defaultRanks;
    private static Vector defaultStamps;

    public final String getClassName() {
        return "com.qq.Qute.SCRespQuteGetFriendsWithInfo";
    }

    public final void readFrom(JceInputStream input) {
        this.result = input.readInt(0, true);
        if (defaultRanks == null) {
            defaultRanks = new Vector();
            UserInfo template = new UserInfo();
            defaultRanks.addElement(template);
        }
        this.ranks = (Vector) input.read(defaultRanks, 1, false);
        this.total = input.readInt(2, false);
        if (defaultStamps == null) {
            defaultStamps = new Vector();
            Long template = new Long(0L);
            defaultStamps.addElement(template);
        }
        this.stamps = (Vector) input.read(defaultStamps, 3, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.result, 0);
        output.write(this.ranks, 1);
        output.write(this.total, 2);
        output.write(this.stamps, 3);
    }

    public final int getResult() {
        return this.result;
    }

    public final Vector getRanks() {
        return this.ranks;
    }

    public final int getTotal() {
        return this.total;
    }

    public final Vector getStamps() {
        return this.stamps;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setRanks(Vector ranks) {
        this.ranks = ranks;
    }

    public final void setTotal(int total) {
        this.total = total;
    }

    public final void setStamps(Vector stamps) {
        this.stamps = stamps;
    }
}
