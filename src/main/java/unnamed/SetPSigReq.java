/*
 * Jce request carrying one required string under tag 0, with equality and hash both taken from
 * that string so they agree.
 */
package unnamed;

import java.io.IOException;

public final class SetPSigReq extends JceStruct {
   public String psig;

   public SetPSigReq() {
      // Starts empty rather than null, which equals and hashCode dereference.
      this.psig = "";
   }

   public final String getClassName() {
      return "QXIN.CSSetPSig";
   }

   public final boolean equals(Object o) {
      if (!(o instanceof SetPSigReq)) return false;
      return this.psig.equals(((SetPSigReq)o).psig);
   }

   public final int hashCode() {
      return this.psig.hashCode();
   }

   public final void writeTo(JceOutputStream out) throws IOException {
      out.write(this.psig, 0);
   }

   public final void readFrom(JceInputStream in) {
      this.psig = in.readString(0, true);
   }
}
