package unnamed;

import java.io.IOException;

public final class AccountBindRsp extends JceStruct
{
    private int accountId;
    private int bindFlag;
    private String bindToken;
    
    public AccountBindRsp() {
        super();
        this.bindToken = "";
    }
    
    public final String getClassName() {
        return "com.qq.Qute.SCReqAccountBind";
    }
    
    public final void readFrom(final JceInputStream in) {
        this.accountId = in.readInt(0, true);
        this.bindFlag = in.readInt(1, true);
        this.bindToken = in.readString(2, false);
    }
    
    public final void writeTo(final JceOutputStream out) throws IOException {
        out.write(this.accountId, 0);
        out.write(this.bindFlag, 1);
        out.write(this.bindToken, 2);
    }
    
    public final int getAccountId() {
        return this.accountId;
    }
    
    public final int getBindFlag() {
        return this.bindFlag;
    }

    public final void setAccountId(final int accountId) {
        this.accountId = accountId;
    }

    public final void setBindFlag(final int bindFlag) {
        this.bindFlag = bindFlag;
    }
}
