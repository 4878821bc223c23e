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
		SigNotify other = (SigNotify)object;
		return this.sigInfo.equals(other.sigInfo) && this.sigValue.equals(other.sigValue);
	}

	@Override
	public final void writeTo(JceOutputStream jos) throws IOException {
		jos.a(this.sigInfo, 0);
		jos.a(this.sigValue, 1);
	}

	@Override
	public final void readFrom(JceInputStream jis) {
		if (sigInfoCache == null) {
			sigInfoCache = new IdInfo();
		}
		this.sigInfo = (IdInfo)jis.a(sigInfoCache, 0, true);
		this.sigValue = jis.e(1, true);
	}
}
