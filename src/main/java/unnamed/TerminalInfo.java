/*
 * Describes the client device (model, maker, OS version, serial, screen size, feature list,
 * language, network, operator, flags) as a tagged struct with tags 0 to 10. writeTo and readFrom
 * must use the same tag for each field, so changing a tag on one side breaks decoding on the
 * other. Tags 0 to 2 are required when reading and the rest are optional.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class TerminalInfo extends JceStruct {
    public String model = "";
    public String manufacturer = "";
    public String osVersion = "";
    private String serial = "";
    private short screenWidth;
    private short screenHeight;
    private Vector features = null;
    private String language = "";
    private String network = "";
    private String operator = "";
    private int flags = 0;

    public final String getClassName() {
        return "QXIN.TerminalInfo";
    }

    /**
     * Compares every field; the string fields are compared with equals, so they must be non-null
     * on this object.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof TerminalInfo)) return false;
        TerminalInfo other = (TerminalInfo) obj;
        return this.model.equals(other.model) && this.manufacturer.equals(other.manufacturer) && this.osVersion.equals(other.osVersion) && this.serial.equals(other.serial) && StringTable.isEqual(this.screenWidth, other.screenWidth) && StringTable.isEqual(this.screenHeight, other.screenHeight) && StringTable.isEqual(this.features, other.features) && this.language.equals(other.language) && this.network.equals(other.network) && this.operator.equals(other.operator) && StringTable.isEqual(this.flags, other.flags);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.model, 0);
        out.write(this.manufacturer, 1);
        out.write(this.osVersion, 2);
        // Null optional fields are left out of the output rather than written; the three leading
        // strings and the numeric fields are written every time.
        if (this.serial != null) {
            out.write(this.serial, 3);
        }

        out.write(this.screenWidth, 4);
        out.write(this.screenHeight, 5);
        if (this.features != null) {
            out.write(this.features, 6);
        }

        if (this.language != null) {
            out.write(this.language, 7);
        }

        if (this.network != null) {
            out.write(this.network, 8);
        }

        if (this.operator != null) {
            out.write(this.operator, 9);
        }

        out.write(this.flags, 10);
    }

    /**
     * Each read passes the current value and the tag, and the returned value replaces the field;
     * false marks the tag as optional.
     */
    public final void readFrom(JceInputStream in) {
        this.model = in.read(this.model, 0, true);
        this.manufacturer = in.read(this.manufacturer, 1, true);
        this.osVersion = in.read(this.osVersion, 2, true);
        this.serial = in.read(this.serial, 3, false);
        this.screenWidth = in.read(this.screenWidth, 4, false);
        this.screenHeight = in.read(this.screenHeight, 5, false);
        // sample element tells the reader the element type
        this.features = new Vector();
        Integer sample = new Integer(0);
        this.features.addElement(sample);
        this.features = (Vector) in.read(this.features, 6, false);
        this.language = in.read(this.language, 7, false);
        this.network = in.read(this.network, 8, false);
        this.operator = in.read(this.operator, 9, false);
        this.flags = in.read(this.flags, 10, false);
    }
}
