/*
 * Request pairing an IdInfo account (tag 0) with an integer verify type (tag 1), both required
 * when read. The account template is static and built on first decode.
 */
package unnamed;

import java.io.IOException;

// 设置添加验证类型请求
public final class SetAddVerifyTypeRequest extends JceStruct
{
  @Override
    public final String getClassName()
  {
    return "com.qq.Qute.CSReqSetAddVerifyType";
  }

  @Override
    public final void readFrom(JceInputStream in)
  {
    if (accountTemplate == null) {
      accountTemplate = new IdInfo();
    }
    // The account is decoded with the shared template as its prototype, before the verify type.
    this.account = ((IdInfo)in.read(accountTemplate, 0, true));
    this.verifyType = in.readInt(1, true);
  }

  @Override
    public final void writeTo(JceOutputStream out)
    throws IOException
  {
    // Writes the same tag order that readFrom expects: account first, then verifyType.
    out.write(this.account, 0);
    out.write(this.verifyType, 1);
  }
  public final void setAccount(IdInfo account) {
    this.account = account;
  }

  public final void setVerifyType(int verifyType) {
    this.verifyType = verifyType;
  }

  private IdInfo account;

  private int verifyType;

  private static IdInfo accountTemplate;

    public final IdInfo getAccount() {
        return this.account;
    }

    public final int getVerifyType() {
        return this.verifyType;
    }
}
