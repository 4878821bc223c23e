/*
 * Stand-in for a device microphone behind JSR-135's RecordControl ("capture://audio"), which MicroEmulator 2.0.4
 * lacks. It records silence: between startRecord and stopRecord it counts the time, and commit writes a valid
 * AMR-NB file ("#!AMR\n" header, then one 12.2 kbit/s frame of 32 bytes per 20 ms) of that length to the record
 * stream. The capture player (CapturePlayer) of the Manager stand-in hands it out as its "RecordControl".
 */
package devicestub;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.control.RecordControl;

public class AmrRecordControl implements RecordControl {
    /** Frame header byte of AMR-NB mode 7 (12.2 kbit/s), quality bit set. */
    private static final int FRAME_HEADER = 0x3C;
    /** Bytes in one mode-7 frame, header included. */
    private static final int FRAME_SIZE = 32;
    private static final int FRAME_MILLIS = 20;
    private static final byte[] MAGIC = { '#', '!', 'A', 'M', 'R', '\n' };

    private OutputStream stream;
    private long startedAt = -1;
    private long recordedMillis;

    /**
     * JSR-135 throws IllegalStateException when the stream is set between startRecord and commit.
     * This stub replaces the stream at any time.
     */
    public void setRecordStream(OutputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("no stream");
        }
        this.stream = stream;
    }

    public void startRecord() {
        if (startedAt < 0) {
            startedAt = System.currentTimeMillis();
        }
    }

    public void stopRecord() {
        if (startedAt >= 0) {
            recordedMillis += System.currentTimeMillis() - startedAt;
            startedAt = -1;
        }
    }

    public void commit() throws IOException {
        stopRecord();
        if (stream == null) {
            throw new IllegalStateException("no record stream");
        }
        stream.write(encodeSilence(recordedMillis));
        recordedMillis = 0;
    }

    /** A valid AMR-NB file of the given length (rounded up to whole 20 ms frames) holding silence. */
    public static byte[] encodeSilence(long millis) {
        int frames = (int) ((millis + FRAME_MILLIS - 1) / FRAME_MILLIS);
        byte[] amr = new byte[MAGIC.length + frames * FRAME_SIZE];
        System.arraycopy(MAGIC, 0, amr, 0, MAGIC.length);
        for (int i = 0; i < frames; i++) {
            amr[MAGIC.length + i * FRAME_SIZE] = (byte) FRAME_HEADER;
        }
        return amr;
    }
}
