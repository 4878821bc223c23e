/*
 * Reply message carrying an account id, a list of account entries and a message. The three fields
 * are written and read through the Jce streams under tags 0, 1 and 2.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class AccountInfoResponse extends JceStruct {
    private int accountId;
    private Vector accountInfoList;
    private String accountMessage = "";

    public final String getClassName() {
        return "com.qq.Qute.SCReqGetAccountInfo";
    }

    public final void readFrom(JceInputStream input) {
        this.accountId = input.read(this.accountId, 0, true);
        // The list is seeded with one AccountInfo only while it is null. The reader takes the
        // list's element as the type to decode, so on later reads the previously decoded list
        // plays that role.
        if (this.accountInfoList == null) {
            this.accountInfoList = new Vector();
            AccountInfo info = new AccountInfo();
            this.accountInfoList.addElement(info);
        }
        this.accountInfoList = (Vector) input.read(this.accountInfoList, 1, true);
        // Tag 2 is read as optional, unlike the id and the list.
        this.accountMessage = input.readString(2, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.accountId, 0);
        output.write(this.accountInfoList, 1);
        output.write(this.accountMessage, 2);
    }

    public final int getAccountId() {
        return accountId;
    }

    public final Vector getAccountInfoList() {
        return accountInfoList;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final void setAccountInfoList(Vector accountInfoList) {
        this.accountInfoList = accountInfoList;
    }
}
