package unnamed;

import java.io.IOException;

public final class GetAddVerifyTypeReq extends JceStruct
{
    private IdInfo vector0;
    private static IdInfo cache_vector0;

    public final String getClassName() {
        return "com.qq.Qute.CSReqGetAddVerifyType";
    }

    public final void readFrom(JceInputStream input) {
        if(cache_vector0 == null)
            cache_vector0 = new IdInfo();
        IdInfo idInfo = (IdInfo)input.read(cache_vector0, 0, true);
        GetAddVerifyTypeReq self = this;
        this.vector0 = idInfo;
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(vector0, 0);
        }

        public final void setVerifyType(IdInfo idInfo) {
        vector0 = idInfo;
    }

    public final IdInfo getVerifyType() {
        return this.vector0;
    }
}
