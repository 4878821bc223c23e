package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Read report (package type 2): the messages (MsgInfo) that were read.
 */
public final class MsgReadedRequest extends JceStruct {
    public Vector items;
    private static Vector defaultItems;

    public final String getClassName() {
        return "QXIN.CSMsgReaded";
    }

    public final void readFrom(JceInputStream input) {
        // The one-element template is built once and shared by all reads; it tells read that tag 0
        // is a vector of MsgInfo.
        if (defaultItems == null) {
            defaultItems = new Vector();
            MsgInfo template = new MsgInfo();
            defaultItems.addElement(template);
        }
        this.items = (Vector) input.read(defaultItems, 0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.items, 0);
    }
}
