package unnamed;

/**
 * Simple pair of byte, int values 
 */
public final class ByteIntPair
{
	public byte type;

	public int value;
}
