/*
 * Serializable bind request carrying an integer bind type and up to three optional account
 * records, encoded at tags 0 to 3. readFrom fills the fields from a stream and writeTo emits them
 * in the same tag order, so the two methods must change together. Only the bind type and the phone
 * record have accessors here.
 */
package unnamed;

import java.io.IOException;

public final class AccountBindRequest extends JceStruct
{
    private int bindType;
    private BindUserInfo userInfo;
    private TelAccountBindInfo telInfo;
    private EmailAccountInfo emailInfo;
    /**
     * Shared prototype instances passed to JceInputStream.read to give the type to decode; each is
     * created on the first readFrom and reused by all instances after that.
     */
    private static BindUserInfo userInfoTemplate;
    private static TelAccountBindInfo telInfoTemplate;
    private static EmailAccountInfo emailInfoTemplate;

    public final String getClassName()
    {
        return "com.qq.Qute.CSReqAccountBind";
    }

    public final void readFrom(JceInputStream jis)
    {
        if (userInfoTemplate == null)
            userInfoTemplate = new BindUserInfo();
        if (telInfoTemplate == null)
            telInfoTemplate = new TelAccountBindInfo();
        if (emailInfoTemplate == null)
            emailInfoTemplate = new EmailAccountInfo();

        // Tag 0 is read as required, while tags 1 to 3 are read as optional.
        bindType = jis.readInt(0, true);
        userInfo = (BindUserInfo) jis.read(userInfoTemplate, 1, false);
        telInfo = (TelAccountBindInfo) jis.read(telInfoTemplate, 2, false);
        emailInfo = (EmailAccountInfo) jis.read(emailInfoTemplate, 3, false);
    }

    public final void writeTo(JceOutputStream ostream) throws IOException
    {
        ostream.write(bindType, 0);
        // Null records are skipped rather than written, which matches the optional reads of tags 1
        // to 3.
        if (userInfo != null)
            ostream.write(userInfo, 1);
        if (telInfo != null)
            ostream.write(telInfo, 2);
        if (emailInfo != null)
            ostream.write(emailInfo, 3);
    }

    public final void setBindType(int type)
    {
        this.bindType = type;
    }

    public final void setTelInfo(TelAccountBindInfo info)
    {
        this.telInfo = info;
    }

    public final int getBindType()
    {
        return this.bindType;
    }

    public final TelAccountBindInfo getTelInfo()
    {
        return this.telInfo;
    }
}
