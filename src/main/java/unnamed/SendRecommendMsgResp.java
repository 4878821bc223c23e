package unnamed;

import java.io.IOException;

public final class SendRecommendMsgResp extends JceStruct
{
    private int code;
    private SendSysMsgSayHi rcmdInfo;
    private SendSysMsgSayHiResult userInfo;
    private SysMsgMobileActive mobileActive;
    private String msg;

    public final String getClassName() {
        return "com.qq.Qute.SCSendRecommendMsg";
    }

    public final void readFrom(JceInputStream input) {
        int readCode = input.readInt(0, true);
        SendRecommendMsgResp codeOwner = this;
        this.code = readCode;

        if(rcmdInfo == null)
            rcmdInfo = new SendSysMsgSayHi();
        SendSysMsgSayHi readRcmdInfo = (SendSysMsgSayHi)input.read(rcmdInfo, 1, false);
        SendRecommendMsgResp rcmdOwner = this;
        rcmdInfo = readRcmdInfo;
        if(userInfo == null)
            userInfo = new SendSysMsgSayHiResult();
        SendSysMsgSayHiResult readUserInfo = (SendSysMsgSayHiResult)input.read(userInfo, 2, false);
        SendRecommendMsgResp userOwner = this;
        userInfo = readUserInfo;
        if(mobileActive == null)
            mobileActive = new SysMsgMobileActive();
        SysMsgMobileActive readMobileActive = (SysMsgMobileActive)input.read(mobileActive, 3, false);
        SendRecommendMsgResp activeOwner = this;
        mobileActive = readMobileActive;
        String readMsg = input.readString(4, false);
        SendRecommendMsgResp msgOwner = this;
        msg = readMsg;
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(code, 0);
            output.write(rcmdInfo, 1);
            output.write(userInfo, 2);
            output.write(mobileActive, 3);
            output.write(msg, 4);
        }

    public final int getCode() {
        return code;
    }

    public final SendSysMsgSayHi getRcmdInfo() {
        return rcmdInfo;
    }

    public final SendSysMsgSayHiResult getUserInfo() {
        return userInfo;
    }

    public SendRecommendMsgResp()
        {
            msg = "";
        }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setRcmdInfo(SendSysMsgSayHi rcmdInfo) {
        this.rcmdInfo = rcmdInfo;
    }

    public final void setUserInfo(SendSysMsgSayHiResult userInfo) {
        this.userInfo = userInfo;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
