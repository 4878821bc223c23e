/*
 * Serializable request holding a vector of keys under tag 0 and a single byte flag under tag 1. A
 * new instance starts with no keys and flag 0; setKeys and setFlag fill it before writeTo, and
 * readFrom restores both from a stream.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FriendsWithInfoRequest extends JceStruct
{
    private byte   flag;
    private Vector keys;
    
    public FriendsWithInfoRequest() {
        this.keys = null;
        this.flag = 0;
    }
    
    public final String getClassName() {
        return "com.qq.Qute.CSReqQuteGetFriendsWithInfo";
    }
    
    public final void readFrom(final JceInputStream jceInputStream) {
        if (this.keys == null) {
            this.keys = new Vector();
        }
        // The vector passed as the tag 0 sample is given one Integer element first; the vector
        // returned by read then replaces the field.
        this.keys.addElement(new Integer(0));
        this.keys = (Vector)jceInputStream.read(this.keys, 0, true);
        // Tag 1 is read with false as the last argument, passing the current flag as the value to
        // start from.
        this.flag = jceInputStream.read(this.flag, 1, false);
    }
    
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.keys, 0);
        jceOutputStream.write(this.flag, 1);
    }
    
    public final void setFlag(final byte flag) {
        this.flag = flag;
    }
    
    public final void setKeys(final Vector keys) {
        this.keys = keys;
    }

    public final Vector getKeys() {
        return this.keys;
    }
}
