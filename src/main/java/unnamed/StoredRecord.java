package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StoredRecord
    implements Streamable
{
    public int type;
    public boolean enabled;
    public long messageId;
    public long savedTime;
    public String name;
    public String summary;
    public int priority;
    public int level;
    public int recordId;
    public long peerUin;
    public String keys[];
    public String values[];
    public String tags[];
    public String labels[];
    public String text;
    public int mode;
    public byte payload[];
    public long payloadTime;
    public String extra;
    public String tag;
    public int keyCount;
    public int tagCount;
    public int labelCount;

    public final void write(DataOutputStream out)
        throws IOException
    {
        out.writeBoolean(enabled);
        out.writeInt(type);
        if(type == 3)
        {
            out.writeInt(mode);
            out.writeUTF(text);
            out.writeInt(keyCount);
            for(int i = 0; i < keyCount; i++)
            {
                out.writeUTF(keys[i]);
                out.writeUTF(values[i]);
            }

            out.writeInt(tagCount);
            for(int i = 0; i < tagCount; i++)
                out.writeUTF(tags[i]);

            out.writeInt(labelCount);
            for(int i = 0; i < labelCount; i++)
                out.writeUTF(labels[i]);

        }
        out.writeLong(messageId);
        out.writeLong(savedTime);
        out.writeUTF(name);
        out.writeInt(level);
        out.writeUTF(summary);
        out.writeInt(priority);
        if(type == 4)
        {
            int length = payload.length;
            out.writeInt(length);
            for(int i = 0; i < length; i++)
                out.writeByte(payload[i]);
            out.writeLong(payloadTime);
            out.writeUTF(extra);
            out.writeUTF(tag);
        }
    }

    public final void read(DataInputStream in)
        throws IOException
    {
        enabled = in.readBoolean();
        type = in.readInt();
        if(type == 3)
        {
            mode = in.readInt();
            text = in.readUTF();
            keyCount = in.readInt();
            keys = new String[keyCount];
            values = new String[keyCount];
            for(int i = 0; i < keyCount; i++)
            {
                keys[i] = in.readUTF();
                values[i] = in.readUTF();
            }

            tagCount = in.readInt();
            tags = new String[tagCount];
            for(int i = 0; i < tagCount; i++)
                tags[i] = in.readUTF();

            labelCount = in.readInt();
            labels = new String[labelCount];
            for(int i = 0; i < labelCount; i++)
                labels[i] = in.readUTF();

        }
        messageId = in.readLong();
        savedTime = in.readLong();
        name = in.readUTF();
        level = in.readInt();
        summary = in.readUTF();
        priority = in.readInt();
        if(type == 4)
        {
            int length = in.readInt();
            payload = new byte[length];
            for(int i = 0; i < length; i++)
                payload[i] = in.readByte();
            payloadTime = in.readLong();
            extra = in.readUTF();
            tag = in.readUTF();
        }
    }

    public final int saveRecord(String dbName, int index)
        {
        Logger.debug((new StringBuffer("msg_RMSDBNAME is:")).append(dbName).toString());
        return RecordStoreUtil.saveRecord(this, dbName, index);
    }

    public final boolean equals(Object obj)
        {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        StoredRecord other = (StoredRecord)obj;
        if(messageId != other.messageId)
            return false;
        if(peerUin != other.peerUin)
            return false;
        else
            return true;
    }

    public StoredRecord()
        {
            summary = "";
            priority = 0;
            level = 0;
            recordId = 0;
            keys = new String[0];
            keyCount = 0;
            values = new String[0];
            tags = new String[0];
            tagCount = 0;
            labels = new String[0];
            labelCount = 0;
            text = "";
            mode = 0;
            payload = new byte[0];
        }
}
