package unnamed;

import java.io.IOException;

public final class QPinFindReq extends JceStruct
{
    private IdInfo body;

    public final void readFrom(JceInputStream input) {
        if(body == null)
            body = new IdInfo();
        IdInfo readBody = (IdInfo)input.read(body, 0, true);
        QPinFindReq self = this;
        body = readBody;
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(body, 0);
    }

        public final String getClassName() {
        return "com.qq.Qute.CSReqQPinFind";
    }

        public final void setBody(IdInfo idInfo) {
        body = idInfo;
    }

    public final IdInfo getBody() {
        return this.body;
    }
}
