package unnamed;

import java.io.IOException;

/**
 * Reply 1042; it carries no fields.
 */
public final class EmptyAck extends JceStruct {

    /**
     * Wire class name for this struct; reading and writing touch no tags.
     */
    public final String getClassName() {
        return "com.qq.Qute.SCRespEmpty";
    }

    public final void readFrom(JceInputStream input) {
        // no fields
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        // no fields
    }
}
