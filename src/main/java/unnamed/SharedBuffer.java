/*
 * Eagerly created single instance holding one byte array reference that callers can set and read
 * back. setData stores the given array itself, so later changes to that array are visible through
 * getData.
 */
package unnamed;

public final class SharedBuffer extends BaseController {

	private byte[] data = null;
	private static SharedBuffer instance = new SharedBuffer();

	public static SharedBuffer getInstance() {
		return instance;
	}

	public final byte[] getData() {
		return this.data;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}

}
