package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class SCRespQuteAddFriends extends JceStruct
{

    public SCRespQuteAddFriends()
    {
        result = 0;
        header = null;
        friends = null;
        errorMessage = "";
    }

    public final String getClassName()
    {
        return "com.qq.Qute.SCRespQuteAddFriends";
    }

    public final boolean equals(Object obj)
    {
        if(!(obj instanceof SCRespQuteAddFriends)) return false;
        SCRespQuteAddFriends screspqutefriends = (SCRespQuteAddFriends)obj;
        return StringTable.isEqual(result, screspqutefriends.result) && StringTable.isEqual(header, screspqutefriends.header) && StringTable.isEqual(friends, screspqutefriends.friends) && errorMessage.equals(screspqutefriends.errorMessage);
    }

    public final void writeTo(JceOutputStream jceoutputstream)
        throws IOException
    {
        jceoutputstream.write(result, 0);
        jceoutputstream.write(header, 1);
        jceoutputstream.write(friends, 2);
        if(errorMessage != null)
        {
            jceoutputstream.write(errorMessage, 3);
        }
    }

    public final void readFrom(JceInputStream jceinputstream)
    {
        result = jceinputstream.read(result, 0, true);
        if(defaultHeader == null)
        {
            defaultHeader = new IdInfo();
        }
        header = (IdInfo)jceinputstream.read(defaultHeader, 1, true);
        if(defaultFriends == null)
        {
            defaultFriends = new Vector();
            IdInfo idinfo = new IdInfo();
            defaultFriends.addElement(idinfo);
        }
        friends = (Vector)jceinputstream.read(defaultFriends, 2, true);
        errorMessage = jceinputstream.readString(3, false);
    }

    private static IdInfo defaultHeader;
    private static Vector defaultFriends;
    public int result;
    private IdInfo header;
    public Vector friends;
    public String errorMessage;

    public final void setHeader(IdInfo header) {
        this.header = header;
    }
}
