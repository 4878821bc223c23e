/*
 * A serializable struct holding one account string at tag 0, read as a required field and written
 * back with the same tag. hasAccount is false only when the account equals the empty string.
 */
package unnamed;

import java.io.IOException;

public final class PinAccountInfo extends JceStruct {

    private String account = "";

    public PinAccountInfo() {
    }

    public final String getClassName() {
        return "com.qq.Qute.QPinAccountInfo";
    }

    public final void readFrom(JceInputStream input) {
        account = input.readString(0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(account, 0);
    }

    public final boolean hasAccount() {
        return !"".equals(account);
    }

    public final String getAccount() {
        return account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }
}
