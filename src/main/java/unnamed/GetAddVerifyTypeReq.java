package unnamed;

import java.io.IOException;

public final class GetAddVerifyTypeReq extends hy
{
    private IdInfo vector0;
    private static IdInfo cache_vector0;

    public final String a() {
        return "com.qq.Qute.CSReqGetAddVerifyType";
    }

    public final void a(dk input) {
        if(cache_vector0 == null)
            cache_vector0 = new IdInfo();
        IdInfo idInfo = (IdInfo)input.a(cache_vector0, 0, true);
        GetAddVerifyTypeReq self = this;
        this.vector0 = idInfo;
    }

    public final void a(r output) throws IOException
        {
            output.a(vector0, 0);
        }

        public final void setVerifyType(IdInfo idInfo) {
        vector0 = idInfo;
    }
}
