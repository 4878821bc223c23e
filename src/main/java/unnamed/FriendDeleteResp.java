/*
 * Carries an int result, a message string and a Hashtable, and moves them to and from a tagged
 * stream as tags 0, 1 and 2. readFrom and writeTo use the same tag order, and the getters and
 * setters expose the fields directly.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public final class FriendDeleteResp extends JceStruct
{
    private int result;
    private String message = "";
    private Hashtable friends = new Hashtable();

    public final String getClassName() {
        return "com.qq.Qute.SCRespQuteDelFriends";
    }

    @Override
	public final void readFrom(JceInputStream input) {
        this.result = input.readInt(0, true);
        this.message = input.readString(1, false);
        // Seeds the table with one Long-to-Byte entry before passing it to read as the sample for
        // tag 2; the table that read returns then replaces the field.
        this.friends.put(new Long(0L), new Byte((byte)0));
        this.friends = ((Hashtable)input.read(this.friends, 2, false));
    }

    @Override
	public final void writeTo(JceOutputStream output)
            throws IOException {
        output.write(this.result, 0);
        output.write(this.message, 1);
        output.write(this.friends, 2);
    }

    public final Hashtable getFriends()
    {
        return this.friends;
    }

    public final int getResult() {
        return this.result;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setFriends(Hashtable friends) {
        this.friends = friends;
    }
}
