/*
 * Response with a result code (tag 0), an IdInfo account (tag 1) and a token string (tag 2), all
 * required when read. The account is decoded through a static IdInfo template created on the first
 * read.
 */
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
    // The result is read before the template check; the order of the reads follows the tag order.
    this.result = in.readInt(0, true);
    if (accountTemplate == null)
      accountTemplate = new IdInfo();
    this.account = ((IdInfo)in.read(accountTemplate, 1, true));
    // A required read, unlike the optional string in other responses.
    this.token = in.readString(2, true);
  }

  @Override
    public final void writeTo(JceOutputStream out)
    throws IOException
  {
    out.write(this.result, 0);
    out.write(this.account, 1);
    out.write(this.token, 2);
  }

  public final int getResult()
  {
    return this.result;
  }

  public final IdInfo getAccount()
  {
    return this.account;
  }

  public final String getToken()
  {
    return this.token;
  }

  private int result;
  private IdInfo account;
  private String token;
  private static IdInfo accountTemplate;

  public final void setResult(int result)
  {
    this.result = result;
  }

  public final void setAccount(IdInfo account)
  {
    this.account = account;
  }

  public final void setToken(String token)
  {
    this.token = token;
  }
}
