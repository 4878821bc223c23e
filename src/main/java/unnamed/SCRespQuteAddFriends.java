/*
 * Reply to an add-friends request: a result code, the account, a list of IdInfo friends and an
 * error text. writeTo encodes these at tags 0 to 3, and readFrom decodes them at the same tags,
 * with the text optional.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SCRespQuteAddFriends extends JceStruct
{

    public SCRespQuteAddFriends()
    {
        result = 0;
        account = null;
        friends = null;
        // Starts as an empty string because equals calls errorMessage.equals directly.
        errorMessage = "";
    }

    public final String getClassName()
    {
        return "com.qq.Qute.SCRespQuteAddFriends";
    }

    public final boolean equals(Object obj)
    {
        if(!(obj instanceof SCRespQuteAddFriends)) return false;
        SCRespQuteAddFriends other = (SCRespQuteAddFriends)obj;
        return StringTable.isEqual(result, other.result) && StringTable.isEqual(account, other.account) && StringTable.isEqual(friends, other.friends) && errorMessage.equals(other.errorMessage);
    }

    public final void writeTo(JceOutputStream jceoutputstream)
        throws IOException
    {
        jceoutputstream.write(result, 0);
        jceoutputstream.write(account, 1);
        jceoutputstream.write(friends, 2);
        // A null message is left out of the output, which matches readFrom reading tag 3 with
        // required set to false.
        if(errorMessage != null)
        {
            jceoutputstream.write(errorMessage, 3);
        }
    }

    public final void readFrom(JceInputStream jceinputstream)
    {
        result = jceinputstream.read(result, 0, true);
        // Static prototypes are created on the first read and shared by all instances; they tell
        // the stream the types for tags 1 and 2, and the single IdInfo marks the list's element
        // type.
        if(defaultAccount == null)
        {
            defaultAccount = new IdInfo();
        }
        account = (IdInfo)jceinputstream.read(defaultAccount, 1, true);
        if(defaultFriends == null)
        {
            defaultFriends = new Vector();
            IdInfo idinfo = new IdInfo();
            defaultFriends.addElement(idinfo);
        }
        friends = (Vector)jceinputstream.read(defaultFriends, 2, true);
        errorMessage = jceinputstream.readString(3, false);
    }

    private static IdInfo defaultAccount;
    private static Vector defaultFriends;
    public int result;
    private IdInfo account;
    public Vector friends;
    public String errorMessage;

    public final void setAccount(IdInfo account) {
        this.account = account;
    }
}
