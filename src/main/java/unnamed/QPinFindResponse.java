package unnamed;

import java.io.IOException;

public final class QPinFindResponse extends JceStruct {

    private int result;

    private AccountInfo info;

    private UserInfo body;

    private String pinCode;

    public QPinFindResponse() {
    }

    public final String getClassName() {
        return "com.qq.Qute.SCRespQPinFind";
    }

    public final void readFrom(JceInputStream jceInputStream) {
        result = jceInputStream.readInt(0, true);
        if (info == null) {
            info = new AccountInfo();
        }
        info = (AccountInfo)jceInputStream.read(info, 1, true);
        if (body == null) {
            body = new UserInfo();
        }
        body = (UserInfo)jceInputStream.read(body, 2, true);
        pinCode = jceInputStream.readString(3, false);
    }

    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(result, 0);
        jceOutputStream.write(info, 1);
        jceOutputStream.write(body, 2);
        jceOutputStream.write(pinCode, 3);
    }

    public final int getResult() {
        return result;
    }

    public final UserInfo getBody() {
        return body;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setInfo(AccountInfo info) {
        this.info = info;
    }

    public final void setBody(UserInfo body) {
        this.body = body;
    }

    public final void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }
}
