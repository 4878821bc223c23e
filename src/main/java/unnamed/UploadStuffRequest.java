/*
 * Request wrapping one required byte array at tag 0; equals compares the arrays through
 * StringTable.isEqual rather than by reference.
 */
package unnamed;

import java.io.IOException;

public final class UploadStuffRequest extends JceStruct {

  /**
   * Starts as an empty array, so a new request writes zero bytes rather than null.
   */
  public byte[] data = new byte[0];

  public final String getClassName() {
    return "QXIN.CSUploadStuff";
  }

  public final boolean equals(Object other) {
    if (!(other instanceof UploadStuffRequest)) return false;
    UploadStuffRequest request = (UploadStuffRequest) other;
    return (StringTable.isEqual(this.data, request.data));
  }

  public final void writeTo(JceOutputStream jos) throws IOException {
    jos.write(this.data, 0);
  }

  public final void readFrom(JceInputStream jis) {
    this.data = new byte[0];
    this.data = jis.readBytes(0, true);
  }

}
