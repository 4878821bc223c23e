/*
 * Binary record of a code, a timestamp and a byte payload. Data streams write and read it in the
 * order code, payloadLength, payload bytes, timestamp.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class RecordData implements Streamable
{
    public int code;
    public long timestamp;
    public int payloadLength;
    public byte[] payload;
    
    public final void write(final DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.code);
        dataOutputStream.writeInt(this.payloadLength);
        // The whole payload array is written, so payloadLength must equal payload.length for read
        // to stay aligned.
        dataOutputStream.write(this.payload);
        dataOutputStream.writeLong(this.timestamp);
    }
    
    public final void read(final DataInputStream dataInputStream) throws IOException {
        this.code = dataInputStream.readInt();
        this.payloadLength = dataInputStream.readInt();
        // The buffer is sized from the stored length, so a negative length throws
        // NegativeArraySizeException.
        this.payload = new byte[this.payloadLength];
        dataInputStream.read(this.payload, 0, this.payloadLength);
        this.timestamp = dataInputStream.readLong();
    }
}
