package unnamed;

import java.io.IOException;

public final class SigItem
  extends JceStruct
{
  public IdInfo account = null;
  public String content = "";
  private static IdInfo accountTemplate;
  
  public final String getClassName()
  {
    return "QXIN.PSigItem";
  }
  
  public final boolean equals(Object paramObject)
  {
    if (!(paramObject instanceof SigItem)) return false;
    SigItem other = (SigItem)paramObject;
    if (StringTable.isEqual(this.account, other.account))
    {
      if (this.content.equals(other.content)) {
        return true;
      }
    }
    return false;
  }
  
  public final void writeTo(JceOutputStream paramJceOutputStream)
    throws IOException
  {
    paramJceOutputStream.write(this.account, 0);
    paramJceOutputStream.write(this.content, 1);
  }
  
  public final void readFrom(JceInputStream paramJceInputStream)
  {
    if (accountTemplate == null) {
      accountTemplate = new IdInfo();
    }
    this.account = ((IdInfo)paramJceInputStream.read(accountTemplate, 0, true));
    this.content = paramJceInputStream.readString(1, true);
  }
}
