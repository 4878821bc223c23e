/*
 * Builds the byte packets a client sends to the server and decodes its replies as JCE structs.
 * Each public builder fills a request struct and serializes it plain or encrypted through
 * serialize, and most hand the result to buildPacket. buildPacket stores those bytes as the
 * signature of a PackageInfo whose data is a serialized Header, then serializes and frames the
 * whole. Builders for packet types 0x26 and 0x27 first nest their body in a QutePackage through
 * buildRequest, so the command number travels inside the signature. The builders read identity and
 * the session key from the shared SessionState singleton, and every buildPacket call takes the
 * next value of a per-instance sequence counter.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

public final class ProtocolClient {
	/**
	 * Counter stamped into each packet's packageVersion; it starts at 0 and, as a Java int, wraps
	 * to negative after Integer.MAX_VALUE.
	 */
	private int sequence;
	/**
	 * Shared session singleton whose uin, token, osType, nickname, appId and sid are read at build
	 * time, so changes there show up in the next packet built.
	 */
	private SessionState state;

	/**
	 * Synchronized so concurrent builders never get the same number; post-increment returns the
	 * old value, so the first packet gets 0 and the next gets 1.
	 */
	private synchronized int nextSequence() {
		return sequence++;
	}

	/**
	 * Lazily created singleton, guarded by lock in getInstance.
	 */
	private static ProtocolClient instance = null;
	private static Object lock = new Object();

	/**
	 * Creates the single instance on the first call, inside the lock so two threads cannot both
	 * construct it, then returns that instance on every call.
	 */
	public static ProtocolClient getInstance() {

		synchronized (lock) {
			if (instance == null) {
				instance = new ProtocolClient();
			}
		}

		return instance;
	}

	/**
	 * Private, so instances come only from getInstance; the SessionState singleton is captured
	 * once here.
	 */
	private ProtocolClient() {
		this.sequence = 0;
		this.state = SessionState.getInstance();
	}

	/**
	 * The first argument becomes uin, so callers pass either the session uin or 0 for requests
	 * built before login.
	 */
	private static IdInfo buildIdInfo(long timestamp, int idType, String idValue) {
		IdInfo account = new IdInfo();
		account.idValue = idValue;
		account.uin = timestamp;
		account.idType = idType;
		return account;
	}

	// mode 0: plain, 1: encrypted with the default key, 2: encrypted with the given key
	private static byte[] serialize(JceStruct struct, int mode, String key) {
		// Writes the struct as UTF-8 JCE bytes, then applies the mode; key is read only in mode 2,
		// so callers pass null or an empty string for modes 0 and 1.
		JceOutputStream output = new JceOutputStream();
		output.setServerEncoding("UTF-8");
		byte[] bytes = null;

		// If writeTo throws IOException, bytes stays null, and that null is returned in mode 0 or
		// handed to CryptoUtil in modes 1 and 2.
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
		// Any mode other than 0, 1 or 2 yields null.
		default: {
			return null;
		}
		}
	}

	/**
	 * The Header is serialized with the same encryptMode and key, while the signature bytes go in
	 * unchanged, and the outer PackageInfo is serialized plain before framing. packageId is reused
	 * as the uin of the header account. Example: buildHeartbeat passes packageId 0, type 9, mode 1
	 * and an empty signature, giving a header encrypted with the default key.
	 */
	private byte[] buildPacket(long packageId, int packageType, byte encryptMode, String key, int idType,
			String idValue, byte[] signature) {
		PackageInfo packageInfo = new PackageInfo();
		packageInfo.packageId = packageId;
		// A sequence number is consumed as soon as the packet starts to be built.
		packageInfo.packageVersion = this.nextSequence();
		packageInfo.packageType = packageType;
		packageInfo.flags = encryptMode;
		IdInfo account = ProtocolClient.buildIdInfo(packageId, idType, idValue);
		Header header = new Header();
		// Every packet header carries command 0x104; the kind of request is told apart by
		// packageType and, for types 0x26 and 0x27, by the nested command.
		header.cmd = 0x104;
		header.account = account;
		header.clientVersion = this.state.localeId;
		header.appId = this.state.appId;
		// seq is the wall-clock time in milliseconds; the sequence counter goes into
		// packageVersion instead.
		header.seq = System.currentTimeMillis();
		packageInfo.data = ProtocolClient.serialize(header, encryptMode, key);
		packageInfo.signature = signature;
		// The outer struct is never encrypted itself; only its header data and whatever the caller
		// already encrypted in signature are.
		return ProtocolClient
				.frame(ProtocolClient.serialize(packageInfo, 0, null));
	}

	/**
	 * Meta data (account, appId, optional sid, device id) is serialized plain into data and the
	 * caller's body goes into sign. The whole QutePackage is then serialized with encryptMode and
	 * key, and callers pass the result to buildPacket as its signature.
	 */
	private byte[] buildRequest(long timestamp, int command, int idType, String idValue, byte[] sign, int encryptMode,
			String key) {
		QutePackage qutePackage = new QutePackage();
		qutePackage.command = command;
		IdInfo account = ProtocolClient.buildIdInfo(timestamp, idType, idValue);
		RequestMeta meta = new RequestMeta();
		meta.account = account;
		meta.appId = this.state.appId;
		// An empty sid leaves meta.sid unset; otherwise Integer.valueOf parses it and throws
		// NumberFormatException for non-numeric text or values beyond int range.
		if (!("".equals(SessionState.getInstance().sid))) {
			meta.sid = Integer.valueOf(SessionState.getInstance().sid);
		}

		meta.deviceId = Utils.getDeviceId();
		qutePackage.data = ProtocolClient.serialize(meta, 0, null);
		qutePackage.sign = sign;
		return ProtocolClient.serialize(qutePackage, encryptMode, key);
	}

	/**
	 * Uses packageId 0 and the caller's id pair instead of the session values, with an empty
	 * signature.
	 */
	public final byte[] buildHeartbeat(int idType, String idValue) {
		return this.buildPacket(0, 9, (byte) 1, null, idType, idValue, new byte[0]);
	}

	public final byte[] buildLoginRequest(int idType, String idValue) {
		LoginRequest request = new LoginRequest();
		request.terminal = Utils.getTerminalInfo();
		request.uin = this.state.uin;
		// Unlike buildRequest, this parses sid as a long and sends 0 when it is empty.
		if (this.state.sid.equals("")) {
			request.sid = 0;
		} else {
			request.sid = Long.parseLong(this.state.sid);
		}

		// Both the header and the login body are encrypted with the session token, so the token
		// must be set before this is called.
		return this.buildPacket(this.state.uin, 14, (byte) 2, this.state.token, idType, idValue,
				ProtocolClient.serialize(request, 2, this.state.token));
	}

	/**
	 * The user list is sent as packet type 11, its body encrypted with the token.
	 */
	public final byte[] buildCheckUserActivedRequest(Vector userList) {
		CheckUserActivedRequest request = new CheckUserActivedRequest();
		request.userList = userList;
		return this.buildPacket(this.state.uin, 11, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, ProtocolClient.serialize(request, 2, this.state.token));
	}

	public final byte[] buildGetConfigRequest() {
		GetConfigMessage message = new GetConfigMessage();
		// Keys are Integer 1 and 3, holding the config stamp and the app id as Long values.
		Hashtable table = new Hashtable();
		table.put(new Integer(1), new Long(this.state.configStamp));
		table.put(new Integer(3), new Long(this.state.appId));
		message.config = table;
		// Header and body both use mode 1, so no session token is needed for this request.
		return this.buildPacket(this.state.uin, 15, (byte) 1, null, this.state.osType, this.state.nickname,
				ProtocolClient.serialize(message, 1, null));
	}

	/**
	 * Types 3 and 4 both carry the session staffData, here as an upload and in buildQueryRequest
	 * as a query.
	 */
	public final byte[] buildUploadStuffRequest() {
		UploadStuffRequest request = new UploadStuffRequest();
		request.data = this.state.staffData;
		return this.buildPacket(this.state.uin, 3, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, ProtocolClient.serialize(request, 2, this.state.token));
	}

	/**
	 * Type 13 carries only the encrypted header, with an empty signature.
	 */
	public final byte[] buildEmptyRequest() {
		return this.buildPacket(this.state.uin, 13, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, new byte[0]);
	}

	public final byte[] buildSetUserInfoRequest(Hashtable info) {
		SetUserInfoRequest request = new SetUserInfoRequest();
		UserInfo userInfo = new UserInfo();
		userInfo.attributes = info;
		userInfo.userId = this.state.uin;
		IdInfo account = new IdInfo();
		account.uin = this.state.uin;
		account.idType = this.state.osType;
		account.idValue = this.state.nickname;
		userInfo.account = account;
		// The user info stamp is always sent as 0.
		userInfo.stamp = 0;
		request.userInfo = userInfo;
		return this.buildPacket(this.state.uin, 7, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, ProtocolClient.serialize(request, 2, this.state.token));
	}

	public final byte[] buildMessageRequest(byte[] content, long msgId, int msgType, long senderTimestamp,
			int senderIdType, String senderIdValue) {
		IdInfo receiver;
		IdInfo sender = ProtocolClient.buildIdInfo(senderTimestamp, senderIdType, senderIdValue);
		// A sender with id type 0x3e9 or 0x3ea makes the receiver use 0x3e9 with the session uin
		// and nickname; any other sender type gives a receiver with the session osType.
		if (sender.idType == 0x3e9 || sender.idType == 0x3ea) {
			receiver = ProtocolClient.buildIdInfo(this.state.uin, 0x3e9,
					this.state.nickname);
		} else {
			receiver = ProtocolClient
					.buildIdInfo(this.state.uin, this.state.osType,
							this.state.nickname);
		}

		SendMsgRequest body = new SendMsgRequest();
		MsgInfo msgInfo = new MsgInfo();
		msgInfo.receiver = receiver;
		msgInfo.sender = sender;
		msgInfo.flagA = 1;
		msgInfo.msgType = msgType;
		msgInfo.msgId = msgId;
		body.msgInfo = msgInfo;
		body.content = content;
		return this.buildPacket(this.state.uin, 1, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, ProtocolClient.serialize(body, 2, this.state.token));
	}

	/**
	 * Every Java platform must support UTF-8, so the catch path leaving null is not reached in
	 * practice; a null text throws NullPointerException.
	 */
	public static byte[] toUtf8Bytes(String text) {
		byte[] bytes = null;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return bytes;
	}

	/**
	 * Builds a stream chunk without buildPacket: no header, no framing and no encryption, only the
	 * plain JCE bytes of StreamData.
	 */
	public final byte[] buildStreamData(byte[] payload, int streamId, short streamType, int offset, short flags) {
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

	public final byte[] buildReadReportRequest(Vector items) {
		MsgReadedRequest body = new MsgReadedRequest();
		body.items = items;
		return this.buildPacket(this.state.uin, 2, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, ProtocolClient.serialize(body, 2, this.state.token));
	}

	public final byte[] buildQueryRequest() {
		QueryStuffRequest body = new QueryStuffRequest();
		body.data = this.state.staffData;
		byte[] bytes = ProtocolClient.serialize(body, 2, this.state.token);
		// A null encrypted body stops here and returns null instead of building a packet.
		if (bytes == null) {
			return null;
		}

		return this.buildPacket(this.state.uin, 4, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, bytes);
	}

	/**
	 * Reads a PackageInfo from raw reply bytes without decrypting them. A RuntimeException while
	 * reading is printed and the partly filled struct is still returned, so callers get no failure
	 * signal.
	 */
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

	/**
	 * When encrypted is true, decrypts with the session token if useSessionKey is set and with the
	 * default key otherwise. It then reads into the struct passed in and returns that same object,
	 * printing read failures as parseResponse does.
	 */
	public final JceStruct decode(JceStruct struct, byte[] data, boolean useSessionKey, boolean encrypted) {
		if (encrypted) {
			data = useSessionKey ? CryptoUtil.decryptWithKey(data,
					this.state.token) :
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

	/**
	 * Prefixes the payload with an 8-byte header: the marker bytes FF FF FF FE, then a big-endian
	 * 32-bit length equal to the payload length plus 4. Example: a 100-byte payload gives length
	 * 104, written as 00 00 00 68, and a 108-byte result. A null payload throws
	 * NullPointerException at the length step.
	 */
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
		// write(int) keeps only the low 8 bits, so each shift emits one byte, most significant
		// first.
		header.write(dataLength >>> 16);
		header.write(dataLength >>> 8);
		header.write(dataLength);

		byte[] result = null;
		// write(byte[]) is declared to throw IOException, hence the try; in that case null would
		// be returned.
		try {
			header.write(payload);
			result = header.toByteArray();
			header.close();
		} catch (IOException e) {
		}

		return result;
	}

	/**
	 * AddFriendsReq is serialized plain, wrapped by buildRequest as command 0xf encrypted with the
	 * token, then sent as packet type 0x26.
	 */
	public final byte[] buildAddFriendsRequest(Vector friends, Vector infos) {
		IdInfo account = ProtocolClient.buildIdInfo(
				this.state.uin, this.state.osType,
				this.state.nickname);
		byte[] body = ProtocolClient.serialize(new AddFriendsReq(
				account, friends, infos), 0, null);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0xf, this.state.osType,
						this.state.nickname, body, 2, this.state.token));
	}

	/**
	 * The three vectors become the keys, infos and stamps of command 12 inside a 0x26 packet.
	 */
	public final byte[] buildUserInfoRequest(Vector uins, Vector infos, Vector stamps) {
		UserInfoRequest request = new UserInfoRequest();
		request.setKeys(uins);
		request.setInfos(infos);
		request.setStamps(stamps);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 12, this.state.osType, this.state.nickname,
						ProtocolClient.serialize(request, 0, null), 2, this.state.token));
	}

	public final byte[] buildSearchFriendsRequest(short keyword, short startIndex, short gender, short minAge, short maxAge,
			short onlineOnly, short pageSize) {
		SearchFriendsRequest request = new SearchFriendsRequest();
		// The short keyword is sent as its decimal text, so 25 becomes "25".
		request.keyword = String.valueOf(keyword);
		request.startIndex = startIndex;
		request.gender = gender;
		request.minAge = minAge;
		request.maxAge = maxAge;
		request.onlineOnly = onlineOnly;
		request.pageSize = pageSize;
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 11, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null),
						2, this.state.token));
	}

	/**
	 * Sent directly as packet type 20 with a token-encrypted body, without the buildRequest
	 * nesting.
	 */
	public final byte[] buildSetPSigRequest(String psig) {
		SetPSigReq request = new SetPSigReq();
		request.psig = psig;
		return this.buildPacket(this.state.uin, 20, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname, ProtocolClient.serialize(request, 2, this.state.token));
	}

	public final byte[] buildSpecialUserRequest(String userName, int pageIndex, int pageSize) {
		SpecialUserReq request = new SpecialUserReq();
		request.userName = userName;
		request.pageIndex = pageIndex;
		request.pageSize = pageSize;
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 26, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	/**
	 * Works before login: uin 0, id type 0x3eb with an empty value, and mode 1 throughout, so no
	 * token is used and serialize ignores the empty keys.
	 */
	public final byte[] buildRegisterRequest(String password, String nickname) {
		RegisterRequest request = new RegisterRequest();
		request.setAccount(Utils.getDeviceId());
		// The password goes out as the lowercased hex digest from Hasher, and the account is the
		// device id.
		request.setPassword(Hasher.hexDigest(password).toLowerCase());
		request.setNickname(nickname);
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3eb, "",
				this.buildRequest(0, 18, 0x3eb, "", ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	/**
	 * Same pre-login envelope as registration but with command 19, and the inner account takes the
	 * caller's id type and value, the short idType widening to int.
	 */
	public final byte[] buildVerifyRequest(String password, short idType, String idValue) {
		VerifyRequest body = new VerifyRequest();
		body.setDeviceId(Utils.getDeviceId());
		body.setPassword(Hasher.hexDigest(password).toLowerCase());
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3eb, "",
				this.buildRequest(0, 19, idType, idValue, ProtocolClient.serialize(body, 0, null), 1, ""));
	}

	/**
	 * Command 30 sends the device id as the QPin with id type 0x3e9; buildQPinCheckRequest sends
	 * the same plus a verify code as command 31.
	 */
	public final byte[] buildQPinCodeRequest(String idValue) {
		QPinVerifyCodeRequest request = new QPinVerifyCodeRequest();
		request.setQPin(Utils.getDeviceId());
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3e9, idValue,
				this.buildRequest(0, 30, 0x3e9, idValue, ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	/**
	 * Unlike the registration builders, these passwords are only lowercased, not hashed;
	 * newPassword goes into the confirm field and oldPassword into the password field.
	 */
	public final byte[] buildSetPasswordRequest(String oldPassword, String newPassword) {
		SetPasswordReq request = new SetPasswordReq();
		request.setConfirmPassword(newPassword.toLowerCase());
		request.setPassword(oldPassword.toLowerCase());
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 21, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	public final byte[] buildQPinCheckRequest(String idValue, String verifyCode) {
		QPinVerifyCodeRequest request = new QPinVerifyCodeRequest();
		request.setQPin(Utils.getDeviceId());
		request.setVerifyCode(verifyCode);
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3e9, idValue,
				this.buildRequest(0, 31, 0x3e9, idValue, ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	public final byte[] buildMobileRegisterRequest(String idValue, String password, String nickname) {
		MobileRegisterRequest request = new MobileRegisterRequest();
		request.setDevice(Utils.getDeviceId());
		request.setNickname(nickname);
		request.setPassword(Hasher.hexDigest(password).toLowerCase());
		// The request code is fixed at 1.
		request.setCode(1);
		return this.buildPacket(0, 0x27, (byte) 1, "", 0x3e9, idValue,
				this.buildRequest(0, 20, 0x3e9, idValue, ProtocolClient.serialize(request, 0, null), 1, ""));
	}

	public final byte[] buildPhoneBindRequest(String account, String code) {
		AccountBindRequest body = new AccountBindRequest();
		body.setBindType(1);
		TelAccountBindInfo bindInfo = new TelAccountBindInfo();
		bindInfo.setPhone(account);
		bindInfo.setBindType(0);
		bindInfo.setCode(code);
		body.setTelInfo(bindInfo);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 3, 0x3e9, this.state.nickname,
						ProtocolClient.serialize(body, 0, null), 2, this.state.token));
	}

	public final byte[] buildFriendsWithInfoRequest(Vector friends) {
		FriendsWithInfoRequest request = new FriendsWithInfoRequest();
		// A null list leaves the request keys unset rather than passing null.
		if (friends != null) {
			request.setKeys(friends);
		}

		request.setFlag((byte) 1);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x20, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	public final byte[] buildQPinFindRequest(String idValue) {
		QPinFindReq request = new QPinFindReq();
		// The account looked up has uin 0 and id type 0x3eb with the given value.
		request.setAccount(ProtocolClient.buildIdInfo(0, 0x3eb, idValue));
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 27, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	public final byte[] buildAccountInfoRequest(Vector items, int value) {
		AccountInfoRequest body = new AccountInfoRequest();
		// Builds a values vector parallel to items, one Integer per item, all equal to value; for
		// 3 items and value 5 it holds 5, 5, 5. A null items throws NullPointerException.
		Vector values = new Vector();
		int index;
		for (index = 0; index < items.size(); ++index) {
			values.addElement(new Integer(value));
		}

		body.setItems(items);
		body.setValues(values);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 4, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(body, 0, null), 2, this.state.token));
	}

	public final byte[] buildFreeSmsDateRequest(IdInfo account, int value) {
		FreeSmsDateRequest request = new FreeSmsDateRequest();
		request.setAccount(account);
		request.setCount(value);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x23, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	public final byte[] buildFreeSmsRequest(IdInfo sender, IdInfo receiver, String message) {
		FreeSmsRequest request = new FreeSmsRequest();
		request.setSender(sender);
		request.setReceiver(receiver);
		request.setContent(message);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x24, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	public final byte[] buildSetOneBlockRequest(IdInfo sender, IdInfo receiver, int value) {
		SetOneBlockRequest body = new SetOneBlockRequest();
		body.setUser(sender);
		body.setTarget(receiver);
		body.setAction(value);
		byte[] bodyBytes = ProtocolClient.serialize(body, 0, null);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x26, this.state.osType,
						this.state.nickname, bodyBytes, 2, this.state.token));
	}

	public final byte[] buildBlockListRequest(IdInfo account, Vector blockList) {
		GetBlockListRequest request = new GetBlockListRequest();
		request.setAccount(account);
		request.setKeys(blockList);
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x27, this.state.osType,
						this.state.nickname, body, 2, this.state.token));
	}

	public final byte[] buildGetAddVerifyTypeRequest(IdInfo account) {
		GetAddVerifyTypeReq request = new GetAddVerifyTypeReq();
		request.setAccount(account);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x2b, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	public final byte[] buildSetAddVerifyTypeRequest(IdInfo account, int verifyType) {
		SetAddVerifyTypeRequest request = new SetAddVerifyTypeRequest();
		request.setAccount(account);
		request.setVerifyType(verifyType);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x2c, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(request, 0, null), 2,
						this.state.token));
	}

	public final byte[] buildDelFriendsRequest(Vector items) {
		FriendDeleteRequest body = new FriendDeleteRequest();
		// The deleting account is always the session user.
		body.setAccount(ProtocolClient.buildIdInfo(this.state.uin, this.state.osType, this.state.nickname));
		body.setFriendIds(items);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 17, this.state.osType,
						this.state.nickname, ProtocolClient.serialize(body, 0, null), 2, this.state.token));
	}

	public final byte[] buildSayHiRequest(IdInfo target, String message, int sayType) {
		SayHiRequest request = new SayHiRequest();
		request.setTarget(target);
		request.setMessage(message);
		// sayType is set as a field, while target and message go through setters.
		request.sayType = sayType;
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 40, this.state.osType,
						this.state.nickname, body, 2, this.state.token));
	}

	public final byte[] buildSayHiResultRequest(int code, IdInfo info, byte[] payload) {
		SayHiResultRequest request = new SayHiResultRequest();
		request.setCode(code);
		request.setInfo(info);
		request.payload = payload;
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 41, this.state.osType,
						this.state.nickname, body, 2, this.state.token));
	}

	/**
	 * Region type, language and version go out as command 0x36.
	 */
	public final byte[] buildRegionListRequest(int regionType, String language, int version) {
		RegionListReq request = new RegionListReq();
		request.setRegionType(regionType);
		request.setLanguage(language);
		request.setVersion(version);
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x36, this.state.osType,
						this.state.nickname, body, 2, this.state.token));
	}

	public final byte[] buildSearchSameSchoolRequest(int schoolId, short first, short second, short third) {
		// The school id and the three shorts are passed to the constructor in this order, as
		// command 0x37.
		SearchSameSchoolUserRequest request = new SearchSameSchoolUserRequest(schoolId, first, second, third);
		byte[] body = ProtocolClient.serialize(request, 0, null);
		return this.buildPacket(this.state.uin, 0x26, (byte) 2, this.state.token, this.state.osType,
				this.state.nickname,
				this.buildRequest(this.state.uin, 0x37, this.state.osType,
						this.state.nickname, body, 2, this.state.token));
	}
}
