/*
 * Reads a big-endian 16-bit value from two bytes by turning each into two hex digits and parsing
 * the joined four-digit string.
 */
package unnamed;

public final class HexShortReader
{
    public final short readShort(byte bytes[], int offset)
        {
            // Example: bytes 0x01 and -1 give "01" + "ff" = 511, while 0x80 and 0x00 give 32768,
            // which the short cast turns into -32768.
            return (short)Integer.parseInt((new StringBuffer(String.valueOf(toHex(bytes[offset])))).append(toHex(bytes[offset + 1])).toString(), 16);
    }

    private static String toHex(byte value)
        {
            String hex;
            // Negative bytes fall to the last branch, where toHexString of the sign-extended int
            // has eight digits and substring(6) keeps the low two.
            if(value > 15 && value <= 255)
                hex = Integer.toHexString(value);
            else
            if(value >= 0 && value <= 15)
                hex = (new StringBuffer("0")).append(Integer.toHexString(value)).toString();
            else
                hex = Integer.toHexString(value).substring(6);
            return hex;
    }

    long seed;
    byte key[];
    byte buffer[];
}
