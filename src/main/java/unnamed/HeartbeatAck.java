package unnamed;

import java.io.IOException;

/**
 * Reply to the heartbeat packet (package type 9); it carries no fields.
 */
public final class HeartbeatAck extends JceStruct {

    public final String getClassName() {
        return "QXIN.SCHeartbeat";
    }

    public final void readFrom(JceInputStream input) {
        // no fields
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        // no fields
    }
}
