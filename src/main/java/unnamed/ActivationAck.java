package unnamed;

import java.io.IOException;

/**
 * Reply 1009 (activation); it carries no fields.
 */
public final class ActivationAck extends JceStruct {

    public final String getClassName() {
        return "com.qq.Qute.SCRespActivation";
    }

    public final void readFrom(JceInputStream input) {
        // no fields
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        // no fields
    }
}
