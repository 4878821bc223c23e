/*
 * JceStruct response with a required int code at tag 0, followed by four optional parts at tags 1
 * to 4: two say-hi structs, a mobile-active struct and a message string. readFrom passes each
 * nested field's current value to input.read as the template, creating it first when null. writeTo
 * emits the same tags in the same order.
 */
package unnamed;

import java.io.IOException;

public final class SendRecommendMsgResp extends JceStruct
{
    private int code;
    private SendSysMsgSayHi sayHi;
    private SendSysMsgSayHiResult sayHiResult;
    private SysMsgMobileActive mobileActive;
    private String msg;

    public final String getClassName() {
        return "com.qq.Qute.SCSendRecommendMsg";
    }

    public final void readFrom(JceInputStream input) {
        this.code = input.readInt(0, true);

        // Creating the field before the read gives input.read a non-null template of the right
        // type; the returned value then replaces the field.
        if(sayHi == null)
            sayHi = new SendSysMsgSayHi();
        sayHi = (SendSysMsgSayHi)input.read(sayHi, 1, false);
        if(sayHiResult == null)
            sayHiResult = new SendSysMsgSayHiResult();
        sayHiResult = (SendSysMsgSayHiResult)input.read(sayHiResult, 2, false);
        if(mobileActive == null)
            mobileActive = new SysMsgMobileActive();
        mobileActive = (SysMsgMobileActive)input.read(mobileActive, 3, false);
        msg = input.readString(4, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(code, 0);
            output.write(sayHi, 1);
            output.write(sayHiResult, 2);
            output.write(mobileActive, 3);
            output.write(msg, 4);
        }

    public final int getCode() {
        return code;
    }

    public final SendSysMsgSayHi getSayHi() {
        return sayHi;
    }

    public final SendSysMsgSayHiResult getSayHiResult() {
        return sayHiResult;
    }

    /**
     * msg starts as an empty string, while the three nested fields stay null until readFrom or a
     * setter fills them.
     */
    public SendRecommendMsgResp()
        {
            msg = "";
        }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setSayHi(SendSysMsgSayHi sayHi) {
        this.sayHi = sayHi;
    }

    public final void setSayHiResult(SendSysMsgSayHiResult sayHiResult) {
        this.sayHiResult = sayHiResult;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
