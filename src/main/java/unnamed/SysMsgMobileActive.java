package unnamed;

import java.io.IOException;

public final class SysMsgMobileActive extends hy
{
    private UserInfo3 info;

    public final String a() {
        return "com.qq.Qute.SendSysMsgMobileActive";
    }

    public final void a(dk input) {
        if(info == null)
            info = new UserInfo3();
        UserInfo3 readInfo = (UserInfo3)input.a(info, 0, true);
        SysMsgMobileActive self = this;
        info = readInfo;
    }

    public final void a(r output) throws IOException
        {
            output.a(info, 0);
        }
}
