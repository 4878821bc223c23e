package unnamed;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Fields are serialized under tags 0 to 3, and readFrom treats all four as required.
 */
public final class UserInfo extends JceStruct {
    public IdInfo account = new IdInfo();
    public long userId;
    public long stamp;
    public Hashtable attributes = new Hashtable();

    public final String getClassName() {
        return "QXIN.UserInfo";
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof UserInfo)) return false;
        UserInfo other = (UserInfo) obj;
        // Two instances are equal only when all four fields match, the attribute tables included.
        return this.account.equals(other.account) && StringTable.isEqual(this.userId, other.userId) && StringTable.isEqual(this.stamp, other.stamp) && this.attributes.equals(other.attributes);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.account, 0);
        out.write(this.userId, 1);
        out.write(this.stamp, 2);
        out.write(this.attributes, 3);
    }

    public final void readFrom(JceInputStream in) {
        this.account = new IdInfo();
        // The stream fills the given prototype and returns the result, which replaces the field.
        this.account = (IdInfo) in.read(this.account, 0, true);
        this.userId = in.read(this.userId, 1, true);
        this.stamp = in.read(this.stamp, 2, true);
        // sample entry tells the reader the key and value types
        this.attributes = new Hashtable();
        Integer sampleKey = new Integer(0);
        this.attributes.put(sampleKey, "");
        // The sample entry is replaced by whatever the stream reads for tag 3.
        this.attributes = (Hashtable) in.read(this.attributes, 3, true);
    }
}
