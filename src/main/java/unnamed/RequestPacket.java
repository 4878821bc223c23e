/*
 * Envelope for a remote call: version, packet and message types, request id, two name strings, a
 * payload buffer, a timeout and two Hashtables, written and read as tags 1 to 10. readFrom resets
 * each field to a default before reading it, and equals compares all ten fields through
 * StringTable.isEqual. Five fields are public and set directly by callers; the rest are reached
 * only through the stream methods and equals.
 */
package unnamed;

import java.io.IOException;
import java.util.Hashtable;

public final class RequestPacket extends JceStruct
{
    public short version;
    private byte packetType;
    private int messageType;
    public int requestId;
    public String servantName;
    public String funcName;
    public byte[] buffer;
    private int timeout;
    private Hashtable context;
    private Hashtable status;
    
    /**
     * Defaults match those readFrom assigns before each read, except buffer, context and status,
     * which stay null here.
     */
    public RequestPacket() {
        this.version = 0;
        this.packetType = 0;
        this.messageType = 0;
        this.requestId = 0;
        this.servantName = "";
        this.funcName = "";
        this.buffer = null;
        this.timeout = 0;
        this.context = null;
        this.status = null;
    }
    
    public final boolean equals(final Object o) {
        if (!(o instanceof RequestPacket)) return false;
        final RequestPacket other = (RequestPacket) o;
        // The comparison runs in tag order and stops at the first field that differs.
        return StringTable.isEqual(this.version, other.version) && StringTable.isEqual(this.packetType, other.packetType) && StringTable.isEqual(this.messageType, other.messageType) && StringTable.isEqual(this.requestId, other.requestId) && StringTable.isEqual(this.servantName, other.servantName) && StringTable.isEqual(this.funcName, other.funcName) && StringTable.isEqual(this.buffer, other.buffer) && StringTable.isEqual(this.timeout, other.timeout) && StringTable.isEqual(this.context, other.context) && StringTable.isEqual(this.status, other.status);
    }
    
    public final String getClassName() {
        return "com.qq.taf.RequestPacket";
    }
    
    /**
     * Tag numbers start at 1 and must match readFrom one for one.
     */
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.version, 1);
        jceOutputStream.write(this.packetType, 2);
        jceOutputStream.write(this.messageType, 3);
        jceOutputStream.write(this.requestId, 4);
        jceOutputStream.write(this.servantName, 5);
        jceOutputStream.write(this.funcName, 6);
        jceOutputStream.write(this.buffer, 7);
        jceOutputStream.write(this.timeout, 8);
        jceOutputStream.write(this.context, 9);
        jceOutputStream.write(this.status, 10);
    }
    
    /**
     * Each field is first reset and then replaced by the value read under its tag, so nothing from
     * a previous read survives.
     */
    public final void readFrom(final JceInputStream jceInputStream) {
        this.version = 0;
        this.version = jceInputStream.read(this.version, 1, true);
        this.packetType = 0;
        this.packetType = jceInputStream.read(this.packetType, 2, true);
        this.messageType = 0;
        this.messageType = jceInputStream.read(this.messageType, 3, true);
        this.requestId = 0;
        this.requestId = jceInputStream.read(this.requestId, 4, true);
        this.servantName = "";
        this.servantName = jceInputStream.read(this.servantName, 5, true);
        this.funcName = "";
        this.funcName = jceInputStream.read(this.funcName, 6, true);
        (this.buffer = new byte[1])[0] = 0;
        // The one-byte array set just before is replaced by the bytes readBytes returns for tag 7.
        this.buffer = jceInputStream.readBytes(7, true);
        this.timeout = 0;
        this.timeout = jceInputStream.read(this.timeout, 8, true);
        (this.context = new Hashtable()).put("", "");
        // context and status are each seeded with one empty-string entry before their reads, and
        // the Hashtable returned by read replaces them.
        this.context = (Hashtable)jceInputStream.read(this.context, 9, true);
        (this.status = new Hashtable()).put("", "");
        this.status = (Hashtable)jceInputStream.read(this.status, 10, true);
    }
}
