package unnamed;

import java.io.IOException;

public final class SendRecommendMsgResp extends hy
{
    private int code;
    private SendSysMsgSayHi rcmdInfo;
    private UserInfo userInfo;
    private SysMsgMobileActive mobileActive;
    private String msg;

    public final String a() {
        return "com.qq.Qute.SCSendRecommendMsg";
    }

    public final void a(dk input) {
        int readCode = input.c(0, true);
        SendRecommendMsgResp codeOwner = this;
        this.code = readCode;

        if(rcmdInfo == null)
            rcmdInfo = new SendSysMsgSayHi();
        SendSysMsgSayHi readRcmdInfo = (SendSysMsgSayHi)input.a(rcmdInfo, 1, false);
        SendRecommendMsgResp rcmdOwner = this;
        rcmdInfo = readRcmdInfo;
        if(userInfo == null)
            userInfo = new UserInfo();
        UserInfo readUserInfo = (UserInfo)input.a(userInfo, 2, false);
        SendRecommendMsgResp userOwner = this;
        userInfo = readUserInfo;
        if(mobileActive == null)
            mobileActive = new SysMsgMobileActive();
        SysMsgMobileActive readMobileActive = (SysMsgMobileActive)input.a(mobileActive, 3, false);
        SendRecommendMsgResp activeOwner = this;
        mobileActive = readMobileActive;
        String readMsg = input.e(4, false);
        SendRecommendMsgResp msgOwner = this;
        msg = readMsg;
    }

    public final void a(r output) throws IOException
        {
            output.a(code, 0);
            output.a(rcmdInfo, 1);
            output.a(userInfo, 2);
            output.a(mobileActive, 3);
            output.a(msg, 4);
        }

    public final int getCode() {
        return code;
    }

    public final SendSysMsgSayHi getRcmdInfo() {
        return rcmdInfo;
    }

    public final UserInfo getUserInfo() {
        return userInfo;
    }

    public SendRecommendMsgResp()
        {
            msg = "";
        }
}
