/*
 * Request naming one account and a list of friend ids, serialized as two required fields at tags 0
 * and 1. writeTo writes both fields with no null check, so both should be set first.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class FriendDeleteRequest extends JceStruct
{
    private IdInfo account;
    private Vector friendIds;
    private static IdInfo accountTemplate;
    private static Vector friendIdsTemplate;

    public final String getClassName()
    {
        return "com.qq.Qute.CSReqQuteDelFriends";
    }

    public final void readFrom(JceInputStream jis)
    {
        if (accountTemplate == null)
            accountTemplate = new IdInfo();
        // The vector template holds one IdInfo element, which gives the reader the element type of
        // the list. It is built once and shared by all instances.
        if (friendIdsTemplate == null)
        {
            friendIdsTemplate = new Vector();
            IdInfo tempInfo = new IdInfo();
            friendIdsTemplate.addElement(tempInfo);
        }
        account = (IdInfo) jis.read(accountTemplate, 0, true);
        friendIds = (Vector) jis.read(friendIdsTemplate, 1, true);
    }

    public final void writeTo(JceOutputStream jos) throws IOException
    {
        jos.write(account, 0);
        jos.write(friendIds, 1);
    }

    public final void setAccount(IdInfo account)
    {
        this.account = account;
    }

    public final void setFriendIds(Vector friendIds)
    {
        this.friendIds = friendIds;
    }

    public final IdInfo getAccount() {
        return this.account;
    }

    public final Vector getFriendIds() {
        return this.friendIds;
    }
}
