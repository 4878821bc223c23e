/*
 * Greeting system message holding a UserInfo, a text and raw bytes, encoded at tags 0 to 2 and
 * decoded in the same order, with get and set accessors for each field.
 */
package unnamed;

import java.io.IOException;

public final class SendSysMsgSayHi extends JceStruct
{
    private UserInfo userInfo;
    private String message = "";
    private byte[] payload;

    public SendSysMsgSayHi()
    {
    }

    public final String getClassName()
    {
        return "com.qq.Qute.SendSysMsgSayHi";
    }

    public final void readFrom(JceInputStream jceinputstream)
    {
        // The current userInfo serves as the type prototype for tag 0, or a new one is made when
        // none is set; the decoded object replaces it.
        if(userInfo == null)
        {
            userInfo = new UserInfo();
        }
        userInfo = (UserInfo)jceinputstream.read(userInfo, 0, true);
        // The text at tag 1 is optional while tags 0 and 2 are required, so a missing text does
        // not stop the decode.
        message = jceinputstream.readString(1, false);
        if(payload == null)
        {
            payload = new byte[1];
            payload[0] = 0;
        }
        payload = jceinputstream.readBytes(2, true);
    }

    public final void writeTo(JceOutputStream jceoutputstream)
        throws IOException
    {
        jceoutputstream.write(userInfo, 0);
        jceoutputstream.write(message, 1);
        jceoutputstream.write(payload, 2);
    }

    public final UserInfo getUserInfo()
    {
        return userInfo;
    }

    public final String getMessage()
    {
        return message;
    }

    public final byte[] getPayload()
    {
        return payload;
    }

    public final void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
