/*
 * Pushed message made of a MsgInfo header (tag 0), a byte payload (tag 1) and a flag byte (tag 2);
 * header and payload are required on read and the flag is optional.
 */
package unnamed;

import java.io.IOException;

// 推送消息
public final class PushMessage extends JceStruct {
    public MsgInfo msgInfo = new MsgInfo(); // 消息信息
    public byte[] payload = new byte[0]; // 载荷数据
    public byte flag; // 标志

    public final String getClassName() {
        return "QXIN.SCPushMsg";
    }
    
    public final boolean equals(Object obj) {
        if (!(obj instanceof PushMessage)) return false;
        PushMessage other = (PushMessage)obj;
        // Header equality is MsgInfo.equals, which ignores the header's timestamp and its two
        // flags.
        return this.msgInfo.equals(other.msgInfo) && StringTable.isEqual(this.payload, other.payload) && StringTable.isEqual(this.flag, other.flag);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.msgInfo, 0);
        out.write(this.payload, 1);
        out.write(this.flag, 2);
    }

    public final void readFrom(JceInputStream in) {
        this.msgInfo = new MsgInfo();
        this.msgInfo = (MsgInfo)in.read(this.msgInfo, 0, true);
        this.payload = new byte[0];
        this.payload = in.readBytes(1, true);
        this.flag = in.read(this.flag, 2, false);
    }
}
