package unnamed;

import java.io.IOException;

public final class UserInfo2 extends JceStruct {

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
	private int flags;
	public String token;
	public short version;

	public UserInfo2() {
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
		UserInfo2 other = (UserInfo2)object;
		return this.userName.equals(other.userName) && this.userPassword.equals(other.userPassword) && this.nickName.equals(other.nickName) && this.mobile.equals(other.mobile) && this.email.equals(other.email) && this.address.equals(other.address) && this.signature.equals(other.signature) && ObjectUtil.isEqual(this.gender, other.gender) && ObjectUtil.isEqual(this.age, other.age) && this.avatarInfo.equals(other.avatarInfo) && this.region.equals(other.region) && this.school.equals(other.school) && ObjectUtil.isEqual(this.level, other.level) && ObjectUtil.isEqual(this.score, other.score) && ObjectUtil.isEqual(this.rank, other.rank) && ObjectUtil.isEqual(this.flags, other.flags) && this.token.equals(other.token) && ObjectUtil.isEqual(this.version, other.version);
	}

	 public final void writeTo(JceOutputStream jos) throws IOException {
		jos.a(this.userName, 0);
		if (this.userPassword != null) {
			jos.a(this.userPassword, 1);
		}
		if (this.nickName != null) {
			jos.a(this.nickName, 2);
		}
		if (this.mobile != null) {
			jos.a(this.mobile, 3);
		}
		if (this.email != null) {
			jos.a(this.email, 4);
		}
		if (this.address != null) {
			jos.a(this.address, 5);
		}
		if (this.signature != null) {
			jos.a(this.signature, 6);
		}
		jos.a(this.gender, 7);
		jos.a(this.age, 8);
		if (this.avatarInfo != null) {
			jos.a(this.avatarInfo, 9);
		}
		if (this.region != null) {
			jos.a(this.region, 10);
		}
		if (this.school != null) {
			jos.a(this.school, 11);
		}
		jos.a(this.level, 12);
		jos.a(this.score, 13);
		jos.a(this.rank, 14);
		jos.a(this.flags, 15);
		jos.a(this.token, 16);
		jos.a(this.version, 17);
	}

	public final void readFrom(JceInputStream jis) {
		this.userName = jis.a(this.userName, 0, true);
		this.userPassword = jis.a(this.userPassword, 1, false);
		this.nickName = jis.a(this.nickName, 2, false);
		this.mobile = jis.a(this.mobile, 3, false);
		this.email = jis.a(this.email, 4, false);
		this.address = jis.a(this.address, 5, false);
		this.signature = jis.a(this.signature, 6, false);
		this.gender = 0;
		this.gender = jis.a(this.gender, 7, false);
		this.age = 0;
		this.age = jis.a(this.age, 8, false);
		this.avatarInfo = new VersionInfo();
		this.avatarInfo = (VersionInfo)jis.a(this.avatarInfo, 9, false);
		this.region = jis.a(this.region, 10, false);
		this.school = jis.a(this.school, 11, false);
		this.level = jis.a(this.level, 12, false);
		this.score = jis.a(this.score, 13, false);
		this.rank = jis.a(this.rank, 14, false);
		this.flags = jis.a(this.flags, 15, false);
		this.token = jis.a(this.token, 16, false);
		this.version = jis.a(this.version, 17, false);
	}
}
