/*
 * Request carrying a code, an IdInfo and a byte payload under JCE tags 0, 1 and 2, all of them
 * required when read. The IdInfo template used for decoding tag 1 is static and created on the
 * first read.
 */
package unnamed;

import java.io.IOException;

// 打招呼结果请求
public final class SayHiResultRequest extends JceStruct
{
  @Override
    public final String getClassName()
  {
    return "com.qq.Qute.CSReqSayHiResult";
  }

  @Override
    public final void readFrom(JceInputStream in) {
    // Created once and shared across instances; it serves only as the prototype for decoding tag
    // 1.
    if (infoTemplate == null) {
      infoTemplate = new IdInfo();
    }
    this.code = in.readInt(0, true);
    this.info = ((IdInfo)in.read(infoTemplate, 1, true));
    if (this.payload == null)
    {
      this.payload = new byte[0];
    }
    // The payload is replaced by whatever the stream holds at tag 2.
    this.payload = in.readBytes(2, true);
  }

  @Override
    public final void writeTo(JceOutputStream out)
    throws IOException
  {
    out.write(this.code, 0);
    out.write(this.info, 1);
    out.write(this.payload, 2);
  }

  public final void setCode(int code) {
    this.code = code;
  }

  public final void setInfo(IdInfo info) {
    this.info = info;
  }

  private int code;

  private IdInfo info;

  /**
   * Public and null until it is set or read; writeTo passes it to out.write as it stands.
   */
  public byte[] payload = null;
  private static IdInfo infoTemplate;

    public final int getCode() {
        return this.code;
    }

    public final IdInfo getInfo() {
        return this.info;
    }
}
