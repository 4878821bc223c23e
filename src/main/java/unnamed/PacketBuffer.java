package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

// A growing byte buffer for a TAF packet (ServantRequest): the length prefix, then the body.
public final class PacketBuffer {
    private ByteArrayOutputStream buffer;

    public PacketBuffer(int capacity) {
        this.buffer = new ByteArrayOutputStream(capacity < 0 ? 0 : capacity);
    }

    public final void write(byte[] data) throws IOException {
        this.buffer.write(data);
    }

    public final byte[] toByteArray() {
        return this.buffer.toByteArray();
    }

    // the 4-byte big-endian length that heads a packet
    public static byte[] encodeLength(int length) {
        return new byte[] { (byte) (length >>> 24), (byte) (length >>> 16), (byte) (length >>> 8), (byte) length };
    }
}
