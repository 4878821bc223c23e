/*
 * Request carrying a user name and two paging values, written and read as tags 0, 1 and 2. The
 * constructor starts userName non-null and both page values at zero; equals calls userName.equals
 * directly, so userName must not be null there.
 */
package unnamed;

import java.io.IOException;

public final class SpecialUserReq extends JceStruct
{
    public String userName;
    public int pageIndex;
    public int pageSize;
    
    public SpecialUserReq() {
        super();
        this.userName = "";
        this.pageIndex = 0;
        this.pageSize = 0;
    }
    
    public final String getClassName() {
        return "com.qq.Qute.CSReqGetSpecialUser";
    }
    
    public final boolean equals(final Object o) {
        // Any object that is not a SpecialUserReq, null included, is unequal; the ints are
        // compared through StringTable.isEqual.
        if (!(o instanceof SpecialUserReq)) return false;
        final SpecialUserReq specialUserReq = (SpecialUserReq)o;
        if (this.userName.equals(specialUserReq.userName) && StringTable.isEqual(this.pageIndex, specialUserReq.pageIndex) && StringTable.isEqual(this.pageSize, specialUserReq.pageSize)) {
            return true;
        }
        return false;
    }
    
    public final void writeTo(final JceOutputStream out) throws IOException {
        out.write(this.userName, 0);
        out.write(this.pageIndex, 1);
        out.write(this.pageSize, 2);
    }
    
    public final void readFrom(final JceInputStream in) {
        this.userName = in.readString(0, true);
        this.pageIndex = in.read(this.pageIndex, 1, true);
        this.pageSize = in.read(this.pageSize, 2, true);
    }
}
