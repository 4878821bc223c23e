package unnamed;

import java.io.IOException;

/**
 * Header of an UpdateConfig (tag 1): the hello (heartbeat) interval.
 */
public final class ConfigHeader extends JceStruct {
    public int interval;

    public final String getClassName() {
        return "QXIN.ConfigHeader";
    }

    /**
     * Equality depends on interval alone.
     */
    public final boolean equals(Object o) {
        if (!(o instanceof ConfigHeader)) return false;
        ConfigHeader other = (ConfigHeader) o;
        return StringTable.isEqual(this.interval, other.interval);
    }

    public final void readFrom(JceInputStream input) {
        // Tag 0 is optional, so when it is absent interval keeps the value it already had.
        this.interval = input.read(this.interval, 0, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.interval, 0);
    }
}
