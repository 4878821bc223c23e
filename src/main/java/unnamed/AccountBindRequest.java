package unnamed;

import java.io.IOException;

public final class AccountBindRequest extends JceStruct
{
    private int bindType;
    private BindUserInfo userInfo;
    private TelAccountBindInfo deviceInfo;
    private EmailAccountInfo extraInfo;
    private static BindUserInfo userInfoTemplate;
    private static TelAccountBindInfo deviceInfoTemplate;
    private static EmailAccountInfo extraInfoTemplate;

    public final String getClassName()
    {
        return "com.qq.Qute.CSReqAccountBind";
    }

    public final void readFrom(JceInputStream jis)
    {
        if (userInfoTemplate == null)
            userInfoTemplate = new BindUserInfo();
        if (deviceInfoTemplate == null)
            deviceInfoTemplate = new TelAccountBindInfo();
        if (extraInfoTemplate == null)
            extraInfoTemplate = new EmailAccountInfo();

        bindType = jis.readInt(0, true);
        userInfo = (BindUserInfo) jis.read(userInfoTemplate, 1, false);
        deviceInfo = (TelAccountBindInfo) jis.read(deviceInfoTemplate, 2, false);
        extraInfo = (EmailAccountInfo) jis.read(extraInfoTemplate, 3, false);
    }

    public final void writeTo(JceOutputStream ostream) throws IOException
    {
        ostream.write(bindType, 0);
        if (userInfo != null)
            ostream.write(userInfo, 1);
        if (deviceInfo != null)
            ostream.write(deviceInfo, 2);
        if (extraInfo != null)
            ostream.write(extraInfo, 3);
    }

    public final void setBindType(int type)
    {
        this.bindType = type;
    }

    public final void setDeviceInfo(TelAccountBindInfo info)
    {
        this.deviceInfo = info;
    }

    public final int getBindType()
    {
        return this.bindType;
    }

    public final TelAccountBindInfo getDeviceInfo()
    {
        return this.deviceInfo;
    }
}
