/*
 * Pair of an IdInfo account and a content string, serialized at tags 0 and 1, with both tags
 * required on read. equals compares the accounts through StringTable.isEqual and the content
 * through String.equals.
 */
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
  
  public final boolean equals(Object obj)
  {
    // instanceof is false for null, so a null argument returns false here.
    if (!(obj instanceof SigItem)) return false;
    SigItem other = (SigItem)obj;
    if (StringTable.isEqual(this.account, other.account))
    {
      if (this.content.equals(other.content)) {
        return true;
      }
    }
    return false;
  }
  
  public final void writeTo(JceOutputStream out)
    throws IOException
  {
    out.write(this.account, 0);
    out.write(this.content, 1);
  }
  
  public final void readFrom(JceInputStream in)
  {
    if (accountTemplate == null) {
      accountTemplate = new IdInfo();
    }
    this.account = ((IdInfo)in.read(accountTemplate, 0, true));
    this.content = in.readString(1, true);
  }
}
