package unnamed;

import java.io.IOException;

/**
 * Send-message request (package type 1): the message header and its content.
 */
public final class SendMsgRequest extends JceStruct {
    public MsgInfo msgInfo = new MsgInfo();
    public byte[] content = new byte[0];
    private static MsgInfo defaultMsgInfo;

    public final String getClassName() {
        return "QXIN.CSSendMsg";
    }

    public final void readFrom(JceInputStream input) {
        // One shared template, created on the first read, is passed to the read for tag 0.
        if (defaultMsgInfo == null) {
            defaultMsgInfo = new MsgInfo();
        }
        this.msgInfo = (MsgInfo) input.read(defaultMsgInfo, 0, true);
        // Both tags are required when read. Before any read, content is empty rather than null.
        this.content = input.readBytes(1, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.msgInfo, 0);
        output.write(this.content, 1);
    }
}
