package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FriendDeleteRequest extends JceStruct
{
    private IdInfo header;
    private Vector friendIds;
    private static IdInfo headerTemplate;
    private static Vector friendIdsTemplate;

    public final String getClassName()
    {
        return "com.qq.Qute.CSReqQuteDelFriends";
    }

    public final void readFrom(JceInputStream jis)
    {
        if (headerTemplate == null)
            headerTemplate = new IdInfo();
        if (friendIdsTemplate == null)
        {
            friendIdsTemplate = new Vector();
            IdInfo tempInfo = new IdInfo();
            friendIdsTemplate.addElement(tempInfo);
        }
        header = (IdInfo) jis.read(headerTemplate, 0, true);
        friendIds = (Vector) jis.read(friendIdsTemplate, 1, true);
    }

    public final void writeTo(JceOutputStream jos) throws IOException
    {
        jos.write(header, 0);
        jos.write(friendIds, 1);
    }

    public final void setHeader(IdInfo header)
    {
        this.header = header;
    }

    public final void setFriendIds(Vector vector)
    {
        this.friendIds = vector;
    }

    public final IdInfo getHeader() {
        return this.header;
    }

    public final Vector getFriendIds() {
        return this.friendIds;
    }
}
