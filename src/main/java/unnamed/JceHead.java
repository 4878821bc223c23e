package unnamed;

/**
 * Head of a JCE field: its type and tag
 */
public final class JceHead
{
	/**
	 * One of the JceOutputStream TYPE_ constants.
	 */
	public byte type;

	/**
	 * Read as an unsigned byte, so always in the range 0..255.
	 */
	public int tag;
}
