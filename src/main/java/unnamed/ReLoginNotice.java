/*
 * Tagged struct with a short code under tag 0 and an account string under tag 1. writeTo and
 * readFrom use the same tags in the same order, and both reads pass true.
 */
package unnamed;

import java.io.IOException;

public final class ReLoginNotice extends JceStruct
{
    public short code;
    public String account;
    
    public ReLoginNotice() {
        // Account starts empty so that equals, which calls account.equals directly, works on a
        // fresh instance.
        this.account = "";
    }
    
    public String getClassName() {
        return "QXIN.SCReLogin";
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof ReLoginNotice)) return false;
        final ReLoginNotice loginRequest2 = (ReLoginNotice)o;
        if (StringTable.isEqual(this.code, loginRequest2.code)) {
            if (this.account.equals(loginRequest2.account)) {
                return true;
            }
        }
        return false;
    }
    
    public void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.code, 0);
        jceOutputStream.write(this.account, 1);
    }
    
    public void readFrom(final JceInputStream jceInputStream) {
        this.code = jceInputStream.read(this.code, 0, true);
        this.account = jceInputStream.read(this.account, 1, true);
    }
}
