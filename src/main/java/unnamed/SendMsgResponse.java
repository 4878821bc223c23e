/*
 * JCE struct with one field, msgId, stored under tag 0, which is required when reading. equals
 * compares only msgId, through StringTable.isEqual.
 */
package unnamed;

import java.io.IOException;

// JCE 服务端响应 - 发送消息结果
public final class SendMsgResponse extends JceStruct {
	public long msgId;

	public final String getClassName() {
		return "QXIN.SCSendMsgRet";
	}

	public final boolean equals(Object obj) {
		if (!(obj instanceof SendMsgResponse)) return false;
		SendMsgResponse other = (SendMsgResponse) obj;
		return StringTable.isEqual(msgId, other.msgId);
	}

	// 序列化：写入消息ID
	public final void writeTo(JceOutputStream os) throws IOException {
		os.write(msgId, 0);
	}

	// 反序列化：读取消息ID
	public final void readFrom(JceInputStream is) {
		// The current msgId is passed as the long-typed default argument of the read call.
		msgId = is.read(msgId, 0, true);
	}
}
