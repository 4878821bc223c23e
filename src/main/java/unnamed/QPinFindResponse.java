package unnamed;

import java.io.IOException;

public final class QPinFindResponse extends JceStruct {

    private int result;

    private AccountInfo info;

    private UserInfo3 body;

    private String pinCode;

    public QPinFindResponse() {
    }

    public final String a() {
        return "com.qq.Qute.SCRespQPinFind";
    }

    public final void readFrom(JceInputStream jceInputStream) {
        result = jceInputStream.c(0, true);
        if (info == null) {
            info = new AccountInfo();
        }
        info = (AccountInfo)jceInputStream.a(info, 1, true);
        if (body == null) {
            body = new UserInfo3();
        }
        body = (UserInfo3)jceInputStream.a(body, 2, true);
        pinCode = jceInputStream.e(3, false);
    }

    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.a(result, 0);
        jceOutputStream.a(info, 1);
        jceOutputStream.a(body, 2);
        jceOutputStream.a(pinCode, 3);
    }

    public final int getResult() {
        return result;
    }

    public final UserInfo3 getBody() {
        return body;
    }
}
