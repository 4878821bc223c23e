package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Reply to CSCheckUserActived (cmd 11): the total number of matches and the accounts of this packet
 * (a reply may be split over several packets).
 */
public final class CheckUserActivedResponse extends JceStruct {
    public int total;
    public Vector accounts;
    private static Vector defaultAccounts;

    public final String getClassName() {
        return "QXIN.SCCheckUserActived";
    }

    public final void readFrom(JceInputStream input) {
        // Both tags are required; the accounts may be only one packet's share of total.
        this.total = input.read(this.total, 0, true);
        // The shared template list is built once, on the first read, and reused afterwards; its
        // single IdInfo element gives the entry type read for tag 1.
        if (defaultAccounts == null) {
            defaultAccounts = new Vector();
            IdInfo template = new IdInfo();
            defaultAccounts.addElement(template);
        }
        this.accounts = (Vector) input.read(defaultAccounts, 1, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.total, 0);
        output.write(this.accounts, 1);
    }
}
