/*
 * Request holding a required string at tag 0 and an optional verify code at tag 1.
 */
package unnamed;

import java.io.IOException;

public final class QPinVerifyCodeRequest extends JceStruct {

  private String qPin;

  /**
   * Defaults to the empty string, and tag 1 is read as optional, so a new object writes an empty
   * code rather than null.
   */
  private String verifyCode = "";

  public final String getClassName() {
    return "com.qq.Qute.CSReqQPinVerifyCode";
  }

  public void readFrom(JceInputStream jis) {
    this.qPin = jis.readString(0, true);
    this.verifyCode = jis.readString(1, false);
  }

  public void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.qPin, 0);
    jos.write(this.verifyCode, 1);
  }

  public void setQPin(String qPin) {
    this.qPin = qPin;
  }

  public void setVerifyCode(String verifyCode) {
    this.verifyCode = verifyCode;
  }

    public final String getQPin() {
        return this.qPin;
    }

    public final String getVerifyCode() {
        return this.verifyCode;
    }
}
