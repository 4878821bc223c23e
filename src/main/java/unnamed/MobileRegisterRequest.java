package unnamed;

import java.io.IOException;

public final class MobileRegisterRequest extends JceStruct {

  private String userName;

  private int code;

  private String pin;

  private String device;

  public final String getClassName() {
    return "com.qq.Qute.CSReqMobileUserRegisteQPin";
  }

  public void readFrom(JceInputStream jis) {
    this.userName = jis.readString(0, true);
    this.code = jis.readInt(1, true);
    this.pin = jis.readString(2, true);
    this.device = jis.readString(3, true);
  }

  public void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.userName, 0);
    jos.write(this.code, 1);
    jos.write(this.pin, 2);
    jos.write(this.device, 3);
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setPin(String pin) {
    this.pin = pin;
  }

  public void setDevice(String device) {
    this.device = device;
  }

    public final String getUserName() {
        return this.userName;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getPin() {
        return this.pin;
    }

    public final String getDevice() {
        return this.device;
    }
}
