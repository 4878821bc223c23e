/*
 * JceStruct holding one UserInfo at required tag 0. readFrom passes the existing info to
 * input.read as the template, creating it first when null, and writeTo emits it at the same tag.
 */
package unnamed;

import java.io.IOException;

public final class SysMsgMobileActive extends JceStruct
{
    private UserInfo info;

    public final String getClassName() {
        return "com.qq.Qute.SendSysMsgMobileActive";
    }

    public final void readFrom(JceInputStream input) {
        if(info == null)
            info = new UserInfo();
        info = (UserInfo)input.read(info, 0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(info, 0);
        }
}
