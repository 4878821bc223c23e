/*
 * Holds a user profile record and writes it as tags 0 to 17 in field order; on reading, only
 * userName at tag 0 is required and every other tag is optional. The constructor sets the string
 * fields to empty and creates an empty VersionInfo for the avatar, but leaves token null and the
 * numbers at zero. readFrom resets gender, age and avatarInfo before reading them, while the other
 * fields pass their current values as the defaults for read.
 */
package unnamed;

import java.io.IOException;

public final class PimUserInfo extends JceStruct {

	public String userName;
	public String userPassword;
	public String nickName;
	public String mobile;
	public String email;
	public String address;
	public String signature;
	public int gender;
	public int age;
	public VersionInfo avatarInfo;
	public String region;
	public String school;
	public int level;
	public int score;
	public int rank;
	/**
	 * Private, and used in this class only by serialization and equals.
	 */
	private int flags;
	public String token;
	public short version;

	public PimUserInfo() {
		this.userName = "";
		this.userPassword = "";
		this.nickName = "";
		this.mobile = "";
		this.email = "";
		this.address = "";
		this.signature = "";
		this.gender = 0;
		this.age = 0;
		this.avatarInfo = new VersionInfo();
		this.region = "";
		this.school = "";
	}

	public final String getClassName() {
		return "QQPIM.UserInfo";
	}

	public final boolean equals(Object object) {
		if (!(object instanceof PimUserInfo)) return false;
		PimUserInfo other = (PimUserInfo)object;
		// Compares all eighteen fields, including the private flags. It calls equals on this
		// object's strings other than token, so those must be non-null here.
		return this.userName.equals(other.userName) && this.userPassword.equals(other.userPassword) && this.nickName.equals(other.nickName) && this.mobile.equals(other.mobile) && this.email.equals(other.email) && this.address.equals(other.address) && this.signature.equals(other.signature) && StringTable.isEqual(this.gender, other.gender) && StringTable.isEqual(this.age, other.age) && this.avatarInfo.equals(other.avatarInfo) && this.region.equals(other.region) && this.school.equals(other.school) && StringTable.isEqual(this.level, other.level) && StringTable.isEqual(this.score, other.score) && StringTable.isEqual(this.rank, other.rank) && StringTable.isEqual(this.flags, other.flags) && StringTable.isEqual(this.token, other.token) && StringTable.isEqual(this.version, other.version);
	}

	 public final void writeTo(JceOutputStream jos) throws IOException {
		jos.write(this.userName, 0);
		// The optional strings and avatarInfo are skipped when null, while userName, token and
		// every numeric field are written each time.
		if (this.userPassword != null) {
			jos.write(this.userPassword, 1);
		}
		if (this.nickName != null) {
			jos.write(this.nickName, 2);
		}
		if (this.mobile != null) {
			jos.write(this.mobile, 3);
		}
		if (this.email != null) {
			jos.write(this.email, 4);
		}
		if (this.address != null) {
			jos.write(this.address, 5);
		}
		if (this.signature != null) {
			jos.write(this.signature, 6);
		}
		jos.write(this.gender, 7);
		jos.write(this.age, 8);
		if (this.avatarInfo != null) {
			jos.write(this.avatarInfo, 9);
		}
		if (this.region != null) {
			jos.write(this.region, 10);
		}
		if (this.school != null) {
			jos.write(this.school, 11);
		}
		jos.write(this.level, 12);
		jos.write(this.score, 13);
		jos.write(this.rank, 14);
		jos.write(this.flags, 15);
		jos.write(this.token, 16);
		jos.write(this.version, 17);
	}

	public final void readFrom(JceInputStream jis) {
		this.userName = jis.read(this.userName, 0, true);
		this.userPassword = jis.read(this.userPassword, 1, false);
		this.nickName = jis.read(this.nickName, 2, false);
		this.mobile = jis.read(this.mobile, 3, false);
		this.email = jis.read(this.email, 4, false);
		this.address = jis.read(this.address, 5, false);
		this.signature = jis.read(this.signature, 6, false);
		this.gender = 0;
		this.gender = jis.read(this.gender, 7, false);
		this.age = 0;
		this.age = jis.read(this.age, 8, false);
		this.avatarInfo = new VersionInfo();
		// A fresh VersionInfo is the default handed to read, and the result is cast back to
		// VersionInfo.
		this.avatarInfo = (VersionInfo)jis.read(this.avatarInfo, 9, false);
		this.region = jis.read(this.region, 10, false);
		this.school = jis.read(this.school, 11, false);
		this.level = jis.read(this.level, 12, false);
		this.score = jis.read(this.score, 13, false);
		this.rank = jis.read(this.rank, 14, false);
		this.flags = jis.read(this.flags, 15, false);
		this.token = jis.read(this.token, 16, false);
		this.version = jis.read(this.version, 17, false);
	}
}
