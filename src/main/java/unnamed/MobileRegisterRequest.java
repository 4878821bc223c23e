/*
 * Registration request carrying a nickname, an int code, a password and a device string at tags 0
 * to 3.
 */
package unnamed;

import java.io.IOException;

public final class MobileRegisterRequest extends JceStruct {

  private String nickname;

  private int code;

  private String password;

  private String device;

  public final String getClassName() {
    return "com.qq.Qute.CSReqMobileUserRegisteQPin";
  }

  /**
   * All four tags are read as required, and writeTo uses the same tag for each field as readFrom.
   */
  public void readFrom(JceInputStream jis) {
    this.nickname = jis.readString(0, true);
    this.code = jis.readInt(1, true);
    this.password = jis.readString(2, true);
    this.device = jis.readString(3, true);
  }

  public void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.nickname, 0);
    jos.write(this.code, 1);
    jos.write(this.password, 2);
    jos.write(this.device, 3);
  }

  /**
   * The setters and getters only store and return fields; nothing is checked, and writeTo passes
   * the string fields to jos.write as they are, null included.
   */
  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setDevice(String device) {
    this.device = device;
  }

    public final String getNickname() {
        return this.nickname;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getDevice() {
        return this.device;
    }
}
