package unnamed;

import java.io.IOException;

/**
 * Query request (package type 4) carrying the stored sync data.
 */
public final class QueryStuffRequest extends JceStruct {
    public byte[] data = new byte[0];

    public final String getClassName() {
        return "QXIN.CSQueryStuff";
    }

    public final void readFrom(JceInputStream input) {
        // Tag 0, read as required; writeTo writes under the same tag.
        this.data = input.readBytes(0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.data, 0);
    }
}
