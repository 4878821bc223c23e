/*
 * JceStruct request carrying one IdInfo account at required tag 0; writeTo emits it at the same
 * tag.
 */
package unnamed;

import java.io.IOException;

public final class GetAddVerifyTypeReq extends JceStruct
{
    private IdInfo account;
    private static IdInfo defaultAccount;

    public final String getClassName() {
        return "com.qq.Qute.CSReqGetAddVerifyType";
    }

    public final void readFrom(JceInputStream input) {
        // A static IdInfo, created on the first read and shared by all instances, is the template
        // passed to input.read.
        if(defaultAccount == null)
            defaultAccount = new IdInfo();
        this.account = (IdInfo)input.read(defaultAccount, 0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(account, 0);
        }

        public final void setAccount(IdInfo idInfo) {
        account = idInfo;
    }

    public final IdInfo getAccount() {
        return this.account;
    }
}
