/*
 * Reply to a user info update, holding a version, a result code, a sequence number and a UserInfo,
 * encoded and decoded at tags 0 to 3 in the same order.
 */
package unnamed;

import java.io.IOException;

public final class SCSetUserInfoRet extends JceStruct
{

    public SCSetUserInfoRet()
    {
        // New instances carry version 2 and a non-null userInfo, which equals dereferences.
        version = 2;
        userInfo = new UserInfo();
    }

    public final String getClassName()
    {
        return "QXIN.SCSetUserInfoRet";
    }

    public final boolean equals(Object obj)
    {
        if (!(obj instanceof SCSetUserInfoRet)) return false;
        SCSetUserInfoRet other = (SCSetUserInfoRet)obj;
        return StringTable.isEqual(version, other.version) && userInfo.equals(other.userInfo) && StringTable.isEqual(resultCode, other.resultCode) && StringTable.isEqual(sequence, other.sequence);
    }

    public final void writeTo(JceOutputStream jceoutputstream)
        throws IOException
    {
        jceoutputstream.write(version, 0);
        jceoutputstream.write(resultCode, 1);
        jceoutputstream.write(sequence, 2);
        jceoutputstream.write(userInfo, 3);
    }

    public final void readFrom(JceInputStream jceinputstream)
    {
        // Each field is zeroed before reading, so the default handed to read is 0 rather than a
        // value left from an earlier decode; a fresh UserInfo serves as the prototype for tag 3.
        version = 0;
        version = jceinputstream.read(version, 0, true);
        resultCode = 0;
        resultCode = jceinputstream.read(resultCode, 1, true);
        sequence = 0;
        sequence = jceinputstream.read(sequence, 2, true);
        userInfo = new UserInfo();
        userInfo = (UserInfo)jceinputstream.read(userInfo, 3, true);
    }

    public int version;
    private int resultCode;
    private int sequence;
    public UserInfo userInfo;

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
