package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

public final class ProtocolClient {
	private int sequence;
	private SessionState config;

	private synchronized int nextSequence() {
		return sequence++;
	}

	private static ProtocolClient instance = null;
	private static Object lock = new Object();

	public static ProtocolClient getInstance() {

		synchronized (lock) {
			if (instance == null) {
				instance = new ProtocolClient();
			}
		}

		return instance;
	}

	private ProtocolClient() {
		this.sequence = 0;
		this.config = SessionState.getInstance();
	}

	private static IdInfo buildHeader(long timestamp, int idType, String idValue) {
		IdInfo account = new IdInfo();
		account.idValue = idValue;
		account.timestamp = timestamp;
		account.idType = idType;
		return account;
	}

	// mode 0: plain, 1: encrypted with the default key, 2: encrypted with the given key
	private static byte[] serialize(JceStruct struct, int mode, String key) {
		JceOutputStream output = new JceOutputStream();
		output.setServerEncoding("UTF-8");
		byte[] bytes = null;

		try {
			struct.writeTo(output);
			bytes = output.toByteArray();
		} catch (IOException e) {
		}

		switch (mode) {
		case 0: {
			return bytes;
		}
		case 1: {
			return CryptoUtil.encryptWithDefaultKey(bytes);
		}
		case 2: {
			return CryptoUtil.encryptWithKey(bytes, key);
		}
		default: {
			return null;
		}
		}
	}

	private byte[] buildPacket(long packageId, int packageType, byte encryptMode, String key, int idType,
			String idValue, byte[] signature) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageId = packageId;
		packageInfo.packageVersion = this.nextSequence();
		packageInfo.packageType = packageType;
		packageInfo.flags = encryptMode;
		IdInfo account = ProtocolClient.buildHeader(packageId, idType, idValue);
		ProtocolClient client = this;
		Header header = new Header();
		header.cmd = 0x104;
		header.appInfo = account;
		header.ret = client.config.localeId;
		header.flag = client.config.appId;
		header.seq = System.currentTimeMillis();
		packageInfo.data = ProtocolClient.serialize(header, encryptMode, key);
		packageInfo.signature = signature;
		return ProtocolClient
				.frame(ProtocolClient.serialize(packageInfo, 0, null));
	}

	private byte[] buildRequest(long timestamp, int version, int idType, String idValue, byte[] sign, int encryptMode,
			String key) {
		QutePackage qutePackage = new QutePackage();
		qutePackage.version = version;
		IdInfo account = ProtocolClient.buildHeader(timestamp, idType, idValue);
		ProtocolClient client = this;
		RequestMeta meta = new RequestMeta();
		meta.account = account;
		meta.flag = client.config.appId;
		if (!("".equals(SessionState.getInstance().sid))) {
			meta.sid = Integer.valueOf(SessionState.getInstance().sid);
		}

		meta.deviceId = ImageLoader.getDeviceId();
		qutePackage.data = ProtocolClient.serialize(meta, 0, null);
		qutePackage.sign = sign;
		return ProtocolClient.serialize(qutePackage, encryptMode, key);
	}

	public final byte[] buildHeartbeat(int idType, String idValue) {
		return this.buildPacket(0, 9, (byte) 1, null, idType, idValue, new byte[0]);
	}

	public final byte[] buildTimedRequest(int idType, String idValue) {
		LoginRequest request = new LoginRequest();
		request.header = ImageLoader.getHeader();
		request.uin = this.config.uin;
		if (this.config.sid.equals("")) {
			request.sid = 0;
		} else {
			request.sid = Long.parseLong(this.config.sid);
		}

		return this.buildPacket(this.config.uin, 14, (byte) 2, this.config.token, idType, idValue,
				ProtocolClient.serialize(request, 2, this.config.token));
	}

	public final byte[] buildListRequest(Vector userList) {
		CheckUserActivedRequest request = new CheckUserActivedRequest();
		request.userList = userList;
		return this.buildPacket(this.config.uin, 11, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, ProtocolClient.serialize(request, 2, this.config.token));
	}

	public final byte[] buildStatusRequest() {
		GetConfigMessage message = new GetConfigMessage();
		Hashtable table = new Hashtable();
		table.put(new Integer(1), new Long(this.config.configStamp));
		table.put(new Integer(3), new Long(this.config.appId));
		message.config = table;
		return this.buildPacket(this.config.uin, 15, (byte) 1, null, this.config.osType, this.config.nickname,
				ProtocolClient.serialize(message, 1, null));
	}

	public final byte[] buildSyncRequest() {
		UploadStuffRequest request = new UploadStuffRequest();
		request.data = this.config.staffData;
		return this.buildPacket(this.config.uin, 3, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, ProtocolClient.serialize(request, 2, this.config.token));
	}

	public final byte[] buildEmptyRequest() {
		return this.buildPacket(this.config.uin, 13, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, new byte[0]);
	}

	public final byte[] buildMapRequest(Hashtable info) {
		SetUserInfoRequest request = new SetUserInfoRequest();
		UserInfo3 userInfo = new UserInfo3();
		userInfo.attributes = info;
		userInfo.userId = this.config.uin;
		IdInfo account = new IdInfo();
		account.timestamp = this.config.uin;
		account.idType = this.config.osType;
		account.idValue = this.config.nickname;
		userInfo.account = account;
		userInfo.lastLogin = 0;
		request.userInfo = userInfo;
		return this.buildPacket(this.config.uin, 7, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, ProtocolClient.serialize(request, 2, this.config.token));
	}

	public final byte[] buildDataRequest(byte[] content, long msgId, int msgType, long senderTimestamp,
			int senderIdType, String senderIdValue) {
		IdInfo receiver;
		IdInfo sender = ProtocolClient.buildHeader(senderTimestamp, senderIdType, senderIdValue);
		if (sender.idType == 0x3e9 || sender.idType == 0x3ea) {
			receiver = ProtocolClient.buildHeader(this.config.uin, 0x3e9,
					this.config.nickname);
		} else {
			receiver = ProtocolClient
					.buildHeader(this.config.uin, this.config.osType,
							this.config.nickname);
		}

		DataBody body = new DataBody();
		MsgInfo msgInfo = new MsgInfo();
		msgInfo.receiver = receiver;
		msgInfo.sender = sender;
		msgInfo.flagA = 1;
		msgInfo.msgType = msgType;
		msgInfo.msgId = msgId;
		body.msgInfo = msgInfo;
		body.content = content;
		return this.buildPacket(this.config.uin, 1, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, ProtocolClient.serialize(body, 2, this.config.token));
	}

	public static byte[] toUtf8Bytes(String text) {
		byte[] bytes = null;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return bytes;
	}

	public final byte[] buildTaggedRequest(byte[] payload, int streamId, short streamType, int offset, short flags) {
		StreamInfo info = new StreamInfo();
		info.streamId = streamId;
		info.streamType = streamType;
		info.offset = offset;
		info.flags = flags;
		info.status = 1; // a voice piece: the receiver skips states 0, 2 and 3
		StreamData data = new StreamData();
		data.header = info;
		data.payload = payload;
		return ProtocolClient.serialize(data, 0, null);
	}

	public final byte[] buildVectorRequest(Vector items) {
		ItemsBody body = new ItemsBody();
		body.items = items;
		return this.buildPacket(this.config.uin, 2, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, ProtocolClient.serialize(body, 2, this.config.token));
	}

	public final byte[] buildQueryRequest() {
		QueryBody body = new QueryBody();
		body.data = this.config.staffData;
		byte[] bytes = ProtocolClient.serialize(body, 2, this.config.token);
		if (bytes == null) {
			return null;
		}

		return this.buildPacket(this.config.uin, 4, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, bytes);
	}

	public final PackageInfo parseResponse(byte[] data) {
		JceInputStream reader = ProtocolClient.newReader(data);
		PackageInfo packageInfo = new PackageInfo();

		try {
			packageInfo.readFrom(reader);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		return packageInfo;
	}

	private static JceInputStream newReader(byte[] data) {
		JceInputStream reader = new JceInputStream(data);
		reader.setServerEncoding("UTF-8");
		return reader;
	}

	public final JceStruct decode(JceStruct struct, byte[] data, boolean useSessionKey, boolean encrypted) {
		if (encrypted) {
			data = useSessionKey ? CryptoUtil.decryptWithKey(data,
					this.config.token) :
					CryptoUtil.decryptWithDefaultKey(data);
		}

		JceInputStream reader = ProtocolClient.newReader(data);
		try {
			struct.readFrom(reader);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}

		return struct;
	}

	private static byte[] frame(byte[] payload) {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		int dataLength = payload.length + 4;

		// Write frame header
		for (int i = 0; i < 4; i++) {
			if (i == 3) {
				header.write(0xFE);
			} else {
				header.write(0xFF);
			}
		}

		// Write length
		header.write(dataLength >>> 24);
		header.write(dataLength >>> 16);
		header.write(dataLength >>> 8);
		header.write(dataLength);

		byte[] result = null;
		try {
			header.write(payload);
			result = header.toByteArray();
			header.close();
		} catch (IOException e) {
		}

		return result;
	}

	public final byte[] buildTwoListRequest(Vector friends, Vector infos) {
		IdInfo account = ProtocolClient.buildHeader(
				this.config.uin, this.config.osType,
				this.config.nickname);
		byte[] body = ProtocolClient.serialize(new AddFriendsReq(
				account, friends, infos), 0, null);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0xf, this.config.osType,
						this.config.nickname, body, 2, this.config.token));
	}

	public final byte[] buildThreeListRequest(Vector uins, Vector infos, Vector stamps) {
		UserInfoRequest request = new UserInfoRequest();
		request.setUins(uins);
		request.setInfos(infos);
		request.setStamps(stamps);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 12, this.config.osType, this.config.nickname,
						ProtocolClient.serialize(request, 0, null), 2, this.config.token));
	}

	public final byte[] buildShortsRequest(short keyword, short startIndex, short gender, short minAge, short maxAge,
			short onlineOnly, short pageSize) {
		SearchFriendsRequest request = new SearchFriendsRequest();
		request.keyword = String.valueOf(keyword);
		request.startIndex = startIndex;
		request.gender = gender;
		request.minAge = minAge;
		request.maxAge = maxAge;
		request.onlineOnly = onlineOnly;
		request.pageSize = pageSize;
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 11, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null),
						2, this.config.token));
	}

	public final byte[] buildStringRequest(String psig) {
		SetPSigReq request = new SetPSigReq();
		request.psig = psig;
		return this.buildPacket(this.config.uin, 20, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname, ProtocolClient.serialize(request, 2, this.config.token));
	}

	public final byte[] buildRangeRequest(String userName, int pageIndex, int pageSize) {
		SpecialUserReq request = new SpecialUserReq();
		request.userName = userName;
		request.pageIndex = pageIndex;
		request.pageSize = pageSize;
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 26, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildPairRequest(String password, String nickname) {
		RegisterRequest request = new RegisterRequest();
		request.setAccount(ImageLoader.getDeviceId());
		request.setPassword(Hasher.hexDigest(password).toLowerCase());
		request.setNickname(nickname);
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3eb, "",
				this.buildRequest(0, 18, 0x3eb, "", ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	public final byte[] buildTypedRequest(String password, short idType, String idValue) {
		TypedBody body = new TypedBody();
		body.setDeviceId(ImageLoader.getDeviceId());
		body.setPassword(Hasher.hexDigest(password).toLowerCase());
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3eb, "",
				this.buildRequest(0, 19, idType, idValue, ProtocolClient.serialize(body, 0, null), 1, ""));
	}

	public final byte[] buildKeyRequest(String idValue) {
		QPinVerifyCodeRequest request = new QPinVerifyCodeRequest();
		request.setQPin(ImageLoader.getDeviceId());
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3e9, idValue,
				this.buildRequest(0, 30, 0x3e9, idValue, ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	public final byte[] buildHashRequest(String oldPassword, String newPassword) {
		SetPasswordReq request = new SetPasswordReq();
		request.setConfirmPassword(newPassword.toLowerCase());
		request.setPassword(oldPassword.toLowerCase());
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 21, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildNamedRequest(String idValue, String verifyCode) {
		QPinVerifyCodeRequest request = new QPinVerifyCodeRequest();
		request.setQPin(ImageLoader.getDeviceId());
		request.setVerifyCode(verifyCode);
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3e9, idValue,
				this.buildRequest(0, 31, 0x3e9, idValue, ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	public final byte[] buildTripleRequest(String idValue, String password, String nickname) {
		MobileRegisterRequest request = new MobileRegisterRequest();
		request.setDevice(ImageLoader.getDeviceId());
		request.setUserName(nickname);
		request.setPin(Hasher.hexDigest(password).toLowerCase());
		request.setCode(1);
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3e9, idValue,
				this.buildRequest(0, 20, 0x3e9, idValue, ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	public final byte[] buildMultiRequest(String account, String code) {
		MultiBody body = new MultiBody();
		body.setBindType(1);
		TelAccountBindInfo bindInfo = new TelAccountBindInfo();
		bindInfo.setPhone(account);
		bindInfo.setBindType(0);
		bindInfo.setCode(code);
		body.setDeviceInfo(bindInfo);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 3, 0x3e9, this.config.nickname,
						ProtocolClient.serialize(body, 0, null), 2, this.config.token));
	}

	public final byte[] buildBatchRequest(Vector friends) {
		FriendsWithInfoRequest request = new FriendsWithInfoRequest();
		if (friends != null) {
			request.setFriendIds(friends);
		}

		request.setFlag((byte) 1);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x20, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildSingleRequest(String idValue) {
		QPinFindReq request = new QPinFindReq();
		request.setBody(ProtocolClient.buildHeader(00, 0x3eb, idValue));
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 27, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildRepeatRequest(Vector items, int value) {
		RepeatBody body = new RepeatBody();
		Vector values = new Vector();
		int index;
		for (index = 0; index < items.size(); ++index) {
			values.addElement(new Integer(value));
		}

		body.setItems(items);
		body.setValues(values);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 4, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(body, 0, null), 2, this.config.token));
	}

	public final byte[] buildFreeSmsDateRequest(IdInfo account, int value) {
		FreeSmsDateRequest request = new FreeSmsDateRequest();
		request.setDate(account);
		request.setCount(value);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x23, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildFreeSmsRequest(IdInfo sender, IdInfo receiver, String message) {
		FreeSmsRequest request = new FreeSmsRequest();
		request.setHeader(sender);
		request.setBody(receiver);
		request.setContent(message);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x24, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildAccountPairRequest(IdInfo sender, IdInfo receiver, int value) {
		SetOneBlockRequest body = new SetOneBlockRequest();
		body.setFirstBlock(sender);
		body.setSecondBlock(receiver);
		body.setCount(value);
		byte[] bodyBytes = ProtocolClient.serialize(body, 0, null);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x26, this.config.osType,
						this.config.nickname, bodyBytes, 2, this.config.token));
	}

	public final byte[] buildBlockListRequest(IdInfo account, Vector blockList) {
		GetBlockListRequest request = new GetBlockListRequest();
		request.setRequest(account);
		request.setBlockList(blockList);
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x27, this.config.osType,
						this.config.nickname, body, 2, this.config.token));
	}

	public final byte[] buildGetAddVerifyTypeRequest(IdInfo account) {
		GetAddVerifyTypeReq request = new GetAddVerifyTypeReq();
		request.setVerifyType(account);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x2b, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildSetAddVerifyTypeRequest(IdInfo account, int verifyType) {
		SetAddVerifyTypeRequest request = new SetAddVerifyTypeRequest();
		request.setVerifyInfo(account);
		request.setVerifyType(verifyType);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x2c, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.config.token));
	}

	public final byte[] buildPayloadRequest(Vector items) {
		PayloadBody body = new PayloadBody();
		body.setHeader(ProtocolClient.buildHeader(this.config.uin, this.config.osType, this.config.nickname));
		body.setFriendIds(items);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 17, this.config.osType,
						this.config.nickname, ProtocolClient.serialize(body, 0, null), 2, this.config.token));
	}

	public final byte[] buildSayHiRequest(IdInfo target, String message, int sayType) {
		SayHiRequest request = new SayHiRequest();
		request.setTarget(target);
		request.setMessage(message);
		request.sayType = sayType;
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 40, this.config.osType,
						this.config.nickname, body, 2, this.config.token));
	}

	public final byte[] buildBytesRequest(int code, IdInfo info, byte[] payload) {
		SayHiResultRequest request = new SayHiResultRequest();
		request.setCode(code);
		request.setInfo(info);
		request.payload = payload;
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 41, this.config.osType,
						this.config.nickname, body, 2, this.config.token));
	}

	public final byte[] buildIntStringRequest(int regionType, String language, int version) {
		RegionListReq request = new RegionListReq();
		request.setRegionType(regionType);
		request.setLanguage(language);
		request.setVersion(version);
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x36, this.config.osType,
						this.config.nickname, body, 2, this.config.token));
	}

	public final byte[] buildShortTripleRequest(int schoolId, short first, short second, short third) {
		SearchSameSchoolUserRequest request = new SearchSameSchoolUserRequest(schoolId, first, second, third);
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.config.uin, 0x26, (byte) 2, this.config.token, this.config.osType,
				this.config.nickname,
				this.buildRequest(this.config.uin, 0x37, this.config.osType,
						this.config.nickname, body, 2, this.config.token));
	}
}
