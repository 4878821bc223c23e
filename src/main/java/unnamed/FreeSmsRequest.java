package unnamed;

import java.io.IOException;

public final class FreeSmsRequest extends JceStruct
{
    private IdInfo header;
    private IdInfo body;
    private String content;
    private static IdInfo headerDefault;
    private static IdInfo bodyDefault;
    
    public final String getClassName() {
        return "com.qq.Qute.CSReqQuteFreeSMS";
    }
    
    public final void readFrom(final JceInputStream jceInputStream) {
        if (FreeSmsRequest.bodyDefault == null) {
            FreeSmsRequest.bodyDefault = new IdInfo();
        }
        if (FreeSmsRequest.headerDefault == null) {
            FreeSmsRequest.headerDefault = new IdInfo();
        }
        this.header = (IdInfo)jceInputStream.read(FreeSmsRequest.headerDefault, 0, true);
        this.body = (IdInfo)jceInputStream.read(FreeSmsRequest.bodyDefault, 1, true);
        this.content = jceInputStream.readString(2, true);
    }
    
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.header, 0);
        jceOutputStream.write(this.body, 1);
        jceOutputStream.write(this.content, 2);
    }
    
    public final void setHeader(final IdInfo header) {
        this.header = header;
    }
    
    public final void setBody(final IdInfo body) {
        this.body = body;
    }
    
    public final void setContent(final String content) {
        this.content = content;
    }

    public final IdInfo getHeader() {
        return this.header;
    }

    public final IdInfo getBody() {
        return this.body;
    }

    public final String getContent() {
        return this.content;
    }
}
