/*
 * Reassembles a voice message that arrives split into pieces. collectPacket buffers each incoming
 * StreamData in a static table keyed by message id. When the closing piece arrives, sortPackets
 * orders the buffered pieces and concatPackets joins their payloads, and the table entry is
 * removed. The result pairs the joined bytes with either a duration measured by an AudioPlayer or
 * the header's streamId. The table is shared by every caller, and an id's entry is cleared only
 * when its closing piece is processed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public final class PttPacketAssembler
{
    /**
     * Prefix written before the first non-empty payload; concatPackets compares only its first
     * byte with the payload's first byte to decide whether to add it.
     */
    private static byte[] amrHeader = new byte[]
    {
        35, 33, 65, 77, 82, 10
    };

    /**
     * Maps a Long message id to a Vector of the StreamData pieces received so far for that id.
     */
    private static Hashtable pendingPackets = new Hashtable();

    public PttPacketAssembler()
    {
    }

    /**
     * Returns null while the message is still open, otherwise a two-element array of the joined
     * bytes and an Integer.
     */
    public static Object[] collectPacket(long msgId, StreamData streamdata)
    {
        Long key = new Long(msgId);
        if(pendingPackets.containsKey(key))
        {
            Vector vector = (Vector)pendingPackets.get(key);
            vector.addElement(streamdata);
            // A piece closes the message when its flags equal its streamType and are non-zero;
            // e.g. with streamType 3 the piece with flags 3 triggers assembly from whichever
            // pieces have arrived by then.
            boolean flag = streamdata.header.streamType == streamdata.header.flags && streamdata.header.flags != 0;
            if(flag)
            {
                Object result[] = new Object[2];
                sortPackets(vector);
                byte data[] = concatPackets(vector);
                pendingPackets.remove(key);
                Logger.info("ptt receive length-->" + data.length);
                result[0] = data;
                // A streamId of 0 means the duration is measured from the assembled audio; any
                // other streamId is returned as the second element unchanged.
                if(streamdata.header.streamId == 0)
                {
                    AudioPlayer audioplayer = new AudioPlayer(null);
                    int i = audioplayer.loadAmrDuration(data);
                    result[1] = new Integer(i);
                    audioplayer.release();
                } else
                {
                    result[1] = new Integer(streamdata.header.streamId);
                }
                return result;
            } else
            {
                return null;
            }
        } else
        {
            // The first piece for an id registers an empty Vector and recurses once, so the piece
            // is then appended by the branch above.
            Vector packets = new Vector();
            pendingPackets.put(key, packets);
            return collectPacket(msgId, streamdata);
        }
    }

    private static byte[] concatPackets(Vector vector)
    {
        byte data[] = null;
        ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
        int i = 0;
        int j = vector.size();
        try
        {
            for(int k = 0; k < j; k++)
            {
                StreamData streamdata = (StreamData)vector.elementAt(k);
                // Empty payloads are skipped and counted in i, so k == i holds only while every
                // earlier piece was empty; e.g. pieces [empty, A, B] get the prefix before A only.
                if(streamdata.payload.length == 0)
                {
                    i++;
                    continue;
                }
                // the first non-empty payload gets the AMR header unless it already starts with it
                if(k == i && streamdata.payload != null && streamdata.payload.length != 0 && streamdata.payload[0] != amrHeader[0])
                {
                    bytearrayoutputstream.write(amrHeader);
                }
                bytearrayoutputstream.write(streamdata.payload);
            }

            data = bytearrayoutputstream.toByteArray();
        }
        catch(IOException ioexception)
        {
            // A write failure makes the method return null instead of partial bytes.
            data = null;
        }
        finally
        {
            try
            {
                bytearrayoutputstream.close();
            }
            catch(IOException ioexception1)
            {
            }
        }
        return data;
    }

    /**
     * Sorts pieces by header.flags ascending in place, dropping any piece whose flags match one
     * already kept; i counts the kept pieces at the front of slots.
     */
    private static void sortPackets(Vector vector)
    {
        Object slots[] = new Object[vector.size()];
        int i = 0;
        for(int j = 0; j < vector.size(); j++)
        {
            slots[i] = vector.elementAt(j);
            for(int k = 0; k < i; k++)
            {
                StreamData earlier = (StreamData)slots[k];
                StreamData current = (StreamData)slots[i];
                // A repeated flags value undoes the new slot by decrementing i, so the next piece
                // overwrites it.
                if(earlier.header.flags == current.header.flags)
                {
                    i--;
                    break;
                }
                if(earlier.header.flags <= current.header.flags)
                {
                    continue;
                }
                // swap of the two pieces
                slots[k] = current;
                slots[i] = earlier;
            }

            i++;
        }
        vector.removeAllElements();
        for(int j = 0; j < i; j++)
            vector.addElement(slots[j]);

    }
}
