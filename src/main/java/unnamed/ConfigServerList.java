/*
 * Message holding four required lists of IpInfo server entries under tags 0 to 3. Equality,
 * writing and reading handle all four lists the same way and in tag order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class ConfigServerList extends JceStruct {
    private Vector primaryServers = null;
    private Vector backupServers = null;
    private Vector mirrorServers = null;
    private Vector fallbackServers = null;

    public final String getClassName() {
        return "QXIN.ConfigServerList";
    }

    /**
     * Instances are equal only when all four lists match under StringTable.isEqual.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof ConfigServerList)) return false;
        ConfigServerList other = (ConfigServerList) o;
        Vector primary = this.primaryServers;
        Vector primaryOther = other.primaryServers;
        // Lists are compared in tag order, and the check stops at the first unequal pair.
        if (StringTable.isEqual(primary, primaryOther)) {
            Vector backup = this.backupServers;
            Vector backupOther = other.backupServers;
            if (StringTable.isEqual(backup, backupOther)) {
                Vector mirror = this.mirrorServers;
                Vector mirrorOther = other.mirrorServers;
                if (StringTable.isEqual(mirror, mirrorOther)) {
                    Vector fallback = this.fallbackServers;
                    Vector fallbackOther = other.fallbackServers;
                    if (StringTable.isEqual(fallback, fallbackOther)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        // Each list is checked just before it is written. A null later list therefore throws after
        // the earlier lists are already in the output stream.
        if (this.primaryServers == null) {
            throw new RuntimeException("require field is null");
        }
        output.write(this.primaryServers, 0);
        if (this.backupServers == null) {
            throw new RuntimeException("require field is null");
        }
        output.write(this.backupServers, 1);
        if (this.mirrorServers == null) {
            throw new RuntimeException("require field is null");
        }
        output.write(this.mirrorServers, 2);
        if (this.fallbackServers == null) {
            throw new RuntimeException("require field is null");
        }
        output.write(this.fallbackServers, 3);
    }

    public final void readFrom(JceInputStream input) {
        // Before each read, the field is replaced by a new list holding one IpInfo. The reader
        // then decodes IpInfo elements whatever the field held before. The true flag marks every
        // tag as required.
        this.primaryServers = new Vector();
        IpInfo ipInfo1 = new IpInfo();
        this.primaryServers.addElement(ipInfo1);
        this.primaryServers = (Vector) input.read(this.primaryServers, 0, true);
        this.backupServers = new Vector();
        IpInfo ipInfo2 = new IpInfo();
        this.backupServers.addElement(ipInfo2);
        this.backupServers = (Vector) input.read(this.backupServers, 1, true);
        this.mirrorServers = new Vector();
        IpInfo ipInfo3 = new IpInfo();
        this.mirrorServers.addElement(ipInfo3);
        this.mirrorServers = (Vector) input.read(this.mirrorServers, 2, true);
        this.fallbackServers = new Vector();
        IpInfo ipInfo4 = new IpInfo();
        this.fallbackServers.addElement(ipInfo4);
        this.fallbackServers = (Vector) input.read(this.fallbackServers, 3, true);
    }
}
