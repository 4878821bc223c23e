/*
 * Carries uin and sessionKey as tags 0 and 1; writeTo and readFrom use the same tags, and equals
 * compares both fields through StringTable.isEqual.
 */
package unnamed;

import java.io.IOException;

public final class LoginResult extends JceStruct
{
    public long uin;
    private long sessionKey;
    
    public final String getClassName() {
        return "QXIN.SCLoginRet";
    }
    
    public final boolean equals(final Object o) {
        // Any object that is not a LoginResult, null included, compares unequal.
        if (!(o instanceof LoginResult)) return false;
        final LoginResult loginResult = (LoginResult)o;
        if (StringTable.isEqual(this.uin, loginResult.uin) && StringTable.isEqual(this.sessionKey, loginResult.sessionKey)) {
            return true;
        }
        return false;
    }
    
    public final void writeTo(final JceOutputStream out) throws IOException {
        out.write(this.uin, 0);
        out.write(this.sessionKey, 1);
    }
    
    public final void readFrom(final JceInputStream in) {
        this.uin = in.read(this.uin, 0, true);
        this.sessionKey = in.read(this.sessionKey, 1, false);
    }
}
