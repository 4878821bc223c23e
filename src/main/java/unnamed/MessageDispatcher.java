/*
 * Turns raw reply buffers from the server into typed messages and passes their contents to
 * listeners and fields on the shared SessionState, persisting some values through ConfigReader
 * first. Each handler creates an empty message object, fills it with codec.decode and reads its
 * fields, mostly calling a listener field of the state after a null check. dispatchCommand and
 * onActivateResponse first decode an outer package whose command number selects the body type,
 * then decode that body from the package's sign field. onPushEnvelope does the same keyed on the
 * message type. onActivatedUsers keeps counters across calls so that one reply split over several
 * packets is delivered once.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class MessageDispatcher {

	/**
	 * Decoder used by every handler, taken from ProtocolClient.getInstance in the constructor and
	 * never reassigned.
	 */
	private ProtocolClient codec;
	
	/**
	 * Holds session values and listener registrations that the handlers both read and write.
	 */
	private SessionState state;
	
	/**
	 * Running state for onActivatedUsers. activatedTotal is the total announced by the current
	 * sequence, and activatedAccounts collects that sequence's accounts across packets. Both are
	 * static and shared by all instances, while activatedCount below belongs to one instance.
	 */
	private static int activatedTotal = 0;
	
	private static Vector activatedAccounts = new Vector();
	
	private int activatedCount = 0;
	
	private static MessageDispatcher instance = null;
	
	/**
	 * Static lock guarding only the lazy creation in getInstance.
	 */
	private static Object locker = new Object();
	
	/**
	 * The null check and the creation both happen under locker, so two first callers cannot each
	 * build an instance; the return outside the block reads the field that was already set.
	 */
	public static MessageDispatcher getInstance() {

		synchronized (locker) {
			if (instance == null) {
				instance = new MessageDispatcher();

			}
		}
		return instance;
	}
	
	public MessageDispatcher() {
		this.codec = ProtocolClient.getInstance();
		this.state = SessionState.getInstance();

	}
	
	protected final void onHeartbeat(byte[] buffer) {

		HeartbeatAck resp = new HeartbeatAck();
		this.codec.decode(resp, buffer, false, true );
	}

	protected final void onLoginReply(byte[] buffer, SocketMessager listener) {

		LoginResult resp = new LoginResult();
		this.codec.decode(resp, buffer, true, true );
		// resp.uin is used here as the server time in seconds: it is logged, stored under
		// serverCurrentTime and scaled by 1000 below.
		Logger.debug("server time is :"+resp.uin);
		ConfigReader.writeLong(ConfigKeys.serverCurrentTime, resp.uin);	//服务器时间

		// Milliseconds by which the local clock runs ahead of the server. With a local time of
		// 10,000,500 ms and a server value of 10,000 s, the offset is 10,000,500 - 10,000,000 =
		// 500. A negative result means the local clock is behind. The value is stored both in
		// config and in state.lastCookie.
		long offset = System.currentTimeMillis() - resp.uin * 1000L;
		ConfigReader.writeLong(ConfigKeys.lastCookie, offset);

		this.state.lastCookie = offset;
		
		// The state's loginDoneListener is told before the socket listener. listener itself is
		// called with no null check, so callers must pass one.
		if (this.state.loginDoneListener != null) {
			this.state.loginDoneListener.onLoginDone();
		}
		listener.onLoggedIn();
	}


	protected final void onHelloResponse(byte[] buffer, SocketMessager listener) {

		UpdateConfig resp = new UpdateConfig();
		this.codec.decode(resp, buffer,false, true);
		
		// Key 1 of the entries table carries the config stamp, and key 3 only signals that
		// settings were sent. A missing key yields null and skips its branch.
		Object configStamp = resp.entries.get(new Integer(1));
		Object settingsData = resp.entries.get(new Integer(3));
		
		if(configStamp != null){	//有更新的配置信息
			
			// The stamp is compared as a long after passing through its string form, so a
			// non-numeric value throws NumberFormatException. An unchanged stamp leaves the stored
			// interval and stamp untouched.
			if (this.state.configStamp != Long.parseLong(String.valueOf(configStamp))) {	//相同的configStamp不再更新Time
				Logger.debug("hello time interval is : "+resp.header.interval);
				this.state.helloInterval  = resp.header.interval;
				ConfigReader.writeLong(ConfigKeys.helloTime, resp.header.interval);	//心跳时间
				this.state.configStamp = Long.parseLong(String.valueOf(configStamp));
				ConfigReader.writeLong(ConfigKeys.configStamp, this.state.configStamp);
				Logger.debug("applicationContext.configStamp is : "+this.state.configStamp);
			}

			// onHelloDone fires whenever key 1 is present, whether or not the stamp changed, and
			// never when key 1 is absent.
			listener.onHelloDone();
		}

		if(settingsData != null){
			
			if(this.state.updateConfigListener != null){
				// The version, value and key come from resp.settings; the entry under key 3 only
				// gates the call.
				this.state.updateConfigListener.onUpdateConfig(resp.settings.version, resp.settings.value, resp.settings.key);
			}
		}
		
	}

	protected final void onSetStuff(byte[] buffer) {

		SetStuffMessage resp = new SetStuffMessage();
		this.codec.decode(resp, buffer, true, true );
		// The received bytes replace state.staffData and are also written under the staff key, so
		// the memory copy and the stored copy match.
		this.state.staffData = resp.data;
		ConfigReader.writeBytes(ConfigKeys.staff, this.state.staffData);
		Logger.debug("staff from server : "+this.state.staffData);
	}

	protected final void onActivatedUsers(byte[] buffer) {

		CheckUserActivedResponse resp = new CheckUserActivedResponse();
		this.codec.decode(resp, buffer, true, true );
		if(resp.total != activatedTotal){	// a new sequence: what an unfinished one left is dropped
			activatedCount = 0;
			activatedAccounts.removeAllElements();
		}
		// Stored only after the reset check, so the next packet is compared against this
		// sequence's total.
		activatedTotal = resp.total;
		Vector vecResult = resp.accounts;
		// The count grows by the number of accounts in each packet, not by packets, and each
		// account is appended to the shared vector in arrival order.
		activatedCount += vecResult.size();
		for(int i = 0; i < vecResult.size(); i++){
			IdInfo item = (IdInfo)vecResult.elementAt(i);
			activatedAccounts.addElement(item);
		}
		// Example: a total of 5 sent as packets of 3 and 2 gives counts of 3 and then 5, so only
		// the second packet fires. A first packet with total 0 and no accounts matches at once and
		// reports an empty list. The listener receives the static vector, which is emptied right
		// after the call returns, so a listener that keeps the list must copy it.
		if(activatedCount  == activatedTotal){	//最后一个包
			if(this.state.activatedUsersListener != null){
				this.state.activatedUsersListener.onActivatedUsers(activatedTotal, activatedAccounts);
			}
			activatedCount = 0;
			activatedTotal = 0;
			activatedAccounts.removeAllElements();
		}
	}

	protected final void onSetUserInfoResult(byte[] buffer) {

		SCSetUserInfoRet resp = new SCSetUserInfoRet();
		this.codec.decode(resp, buffer, true, true );

		// The reply's version field is passed on as the save result.
		if(this.state.profileSaveListener != null){
			this.state.profileSaveListener.onProfileSaved(resp.version);
		}
	}

	protected final void onRelogin(byte[] buffer) {

		ReLoginNotice resp = new ReLoginNotice();
		this.codec.decode(resp, buffer, true, true );
		
		// The code and account are only logged; the relogin listener is asked to refresh without
		// them.
		short errorCode = resp.code;
		String account = resp.account;
		Logger.info("relogin code :"+errorCode);
		Logger.info("relogin str :"+account);

		if(this.state.reloginListener != null){
			this.state.reloginListener.refresh();
		}
	}

	protected final void onSendMsgResult(byte[] buffer) {

		SendMsgResponse resp = new SendMsgResponse();
		this.codec.decode(resp, buffer, true, true );

		Logger.debug("onReceiveSendMsgRet msg id: "+resp.msgId);
	}

	protected final void onMsgReceived(byte[] buffer) {
		
		MsgReceivedNotice resp = new MsgReceivedNotice();
		this.codec.decode(resp, buffer, true, true );

		IdInfo account = resp.idInfo;
		Vector vecMsgIds = resp.messages;

		// Delivery notices go to onListReceived, and read notices in onMsgRead go to
		// onListUpdated; both pass the peer account and the vector of message ids.
		if(this.state.packetCallback != null){
			this.state.packetCallback.onListReceived(account, vecMsgIds);
		}
	}

	protected final void onMsgRead(byte[] buffer) {

		MsgReadedRsp resp = new MsgReadedRsp();
		this.codec.decode(resp, buffer, true, true );
		
		IdInfo account = resp.user;
		Vector vecMsgIds = resp.msgIds;

		if(this.state.packetCallback != null){
			this.state.packetCallback.onListUpdated(account, vecMsgIds);
		}
	}

	protected final void onPushEnvelope(byte[] buffer) {

		PushMessage resp = new PushMessage();
		// msgInfo supplies the id, sender and type used below, and the payload bytes are decoded a
		// second time, into a type chosen by msgType.
		this.codec.decode(resp, buffer, true, true );
		
		byte pushType = resp.flag;
		byte[] baPush = resp.payload;
		long msgId = resp.msgInfo.msgId;
		long timeStamp = resp.msgInfo.timestamp;
		IdInfo fromAccount = resp.msgInfo.sender;
		IdInfo toAccount = resp.msgInfo.receiver;
		int msgType = resp.msgInfo.msgType;

		// Only types 1, 2, 6 and 15 reach a handler; any other type is dropped silently.
		switch(msgType){
			case 1:{
				if(this.state.packetCallback != null){
					// Type 1 hands the raw payload straight through, with length 0, belong -1 and
					// no user, text or extra payload.
					this.state.packetCallback.onPacket(msgId, baPush, 0, 1, fromAccount, -1, null, null,null);
				}
				break;
			}
			case 2:{
				StreamData sd = new StreamData();
				this.codec.decode(sd, baPush, false, false );
				// Statuses 0, 2 and 3 are skipped. Any other status is fed to
				// PttPacketAssembler.collectPacket with the message id. That call returns either
				// null, in which case nothing is delivered this time, or an array holding the byte
				// data first and its length second.
				if(sd.header.status != 2 && sd.header.status != 3  && sd.header.status != 0){
					Object[] voiceData = PttPacketAssembler.collectPacket(msgId, sd);
					if(voiceData == null){
						break;
					}
					else{
						if(this.state.packetCallback != null){
							byte[] data = (byte[])voiceData[0];
							// The length goes through String.valueOf before parsing, so any object
							// whose text is an integer works; other text throws
							// NumberFormatException.
							int length = Integer.parseInt(String.valueOf(voiceData[1]));
							this.state.packetCallback.onPacket(msgId, data, length, 2, fromAccount, -1, null, null,null);
						}
					}
				}
				break;
			}
			case 6:{
				SigNotify sn = new SigNotify();
				this.codec.decode(sn, baPush, false, false );
				if(this.state.signatureListener != null){
					// Type 6 carries a signature notice; the listener gets the account's uin and
					// the signature value.
					this.state.signatureListener.onSignature(sn.account.uin, sn.sigValue);
				}
				break;
			}
			
			case 0x0F:{
				// A null or empty payload skips decoding entirely. Otherwise the nested code picks
				// the sub-case: 0 delivers the greeting's user, message text and payload, 1
				// delivers only the user of the greeting result, and other codes are ignored. Both
				// sub-cases pass the whole envelope payload as data and the code as belong.
				if(baPush != null && baPush.length > 0){
					
					SendRecommendMsgResp resp2 = new SendRecommendMsgResp();
					this.codec.decode(resp2, baPush, false, false );
					int belong = resp2.getCode();
					switch(belong){
						case 0:{

							SendSysMsgSayHi sayHiMsg = resp2.getSayHi();
							UserInfo userInfo = sayHiMsg.getUserInfo();
							
							String message = sayHiMsg.getMessage();
							
							byte[] payload = sayHiMsg.getPayload();
							if(this.state.packetCallback != null){
								this.state.packetCallback.onPacket(msgId, baPush, 0, 0x0F, fromAccount, belong, userInfo, message, payload);
							}
							
							break;
						}
						case 1:{
							
							SendSysMsgSayHiResult userInfo2 = resp2.getSayHiResult();
							UserInfo userInfo3 = userInfo2.getUserInfo();
							if(this.state.packetCallback != null){
								this.state.packetCallback.onPacket(msgId, baPush, 0, 0x0F, fromAccount, belong, userInfo3, null, null);
							}
							
							break;
						}
						default:{
							break;
						}
					}
				}
			
				break;
			}
			
			default:{
				break;
			}
		}
		
	}

	public final void dispatchCommand(byte[] buffer) {

		QutePackage resp = new QutePackage();
		this.codec.decode(resp, buffer, true, true );
		Logger.info("Qute Protocal CMD : "+resp.command);

		// The outer package is decoded with both flags set, and every body is read from resp.sign
		// with both flags cleared. A command without a case falls to default and does nothing.
		switch(resp.command){

		case 1003:{
			 final byte[] bodyBuf =  resp.sign;
			 AccountBindRsp reply = new AccountBindRsp();
			 this.codec.decode(reply, bodyBuf, false, false );
		
			 int bindType = reply.getBindType();
			 int errorCode = reply.getBindFlag();

			 if(this.state.accountBindListener != null){
				 this.state.accountBindListener.onAccountBind(bindType, errorCode);
			 }
			 break;
		}
		case 1004:{
			 final byte[] bodyBuf =  resp.sign;
			AccountInfoResponse reply = new AccountInfoResponse();
			this.codec.decode(reply, bodyBuf, false, false );
			Vector vec = reply.getAccountInfoList();
			int accountId = reply.getAccountId();
			boolean fQuerySelf = false;
			String bindAccount = "";
			String bindNum = "";
			String nickName = "";
			// Only accountId 1 reads the first list entry for the self-query flag, email, account
			// and nickname. For any other id, or a null, empty or null-headed list, the defaults
			// false and empty strings go out with the raw vector.
			if(accountId == 1){

				if(vec != null && vec.size() > 0){
					AccountInfo info = (AccountInfo)vec.elementAt(0);
					if(info != null){
						fQuerySelf = info.hasLogin();
						bindAccount = info.getEmail();
						bindNum = info.getAccount();
						nickName = info.getNickname();
					}
				}
			}
			// This case and the user-info, add-friend and greeting cases notify through
			// SessionState methods instead of a listener field checked here.
			this.state.notifyNetworkListeners(vec, fQuerySelf, bindNum, nickName, bindAccount);
			 break;
		}
		case 1005:{
			 final byte[] bodyBuf =  resp.sign;
			 RecentLoginUsersRet reply = new RecentLoginUsersRet();
			 this.codec.decode(reply, bodyBuf, false, false );
	
			 break;
		}
		case 1011:{
			 final byte[] bodyBuf =  resp.sign;
			SearchFriendsResponse reply = new SearchFriendsResponse();
			this.codec.decode(reply, bodyBuf, false, false );

			if(this.state.userSearchListener != null){
				this.state.userSearchListener.onSearchResults(reply.errorCode, reply.friends, reply.pageCount);
			}
			 break;
		}
		case 1012:{
			 final byte[] bodyBuf =  resp.sign;
			GetUserInfoResponse reply = new GetUserInfoResponse();
			
			this.codec.decode(reply, bodyBuf, false, false );
			int errorCode = reply.result;
			Vector vec = reply.users;

			this.state.notifyUserInfoListeners(errorCode, vec);
			 break;
		}
		case 1015:{
			 final byte[] bodyBuf =  resp.sign;
			SCRespQuteAddFriends reply = new SCRespQuteAddFriends();
			
			this.codec.decode(reply, bodyBuf, false, false );
			int errorCode = reply.result;
			Vector vec = reply.friends;
			String errorMsg = reply.errorMessage;
			System.out.println("add --->"+errorCode+"msg--->"+errorMsg);
			this.state.notifyAddFriendListeners(errorCode, vec,errorMsg);
			 
			 break;
		}
		case 1017:{
			 final byte[] bodyBuf =  resp.sign;
			FriendDeleteResp reply = new FriendDeleteResp();
			
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResult();
			Hashtable table = reply.getFriends();

			if(this.state.deleteFriendsListener != null){
				this.state.deleteFriendsListener.onFriendsDeleted(errorCode, table);
			}
			 
			 break;
		}
		case 1021:{
			 final byte[] bodyBuf =  resp.sign;
			SetPasswordResponse reply = new SetPasswordResponse();
			
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResultCode();

			if(this.state.passwordChangeListener != null){
				this.state.passwordChangeListener.onPasswordChanged(errorCode);
			}
			 break;
		}
		case 1026:{
			 final byte[] bodyBuf =  resp.sign;
			SpecialUserResponse reply = new SpecialUserResponse();
			
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.code;
			Vector vec = reply.users;

			// Shares userSearchListener with command 1011 but calls onSpecialUsers instead of
			// onSearchResults.
			if(this.state.userSearchListener != null){
				this.state.userSearchListener.onSpecialUsers(errorCode, vec);
			}
			 break;
		}
		case 1027:{
			 final byte[] bodyBuf =  resp.sign;
			QPinFindResponse reply = new QPinFindResponse();
			
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResult();
			UserInfo user = reply.getUser();

			if(this.state.responseCallback != null){
				this.state.responseCallback.onResponse(errorCode, user);
			}
			 
			 break;
		}
		case 1032:{
			 final byte[] bodyBuf =  resp.sign;
			FriendsWithInfoResponse reply = new FriendsWithInfoResponse();
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResult();
			Vector vec = reply.getUsers();

			if(this.state.friendListListener != null){
				// The list, its total and the blocked uins all come from the same reply.
				this.state.friendListListener.onFriendList(errorCode, vec, reply.getTotal(), reply.getBlockedUins());
			}
			 break;
		}
		case 1035:{
			 final byte[] bodyBuf =  resp.sign;
			FreeSmsDateResponse reply = new FreeSmsDateResponse();
			this.codec.decode(reply, bodyBuf, false, false );

			int result = reply.getResultCode();
			int totalNum = reply.getTotalCount();
			int freeNum = reply.getFreeCount();
			int nextDate = reply.getResetTime();
			
			if(this.state.quadIntCallback != null){
				// The four ints go out in this order: result, total count, free count, reset time.
				this.state.quadIntCallback.onRange(result, totalNum, freeNum, nextDate);
			}

			 break;
		}
		case 1036:{
			 final byte[] bodyBuf =  resp.sign;
			 FreeSmsResp reply = new FreeSmsResp();
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResult();
			int number = reply.getFreeCount();
			String msg = reply.getMessage();

			if(this.state.freeSmsListener != null){
				this.state.freeSmsListener.onFreeSmsSent(errorCode, number, msg);
			}
			 break;
		}
		case 1038:{
			 final byte[] bodyBuf =  resp.sign;
			SetOneBlockResp reply = new SetOneBlockResp();
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResult();
			if(this.state.blockResultListener != null){
				this.state.blockResultListener.onBlockResult(errorCode);
			}
			 break;
		}
		case 1039:{
			 final byte[] bodyBuf =  resp.sign;
			GetBlockListResp reply = new GetBlockListResp();
			this.codec.decode(reply, bodyBuf, false, false );

			// The reply's total count is what goes out as the first argument of onBlockList,
			// together with the list.
			int errorCode = reply.getTotalCount();
			Vector vec = reply.getBlocks();
			if(this.state.blockListListener != null){
				this.state.blockListListener.onBlockList(errorCode, vec);
			}
			 break;
		}
		case 1040:{

			 final byte[] bodyBuf =  resp.sign;
			SayHiResponse reply = new SayHiResponse();
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResult();
			this.state.notifySayHiListeners(errorCode);

			break;
		}
		case 1041:{
			 final byte[] bodyBuf =  resp.sign;
			 SayHiResult reply = new SayHiResult();
			this.codec.decode(reply, bodyBuf, false, false );

			int resultCode = reply.getResult();
			IdInfo info = reply.getInfo();

			this.state.notifySayHiResultListeners(resultCode, info);
			 
			 break;
		}
		case 1042:{
			 final byte[] bodyBuf =  resp.sign;
			EmptyAck reply = new EmptyAck();
			this.codec.decode(reply, bodyBuf, false, false );
			
			 break;
		}
		case 1043:{
			 final byte[] bodyBuf =  resp.sign;
			 GetAddVerifyTypeResponse reply = new GetAddVerifyTypeResponse();
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getStatus();
			int verify = reply.getVerifyType();

			if(this.state.addVerifyTypeListener != null){
				this.state.addVerifyTypeListener.onAddVerifyType(errorCode, verify);
			}

			 break;
		}
		case 1044:{
			 final byte[] bodyBuf =  resp.sign;
			SetAddVerifyTypeRsp reply = new SetAddVerifyTypeRsp();
			this.codec.decode(reply, bodyBuf, false, false );

			if(this.state.addVerifyTypeSetListener != null){
				this.state.addVerifyTypeSetListener.onAddVerifyTypeSet();
			}

			 break;
		}
		case 1054:{
			 final byte[] bodyBuf =  resp.sign;
			 RegionListResponse reply = new RegionListResponse();
			this.codec.decode(reply, bodyBuf, false, false );

			int id = reply.getRegionId();
			int pageNo = reply.getStartIndex();
			int pageCount = reply.getEndIndex();
			int total = reply.getTotalCount();
			Vector items = reply.getRegions();
			String cookie = reply.getRegionName();

			if(this.state.regionListCallback != null){
				// The callback receives the reply's region id, start index, end index, total,
				// region list and region name, in that order.
				this.state.regionListCallback.onRegionListReceived(id, pageNo, pageCount, total, items, cookie);
			}
			 break;
		}
		case 1055:{
			 final byte[] bodyBuf =  resp.sign;
			 SearchSameSchoolResp reply = new SearchSameSchoolResp();
			this.codec.decode(reply, bodyBuf, false, false );
		
			int errorCode = reply.getResult();
			Vector vec = reply.getUsers();
			int pageNo = reply.getPageNo();
			int count = reply.getPageCount();

			if(this.state.searchResultListener != null){
				this.state.searchResultListener.onResultBatch(errorCode, vec, pageNo, count);
			}
			 break;
		}
		default:{
			break;
		}
		}

	}

	public final void onActivateResponse(byte[] buffer, SocketMessager activeCallback) {

		QutePackage resp = new QutePackage();
		// This outer package is decoded with flags false and true, unlike dispatchCommand's true
		// and true. Its commands cover activation, registration, verification and verify-code
		// replies.
		this.codec.decode(resp, buffer, false, true );
		Logger.info("Qute Protocal CMD : "+resp.command);

		switch(resp.command){

		case 1009:{
			 final byte[] bodyBuf =  resp.sign;
			 ActivationAck reply = new ActivationAck();
			 this.codec.decode(reply, bodyBuf, false, false );

			 break;
		}
		case 1018:{
			 final byte[] bodyBuf =  resp.sign;
			RegisterRsp reply = new RegisterRsp();
			this.codec.decode(reply, bodyBuf, false, false );

			int errorCode = reply.getResultCode();
			// The whole success branch sits inside this listener check, so with no
			// registerListener set, nothing is stored and activeCallback is not called.
			if(this.state.registerListener != null){

				if(errorCode == 1){	//success
					String nickName = reply.getAccount().idValue;
					// A null or empty id value leaves the nickname and both account keys
					// unchanged, but that value is still passed to onActivated.
					if (nickName != null && !"".equals(nickName)) {
						this.state.nickname = nickName;
						ConfigReader.writeChars(ConfigKeys.phoneNumber, nickName.toCharArray());	//注册昵称
						ConfigReader.writeChars(ConfigKeys.accountId, nickName.toCharArray());	//注册昵称
					}
					long uuidNum = reply.getAccount().uin;
					this.state.uin = uuidNum;
					ConfigReader.writeLong(ConfigKeys.uuid, this.state.uin);
					Logger.debug("UUID:"+ConfigReader.readLong(ConfigKeys.uuid));
					String encodeKey = reply.getToken();
					this.state.token = encodeKey;
					Logger.debug("encodeKey received");
					// The token is stored via getBytes in the platform default charset; a null
					// token throws here.
					ConfigReader.writeBytes(ConfigKeys.encodeKey, encodeKey.getBytes());
					int type = reply.getAccount().idType;
					this.state.osType = type;
					Logger.debug("type:"+type);
					ConfigReader.writeInt(ConfigKeys.type, this.state.osType);	//系统类型
					
					// activeCallback is called before registerListener and without a null check.
					activeCallback.onActivated(type, nickName, uuidNum, encodeKey);
					Logger.info("Active Successful!Login now!");
				}
				this.state.registerListener.onRegisterResult(reply.getResultCode());
			}

			 break;
		}
		case 1019:{
			 final byte[] bodyBuf =  resp.sign;
			 VerifyResponse reply = new VerifyResponse();
			 this.codec.decode(reply, bodyBuf, false, false );
		
			 int errorCode = reply.getResult();
			 // On code 1 the uin and token are stored as in command 1018. Here the listener check
			 // comes after the success branch, so storing does not depend on
			 // verifyAccountListener.
			 if(errorCode == 1){
				 long uuidNum = reply.getAccount().uin;
				 this.state.uin = uuidNum;
				 ConfigReader.writeLong(ConfigKeys.uuid, this.state.uin);
				 Logger.debug("UUID:"+ConfigReader.readLong(ConfigKeys.uuid));
				 String encodeKey = reply.getToken();
				 this.state.token = encodeKey;
				 Logger.debug("encodeKey received");
				 ConfigReader.writeBytes(ConfigKeys.encodeKey, encodeKey.getBytes());
				 int type = reply.getAccount().idType;
				 String nickName = reply.getAccount().idValue;
				 // Type 1003 stores the id value under the phone-number key and 1004 under the
				 // email key; any other type stores neither.
				 if (type == 1003) {
					 ConfigReader.writeChars(ConfigKeys.phoneNumber, nickName.toCharArray()); 
				 }else if (type == 1004) {
					 ConfigReader.writeChars(ConfigKeys.emailAddress, nickName.toCharArray());
				 }
				 char[] savedNickName = ConfigReader.readChars(ConfigKeys.emailAddress);
				 // The branch follows state.osType as set earlier, not this reply's type, which
				 // this case does not save. With osType 1004 the email read back from config is
				 // reported, and nothing is reported if none is stored.
				 if (this.state.osType == 1004 ) {
					 if (savedNickName != null) {     
						 activeCallback.onActivated(this.state.osType, String.valueOf(savedNickName), uuidNum, encodeKey);  
					 }
				 }else {

					 activeCallback.onActivated(type, nickName, uuidNum, encodeKey);
				 }
				 
				 Logger.info("Active Successful!Login now!");
			 }
			 if(this.state.verifyAccountListener != null){
				 this.state.verifyAccountListener.onVerifyResult(reply.getResult());

			 }

			 break;
		}
		case 1020:{
			 final byte[] bodyBuf =  resp.sign;
			 MobileRegisterResponse reply = new MobileRegisterResponse();
			 this.codec.decode(reply, bodyBuf, false, false );
		
			 int errorCode = reply.getResultCode();
			 // osType is set from this reply before the 1004 check below, so that check tests this
			 // reply's own type.
			 if(errorCode == 1){	//success
				 long uuidNum = reply.getInfo().uin;
				 this.state.uin = uuidNum;
				 ConfigReader.writeLong(ConfigKeys.uuid, this.state.uin);
				 Logger.debug("UUID:"+ConfigReader.readLong(ConfigKeys.uuid));
				 int type = reply.getInfo().idType;
				 ConfigReader.writeInt(ConfigKeys.type, type);	//系统类型
				 this.state.osType = type;
				 Logger.debug("type:"+type);
				 String nickName = reply.getInfo().idValue;
				 this.state.nickname = nickName;
				 ConfigReader.writeChars(ConfigKeys.accountId, this.state.nickname.toCharArray());	//注册昵称
				 Logger.debug("id:"+this.state.nickname);
				 if (type == 1003) {
					 ConfigReader.writeChars(ConfigKeys.phoneNumber, nickName.toCharArray()); 
				 }else if (this.state.osType == 1004 ) {
					 ConfigReader.writeChars(ConfigKeys.emailAddress, nickName.toCharArray());
				 }
				 // onRegisterDone runs only when a value is stored under passwordRecordKey, and it
				 // is always given the fixed short 1003.
				 char[] avsCode = ConfigReader.readChars(ConfigKeys.passwordRecordKey);
				 
				 if (avsCode != null) {
					activeCallback.onRegisterDone(String.valueOf(avsCode), (short)1003, nickName);
				}
			 }
			 // phoneRegisterListener hears every result code, success or failure.
			 if(this.state.phoneRegisterListener != null){
				 this.state.phoneRegisterListener.onPhoneRegistered(errorCode);
			 }
			 break;
		}
		case 1030:{
			 // Commands 1030 and 1031 decode the same reply type; 1030 reports through
			 // notifyResult and 1031 through notifyError.
			 final byte[] bodyBuf =  resp.sign;
			 QPinVerifyCodeResp reply = new QPinVerifyCodeResp();
			 this.codec.decode(reply, bodyBuf, false, false );
		
			 int errorCode = reply.getResultCode();
			if(this.state.requestListener != null){
				this.state.requestListener.notifyResult(errorCode);
			}
			 break;
		}
		case 1031:{
			 final byte[] bodyBuf =  resp.sign;
			 QPinVerifyCodeResp reply = new QPinVerifyCodeResp();
			 this.codec.decode(reply, bodyBuf, false, false );
		
			 int errorCode = reply.getResultCode();
			if(this.state.requestListener != null){
				this.state.requestListener.notifyError(errorCode);
			}
			 break;
		}
		default:{
			break;
		}
		
		}

	}

	public final void onNameNotice(byte[] buffer) {

		NameNoticeResp resp = new NameNoticeResp();
		this.codec.decode(resp, buffer, false, true );

		String name = resp.name;
		// The decoded name is forwarded unchanged when a listener is set.
		if(this.state.nameNoticeListener != null){
			this.state.nameNoticeListener.onNameNotice(name);
		}
	}

	public final void onReady() {
		// Takes no buffer and decodes nothing; it only asks readyListener to refresh.
		if(this.state.readyListener != null){
			this.state.readyListener.refresh();
		}
	}
	
	public final void onSigBatch(byte[] buffer){
		
		SigBatchResponse resp = new SigBatchResponse();
		this.codec.decode(resp, buffer, true, true );
	}

	public final void onSigRound(byte[] buffer){
		
		SCGetPSigRoundRet resp = new SCGetPSigRoundRet();
		this.codec.decode(resp, buffer, true, true );
		
		
		// Only a non-null, non-empty signature is written, so an empty reply keeps whatever was
		// stored before.
		if(resp.sigData != null && resp.sigData.length > 0 ){
			ConfigReader.writeBytes(ConfigKeys.sigData, resp.sigData);
		}
	}
}
