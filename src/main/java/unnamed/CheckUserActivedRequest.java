/*
 * Request message holding a list of IdInfo entries under tag 0, which is required both ways.
 * Writing refuses a null list.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class CheckUserActivedRequest extends JceStruct {
    public Vector userList = null;

    public final String getClassName() {
        return "QXIN.CSCheckUserActived";
    }

    public final boolean equals(Object o) {
        if (!(o instanceof CheckUserActivedRequest)) return false;
        CheckUserActivedRequest other = (CheckUserActivedRequest) o;
        Vector mine = this.userList;
        Vector theirs = other.userList;
        // Two requests are equal only when their lists match under StringTable.isEqual.
        if (StringTable.isEqual(mine, theirs)) {
            return true;
        }
        return false;
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        if (this.userList != null) {
            output.write(this.userList, 0);
            return;
        }
        throw new RuntimeException("require field is null");
    }

    public final void readFrom(JceInputStream input) {
        // The fresh one-element list tells the reader to decode IdInfo elements. The decoded list
        // then replaces it.
        this.userList = new Vector();
        IdInfo idInfo = new IdInfo();
        this.userList.addElement(idInfo);
        this.userList = (Vector) input.read(this.userList, 0, true);
    }
}
