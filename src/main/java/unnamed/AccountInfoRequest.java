package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Account info request, cmd 4: the accounts (IdInfo) and one Integer value per account.
 */
public final class AccountInfoRequest extends JceStruct {
    private Vector items;
    private Vector values;
    private static Vector defaultItems;
    private static Vector defaultValues;

    public final String getClassName() {
        return "com.qq.Qute.CSReqGetAccountInfo";
    }

    public final void readFrom(JceInputStream input) {
        // Each single-element vector tells read the list's element type: IdInfo for tag 0, Integer
        // for tag 1. Both are built once and kept static.
        if (defaultItems == null) {
            defaultItems = new Vector();
            IdInfo template = new IdInfo();
            defaultItems.addElement(template);
        }
        this.items = (Vector) input.read(defaultItems, 0, true);
        if (defaultValues == null) {
            defaultValues = new Vector();
            Integer template = new Integer(0);
            defaultValues.addElement(template);
        }
        this.values = (Vector) input.read(defaultValues, 1, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        // Both lists are written at tags 0 and 1 with no null check.
        output.write(this.items, 0);
        output.write(this.values, 1);
    }

    public final void setItems(Vector items) {
        this.items = items;
    }

    public final void setValues(Vector values) {
        this.values = values;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final Vector getValues() {
        return this.values;
    }
}
