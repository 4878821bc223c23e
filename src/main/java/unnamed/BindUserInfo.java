package unnamed;

import java.io.IOException;

/**
 * Optional bind info of an AccountBindRequest (tag 1); no caller sets or reads any field of it.
 */
public final class BindUserInfo extends JceStruct {

    public final String getClassName() {
        // Fixed Jce class name; the struct reads and writes no fields.
        return "com.qq.Qute.UserInfo4";
    }

    public final void readFrom(JceInputStream input) {
        // no fields
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        // no fields
    }
}
