/*
 * Computes a 16-byte digest of a byte array or of a string's ISO8859_1 bytes, and hexDigest
 * renders it as 32 uppercase hex characters. Each public call builds a fresh instance, so reset,
 * update and finish run in that order on state that no other caller touches. update feeds complete
 * 64-byte blocks to processBlock and keeps any tail in buffer along with a running bit count.
 * finish pads the data, appends the count and writes the four state words little-endian into
 * result.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/** MD5 message digest. */
public final class Hasher {
  /**
   * Padding source: one 0x80 marker byte followed by zeros; finish takes only as many bytes as it
   * needs.
   */
  private static final byte[] PADDING = { -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 
    0, 0, 0, 0 };
  /**
   * Chaining words are held in longs, and only the low 32 bits of each reach the output.
   */
  private long[] state = new long[4];
  /**
   * Message length in bits, low word first; finish appends its eight bytes after the padding.
   */
  private long[] bitCount = new long[2];
  /**
   * Partial block carried between update calls; bitCount/8 mod 64 gives how many of its bytes are
   * filled.
   */
  private byte[] buffer = new byte[64];
  private byte[] result = new byte[16];

  /**
   * Returns the instance's own result array; a null input fails at input.length.
   */
  public static byte[] digest(byte[] input) {
    Hasher hasher = new Hasher();
    hasher.reset();
    hasher.update(input, input.length);
    hasher.finish();

    return hasher.result;
  }

  /**
   * byteToHex always yields two characters, so the string is 32 characters long.
   */
  public static String hexDigest(String text) {
    String retval = "";
    byte[] digest = new Hasher().digestBytes(text);
    for (int i = 0; i < 16; ++i)
      retval = retval + byteToHex(digest[i]);
    return retval;
  }

  private byte[] digestBytes(String text) {
    byte[] retval;
    reset();
    // If the platform lacks ISO8859_1, the default charset is used instead, which can encode
    // non-ASCII text differently.
    try {
      retval = text.getBytes("ISO8859_1");
      update(retval, retval.length);
    } catch (UnsupportedEncodingException e) {
      retval = text.getBytes();
      update(retval, retval.length);
    }
    finish();

    return this.result;
  }

  public Hasher() {
    reset();
  }

  /**
   * Must run before the first update of each message, because it zeroes the count and reloads the
   * starting state words.
   */
  private void reset() {
    this.bitCount[0] = 0L;
    this.bitCount[1] = 0L;

    this.state[0] = 1732584193L;

    this.state[1] = 4023233417L;

    this.state[2] = 2562383102L;

    this.state[3] = 271733878L;
  }

  /**
   * Each transform adds its round function of b, c and d, the word x and the constant ac to a. It
   * truncates the sum to 32 bits, rotates left by s and adds b. F takes c where b has a bit set
   * and d elsewhere; b ^ 0xFFFFFFFF is b's bitwise complement.
   */
  private long transformF(long a, long b, long c, long d, long x, long s, long ac)
  {
    a = (int)(a + ((b & c | (b ^ 0xFFFFFFFF) & d) + x + ac));

    // The two shifts rotate the 32-bit value; with s = 7, bit 31 moves to bit 6.
    a = (int)a << (int)s | (int)a >>> (int)(32L - s);

    a = a + b;

    return a;
  }

  /**
   * G takes b where d has a bit set and c elsewhere.
   */
  private long transformG(long a, long b, long c, long d, long x, long s, long ac)
  {
    a = (int)(a + ((b & d | c & (d ^ 0xFFFFFFFF)) + x + ac));

    a = (int)a << (int)s | (int)a >>> (int)(32L - s);

    a = a + b;

    return a;
  }

  /**
   * H is the bitwise XOR of b, c and d.
   */
  private long transformH(long a, long b, long c, long d, long x, long s, long ac)
  {
    a = (int)(a + (b ^ c ^ d) + x + ac);

    a = (int)a << (int)s | (int)a >>> (int)(32L - s);

    a = a + b;

    return a;
  }

  private long transformI(long a, long b, long c, long d, long x, long s, long ac)
  {
    a = (int)(a + ((c ^ (b | d ^ 0xFFFFFFFF)) + x + ac));

    a = (int)a << (int)s | (int)a >>> (int)(32L - s);

    a = a + b;

    return a;
  }

  private void update(byte[] input, int len) {
    byte[] block = new byte[64];
    // Filled offset is read before the count advances: after 70 bytes, 560 >>> 3 is 70, and 70 &
    // 63 gives 6.
    int index = (int)(this.bitCount[0] >>> 3) & 0x3F;

    // Adds len*8 to the low word and carries into the high word if the sum wraps; len >>> 29
    // supplies the bits of len*8 that do not fit in an int.
    if ((this.bitCount[0] += len << 3) < len << 3)
      this.bitCount[1] += 1L;

    this.bitCount[1] += (len >>> 29);

    int partLen = 64 - index;
    int i;

    // Example: with index 6 and len 200, the first 58 bytes complete buffer, bytes 58..185 go
    // through as two direct blocks, and the last 14 bytes are kept at the start of buffer.
    if (len >= partLen) {
      copyBytes(this.buffer, input, index, 0, partLen);
      processBlock(this.buffer);
      i = partLen;
      while (i + 63 < len) {
        copyBytes(block, input, 0, i, 64);
        processBlock(block);
        i += 64;
      }

      index = 0;
    }
    else {
      i = 0;
    }
    copyBytes(this.buffer, input, index, i, len - i);
  }

  private void finish() {
    byte[] bits = new byte[8];

    // The length is captured before padding, so padding bytes are not counted in it.
    longsToBytes(bits, this.bitCount, 8);

    int index = (int)(this.bitCount[0] >>> 3) & 0x3F;

    // Padding brings the data to byte 56 of a block, leaving eight bytes for the count: index 3
    // needs 53 bytes, while index 60 needs 60 and spills into an extra block.
    int padLen = (index < 56) ? 56 - index : 120 - index;

    update(PADDING, padLen);

    update(bits, 8);

    longsToBytes(this.result, this.state, 16);
  }

  /**
   * The destination array is the first argument and the source the second.
   */
  private static void copyBytes(byte[] blockBytes, byte[] buf, int blockOffset, int bufOffset, int length)
  {
    for (int i = 0; i < length; ++i)
      blockBytes[(blockOffset + i)] = buf[(bufOffset + i)];
  }

  /**
   * Runs four rounds of 16 steps using F, G, H and I, rotating the roles of aa, dd, cc and bb,
   * then adds the results into state.
   */
  private void processBlock(byte[] buffer)
  {
    long a = this.state[0];
    long b = this.state[1];
    long c = this.state[2];
    long d = this.state[3];
    long[] x = new long[16];

    for (int i = 0; i < 64; i += 4) {
      // Words are little-endian: bytes 01 02 03 04 give 0x04030201, and toUnsigned stops sign bits
      // from spreading into higher bytes.
      x[(i / 4)] = (toUnsigned(buffer[i]) | toUnsigned(buffer[(i + 1)]) << 8 | toUnsigned(buffer[(i + 2)]) << 16 | toUnsigned(buffer[(i + 3)]) << 24);
    }

    long aa = transformF(a, b, c, d, x[0], 7L, 3614090360L);

    long dd = transformF(d, aa, b, c, x[1], 12L, 3905402710L);

    long cc = transformF(c, dd, aa, b, x[2], 17L, 606105819L);

    long bb = transformF(b, cc, dd, aa, x[3], 22L, 3250441966L);

    aa = transformF(aa, bb, cc, dd, x[4], 7L, 4118548399L);

    dd = transformF(dd, aa, bb, cc, x[5], 12L, 1200080426L);

    cc = transformF(cc, dd, aa, bb, x[6], 17L, 2821735955L);

    bb = transformF(bb, cc, dd, aa, x[7], 22L, 4249261313L);

    aa = transformF(aa, bb, cc, dd, x[8], 7L, 1770035416L);

    dd = transformF(dd, aa, bb, cc, x[9], 12L, 2336552879L);

    cc = transformF(cc, dd, aa, bb, x[10], 17L, 4294925233L);

    bb = transformF(bb, cc, dd, aa, x[11], 22L, 2304563134L);

    aa = transformF(aa, bb, cc, dd, x[12], 7L, 1804603682L);

    dd = transformF(dd, aa, bb, cc, x[13], 12L, 4254626195L);

    cc = transformF(cc, dd, aa, bb, x[14], 17L, 2792965006L);

    bb = transformF(bb, cc, dd, aa, x[15], 22L, 1236535329L);

    aa = transformG(aa, bb, cc, dd, x[1], 5L, 4129170786L);

    dd = transformG(dd, aa, bb, cc, x[6], 9L, 3225465664L);

    cc = transformG(cc, dd, aa, bb, x[11], 14L, 643717713L);

    bb = transformG(bb, cc, dd, aa, x[0], 20L, 3921069994L);

    aa = transformG(aa, bb, cc, dd, x[5], 5L, 3593408605L);

    dd = transformG(dd, aa, bb, cc, x[10], 9L, 38016083L);

    cc = transformG(cc, dd, aa, bb, x[15], 14L, 3634488961L);

    bb = transformG(bb, cc, dd, aa, x[4], 20L, 3889429448L);

    aa = transformG(aa, bb, cc, dd, x[9], 5L, 568446438L);

    dd = transformG(dd, aa, bb, cc, x[14], 9L, 3275163606L);

    cc = transformG(cc, dd, aa, bb, x[3], 14L, 4107603335L);

    bb = transformG(bb, cc, dd, aa, x[8], 20L, 1163531501L);

    aa = transformG(aa, bb, cc, dd, x[13], 5L, 2850285829L);

    dd = transformG(dd, aa, bb, cc, x[2], 9L, 4243563512L);

    cc = transformG(cc, dd, aa, bb, x[7], 14L, 1735328473L);

    bb = transformG(bb, cc, dd, aa, x[12], 20L, 2368359562L);

    aa = transformH(aa, bb, cc, dd, x[5], 4L, 4294588738L);

    dd = transformH(dd, aa, bb, cc, x[8], 11L, 2272392833L);

    cc = transformH(cc, dd, aa, bb, x[11], 16L, 1839030562L);

    bb = transformH(bb, cc, dd, aa, x[14], 23L, 4259657740L);

    aa = transformH(aa, bb, cc, dd, x[1], 4L, 2763975236L);

    dd = transformH(dd, aa, bb, cc, x[4], 11L, 1272893353L);

    cc = transformH(cc, dd, aa, bb, x[7], 16L, 4139469664L);

    bb = transformH(bb, cc, dd, aa, x[10], 23L, 3200236656L);

    aa = transformH(aa, bb, cc, dd, x[13], 4L, 681279174L);

    dd = transformH(dd, aa, bb, cc, x[0], 11L, 3936430074L);

    cc = transformH(cc, dd, aa, bb, x[3], 16L, 3572445317L);

    bb = transformH(bb, cc, dd, aa, x[6], 23L, 76029189L);

    aa = transformH(aa, bb, cc, dd, x[9], 4L, 3654602809L);

    dd = transformH(dd, aa, bb, cc, x[12], 11L, 3873151461L);

    cc = transformH(cc, dd, aa, bb, x[15], 16L, 530742520L);

    bb = transformH(bb, cc, dd, aa, x[2], 23L, 3299628645L);

    aa = transformI(aa, bb, cc, dd, x[0], 6L, 4096336452L);

    dd = transformI(dd, aa, bb, cc, x[7], 10L, 1126891415L);

    cc = transformI(cc, dd, aa, bb, x[14], 15L, 2878612391L);

    bb = transformI(bb, cc, dd, aa, x[5], 21L, 4237533241L);

    aa = transformI(aa, bb, cc, dd, x[12], 6L, 1700485571L);

    dd = transformI(dd, aa, bb, cc, x[3], 10L, 2399980690L);

    cc = transformI(cc, dd, aa, bb, x[10], 15L, 4293915773L);

    bb = transformI(bb, cc, dd, aa, x[1], 21L, 2240044497L);

    aa = transformI(aa, bb, cc, dd, x[8], 6L, 1873313359L);

    dd = transformI(dd, aa, bb, cc, x[15], 10L, 4264355552L);

    cc = transformI(cc, dd, aa, bb, x[6], 15L, 2734768916L);

    bb = transformI(bb, cc, dd, aa, x[13], 21L, 1309151649L);

    aa = transformI(aa, bb, cc, dd, x[4], 6L, 4149444226L);

    dd = transformI(dd, aa, bb, cc, x[11], 10L, 3174756917L);

    cc = transformI(cc, dd, aa, bb, x[2], 15L, 718787259L);

    bb = transformI(bb, cc, dd, aa, x[9], 21L, 3951481745L);

    this.state[0] += aa;
    this.state[1] += bb;
    this.state[2] += cc;
    this.state[3] += dd;
  }

  /**
   * Writes len bytes, four per word, low byte first, so 0x11223344 becomes 44 33 22 11.
   */
  private static void longsToBytes(byte[] output, long[] input, int len)
  {
    int i = 0; for (int j = 0; j < len; i++) {
      output[j] = (byte)(int)(input[i] & 0xFF);
      output[(j + 1)] = (byte)(int)(input[i] >>> 8 & 0xFF);
      output[(j + 2)] = (byte)(int)(input[i] >>> 16 & 0xFF);
      output[(j + 3)] = (byte)(int)(input[i] >>> 24 & 0xFF);

      j += 4;
    }
  }
  /**
   * Maps -128..-1 to 128..255 and leaves 0..127 unchanged.
   */
  private static long toUnsigned(byte b) {
    return b >= 0 ? b : b & 0xFF;
  }

  /**
   * b >>> 4 acts on the sign-extended int, and & 0xF keeps only the high nibble, so byte -1 gives
   * "FF" and 10 gives "0A".
   */
  private static String byteToHex(byte b)
  {
    char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 
      'C', 'D', 'E', 'F' };
    char[] array = new char[] { hexDigit[(b >>> 4 & 0xF)], hexDigit[(b & 0xF)] };
    String s = new String(array);
    return s;
  }
}
