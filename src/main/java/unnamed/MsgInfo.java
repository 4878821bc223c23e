/*
 * Message header structure serialized as tags 0 to 7 in field order: type, id, timestamp, sender,
 * receiver, sequence and two flags. readFrom and writeTo must keep the same tag for each field.
 */
package unnamed;

import java.io.IOException;

// 消息信息
public final class MsgInfo extends JceStruct {
    public int msgType = 0; // 消息类型
    public long msgId; // 消息ID
    public long timestamp; // 时间戳
    public IdInfo sender = new IdInfo(); // 发送者信息
    public IdInfo receiver = new IdInfo(); // 接收者信息
    private long sequence; // 序列号
    public int flagA; // 标志A
    private int flagB; // 标志B

    public final String getClassName() {
        return "QXIN.MsgInfo";
    }

    /**
     * Equality uses id, sender, receiver, sequence and type only; two headers that differ only in
     * timestamp, flagA or flagB are equal.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof MsgInfo)) return false;
        MsgInfo other = (MsgInfo)obj;
        return 
            StringTable.isEqual(this.msgId, other.msgId) &&
            this.sender.equals(other.sender) &&
            this.receiver.equals(other.receiver) &&
            StringTable.isEqual(this.sequence, other.sequence) &&
            StringTable.isEqual(this.msgType, other.msgType);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.msgType, 0);
        out.write(this.msgId, 1);
        out.write(this.timestamp, 2);
        out.write(this.sender, 3);
        out.write(this.receiver, 4);
        out.write(this.sequence, 5);
        out.write(this.flagA, 6);
        out.write(this.flagB, 7);
    }

    public final void readFrom(JceInputStream in) {
        // msgType is reset and sender and receiver replaced by new IdInfo objects before each
        // read, so the value passed to in.read is a fresh default rather than data left from an
        // earlier message.
        this.msgType = 0;
        this.msgType = in.read(this.msgType, 0, true);
        this.msgId = in.read(this.msgId, 1, true);
        this.timestamp = in.read(this.timestamp, 2, true);
        this.sender = new IdInfo();
        this.sender = (IdInfo)in.read(this.sender, 3, true);
        this.receiver = new IdInfo();
        this.receiver = (IdInfo)in.read(this.receiver, 4, true);
        this.sequence = in.read(this.sequence, 5, true);
        // Tags 6 and 7 are read as optional; tags 0 to 5 are required.
        this.flagA = in.read(this.flagA, 6, false);
        this.flagB = in.read(this.flagB, 7, false);
    }
}
