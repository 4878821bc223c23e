/*
 * Jce struct with a verification type under tag 0 and an optional text under tag 1. It is filled
 * either from the stream or through the setters before writing.
 */
package unnamed;

import java.io.IOException;

public final class SetAddVerifyTypeRsp extends JceStruct {
   private int verifyType;
   private String verifyText;

   public SetAddVerifyTypeRsp() {
      // The text starts empty and the type at 0 until set or read.
      this.verifyText = "";
   }

   public final String getClassName() {
      return "com.qq.Qute.SCRespSetAddVerifyType";
   }

   public final void readFrom(JceInputStream in) {
      this.verifyType = in.readInt(0, true);
      this.verifyText = in.readString(1, false);
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.verifyType, 0);
      out.write(this.verifyText, 1);
   }

   public final void setVerifyType(int verifyType) {
      this.verifyType = verifyType;
   }

   public final void setVerifyText(String verifyText) {
      this.verifyText = verifyText;
   }
}
