package unnamed;

import java.io.IOException;

public final class SendSysMsgSayHiResult extends JceStruct {
    private int result;
    private UserInfo userInfo;
    private String message;

    public SendSysMsgSayHiResult() {
        // message starts empty so writeTo has a value before any read.
        message = "";
    }

    public final String getClassName() {
        return "com.qq.Qute.SendSysMsgSayHiResult";
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public final void readFrom(JceInputStream input) {
        result = input.readInt(0, true);
        // The current userInfo serves as the read template for tag 1.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo = (UserInfo) input.read(userInfo, 1, true);
        // Tag 2 is optional when read. Tags 0 and 1 are required.
        message = input.readString(2, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(result, 0);
        output.write(userInfo, 1);
        output.write(message, 2);
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
