package unnamed;

import java.io.IOException;

public final class QPinFindReq extends hy
{
    private IdInfo body;

    public final void a(dk input) {
        if(body == null)
            body = new IdInfo();
        IdInfo readBody = (IdInfo)input.a(body, 0, true);
        QPinFindReq self = this;
        body = readBody;
    }

    public final void a(r output) throws IOException
        {
            output.a(body, 0);
    }

        public final String a() {
        return "com.qq.Qute.CSReqQPinFind";
    }

        public final void setBody(IdInfo idInfo) {
        body = idInfo;
    }
}
