/*
 * Pairs a long identifier with an integer type and a string value, and writes or reads them as
 * required tags 0, 1 and 2 through JceOutputStream and JceInputStream.
 */
package unnamed;

import java.io.IOException;

public final class IdInfo extends JceStruct {

	public long uin;
	public int idType;
	public String idValue;

	public IdInfo() {
		this.idType = 0;
		this.idValue = "";
	}

	public final String getClassName() {
		return "QXIN.IdInfo";
	}

	public final boolean equals(Object object) {
		if (!(object instanceof IdInfo)) return false;
		IdInfo other = (IdInfo)object;
		// uin is not compared, so two records that differ only in uin count as equal.
		return StringTable.isEqual(this.idType, other.idType) && this.idValue.equals(other.idValue);
	}

	@Override
	public final void writeTo(JceOutputStream jos) throws IOException {
		jos.write(this.uin, 0);
		jos.write(this.idType, 1);
		jos.write(this.idValue, 2);
	}

	@Override
	public final void readFrom(JceInputStream jis) {
		this.uin = jis.read(this.uin, 0, true);
		this.idType = 0;
		this.idType = jis.read(this.idType, 1, true);
		this.idValue = jis.read(this.idValue, 2, true);
	}
}
