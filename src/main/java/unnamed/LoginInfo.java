/*
 * JCE structure holding one account string under tag 0, which must be present when read.
 */
package unnamed;

import java.io.IOException;

/**
 * The login account (the bound number) of an AccountInfo, tag 1.
 */
public final class LoginInfo extends JceStruct {
    private String account = "";

    public final String getClassName() {
        return "com.qq.Qute.LoginInfo";
    }

    public final void readFrom(JceInputStream input) {
        // Tag 0 is required on read, and writeTo uses the same tag.
        this.account = input.readString(0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.account, 0);
    }

    public final boolean hasAccount() {
        // An empty string, the initial value, counts as no account.
        return !"".equals(this.account);
    }

    public final String getAccount() {
        return this.account;
    }

    public final void setAccount(String account) {
        this.account = account;
    }
}
