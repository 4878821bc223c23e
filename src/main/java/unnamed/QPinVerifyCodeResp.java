/*
 * JceStruct response with a required int result code at tag 0 and an optional verify-code string
 * at tag 1; writeTo uses the same tags. Only the result code has a getter.
 */
package unnamed;

import java.io.IOException;

public final class QPinVerifyCodeResp extends JceStruct
{
    private int resultCode;
    private String verifyCode;

    public final String getClassName() {
        return "com.qq.Qute.SCRespQPinVerifyCode";
    }

    public final void readFrom(JceInputStream input) {
        this.resultCode = input.readInt(0, true);
        // Tag 1 is read as optional, unlike the result code.
        verifyCode = input.readString(1, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(resultCode, 0);
            output.write(verifyCode, 1);
        }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
