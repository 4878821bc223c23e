/*
 * Holds a result code, an IdInfo account and a token, read and written as tags 0, 1 and 2.
 * Decoding tag 1 needs an IdInfo to hand to the stream, taken from a static template created on
 * first use and shared by every RegisterRsp. account and token stay null until read or set.
 */
package unnamed;

import java.io.IOException;

public final class RegisterRsp extends JceStruct
{
    private int resultCode;
    private IdInfo account;
    private String token;
    private static IdInfo accountTemplate;
    
    public RegisterRsp() {
        super();
        this.resultCode = 0;
    }
    
    public final String getClassName() {
        return "com.qq.Qute.SCRespRegiste";
    }
    
    public final void readFrom(final JceInputStream in) {
        this.resultCode = in.readInt(0, true);
        if (RegisterRsp.accountTemplate == null) {
            RegisterRsp.accountTemplate = new IdInfo();
        }
        // The value read is cast to IdInfo, so the stream must yield that type for tag 1.
        this.account = (IdInfo)in.read(RegisterRsp.accountTemplate, 1, true);
        this.token = in.readString(2, true);
    }
    
    public final void writeTo(final JceOutputStream out) throws IOException {
        out.write(this.resultCode, 0);
        out.write(this.account, 1);
        out.write(this.token, 2);
    }
    
    public final int getResultCode() {
        return this.resultCode;
    }
    
    public final IdInfo getAccount() {
        return this.account;
    }
    
    public final String getToken() {
        return this.token;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setAccount(IdInfo account) {
        this.account = account;
    }

    public final void setToken(String token) {
        this.token = token;
    }
}
