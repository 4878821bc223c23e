/*
 * Persists a conversation summary to data streams. read consumes the fields in exactly the order
 * write produces them, so the two must change together.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ConversationRecord implements Streamable {
    public long createdTime;
    public String name;
    public int count;
    public long peerUin;
    public int unreadCount;
    public boolean enabled;
    public int recordId;
    public StoredRecord latestMessage;

    public ConversationRecord() {
        this.count = 0;
        this.name = "";
        this.unreadCount = 0;
    }

    /**
     * Only enabled, peerUin, count, name and createdTime are stored; read does not touch
     * unreadCount, recordId or latestMessage.
     */
    @Override
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBoolean(this.enabled);
        dataOutputStream.writeLong(this.peerUin);
        dataOutputStream.writeInt(this.count);
        // writeUTF needs a non-null name, which the constructor supplies, and rejects strings
        // longer than 65535 encoded bytes.
        dataOutputStream.writeUTF(this.name);
        dataOutputStream.writeLong(this.createdTime);
    }

    @Override
    public final void read(final DataInputStream dataInputStream) throws IOException {
        this.enabled = dataInputStream.readBoolean();
        this.peerUin = dataInputStream.readLong();
        this.count = dataInputStream.readInt();
        this.name = dataInputStream.readUTF();
        this.createdTime = dataInputStream.readLong();
    }
}
