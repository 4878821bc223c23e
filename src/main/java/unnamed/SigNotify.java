/*
 * Carries an account IdInfo and a signature string, written and read as required tags 0 and 1.
 */
package unnamed;

import java.io.IOException;

public final class SigNotify extends JceStruct {

	public IdInfo account;
	public String sigValue;
	/**
	 * Shared by all instances and passed to read as the default for tag 0; it is created on the
	 * first readFrom call.
	 */
	private static IdInfo accountCache;

	public SigNotify() {
		this.account = null;
		this.sigValue = "";
	}

	public final String getClassName() {
		return "QXIN.PSigNotify";
	}

	public final boolean equals(Object object) {
		if (!(object instanceof SigNotify)) return false;
		SigNotify other = (SigNotify)object;
		return StringTable.isEqual(this.account, other.account) && this.sigValue.equals(other.sigValue);
	}

	@Override
	public final void writeTo(JceOutputStream jos) throws IOException {
		jos.write(this.account, 0);
		jos.write(this.sigValue, 1);
	}

	@Override
	public final void readFrom(JceInputStream jis) {
		if (accountCache == null) {
			accountCache = new IdInfo();
		}
		this.account = (IdInfo)jis.read(accountCache, 0, true);
		this.sigValue = jis.readString(1, true);
	}
}
