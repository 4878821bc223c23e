/*
 * JCE structure with a single name string at tag 0, required on read and written back at the same
 * tag.
 */
package unnamed;

import java.io.IOException;

/**
 * Name notice pushed by the server.
 */
public final class NameNoticeResp extends JceStruct {
    public String name = "";

    public final String getClassName() {
        return "QXIN.SCNameNotice";
    }

    public final void readFrom(JceInputStream input) {
        this.name = input.read(this.name, 0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.name, 0);
    }
}
