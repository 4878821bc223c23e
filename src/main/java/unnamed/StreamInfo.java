/*
 * JCE struct describing a stream under tags 0 to 6. On read, streamId and streamType are required
 * and the other five fields are optional; writeTo omits name and url when they are null.
 */
package unnamed;

import java.io.IOException;

public final class StreamInfo extends JceStruct {
    public int streamId = 0;
    /**
     * streamType starts at 1 in a newly built instance.
     */
    public short streamType = 1;
    public int offset;
    public short flags;
    public byte status;
    private String name = "";
    private String url = "";

    public String getClassName() {
        return "QXIN.StreamInfo";
    }

    public boolean equals(Object object) {
        if (!(object instanceof StreamInfo)) return false;
        StreamInfo streamInfo = (StreamInfo)object;
        // Equal only when all seven fields match, with name and url compared by string content.
        return StringTable.isEqual(this.streamId, streamInfo.streamId) && StringTable.isEqual(this.streamType, streamInfo.streamType) && StringTable.isEqual(this.offset, streamInfo.offset) && StringTable.isEqual(this.flags, streamInfo.flags) && StringTable.isEqual(this.status, streamInfo.status) && (!this.name.equals(streamInfo.name) ? false : this.url.equals(streamInfo.url));
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.streamId, 0);
        jceOutputStream.write(this.streamType, 1);
        jceOutputStream.write(this.offset, 2);
        jceOutputStream.write(this.flags, 3);
        jceOutputStream.write(this.status, 4);
        if (this.name != null) {
            jceOutputStream.write(this.name, 5);
        }
        if (this.url != null) {
            jceOutputStream.write(this.url, 6);
        }
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // streamId is cleared before its read, so the value passed to the decoder for tag 0 is 0
        // rather than whatever an earlier decode left.
        this.streamId = 0;
        this.streamId = jceInputStream.read(this.streamId, 0, true);
        this.streamType = jceInputStream.read(this.streamType, 1, true);
        this.offset = jceInputStream.read(this.offset, 2, false);
        this.flags = jceInputStream.read(this.flags, 3, false);
        this.status = jceInputStream.read(this.status, 4, false);
        this.name = jceInputStream.read(this.name, 5, false);
        this.url = jceInputStream.read(this.url, 6, false);
    }
}
