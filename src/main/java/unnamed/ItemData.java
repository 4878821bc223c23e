package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
// The contact / profile record: one per contact in the "quter" store (QuterStore) and the own profile under
// ConfigKeys.profileRecordKey (RecordStoreUtil.serialize/deserialize). The profile slots are the SetUserInfo slot numbers.
public final class ItemData implements Streamable {
	public long uin;	// IdInfo uin: the account number
	public int type;	// account type 1001/1003/1004
	public String account = "";	// IdInfo idValue: a phone number or id, the 'to' address
	public String name = "";	// display name
	public String nickname = "";	// profile slot 0
	public String faceUrl = "";	// profile slot 1 (the part after '|')
	public String college = "";	// profile slot 2
	public String gender = "";	// profile slot 7
	public String birthDate = "";	// profile slot 8
	public String region = "";	// profile slot 9
	public String countryCode = "";	// profile slot 13
	public String language = "";	// profile slot 16
	public String country = "";	// profile slot 17
	public String faceFlag = "";	// profile slot 19
	public String vipFlag = "";	// profile slot 20 ("1" = VIP)
	public String remark = "";	// profile slot 1001
	public String signature = "";	// profile slot 1002 / own signature
	public byte[] avatar = null;	// avatar image bytes
	public long stamp;	// info version
	public String phone = "";	// raw number from the phone book
	public boolean isFriend;
	public boolean isNewFriend;
	public boolean blocked;
	public boolean local;	// phone-book only
	public boolean fromServer;
	public boolean duplicate;
	public boolean loaded;
	public String keyString = "";
	public String idString = "";
	public boolean removed;
	public String hint = "";
	public boolean usesDefaultAvatar;
	public String statusText = "";
	public String label = "";
	public String summary = "";
	public boolean isOwn;
	public boolean inactive;
	public String codeText = "";
	public String text = "";
	public String note = "";
	public boolean locked;	// the 'reply' flag
	public boolean isSpecial;
	public boolean online;
	public String vipIntro = "";
	public String loginName = "";
	public boolean cached;	// avatar bytes fetched

	// PagedList fades every row but the one under the cursor; MessageScreen draws a faded item with the grey icon
	public final void setFaded(boolean faded) {
		this.inactive = faded;
	}

	/**
	 * Write order is the whole record format: there are no tags or version, so read must take the
	 * fields in exactly this order. A new field goes at the end of both methods, and records
	 * stored before it then hit EOFException when read.
	 */
	public final void write(DataOutputStream out) throws IOException {
		out.writeLong(this.uin);
		out.writeInt(this.type);
		// A null string is stored as "", so after a round trip no string field is null. writeUTF
		// throws UTFDataFormatException when a string encodes to more than 65535 bytes.
		out.writeUTF(this.account == null ? "" : this.account);
		out.writeUTF(this.name == null ? "" : this.name);
		out.writeUTF(this.nickname == null ? "" : this.nickname);
		out.writeUTF(this.faceUrl == null ? "" : this.faceUrl);
		out.writeUTF(this.college == null ? "" : this.college);
		out.writeUTF(this.gender == null ? "" : this.gender);
		out.writeUTF(this.birthDate == null ? "" : this.birthDate);
		out.writeUTF(this.region == null ? "" : this.region);
		out.writeUTF(this.countryCode == null ? "" : this.countryCode);
		out.writeUTF(this.language == null ? "" : this.language);
		out.writeUTF(this.country == null ? "" : this.country);
		out.writeUTF(this.faceFlag == null ? "" : this.faceFlag);
		out.writeUTF(this.vipFlag == null ? "" : this.vipFlag);
		out.writeUTF(this.remark == null ? "" : this.remark);
		out.writeUTF(this.signature == null ? "" : this.signature);
		// A length of -1 marks a null avatar, so null and an empty array stay distinct. A 0-length
		// avatar reads back as an empty array.
		if (this.avatar == null) {
			out.writeInt(-1);
		} else {
			out.writeInt(this.avatar.length);
			out.write(this.avatar);
		}
		out.writeLong(this.stamp);
		out.writeUTF(this.phone == null ? "" : this.phone);
		out.writeBoolean(this.isFriend);
		out.writeBoolean(this.isNewFriend);
		out.writeBoolean(this.blocked);
		out.writeBoolean(this.local);
		out.writeBoolean(this.fromServer);
		out.writeBoolean(this.duplicate);
		out.writeBoolean(this.loaded);
		out.writeUTF(this.keyString == null ? "" : this.keyString);
		out.writeUTF(this.idString == null ? "" : this.idString);
		out.writeBoolean(this.removed);
		out.writeUTF(this.hint == null ? "" : this.hint);
		out.writeBoolean(this.usesDefaultAvatar);
		out.writeUTF(this.statusText == null ? "" : this.statusText);
		out.writeUTF(this.label == null ? "" : this.label);
		out.writeUTF(this.summary == null ? "" : this.summary);
		out.writeBoolean(this.isOwn);
		// The faded state set by setFaded is persisted along with the rest.
		out.writeBoolean(this.inactive);
		out.writeUTF(this.codeText == null ? "" : this.codeText);
		out.writeUTF(this.text == null ? "" : this.text);
		out.writeUTF(this.note == null ? "" : this.note);
		out.writeBoolean(this.locked);
		out.writeBoolean(this.isSpecial);
		out.writeBoolean(this.online);
		out.writeUTF(this.vipIntro == null ? "" : this.vipIntro);
		out.writeUTF(this.loginName == null ? "" : this.loginName);
		out.writeBoolean(this.cached);
	}

	/**
	 * Mirrors write field for field. A short or older record ends in EOFException, leaving the
	 * fields read so far already assigned.
	 */
	public final void read(DataInputStream in) throws IOException {
		this.uin = in.readLong();
		this.type = in.readInt();
		this.account = in.readUTF();
		this.name = in.readUTF();
		this.nickname = in.readUTF();
		this.faceUrl = in.readUTF();
		this.college = in.readUTF();
		this.gender = in.readUTF();
		this.birthDate = in.readUTF();
		this.region = in.readUTF();
		this.countryCode = in.readUTF();
		this.language = in.readUTF();
		this.country = in.readUTF();
		this.faceFlag = in.readUTF();
		this.vipFlag = in.readUTF();
		this.remark = in.readUTF();
		this.signature = in.readUTF();
		// Any negative length gives null, not just the -1 that write uses.
		int avatarLength = in.readInt();
		if (avatarLength < 0) {
			this.avatar = null;
		} else {
			this.avatar = new byte[avatarLength];
			in.readFully(this.avatar);
		}
		this.stamp = in.readLong();
		this.phone = in.readUTF();
		this.isFriend = in.readBoolean();
		this.isNewFriend = in.readBoolean();
		this.blocked = in.readBoolean();
		this.local = in.readBoolean();
		this.fromServer = in.readBoolean();
		this.duplicate = in.readBoolean();
		this.loaded = in.readBoolean();
		this.keyString = in.readUTF();
		this.idString = in.readUTF();
		this.removed = in.readBoolean();
		this.hint = in.readUTF();
		this.usesDefaultAvatar = in.readBoolean();
		this.statusText = in.readUTF();
		this.label = in.readUTF();
		this.summary = in.readUTF();
		this.isOwn = in.readBoolean();
		this.inactive = in.readBoolean();
		this.codeText = in.readUTF();
		this.text = in.readUTF();
		this.note = in.readUTF();
		this.locked = in.readBoolean();
		this.isSpecial = in.readBoolean();
		this.online = in.readBoolean();
		this.vipIntro = in.readUTF();
		this.loginName = in.readUTF();
		this.cached = in.readBoolean();
	}
}
