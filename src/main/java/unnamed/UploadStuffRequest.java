package unnamed;

import java.io.IOException;

public final class UploadStuffRequest extends JceStruct {

  public byte[] data = new byte[0];

  public final String getClassName() {
    return "QXIN.CSUploadStuff";
  }

  public final boolean equals(Object other) {
    UploadStuffRequest request = (UploadStuffRequest) other;
    return (this.data.equals(request.data));
  }

  public final void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.data, 0);
  }

  public final void readFrom(JceInputStream jis) {
    this.data = new byte[0];
    this.data = jis.readBytes(0, true);
  }

}
