/*
 * Response struct holding an int result, an account, a user and a PIN string, read and written
 * under JCE tags 0 to 3. Tags 0 to 2 are read as required and the PIN at tag 3 as optional. Only
 * the result and the user have getters.
 */
package unnamed;

import java.io.IOException;

public final class QPinFindResponse extends JceStruct {

    private int result;

    private AccountInfo accountInfo;

    private UserInfo user;

    private String pinCode;

    public QPinFindResponse() {
    }

    public final String getClassName() {
        return "com.qq.Qute.SCRespQPinFind";
    }

    public final void readFrom(JceInputStream jceInputStream) {
        result = jceInputStream.readInt(0, true);
        // A new object is created when the field is null, so read always gets a non-null instance;
        // its return value is cast and stored back in the field.
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        accountInfo = (AccountInfo)jceInputStream.read(accountInfo, 1, true);
        if (user == null) {
            user = new UserInfo();
        }
        user = (UserInfo)jceInputStream.read(user, 2, true);
        // Passing false marks tag 3 as optional, unlike the three fields before it.
        pinCode = jceInputStream.readString(3, false);
    }

    /**
     * Must keep the same tag numbers as readFrom, or a written response will not read back into
     * the same fields.
     */
    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(result, 0);
        jceOutputStream.write(accountInfo, 1);
        jceOutputStream.write(user, 2);
        jceOutputStream.write(pinCode, 3);
    }

    public final int getResult() {
        return result;
    }

    public final UserInfo getUser() {
        return user;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setAccountInfo(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    public final void setUser(UserInfo user) {
        this.user = user;
    }

    public final void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
