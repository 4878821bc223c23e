package unnamed;

import java.io.IOException;

public final class SigItem
  extends JceStruct
{
  public IdInfo sig = null;
  public String content = "";
  private static IdInfo sigTemplate;
  
  public final String getClassName()
  {
    return "QXIN.PSigItem";
  }
  
  public final boolean equals(Object paramObject)
  {
    if (!(paramObject instanceof SigItem)) return false;
    SigItem other = (SigItem)paramObject;
    IdInfo localIdInfo = this.sig;
    if (StringTable.isEqual(localIdInfo, other.sig))
    {
      String str = this.content;
      if (str.equals(other.content)) {
        return true;
      }
    }
    return false;
  }
  
  public final void writeTo(JceOutputStream paramJceOutputStream)
    throws IOException
  {
    paramJceOutputStream.write(this.sig, 0);
    paramJceOutputStream.write(this.content, 1);
  }
  
  public final void readFrom(JceInputStream paramJceInputStream)
  {
    if (sigTemplate == null) {
      sigTemplate = new IdInfo();
    }
    this.sig = ((IdInfo)paramJceInputStream.read(sigTemplate, 0, true));
    this.content = paramJceInputStream.readString(1, true);
  }
}
