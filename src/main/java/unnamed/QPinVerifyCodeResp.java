package unnamed;

import java.io.IOException;

public final class QPinVerifyCodeResp extends hy
{
    private int resultCode;
    private String verifyCode;

    public final String a() {
        return "com.qq.Qute.SCRespQPinVerifyCode";
    }

    public final void a(dk input) {
        int readCode = input.c(0, true);
        QPinVerifyCodeResp codeOwner = this;
        this.resultCode = readCode;
        String readVerifyCode = input.e(1, false);
        QPinVerifyCodeResp verifyCodeOwner = this;
        verifyCode = readVerifyCode;
    }

    public final void a(r output) throws IOException
        {
            output.a(resultCode, 0);
            output.a(verifyCode, 1);
        }

    public final int getResultCode() {
        return resultCode;
    }
}
