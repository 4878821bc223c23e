/*
 * JceStruct request with one IdInfo account at required tag 0. readFrom passes the instance's
 * current account to input.read as the template and creates one first only when the field is null.
 */
package unnamed;

import java.io.IOException;

public final class QPinFindReq extends JceStruct
{
    private IdInfo account;

    public final void readFrom(JceInputStream input) {
        if(account == null)
            account = new IdInfo();
        account = (IdInfo)input.read(account, 0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(account, 0);
    }

        public final String getClassName() {
        return "com.qq.Qute.CSReqQPinFind";
    }

        public final void setAccount(IdInfo idInfo) {
        account = idInfo;
    }

    public final IdInfo getAccount() {
        return this.account;
    }
}
