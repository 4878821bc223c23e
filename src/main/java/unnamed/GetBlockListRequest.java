package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GetBlockListRequest extends JceStruct {

  private IdInfo request;

  private Vector blockList;

  private static IdInfo defaultRequest;

  private static Vector defaultBlockList;

  public final String getClassName() {
    return "com.qq.Qute.CSReqGetBlockList";
  }

  public void readFrom(JceInputStream jis) {
    if (defaultRequest == null) {
      defaultRequest = new IdInfo();
    }
    this.request = (IdInfo) jis.read(defaultRequest, 0, true);
    if (defaultBlockList == null) {
      defaultBlockList = new Vector();
      defaultBlockList.addElement(new Integer(0));
    }
    this.blockList = (Vector) jis.read(defaultBlockList, 1, true);
  }

  public void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.request, 0);
    jos.write(this.blockList, 1);
  }

  public void setRequest(IdInfo request) {
    this.request = request;
  }

  public void setBlockList(Vector blockList) {
    this.blockList = blockList;
  }

    public final IdInfo getRequest() {
        return this.request;
    }

    public final Vector getBlockList() {
        return this.blockList;
    }
}
