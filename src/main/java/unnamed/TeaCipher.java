/*
 * Encrypts and decrypts byte arrays with a key of at least 16 bytes, of which only the first 16
 * are read. encrypt lays out one header byte, padLen random bytes, two more random bytes, the
 * payload and a tail of seven zeros, then flushBlock enciphers this stream 8 bytes at a time.
 * decryptRange undoes the blocks through fillBlock, strips the header and random bytes, and checks
 * the zero tail. Per-call progress lives in instance fields, so one instance must not run two
 * calls at once.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

// 16-round TEA over 8-byte blocks, chained with the previous block and
// prefixed by random padding whose length is stored in the low 3 bits of the first byte
public final class TeaCipher {

    /**
     * Result of the current call; encrypt also reads earlier ciphertext blocks back from it to
     * chain the next block.
     */
    private byte outBuf[];

    private byte plainBuf[];

    /**
     * In encrypt this holds the previous block's chained input, which is XORed onto the new
     * ciphertext; in decrypt it holds the running deciphered block.
     */
    private byte xorBlock[];

    /**
     * Offset of the next block to write in outBuf during encrypt, or to read from the input during
     * decrypt.
     */
    private int outPos;

    /**
     * Offset of the previous ciphertext block, which is XORed in for chaining.
     */
    private int prevPos;

    /**
     * Decrypt only: input bytes consumed so far, which lets fillBlock stop at the end of the
     * range.
     */
    private int offset;

    private int round;

    private boolean firstBlock;

    private Random random;

    private byte key[];

    /**
     * Holds the pad count while the header is built, then is reused as the byte index inside the
     * current 8-byte block.
     */
    private int padLen;

    private ByteArrayOutputStream byteStream;

    private DataOutputStream dataStream;

    public TeaCipher() {
        outBuf = null;
        plainBuf = null;
        xorBlock = null;
        outPos = 0;
        prevPos = 0;
        offset = 0;
        round = 0;
        firstBlock = true;
        random = new Random();
        key = null;
        padLen = 0;
        byteStream = null;
        dataStream = null;
    }

    // Reads 4 bytes big-endian as an unsigned value; the length argument is not used
    private static long readUnsignedInt(byte data[], int start, int length) {
        long l = 0L;
        int end = start + 4;
        for (int k = start; k < end; k++) {
            l = l << 8 | data[k] & 0xff;
        }

        // With exactly four bytes l stays below 2^32, so the l >>> 32 term is zero and the mask
        // keeps the value unsigned; bytes FF FF FF FE give 4294967294.
        return l & 0xffffffffL | l >>> 32;
    }

    /**
     * Returns the payload, or null when length is not a multiple of 8, is under 16, leaves a
     * negative payload size, or a block fails to decipher.
     */
    public final byte[] decryptRange(byte data[], int start, int length, byte keyBytes[]) {
        prevPos = 0;
        outPos = 0;
        key = keyBytes;
        // The zeroed bytes from start onward act as an all-zero previous ciphertext block, so the
        // first block's plaintext comes straight from the deciphered bytes.
        byte src[] = new byte[8 + start];
        if (length % 8 != 0 || length < 16) {
            return null;
        }
        xorBlock = decipherBlock(data, start);
        padLen = xorBlock[0] & 7;
        int remaining;
        // Payload size is length minus header, padding, salt and tail; for example length 16 with
        // pad 1 gives 16 - 1 - 10 = 5 bytes.
        if ((remaining = (length - padLen) - 10) < 0) {
            return null;
        }
        for (int idx = start; idx < src.length; idx++) {
            src[idx] = 0;
        }

        outBuf = new byte[remaining];
        prevPos = 0;
        outPos = 8;
        offset = 8;
        // Moves past the header byte and the pad bytes.
        padLen++;
        int outIndex = 0;
        // Skips the two random bytes that encrypt inserts after the padding.
        round = 1;
        do {
            if (round > 2) {
                break;
            }
            if (padLen < 8) {
                padLen++;
                round++;
            }
            if (padLen == 8) {
                src = data;
                if (!fillBlock(data, start, length)) {
                    return null;
                }
            }
        } while (true);
        while (remaining != 0) {
            if (padLen < 8) {
                // Each plaintext byte is the deciphered byte XOR the same position in the previous
                // ciphertext block.
                outBuf[outIndex] = (byte)(src[start + prevPos + padLen] ^ xorBlock[padLen]);
                outIndex++;
                remaining--;
                padLen++;
            }
            if (padLen == 8) {
                src = data;
                // After fillBlock advances outPos by 8, prevPos points at the ciphertext block
                // just before the one being deciphered.
                prevPos = outPos - 8;
                if (!fillBlock(data, start, length)) {
                    return null;
                }
            }
        }
        // the trailing 7 bytes must all decrypt to zero
        round = 1;
        do {
            if (round >= 8) {
                break;
            }
            if (padLen < 8) {
                if ((src[start + prevPos + padLen] ^ xorBlock[padLen]) != 0) {
                    return null;
                }
                padLen++;
            }
            if (padLen == 8) {
                src = data;
                prevPos = outPos;
                if (!fillBlock(data, start, length)) {
                    return null;
                }
            }
            round++;
        } while (true);
        return outBuf;
    }

    public final byte[] decrypt(byte data[], byte keyBytes[]) {
        // Decrypts the whole array from index 0.
        return decryptRange(data, 0, data.length, keyBytes);
    }

    /**
     * Output length is the payload plus padLen plus 10 and is always a multiple of 8: 5 bytes give
     * (5 + 10) % 8 = 7, so padLen is 1 and the output is 16 bytes, while 6 bytes give padLen 0 and
     * 16 bytes.
     */
    public final byte[] encrypt(byte data[], byte keyBytes[]) {
        int remaining = data.length;
        plainBuf = new byte[8];
        xorBlock = new byte[8];
        padLen = 1;
        round = 0;
        prevPos = 0;
        outPos = 0;
        key = keyBytes;
        firstBlock = true;
        padLen = (remaining + 10) % 8;
        if (padLen != 0) {
            padLen = 8 - padLen;
        }
        outBuf = new byte[remaining + padLen + 10];
        byte header[] = plainBuf;
        // Low 3 bits carry padLen, which is at most 7; the upper 5 bits are random.
        header[0] = (byte)((padLen & 7) | random.nextInt() & 0xf8);
        for (int j = 1; j <= padLen; j++) {
            header[j] = (byte)random.nextInt();
        }

        // Moves past the header byte and the pad bytes just written.
        padLen++;
        int inIndex = 0;
        for (byte idx = 0; idx < 8; idx++) {
            xorBlock[idx] = 0;
        }

        // Adds two random bytes before the payload.
        round = 1;
        do {
            if (round > 2) {
                break;
            }
            if (padLen < 8) {
                plainBuf[padLen++] = (byte)random.nextInt();
                round++;
            }
            if (padLen == 8) {
                flushBlock();
            }
        } while (true);
        // Copies the payload, enciphering each block as it fills.
        while (remaining > 0) {
            if (padLen < 8) {
                plainBuf[padLen++] = data[inIndex++];
                remaining--;
            }
            if (padLen == 8) {
                flushBlock();
            }
        }
        // 7 zero bytes of trailing padding
        round = 1;
        do {
            if (round > 7) {
                break;
            }
            if (padLen < 8) {
                plainBuf[padLen++] = 0;
                round++;
            }
            if (padLen == 8) {
                flushBlock();
            }
        } while (true);
        return outBuf;
    }

    /**
     * Reads 16 key bytes, so a shorter key throws ArrayIndexOutOfBoundsException, which is not
     * caught here; the two result words are written big-endian.
     */
    private byte[] encipherBlock(byte block[]) {
        byte result[];
        try {
            int rounds = 16;
            long y = readUnsignedInt(block, 0, 4);
            long z = readUnsignedInt(block, 4, 4);
            long k0 = readUnsignedInt(key, 0, 4);
            long k1 = readUnsignedInt(key, 4, 4);
            long k2 = readUnsignedInt(key, 8, 4);
            long k3 = readUnsignedInt(key, 12, 4);
            long sum = 0L;
            while (rounds-- > 0) {
                // Masking after each addition keeps 32-bit unsigned wraparound inside a long.
                sum = sum + 0x9e3779b9L & 0xffffffffL;
                y = y + ((z << 4) + k0 ^ z + sum ^ (z >>> 5) + k1) & 0xffffffffL;
                z = z + ((y << 4) + k2 ^ y + sum ^ (y >>> 5) + k3) & 0xffffffffL;
            }
            byteStream = new ByteArrayOutputStream(8);
            dataStream = new DataOutputStream(byteStream);
            dataStream.writeInt((int)y);
            dataStream.writeInt((int)z);
            result = byteStream.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                dataStream.close();
                byteStream.close();
                dataStream = null;
                byteStream = null;
            } catch (IOException ignored) { }
        }
        return result;
    }

    private byte[] decipherBlock(byte data[], int start) {
        byte result[];
        try {
            int rounds = 16;
            long y = readUnsignedInt(data, start, 4);
            long z = readUnsignedInt(data, start + 4, 4);
            long k0 = readUnsignedInt(key, 0, 4);
            long k1 = readUnsignedInt(key, 4, 4);
            long k2 = readUnsignedInt(key, 8, 4);
            long k3 = readUnsignedInt(key, 12, 4);
            // delta * 16, truncated to 32 bits
            long sum = 3816266640L;
            while (rounds-- > 0) {
                // Runs the encipher steps backwards: z before y, with sum lowered only after both
                // steps.
                z = z - ((y << 4) + k2 ^ y + sum ^ (y >>> 5) + k3) & 0xffffffffL;
                y = y - ((z << 4) + k0 ^ z + sum ^ (z >>> 5) + k1) & 0xffffffffL;
                sum = sum - 0x9e3779b9L & 0xffffffffL;
            }
            byteStream = new ByteArrayOutputStream(8);
            dataStream = new DataOutputStream(byteStream);
            dataStream.writeInt((int)y);
            dataStream.writeInt((int)z);
            result = byteStream.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                byteStream.close();
                dataStream.close();
                byteStream = null;
                dataStream = null;
            } catch (IOException ignored) { }
        }
        return result;
    }

    /**
     * Chains the block: the input is plaintext XOR previous ciphertext, call it x, and the output
     * is E(x) XOR the previous x; for the first block both XOR terms are zeros.
     */
    private void flushBlock() {
        for (padLen = 0; padLen < 8; padLen++) {
            if (firstBlock) {
                plainBuf[padLen] ^= xorBlock[padLen];
            } else {
                plainBuf[padLen] ^= outBuf[prevPos + padLen];
            }
        }

        byte encrypted[] = encipherBlock(plainBuf);
        System.arraycopy(encrypted, 0, outBuf, outPos, 8);
        for (padLen = 0; padLen < 8; padLen++) {
            outBuf[outPos + padLen] ^= xorBlock[padLen];
        }

        // Saves this block's chained input for the next block's output XOR.
        System.arraycopy(plainBuf, 0, xorBlock, 0, 8);
        prevPos = outPos;
        outPos += 8;
        padLen = 0;
        firstBlock = false;
    }

    /**
     * Returns true without deciphering when the next block would run past length, and returns
     * false only when decipherBlock yields null.
     */
    private boolean fillBlock(byte data[], int start, int length) {
        for (padLen = 0; padLen < 8; padLen++) {
            if (offset + padLen >= length) {
                return true;
            }
            // Combines the new ciphertext with the previous deciphered block, undoing the XOR
            // applied after encryption.
            xorBlock[padLen] ^= data[start + outPos + padLen];
        }

        xorBlock = decipherBlock(xorBlock, 0);
        if (xorBlock == null) {
            return false;
        }
        offset += 8;
        outPos += 8;
        padLen = 0;
        return true;
    }
}
