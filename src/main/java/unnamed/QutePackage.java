/*
 * Wraps a command number and two byte arrays, data and sign, as a tagged struct. writeTo emits
 * them as tags 0, 1 and 2 in that order, and readFrom reads them back the same way. equals
 * compares all three fields through StringTable.isEqual and returns false for anything that is not
 * a QutePackage.
 */
package unnamed;

import java.io.IOException;

public final class QutePackage extends JceStruct
{
    public int command = 0;
    public byte[] data = null;
    public byte[] sign = null;

    public final String getClassName()
    {
        return "com.qq.Qute.QutePackage";
    }

    private static byte[] cache_data;
    private static byte[] cache_sign;
    @Override
	public final boolean equals(Object qutePack)
    {
        if (!(qutePack instanceof QutePackage)) return false;
        QutePackage other = (QutePackage)qutePack;
        return (StringTable.isEqual(this.command, other.command)) && (StringTable.isEqual(this.data, other.data)) && (StringTable.isEqual(this.sign, other.sign));
    }

    @Override
	public final void writeTo(JceOutputStream output)
            throws IOException {
        output.write(this.command, 0);
        output.write(this.data, 1);
        output.write(this.sign, 2);
    }

    @Override
	public final void readFrom(JceInputStream input)
    {
        // Passes true for all three tags, while FriendDeleteResp passes false for its message and
        // table; the data and sign arrays that are read replace the fields.
        this.command = input.read(this.command, 0, true);
        if (cache_data == null)
        {
            cache_data = new byte[1];
            cache_data[0] = 0;
        }
        this.data = input.readBytes(1, true);

        if (cache_sign == null)
        {
            cache_sign = new byte[1];
            cache_sign[0] = 0;
        }
        this.sign = input.readBytes(2, true);
    }
}
