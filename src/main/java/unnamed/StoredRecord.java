/*
 * Message record written to and read from data streams in a fixed field order, with extra sections
 * for two record types. Type 3 adds text, paired image URLs and keys, links and captions before
 * the common fields; type 4 adds a byte payload, its time and two strings after them. read has to
 * mirror write exactly, so a field added to one must go into the other at the same position.
 * peerUin and recordId are not part of the stream; saveRecord hands the record to RecordStoreUtil.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class StoredRecord
    implements Streamable
{
    public int type;
    public boolean incoming;
    public long messageId;
    public long savedTime;
    public String name;
    public String streamKey;
    public int priority;
    public int level;
    public int recordId;
    public long peerUin;
    /**
     * Parallel to imageKeys: index i of both arrays describes the same image. write loops to
     * imageCount rather than the array length, and the same holds for links and captions with
     * their counts.
     */
    public String imageUrls[];
    public String imageKeys[];
    public String links[];
    public String captions[];
    public String text;
    public int contentKind;
    public byte payload[];
    public long payloadTime;
    public String extra;
    public String tag;
    public int imageCount;
    public int linkCount;
    public int captionCount;

    /**
     * text, name, streamKey, extra and tag are passed to writeUTF, which throws
     * NullPointerException on null and UTFDataFormatException when the encoded string exceeds
     * 65535 bytes.
     */
    public final void write(DataOutputStream out)
        throws IOException
    {
        out.writeBoolean(incoming);
        out.writeInt(type);
        if(type == 3)
        {
            out.writeInt(contentKind);
            out.writeUTF(text);
            out.writeInt(imageCount);
            for(int i = 0; i < imageCount; i++)
            {
                out.writeUTF(imageUrls[i]);
                out.writeUTF(imageKeys[i]);
            }

            out.writeInt(linkCount);
            for(int i = 0; i < linkCount; i++)
                out.writeUTF(links[i]);

            out.writeInt(captionCount);
            for(int i = 0; i < captionCount; i++)
                out.writeUTF(captions[i]);

        }
        out.writeLong(messageId);
        out.writeLong(savedTime);
        out.writeUTF(name);
        out.writeInt(level);
        out.writeUTF(streamKey);
        out.writeInt(priority);
        if(type == 4)
        {
            // Written as the length followed by the bytes one at a time, so an empty payload
            // writes only the 0.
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
        incoming = in.readBoolean();
        type = in.readInt();
        if(type == 3)
        {
            contentKind = in.readInt();
            text = in.readUTF();
            imageCount = in.readInt();
            // Arrays are sized from the counts just read, so after read each array length equals
            // its count; a negative count in corrupt data throws NegativeArraySizeException.
            imageUrls = new String[imageCount];
            imageKeys = new String[imageCount];
            for(int i = 0; i < imageCount; i++)
            {
                imageUrls[i] = in.readUTF();
                imageKeys[i] = in.readUTF();
            }

            linkCount = in.readInt();
            links = new String[linkCount];
            for(int i = 0; i < linkCount; i++)
                links[i] = in.readUTF();

            captionCount = in.readInt();
            captions = new String[captionCount];
            for(int i = 0; i < captionCount; i++)
                captions[i] = in.readUTF();

        }
        messageId = in.readLong();
        savedTime = in.readLong();
        name = in.readUTF();
        level = in.readInt();
        streamKey = in.readUTF();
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

    /**
     * Returns whatever RecordStoreUtil.saveRecord returns for this record in store dbName at the
     * given index.
     */
    public final int saveRecord(String dbName, int index)
        {
        Logger.debug((new StringBuffer("msg_RMSDBNAME is:")).append(dbName).toString());
        return RecordStoreUtil.saveRecord(this, dbName, index);
    }

    /**
     * Equal when the class, messageId and peerUin all match. Since read never sets peerUin, a
     * record that was just read compares with peerUin 0 unless it is assigned afterwards.
     */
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

    /**
     * Empty text, streamKey and arrays with zero counts let a fresh record be written as type 3 or
     * 4 without null arrays; name, extra and tag still need values before write.
     */
    public StoredRecord()
        {
            streamKey = "";
            priority = 0;
            level = 0;
            recordId = 0;
            imageUrls = new String[0];
            imageCount = 0;
            imageKeys = new String[0];
            links = new String[0];
            linkCount = 0;
            captions = new String[0];
            captionCount = 0;
            text = "";
            contentKind = 0;
            payload = new byte[0];
        }
}
