/*
 * Notice carrying a sender IdInfo at tag 0 and a Vector of messages at tag 1, both required.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class MsgReceivedNotice extends JceStruct {

  public IdInfo idInfo = new IdInfo();

  public Vector messages = null;

  public final String getClassName() {
    return "QXIN.SCMsgRecved";
  }

  public final boolean equals(Object other) {
    if (!(other instanceof MsgReceivedNotice)) return false;
    MsgReceivedNotice packet = (MsgReceivedNotice) other;
    // Equal only to another MsgReceivedNotice whose idInfo is equal and whose messages match under
    // StringTable.isEqual.
    return (this.idInfo.equals(packet.idInfo)) && (StringTable.isEqual(this.messages, packet.messages));
  }

  public final void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.idInfo, 0);
    // messages starts as null, so writing a notice before messages is set or read throws
    // RuntimeException instead of writing tag 1.
    if (this.messages == null) {
      throw new RuntimeException("require field is null");
    }
    jos.write(this.messages, 1);
  }

  public final void readFrom(JceInputStream jis) {
    this.idInfo = new IdInfo();
    this.idInfo = (IdInfo) jis.read(this.idInfo, 0, true);
    this.messages = new Vector();
    // A one-element sample Vector holding Long 0 is passed to jis.read for tag 1 and then replaced
    // by the Vector it returns.
    this.messages.addElement(new Long(0L));
    this.messages = (Vector) jis.read(this.messages, 1, true);
  }

}
