package unnamed;

import java.io.IOException;

public final class SigNotify extends JceStruct {

	public IdInfo sigInfo;
	public String sigValue;
	private static IdInfo sigInfoCache;

	public SigNotify() {
		this.sigInfo = null;
		this.sigValue = "";
	}

	public final String getClassName() {
		return "QXIN.PSigNotify";
	}

	public final boolean equals(Object object) {
		if (!(object instanceof SigNotify)) return false;
		SigNotify other = (SigNotify)object;
		return StringTable.isEqual(this.sigInfo, other.sigInfo) && this.sigValue.equals(other.sigValue);
	}

	@Override
	public final void writeTo(JceOutputStream jos) throws IOException {
		jos.write(this.sigInfo, 0);
		jos.write(this.sigValue, 1);
	}

	@Override
	public final void readFrom(JceInputStream jis) {
		if (sigInfoCache == null) {
			sigInfoCache = new IdInfo();
		}
		this.sigInfo = (IdInfo)jis.read(sigInfoCache, 0, true);
		this.sigValue = jis.readString(1, true);
	}
}
