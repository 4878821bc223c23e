/*
 * Holds two int fields and a string, serialised by tag number. writeTo emits bindType, bindFlag
 * and bindToken under tags 0, 1 and 2, and readFrom reads them back under the same tags, so the
 * two methods must change together.
 */
package unnamed;

import java.io.IOException;

public final class AccountBindRsp extends JceStruct
{
    private int bindType;
    private int bindFlag;
    private String bindToken;
    
    public AccountBindRsp() {
        super();
        // Starts bindToken non-null so writeTo has a string to emit even before any readFrom call.
        this.bindToken = "";
    }
    
    public final String getClassName() {
        return "com.qq.Qute.SCReqAccountBind";
    }
    
    public final void readFrom(final JceInputStream in) {
        this.bindType = in.readInt(0, true);
        this.bindFlag = in.readInt(1, true);
        this.bindToken = in.readString(2, false);
    }
    
    public final void writeTo(final JceOutputStream out) throws IOException {
        out.write(this.bindType, 0);
        out.write(this.bindFlag, 1);
        out.write(this.bindToken, 2);
    }
    
    public final int getBindType() {
        return this.bindType;
    }
    
    public final int getBindFlag() {
        return this.bindFlag;
    }

    public final void setBindType(final int bindType) {
        this.bindType = bindType;
    }

    public final void setBindFlag(final int bindFlag) {
        this.bindFlag = bindFlag;
    }
}
