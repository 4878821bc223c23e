/*
 * Jce-serialized registration request carrying account, password and nickname strings as tags 0, 1
 * and 2. readFrom reads all three as required. readFrom and writeTo use the same tag numbers, so a
 * change to one must be matched in the other.
 */
package unnamed;

import java.io.IOException;

public final class RegisterRequest extends JceStruct {
    private String account;
    private String password;
    private String nickname;

    @Override
    public final String getClassName() {
        return "com.qq.Qute.CSReqRegiste";
    }

    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        // Read in tag order 0 to 2, mirroring the order of writeTo.
        this.account = jceInputStream.readString(0, true);
        this.password = jceInputStream.readString(1, true);
        this.nickname = jceInputStream.readString(2, true);
    }

    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.account, 0);
        jceOutputStream.write(this.password, 1);
        jceOutputStream.write(this.nickname, 2);
    }

    public final void setAccount(final String account) {
        this.account = account;
    }

    public final void setPassword(final String password) {
        this.password = password;
    }

    public final void setNickname(final String nickname) {
        this.nickname = nickname;
    }

    public final String getAccount() {
        return this.account;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getNickname() {
        return this.nickname;
    }
}
