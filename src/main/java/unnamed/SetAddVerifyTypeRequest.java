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
    if (verifyInfoTemplate == null) {
      verifyInfoTemplate = new IdInfo();
    }
    this.verifyInfo = ((IdInfo)in.read(verifyInfoTemplate, 0, true));
    this.verifyType = in.readInt(1, true);
  }

  @Override
    public final void writeTo(JceOutputStream out)
    throws IOException
  {
    out.write(this.verifyInfo, 0);
    out.write(this.verifyType, 1);
  }
  public final void setVerifyInfo(IdInfo verifyInfo) {
    this.verifyInfo = verifyInfo;
  }

  public final void setVerifyType(int verifyType) {
    this.verifyType = verifyType;
  }

  private IdInfo verifyInfo;

  private int verifyType;

  private static IdInfo verifyInfoTemplate;

    public final IdInfo getVerifyInfo() {
        return this.verifyInfo;
    }

    public final int getVerifyType() {
        return this.verifyType;
    }
}
