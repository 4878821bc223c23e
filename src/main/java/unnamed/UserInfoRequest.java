/*
 * A request struct carrying three vectors, keys, infos and stamps, written at tags 0, 1 and 2.
 * Reading needs a sample element per vector to give the stream the element type. Static prototype
 * vectors holding an Integer, an IdInfo and a Long are therefore built on the first read and
 * shared by every instance. keys and infos are required on read, while stamps is optional.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class UserInfoRequest extends JceStruct {

    private Vector keys;
    private Vector infos;
    private Vector stamps;
    private static Vector keyType;
    private static Vector infoType;
    private static Vector stampType;

    public UserInfoRequest() {
        keys = null;
        infos = null;
        stamps = null;
    }

    public final String getClassName() {
        return "com.qq.Qute.CSReqGetUserInfo";
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(keys, 0);
        output.write(infos, 1);
        output.write(stamps, 2);
    }

    /**
     * Each prototype is created only once, on the first read that finds it null.
     */
    public final void readFrom(JceInputStream input) {
        if (keyType == null) {
            keyType = new Vector();
            keyType.addElement(new Integer(0));
        }
        keys = (Vector) input.read(keyType, 0, true);
        if (infoType == null) {
            infoType = new Vector();
            infoType.addElement(new IdInfo());
        }
        infos = (Vector) input.read(infoType, 1, true);
        if (stampType == null) {
            stampType = new Vector();
            stampType.addElement(new Long(0L));
        }
        stamps = (Vector) input.read(stampType, 2, false);
    }

    public final void setKeys(Vector keys) {
        this.keys = keys;
    }

    public final void setStamps(Vector stamps) {
        this.stamps = stamps;
    }

    public final void setInfos(Vector infos) {
        this.infos = infos;
    }

    public final Vector getKeys() {
        return this.keys;
    }

    public final Vector getInfos() {
        return this.infos;
    }

    public final Vector getStamps() {
        return this.stamps;
    }
}
