/*
 * Pairs an address value with a port as a tagged struct, writes and reads them under tags 0 and 1,
 * and compares instances by value.
 */
package unnamed;

import java.io.IOException;

public final class IpInfo extends JceStruct {

    private long ip;
    private int port;

    public final String getClassName() {
        return "QXIN.IPInfo";
    }

    /**
     * A null or non-IpInfo argument fails the instanceof test and yields false; otherwise both ip
     * and port must match under StringTable.isEqual.
     */
    public final boolean equals(Object otherObject) {
        if (!(otherObject instanceof IpInfo)) return false;
        IpInfo other = (IpInfo) otherObject;
        if (StringTable.isEqual(ip, other.ip) && StringTable.isEqual(port, other.port))
            return true;
        return false;
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(ip, 0);
        output.write(port, 1);
    }

    public final void readFrom(JceInputStream input) {
        ip = input.read(ip, 0, true);
        port = input.read(port, 1, true);
    }
}
