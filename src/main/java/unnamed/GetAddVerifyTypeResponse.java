/*
 * Response holding a status, a verify type and an optional message, read from and written to JCE
 * tags 0, 1 and 2. readFrom fills all three fields, while the getters expose only the two
 * integers.
 */
package unnamed;

import java.io.IOException;

// 获取添加验证类型响应
public final class GetAddVerifyTypeResponse extends JceStruct
{
  @Override
    public final String getClassName()
  {
    return "com.qq.Qute.SCRespGetAddVerifyType";
  }

  private int status;

  @Override
    public final void readFrom(JceInputStream in)
  {
    // Tags 0 and 1 are required; tag 2 is read as optional.
    this.status = in.readInt(0, true);
    this.verifyType = in.readInt(1, true);
    this.message = in.readString(2, false);
  }

  @Override
    public final void writeTo(JceOutputStream out)
    throws IOException
  {
    out.write(this.status, 0);
    out.write(this.verifyType, 1);
    out.write(this.message, 2);
  }

  public final int getStatus() {
    return this.status;
  }

  public final int getVerifyType() {
    return this.verifyType;
  }

  private int verifyType;
  /**
   * Starts as an empty string so that writeTo has a value to write even before readFrom runs.
   */
  private String message = "";

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }
}
