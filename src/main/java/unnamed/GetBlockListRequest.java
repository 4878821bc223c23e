/*
 * Request with an account IdInfo at tag 0 and a Vector of keys at tag 1, both required, written
 * through JceOutputStream and read through JceInputStream.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GetBlockListRequest extends JceStruct {

  private IdInfo account;

  private Vector keys;

  private static IdInfo defaultAccount;

  private static Vector defaultKeys;

  public final String getClassName() {
    return "com.qq.Qute.CSReqGetBlockList";
  }

  public void readFrom(JceInputStream jis) {
    // The sample values passed to jis.read are built once and shared by all instances; the Vector
    // sample holds a single Integer 0.
    if (defaultAccount == null) {
      defaultAccount = new IdInfo();
    }
    this.account = (IdInfo) jis.read(defaultAccount, 0, true);
    if (defaultKeys == null) {
      defaultKeys = new Vector();
      defaultKeys.addElement(new Integer(0));
    }
    this.keys = (Vector) jis.read(defaultKeys, 1, true);
  }

  public void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.account, 0);
    jos.write(this.keys, 1);
  }

  public void setAccount(IdInfo account) {
    this.account = account;
  }

  public void setKeys(Vector keys) {
    this.keys = keys;
  }

    public final IdInfo getAccount() {
        return this.account;
    }

    public final Vector getKeys() {
        return this.keys;
    }
}
