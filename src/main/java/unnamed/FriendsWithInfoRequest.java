package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FriendsWithInfoRequest extends JceStruct
{
    private byte   flag;
    private Vector friendIds;
    
    public FriendsWithInfoRequest() {
        this.friendIds = null;
        this.flag = 0;
    }
    
    public final String getClassName() {
        return "com.qq.Qute.CSReqQuteGetFriendsWithInfo";
    }
    
    public final void readFrom(final JceInputStream jceInputStream) {
        if (this.friendIds == null) {
            this.friendIds = new Vector();
        }
        this.friendIds.addElement(new Integer(0));
        this.friendIds = (Vector)jceInputStream.read(this.friendIds, 0, true);
        this.flag = jceInputStream.read(this.flag, 1, false);
    }
    
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.friendIds, 0);
        jceOutputStream.write(this.flag, 1);
    }
    
    public final void setFlag(final byte flag) {
        this.flag = flag;
    }
    
    public final void setFriendIds(final Vector friendIds) {
        this.friendIds = friendIds;
    }

    public final Vector getFriendIds() {
        return this.friendIds;
    }
}
