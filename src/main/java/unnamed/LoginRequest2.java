package unnamed;

import java.io.IOException;

public final class LoginRequest2 extends JceStruct
{
    public short loginType;
    public String account;
    
    public LoginRequest2() {
        this.account = "";
    }
    
    public String getClassName() {
        return "QXIN.SCReLogin";
    }
    
    public boolean equals(final Object o) {
        if (!(o instanceof LoginRequest2)) return false;
        final LoginRequest2 loginRequest2 = (LoginRequest2)o;
        if (StringTable.isEqual(this.loginType, loginRequest2.loginType)) {
            if (this.account.equals(loginRequest2.account)) {
                return true;
            }
        }
        return false;
    }
    
    public void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.loginType, 0);
        jceOutputStream.write(this.account, 1);
    }
    
    public void readFrom(final JceInputStream jceInputStream) {
        this.loginType = jceInputStream.read(this.loginType, 0, true);
        this.account = jceInputStream.read(this.account, 1, true);
    }
}
