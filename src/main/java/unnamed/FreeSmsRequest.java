/*
 * Serializable request carrying a sender identity, a receiver identity and a text body as three
 * tagged fields. writeTo emits them under tags 0, 1 and 2, and readFrom reads them back under the
 * same tags in the same order. The setters fill the fields before a write.
 */
package unnamed;

import java.io.IOException;

public final class FreeSmsRequest extends JceStruct
{
    private IdInfo sender;
    private IdInfo receiver;
    private String content;
    /**
     * Shared sample instances handed to the stream reader for tags 0 and 1; created lazily on the
     * first readFrom and reused by every instance after that.
     */
    private static IdInfo senderDefault;
    private static IdInfo receiverDefault;
    
    public final String getClassName() {
        return "com.qq.Qute.CSReqQuteFreeSMS";
    }
    
    public final void readFrom(final JceInputStream jceInputStream) {
        if (FreeSmsRequest.receiverDefault == null) {
            FreeSmsRequest.receiverDefault = new IdInfo();
        }
        if (FreeSmsRequest.senderDefault == null) {
            FreeSmsRequest.senderDefault = new IdInfo();
        }
        // Tags here must stay in step with writeTo: 0 sender, 1 receiver, 2 content, read in that
        // order.
        this.sender = (IdInfo)jceInputStream.read(FreeSmsRequest.senderDefault, 0, true);
        this.receiver = (IdInfo)jceInputStream.read(FreeSmsRequest.receiverDefault, 1, true);
        this.content = jceInputStream.readString(2, true);
    }
    
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.sender, 0);
        jceOutputStream.write(this.receiver, 1);
        jceOutputStream.write(this.content, 2);
    }
    
    public final void setSender(final IdInfo sender) {
        this.sender = sender;
    }
    
    public final void setReceiver(final IdInfo receiver) {
        this.receiver = receiver;
    }
    
    public final void setContent(final String content) {
        this.content = content;
    }

    public final IdInfo getSender() {
        return this.sender;
    }

    public final IdInfo getReceiver() {
        return this.receiver;
    }

    public final String getContent() {
        return this.content;
    }
}
