/*
 * Wraps a byte array in an in-memory input stream that can be reset to its start and closed, and
 * provides a static XXTEA encryption routine. Encryption packs the input into little-endian ints
 * with toIntArray, stores the plain length in one extra final word, mixes the words with a 128-bit
 * key, and unpacks the words back to bytes. The stream methods are synchronized, so rewind and
 * close share the instance lock.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class RewindableInputStream {
    /**
     * Only 0 and 1 are assigned in this class; rewind refuses state 2 and resets the stream in
     * every other state.
     */
    private int state;
    public InputStream stream;
    /**
     * Byte count of the wrapped array, or -1 when no array was given.
     */
    private long length;

    /**
     * A null array leaves stream null and length -1.
     */
    public RewindableInputStream(byte[] data) {
        this.state = 0;
        this.stream = null;
        this.length = -1;
        this.state = 1;
        if (data != null) {
            this.stream = new ByteArrayInputStream(data);
            this.length = data.length;
        }
    }

    /**
     * Returns true after moving the stream back to its mark; for a ByteArrayInputStream with no
     * mark set that is position 0, so the whole array can be read again. Returns false when marks
     * are unsupported, when reset throws, or when state is 2.
     */
    public final synchronized boolean rewind() {
        if (this.state == 1) {
            if (this.stream.markSupported()) {
                try {
                    this.stream.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        } else if (this.state != 2) {
            if (this.stream.markSupported()) {
                try {
                    this.stream.reset();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Close failures are swallowed, so callers need no exception handling.
     */
    public final synchronized void close() {
        try {
            if (this.stream == null) {
                return;
            }
            this.stream.close();
        } catch (Exception ignored) {
        }
    }

    public RewindableInputStream() {
    }

    // packs bytes little-endian into ints
    private static void toIntArray(byte[] data, int[] out) {
        int bytePos = 0;
        int intCount = data.length >> 2;

        int i;
        for (i = 0; i < intCount; ++i) {
            out[i] = data[bytePos++] & 255;
            out[i] |= (data[bytePos++] & 255) << 8;
            out[i] |= (data[bytePos++] & 255) << 16;
            out[i] |= (data[bytePos++] & 255) << 24;
        }

        // A tail of 1 to 3 bytes fills the low bytes of one more word: for bytes 1,2,3,4,5, out[0]
        // is 67305985 and out[1] is 5. out must have room for that extra word, and its slots past
        // the data are left untouched.
        if (bytePos < data.length) {
            out[i] = data[bytePos++] & 255;

            for (int shift = 8; bytePos < data.length; shift += 8) {
                out[i] |= (data[bytePos] & 255) << shift;
                ++bytePos;
            }
        }

    }

    // XXTEA encryption; the plain length is appended as the last word. A key longer than 16 bytes is hashed to 16.
    public static byte[] xxteaEncrypt(byte[] data, byte[] key) {
        byte[] keyDigest = key;
        if (key != null && key.length > 16) {
            keyDigest = Hasher.digest(key);
        }

        if (data != null && keyDigest != null && data.length != 0) {
            // One word per four bytes, rounded up, plus one word for the length: 5 bytes give 3
            // words, and 8 bytes also give 3.
            int n = data.length % 4 == 0 ? (data.length >>> 2) + 1 : (data.length >>> 2) + 2;
            int[] iData = new int[n];
            toIntArray(data, iData);
            iData[n - 1] = data.length;
            int k;
            // The key word count is rounded up and is at least 4; the array is zeroed first, so a
            // key shorter than 16 bytes is padded with zero bytes.
            if ((k = keyDigest.length % 4 == 0 ? keyDigest.length >>> 2 : (keyDigest.length >>> 2) + 1) < 4) {
                k = 4;
            }

            int[] iKeyX4 = new int[k];

            for (int m = 0; m < k; ++m) {
                iKeyX4[m] = 0;
            }

            toIntArray(keyDigest, iKeyX4);
            int last = iData.length - 1;
            int z = iData[last];
            int sum = 0;
            // Fewer words get more rounds: 3 words give 6 + 52/3 = 23 rounds.
            int rounds = 6 + 52 / (last + 1);
            while (rounds-- > 0) {
                // Subtracting this negative constant adds the XXTEA delta to sum modulo 2^32; e
                // then selects which of the four key words each position mixes in.
                int e = (sum -= 1640531527) >>> 2 & 3;
                int p;
                for (p = 0; p < last; ++p) {
                    int y = iData[p + 1];
                    z = iData[p] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (iKeyX4[p & 3 ^ e] ^ z);
                }

                int y = iData[0];
                z = iData[last] += (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (iKeyX4[p & 3 ^ e] ^ z);
            }

            // Each word is written back as four little-endian bytes, so the result is 4·n bytes,
            // longer than the input.
            byte[] bOutData = new byte[iData.length << 2];
            int outPos = 0;
            int count;
            if ((count = bOutData.length >> 2) > iData.length) {
                count = iData.length;
            }

            int i;
            for (i = 0; i < count; ++i) {
                bOutData[outPos++] = (byte) iData[i];
                bOutData[outPos++] = (byte) (iData[i] >>> 8);
                bOutData[outPos++] = (byte) (iData[i] >>> 16);
                bOutData[outPos++] = (byte) (iData[i] >>> 24);
            }

            if (iData.length > count && outPos < bOutData.length) {
                bOutData[outPos++] = (byte) iData[i];
                for (int shift = 8; shift <= 24 && outPos < bOutData.length; shift += 8) {
                    bOutData[outPos++] = (byte) (iData[i] >>> shift);
                }
            }

            return bOutData;
        }

        // Null or empty data, or a null key, returns the input unchanged and unencrypted.
        return data;
    }
}
