package unnamed;

import java.io.IOException;

// 身份验证响应
public final class VerifyResponse extends JceStruct
{
  @Override
    public final String getClassName()
  {
    return "com.qq.Qute.SCRespVerify";
  }

  @Override
    public final void readFrom(JceInputStream in)
  {
    this.result = in.readInt(0, true);
    if (verifyInfoTemplate == null)
      verifyInfoTemplate = new IdInfo();
    this.verifyInfo = ((IdInfo)in.read(verifyInfoTemplate, 1, true));
    this.token = in.readString(2, true);
  }

  @Override
    public final void writeTo(JceOutputStream out)
    throws IOException
  {
    out.write(this.result, 0);
    out.write(this.verifyInfo, 1);
    out.write(this.token, 2);
  }

  public final int getResult()
  {
    return this.result;
  }

  public final IdInfo getVerifyInfo()
  {
    return this.verifyInfo;
  }

  public final String getToken()
  {
    return this.token;
  }

  private int result;
  private IdInfo verifyInfo;
  private String token;
  private static IdInfo verifyInfoTemplate;

  public final void setResult(int result)
  {
    this.result = result;
  }

  public final void setVerifyInfo(IdInfo verifyInfo)
  {
    this.verifyInfo = verifyInfo;
  }

  public final void setToken(String token)
  {
    this.token = token;
  }
}
