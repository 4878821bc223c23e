/*
 * Response holding a result code under tag 0 and a vector of users under tag 1, written and read
 * in that tag order. readFrom reads the code first, then the users, using a static sample vector
 * with one IdInfo element that is created on the first read and shared by all instances.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SpecialUserResponse extends JceStruct
{
    public int code;
    public Vector users;
    private static Vector usersDefault;
    
    public SpecialUserResponse() {
        this.code = 0;
        this.users = null;
    }
    
    public final String getClassName() {
        return "com.qq.Qute.SCRespGetSpecialUser";
    }
    
    /**
     * Equal only when both code and users match through StringTable.isEqual; an object of any
     * other type compares unequal.
     */
    public final boolean equals(final Object o) {
        if (!(o instanceof SpecialUserResponse)) return false;
        final SpecialUserResponse specialUserResponse = (SpecialUserResponse)o;
        return StringTable.isEqual(this.code, specialUserResponse.code) && StringTable.isEqual(this.users, specialUserResponse.users);
    }
    
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.code, 0);
        jceOutputStream.write(this.users, 1);
    }
    
    public final void readFrom(final JceInputStream jceInputStream) {
        this.code = jceInputStream.read(this.code, 0, true);
        if (SpecialUserResponse.usersDefault == null) {
            (SpecialUserResponse.usersDefault = new Vector()).addElement(new IdInfo());
        }
        this.users = (Vector)jceInputStream.read(SpecialUserResponse.usersDefault, 1, true);
    }
}
