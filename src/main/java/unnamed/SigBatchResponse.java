/*
 * Carries a batch of SigItem results as one Vector under tag 0. writeTo writes it, and readFrom
 * reads it back with the help of a sample element that fixes the element type.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SigBatchResponse extends JceStruct {
    /**
     * Shared by all instances: a one-element Vector holding a SigItem, passed to read as the
     * pattern for the list's elements.
     */
    private static Vector elementTypes;
    public Vector items = null;

    public SigBatchResponse() {
    }

    public final String getClassName() {
        return "QXIN.SCGetPSigBatchRet";
    }

    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.items, 0);
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof SigBatchResponse)) return false;
        SigBatchResponse r = (SigBatchResponse) obj;
        return StringTable.isEqual(this.items, r.items);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // Built on the first readFrom and reused afterwards. Tag 0 is required.
        if (elementTypes == null) {
            elementTypes = new Vector();
            SigItem itemStruct = new SigItem();
            elementTypes.addElement(itemStruct);
        }
        this.items = (Vector) jceInputStream.read(elementTypes, 0, true);
    }
}
