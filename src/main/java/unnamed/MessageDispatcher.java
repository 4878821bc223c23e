package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class MessageDispatcher {

	private ProtocolClient codec;
	
	private SessionState appContext;
	
	private static int total = 0;
	
	private static Vector vec = new Vector();
	
	private int num = 0;
	
	private static MessageDispatcher instance = null;
	
	private static Object locker = new Object();
	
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
		this.appContext = SessionState.getInstance();

	}
	
	protected final void onHeartbeat(byte[] buffer) {

		HeartbeatAck resp = new HeartbeatAck();
		this.codec.decode(resp, buffer, false, true );
	}

	protected final void onServerTime(byte[] buffer, SocketMessager listener) {

		LoginResult resp = new LoginResult();
		this.codec.decode(resp, buffer, true, true );
		Logger.debug("server time is :"+resp.uin);
		ConfigReader.writeLong(ConfigKeys2.serverCurrentTime, resp.uin);	//服务器时间

		long offset = System.currentTimeMillis() - resp.uin * 1000L;
		ConfigReader.writeLong(ConfigKeys2.lastCookie, offset);

		this.appContext.lastCookie = offset;
		
		if (this.appContext.loginDoneListener != null) {
			this.appContext.loginDoneListener.onLoginDone();
		}
		listener.onTimeSynced();
	}


	protected final void onHelloResponse(byte[] buffer, SocketMessager listener) {

		UpdateConfig resp = new UpdateConfig();
		this.codec.decode(resp, buffer,false, true);
		
		Object configStamp = resp.entries.get(new Integer(1));
		Object settingsData = resp.entries.get(new Integer(3));
		
		if(configStamp != null){	//有更新的配置信息
			
			if (this.appContext.configStamp != Long.parseLong(String.valueOf(configStamp))) {	//相同的configStamp不再更新Time
				Logger.debug("hello time interval is : "+resp.header.interval);
				this.appContext.helloInterval  = resp.header.interval;
				ConfigReader.writeLong(ConfigKeys2.helloTime, (long)resp.header.interval);	//心跳时间
				this.appContext.configStamp = Long.parseLong(String.valueOf(configStamp));
				ConfigReader.writeLong(ConfigKeys2.configStamp, this.appContext.configStamp);
				Logger.debug("applicationContext.configStamp is : "+this.appContext.configStamp);
			}

			listener.onHelloDone();
		}

		if(settingsData != null){
			
			if(this.appContext.updateConfigListener != null){
				this.appContext.updateConfigListener.onUpdateConfig(resp.settings.version, resp.settings.value, resp.settings.key);
			}
		}
		
	}

	protected final void onStaffList(byte[] buffer) {

		SetStuffMessage resp = new SetStuffMessage();
		this.codec.decode(resp, buffer, true, true );
		this.appContext.staffData = resp.data;
		ConfigReader.writeBytes(ConfigKeys2.staff, this.appContext.staffData);
		Logger.debug("staff from server : "+this.appContext.staffData);
	}

	protected final void onBlockList(byte[] buffer) {

		BlockListResp resp = new BlockListResp();
		this.codec.decode(resp, buffer, true, true );
		if(resp.total != total){	// a new sequence: what an unfinished one left is dropped
			num = 0;
			vec.removeAllElements();
		}
		total = resp.total;
		Vector vecResult = resp.accounts;
		int len = vecResult.size();
		num += len;
		for(int i = 0; i < vecResult.size(); i++){
			IdInfo item = (IdInfo)vecResult.elementAt(i);
			vec.addElement(item);
		}
		if(num  == total){	//最后一个包
			if(this.appContext.activatedUsersListener != null){
				this.appContext.activatedUsersListener.onActivatedUsers(total, vec);
			}
			num = 0;
			total = 0;
			vec.removeAllElements();
		}
	}

	protected final void onNotifyMsg(byte[] buffer) {

		SCSetUserInfoRet resp = new SCSetUserInfoRet();
		this.codec.decode(resp, buffer, true, true );

		if(this.appContext.profileSaveListener != null){
			this.appContext.profileSaveListener.onProfileSaved(resp.version);
		}
	}

	protected final void onRelogin(byte[] buffer) {

		LoginRequest2 resp = new LoginRequest2();
		this.codec.decode(resp, buffer, true, true );
		
		short errorCode = resp.loginType;
		String account = resp.account;
		Logger.info("relogin code :"+errorCode);
		Logger.info("relogin str :"+account);

		if(this.appContext.reloginListener != null){
			this.appContext.reloginListener.refresh();
		}
	}

	protected final void onSendMsgResult(byte[] buffer) {

		SendMsgResponse resp = new SendMsgResponse();
		this.codec.decode(resp, buffer, true, true );

		Logger.debug("onReceiveSendMsgRet msg id: "+resp.msgId);
	}

	protected final void onGroupMemberList(byte[] buffer) {
		
		MsgReceivedNotice resp = new MsgReceivedNotice();
		this.codec.decode(resp, buffer, true, true );

		IdInfo account = resp.idInfo;
		Vector vecMsgIds = resp.messages;

		if(this.appContext.packetCallback != null){
			this.appContext.packetCallback.onListReceived(account, vecMsgIds);
		}
	}

	protected final void onGroupMemberUpdate(byte[] buffer) {

		MsgReadedRsp resp = new MsgReadedRsp();
		this.codec.decode(resp, buffer, true, true );
		
		IdInfo account = resp.user;
		Vector vecMsgIds = resp.msgIds;

		if(this.appContext.packetCallback != null){
			this.appContext.packetCallback.onListUpdated(account, vecMsgIds);
		}
	}

	protected final void onPushEnvelope(byte[] buffer) {

		PushMessage resp = new PushMessage();
		this.codec.decode(resp, buffer, true, true );
		
		byte pushType = resp.flag;
		byte[] baPush = resp.payload;
		long msgId = resp.msgInfo.msgId;
		long timeStamp = resp.msgInfo.timestamp;
		IdInfo fromAccount = resp.msgInfo.sender;
		IdInfo toAccount = resp.msgInfo.receiver;
		int msgType = resp.msgInfo.msgType;

		switch(msgType){
			case 1:{
				if(this.appContext.packetCallback != null){
					this.appContext.packetCallback.onPacket(msgId, baPush, 0, 1, fromAccount, -1, null, null,null);
				}
				break;
			}
			case 2:{
				StreamData sd = new StreamData();
				this.codec.decode(sd, baPush, false, false );
				if(sd.header.status != 2 && sd.header.status != 3  && sd.header.status != 0){
					Object[] voiceData = PttPacketAssembler.collectPacket(msgId, sd);
					if(voiceData == null){
						break;
					}
					else{
						if(this.appContext.packetCallback != null){
							byte[] data = (byte[])voiceData[0];
							int length = Integer.parseInt(String.valueOf(voiceData[1]));
							this.appContext.packetCallback.onPacket(msgId, data, length, 2, fromAccount, -1, null, null,null);
						}
					}
				}
				break;
			}
			case 6:{
				SigNotify sn = new SigNotify();
				this.codec.decode(sn, baPush, false, false );
				if(this.appContext.signatureListener != null){
					this.appContext.signatureListener.onSignature(sn.sigInfo.timestamp, sn.sigValue);
				}
				break;
			}
			
			case 0x0F:{
				if(baPush != null && baPush.length > 0){
					
					SendRecommendMsgResp resp2 = new SendRecommendMsgResp();
					this.codec.decode(resp2, baPush, false, false );
					int belong = resp2.getCode();
					switch(belong){
						case 0:{

							SendSysMsgSayHi sayHiMsg = resp2.getRcmdInfo();
							UserInfo3 userInfo = sayHiMsg.getUserInfo();
							
							String message = sayHiMsg.getMessage();
							
							byte[] payload = sayHiMsg.getPayload();
							if(this.appContext.packetCallback != null){
								this.appContext.packetCallback.onPacket(msgId, baPush, 0, 0x0F, fromAccount, belong, userInfo, message, payload);
							}
							
							break;
						}
						case 1:{
							
							UserInfo userInfo2 = resp2.getUserInfo();
							UserInfo3 userInfo3 = userInfo2.getUserInfo();
							if(this.appContext.packetCallback != null){
								this.appContext.packetCallback.onPacket(msgId, baPush, 0, 0x0F, fromAccount, belong, userInfo3, null, null);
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

	public final void dispatchCommand(byte[] cmd_dat) {

		QutePackage resp = new QutePackage();
		this.codec.decode(resp, cmd_dat, true, true );
		Logger.info("Qute Protocal CMD : "+resp.version);

		switch(resp.version){

		case 1003:{
			 final byte[] bodyBuf =  resp.sign;
			 AccountBindRsp arg0 = new AccountBindRsp();
			 this.codec.decode(arg0, bodyBuf, false, false );
		
			 int bindType = arg0.getAccountId();
			 int errorCode = arg0.getBindFlag();

			 if(this.appContext.accountBindListener != null){
				 this.appContext.accountBindListener.onAccountBind(bindType, errorCode);
			 }
			 break;
		}
		case 1004:{
			 final byte[] bodyBuf =  resp.sign;
			AccountInfoResponse arg0 = new AccountInfoResponse();
			this.codec.decode(arg0, bodyBuf, false, false );
			Vector vec = arg0.getAccountInfoList();
			int accountId = arg0.getAccountId();
			boolean fQuerySelf = false;
			String bindAccount = "";
			String bindNum = "";
			String nickName = "";
			if(accountId == 1){

				if(vec != null && vec.size() > 0){
					AccountInfo st0 = (AccountInfo)vec.elementAt(0);
					if(st0 != null){
						fQuerySelf = st0.hasLogin();
						bindAccount = st0.getPhone();
						bindNum = st0.getAccount();
						nickName = st0.getNickname();
					}
				}
			}
			this.appContext.notifyNetworkListeners(vec, fQuerySelf, bindNum, nickName, bindAccount);
			 break;
		}
		case 1005:{
			 final byte[] bodyBuf =  resp.sign;
			 RecentLoginUsersRet arg0 = new RecentLoginUsersRet();
			 this.codec.decode(arg0, bodyBuf, false, false );
	
			 break;
		}
		case 1011:{
			 final byte[] bodyBuf =  resp.sign;
			SearchFriendsResponse arg0 = new SearchFriendsResponse();
			this.codec.decode(arg0, bodyBuf, false, false );

			if(this.appContext.userSearchListener != null){
				this.appContext.userSearchListener.onSearchResults(arg0.errorCode, arg0.friends, arg0.pageCount);
			}
			 break;
		}
		case 1012:{
			 final byte[] bodyBuf =  resp.sign;
			GetUserInfoResponse arg0 = new GetUserInfoResponse();
			
			this.codec.decode(arg0, bodyBuf, false, false );
			int errorCode = arg0.result;
			Vector vec = arg0.users;

			this.appContext.notifyUserInfoListeners(errorCode, vec);
			 break;
		}
		case 1015:{
			 final byte[] bodyBuf =  resp.sign;
			SCRespQuteAddFriends arg0 = new SCRespQuteAddFriends();
			
			this.codec.decode(arg0, bodyBuf, false, false );
			int errorCode = arg0.result;
			Vector vec = arg0.friends;
			String errorMsg = arg0.errorMessage;
			System.out.println("add --->"+errorCode+"msg--->"+errorMsg);
			this.appContext.notifyAddFriendListeners(errorCode, vec,errorMsg);
			 
			 break;
		}
		case 1017:{
			 final byte[] bodyBuf =  resp.sign;
			FriendDeleteResp arg0 = new FriendDeleteResp();
			
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getResult();
			Hashtable table = arg0.getFriends();

			if(this.appContext.deleteFriendsListener != null){
				this.appContext.deleteFriendsListener.onFriendsDeleted(errorCode, table);
			}
			 
			 break;
		}
		case 1021:{
			 final byte[] bodyBuf =  resp.sign;
			SetPasswordResponse arg0 = new SetPasswordResponse();
			
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getResultCode();

			if(this.appContext.passwordChangeListener != null){
				this.appContext.passwordChangeListener.onPasswordChanged(errorCode);
			}
			 break;
		}
		case 1026:{
			 final byte[] bodyBuf =  resp.sign;
			SpecialUserResponse arg0 = new SpecialUserResponse();
			
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.code;
			Vector vec = arg0.users;

			if(this.appContext.userSearchListener != null){
				this.appContext.userSearchListener.onSpecialUsers(errorCode, vec);
			}
			 break;
		}
		case 1027:{
			 final byte[] bodyBuf =  resp.sign;
			QPinFindResponse arg0 = new QPinFindResponse();
			
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getResult();
			UserInfo3 user = arg0.getBody();

			if(this.appContext.responseCallback != null){
				this.appContext.responseCallback.onResponse(errorCode, user);
			}
			 
			 break;
		}
		case 1032:{
			 final byte[] bodyBuf =  resp.sign;
			RankResp arg0 = new RankResp();
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getResult();
			Vector vec = arg0.getRanks();

			if(this.appContext.friendListListener != null){
				this.appContext.friendListListener.onFriendList(errorCode, vec, arg0.getTotal(), arg0.getStamps());
			}
			 break;
		}
		case 1035:{
			 final byte[] bodyBuf =  resp.sign;
			FreeSmsDateResponse arg0 = new FreeSmsDateResponse();
			this.codec.decode(arg0, bodyBuf, false, false );

			int result = arg0.getResultCode();
			int totalNum = arg0.getTotalCount();
			int freeNum = arg0.getFreeCount();
			int nextDate = arg0.getResetTime();
			
			if(this.appContext.quadIntCallback != null){
				this.appContext.quadIntCallback.onRange(result, totalNum, freeNum, nextDate);
			}

			 break;
		}
		case 1036:{
			 final byte[] bodyBuf =  resp.sign;
			 FreeSmsResp arg0 = new FreeSmsResp();
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getResult();
			int number = arg0.getFreeCount();
			String msg = arg0.getMessage();

			if(this.appContext.freeSmsListener != null){
				this.appContext.freeSmsListener.onFreeSmsSent(errorCode, number, msg);
			}
			 break;
		}
		case 1038:{
			 final byte[] bodyBuf =  resp.sign;
			SetOneBlockResp arg0 = new SetOneBlockResp();
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getBlockId();
			if(this.appContext.blockResultListener != null){
				this.appContext.blockResultListener.onBlockResult(errorCode);
			}
			 break;
		}
		case 1039:{
			 final byte[] bodyBuf =  resp.sign;
			GetBlockListResp arg0 = new GetBlockListResp();
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getTotalCount();
			Vector vec = arg0.getBlocks();
			if(this.appContext.blockListListener != null){
				this.appContext.blockListListener.onBlockList(errorCode, vec);
			}
			 break;
		}
		case 1040:{

			 final byte[] bodyBuf =  resp.sign;
			KickResp arg0 = new KickResp();
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getResult();
			this.appContext.notifySayHiListeners(errorCode);

			break;
		}
		case 1041:{
			 final byte[] bodyBuf =  resp.sign;
			 SayHiResult arg0 = new SayHiResult();
			this.codec.decode(arg0, bodyBuf, false, false );

			int resultCode = arg0.getResult();
			IdInfo info = arg0.getInfo();

			this.appContext.notifySayHiResultListeners(resultCode, info);
			 
			 break;
		}
		case 1042:{
			 final byte[] bodyBuf =  resp.sign;
			EmptyAck arg0 = new EmptyAck();
			this.codec.decode(arg0, bodyBuf, false, false );
			
			 break;
		}
		case 1043:{
			 final byte[] bodyBuf =  resp.sign;
			 GetAddVerifyTypeResponse arg0 = new GetAddVerifyTypeResponse();
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getStatus();
			int verify = arg0.getVerifyType();

			if(this.appContext.addVerifyTypeListener != null){
				this.appContext.addVerifyTypeListener.onAddVerifyType(errorCode, verify);
			}

			 break;
		}
		case 1044:{
			 final byte[] bodyBuf =  resp.sign;
			SetAddVerifyTypeRsp arg0 = new SetAddVerifyTypeRsp();
			this.codec.decode(arg0, bodyBuf, false, false );

			if(this.appContext.addVerifyTypeSetListener != null){
				this.appContext.addVerifyTypeSetListener.onAddVerifyTypeSet();
			}

			 break;
		}
		case 1054:{
			 final byte[] bodyBuf =  resp.sign;
			 RegionListResponse arg0 = new RegionListResponse();
			this.codec.decode(arg0, bodyBuf, false, false );

			int id = arg0.getRegionId();
			int pageNo = arg0.getStartIndex();
			int pageCount = arg0.getEndIndex();
			int total = arg0.getTotalCount();
			Vector items = arg0.getRegions();
			String cookie = arg0.getRegionName();

			if(this.appContext.regionListCallback != null){
				this.appContext.regionListCallback.onRegionListReceived(id, pageNo, pageCount, total, items, cookie);
			}
			 break;
		}
		case 1055:{
			 final byte[] bodyBuf =  resp.sign;
			 SearchSameSchoolResp arg0 = new SearchSameSchoolResp();
			this.codec.decode(arg0, bodyBuf, false, false );
		
			int errorCode = arg0.getResult();
			Vector vec = arg0.getSchools();
			int pageNo = arg0.getPageNo();
			int count = arg0.getPageCount();

			if(this.appContext.searchResultListener != null){
				this.appContext.searchResultListener.onResultBatch(errorCode, vec, pageNo, count);
			}
			 break;
		}
		default:{
			break;
		}
		}

	}

	public final void onActivateResponse(byte[] cmd_dat, SocketMessager activeCallback) {

		QutePackage resp = new QutePackage();
		this.codec.decode(resp, cmd_dat, false, true );
		Logger.info("Qute Protocal CMD : "+resp.version);

		switch(resp.version){

		case 1009:{
			 final byte[] bodyBuf =  resp.sign;
			 ActivationAck arg0 = new ActivationAck();
			 this.codec.decode(arg0, bodyBuf, false, false );

			 break;
		}
		case 1018:{
			 final byte[] bodyBuf =  resp.sign;
			RegisterRsp arg0 = new RegisterRsp();
			this.codec.decode(arg0, bodyBuf, false, false );

			int errorCode = arg0.getResultCode();
			if(this.appContext.registerListener != null){

				if(errorCode == 1){	//success
					String nickName = arg0.getRegionInfo().idValue;
					if (nickName != null && !"".equals(nickName)) {
						this.appContext.nickname = nickName;
						ConfigReader.writeChars(ConfigKeys2.phoneNumber, nickName.toCharArray());	//注册昵称
						ConfigReader.writeChars(ConfigKeys2.accountId, nickName.toCharArray());	//注册昵称
					}
					long uuidNum = arg0.getRegionInfo().timestamp;
					this.appContext.uin = uuidNum;
					ConfigReader.writeLong(ConfigKeys2.uuid, this.appContext.uin);
					Logger.debug("UUID:"+ConfigReader.readLong(ConfigKeys2.uuid));
					String encodeKey = arg0.getToken();
					this.appContext.token = encodeKey;
					Logger.debug("encodeKey received");
					ConfigReader.writeBytes(ConfigKeys2.encodeKey, encodeKey.getBytes());
					int type = arg0.getRegionInfo().idType;
					this.appContext.osType = type;
					Logger.debug("type:"+type);
					ConfigReader.writeInt(ConfigKeys2.type, this.appContext.osType);	//系统类型
					
					activeCallback.onActivated(type, nickName, uuidNum, encodeKey);
					Logger.info("Active Successful!Login now!");
				}
				this.appContext.registerListener.onRegisterResult(arg0.getResultCode());
			}

			 break;
		}
		case 1019:{
			 final byte[] bodyBuf =  resp.sign;
			 VerifyResponse arg0 = new VerifyResponse();
			 this.codec.decode(arg0, bodyBuf, false, false );
		
			 int errorCode = arg0.getResult();
			 if(errorCode == 1){
				 long uuidNum = arg0.getVerifyInfo().timestamp;
				 this.appContext.uin = uuidNum;
				 ConfigReader.writeLong(ConfigKeys2.uuid, this.appContext.uin);
				 Logger.debug("UUID:"+ConfigReader.readLong(ConfigKeys2.uuid));
				 String encodeKey = arg0.getToken();
				 this.appContext.token = encodeKey;
				 Logger.debug("encodeKey received");
				 ConfigReader.writeBytes(ConfigKeys2.encodeKey, encodeKey.getBytes());
				 int type = arg0.getVerifyInfo().idType;
				 String nickName = arg0.getVerifyInfo().idValue;
				 if (type == 1003) {
					 ConfigReader.writeChars(ConfigKeys2.phoneNumber, nickName.toCharArray()); 
				 }else if (type == 1004) {
					 ConfigReader.writeChars(ConfigKeys2.emailAddress, nickName.toCharArray());
				 }
				 char[] savedNickName = ConfigReader.readChars(ConfigKeys2.emailAddress);
				 if (this.appContext.osType == 1004 ) {
					 if (savedNickName != null) {     
						 activeCallback.onActivated(this.appContext.osType, String.valueOf(savedNickName), uuidNum, encodeKey);  
					 }
				 }else {

					 activeCallback.onActivated(type, nickName, uuidNum, encodeKey);
				 }
				 
				 Logger.info("Active Successful!Login now!");
			 }
			 if(this.appContext.verifyAccountListener != null){
				 this.appContext.verifyAccountListener.onVerifyResult(arg0.getResult());

			 }

			 break;
		}
		case 1020:{
			 final byte[] bodyBuf =  resp.sign;
			 MobileRegisterResponse arg0 = new MobileRegisterResponse();
			 this.codec.decode(arg0, bodyBuf, false, false );
		
			 int errorCode = arg0.getResultCode();
			 if(errorCode == 1){	//success
				 long uuidNum = arg0.getInfo().timestamp;
				 this.appContext.uin = uuidNum;
				 ConfigReader.writeLong(ConfigKeys2.uuid, this.appContext.uin);
				 Logger.debug("UUID:"+ConfigReader.readLong(ConfigKeys2.uuid));
				 int type = arg0.getInfo().idType;
				 ConfigReader.writeInt(ConfigKeys2.type, type);	//系统类型
				 this.appContext.osType = type;
				 Logger.debug("type:"+type);
				 String nickName = arg0.getInfo().idValue;
				 this.appContext.nickname = nickName;
				 ConfigReader.writeChars(ConfigKeys2.accountId, this.appContext.nickname.toCharArray());	//注册昵称
				 Logger.debug("id:"+this.appContext.nickname);
				 if (type == 1003) {
					 ConfigReader.writeChars(ConfigKeys2.phoneNumber, nickName.toCharArray()); 
				 }else if (this.appContext.osType == 1004 ) {
					 ConfigReader.writeChars(ConfigKeys2.emailAddress, nickName.toCharArray());
				 }
				 char[] avsCode = ConfigReader.readChars(ConfigKeys2.passwordRecordKey);
				 
				 if (avsCode != null) {
					activeCallback.onRegisterDone(String.valueOf(avsCode), (short)1003, nickName);
				}
			 }
			 if(this.appContext.phoneRegisterListener != null){
				 this.appContext.phoneRegisterListener.onPhoneRegistered(errorCode);
			 }
			 break;
		}
		case 1030:{
			 final byte[] bodyBuf =  resp.sign;
			 QPinVerifyCodeResp arg0 = new QPinVerifyCodeResp();
			 this.codec.decode(arg0, bodyBuf, false, false );
		
			 int errorCode = arg0.getResultCode();
			if(this.appContext.requestListener != null){
				this.appContext.requestListener.notifyResult(errorCode);
			}
			 break;
		}
		case 1031:{
			 final byte[] bodyBuf =  resp.sign;
			 QPinVerifyCodeResp arg0 = new QPinVerifyCodeResp();
			 this.codec.decode(arg0, bodyBuf, false, false );
		
			 int errorCode = arg0.getResultCode();
			if(this.appContext.requestListener != null){
				this.appContext.requestListener.notifyError(errorCode);
			}
			 break;
		}
		default:{
			break;
		}
		
		}

	}

	public final void onNameNotice(byte[] cmd_dat) {

		NameNoticeResp resp = new NameNoticeResp();
		this.codec.decode(resp, cmd_dat, false, true );

		String name = resp.name;
		if(this.appContext.nameNoticeListener != null){
			this.appContext.nameNoticeListener.onNameNotice(name);
		}
	}

	public final void onReady() {
		if(this.appContext.readyListener != null){
			this.appContext.readyListener.refresh();
		}
	}
	
	public final void onIgnored(byte[] cmd_dat){
		
		SigBatchResponse resp = new SigBatchResponse();
		this.codec.decode(resp, cmd_dat, true, true );
	}

	public final void onKeyUpdate(byte[] cmd_dat){
		
		SCGetPSigRoundRet resp = new SCGetPSigRoundRet();
		this.codec.decode(resp, cmd_dat, true, true );
		
		
		if(resp.sigData != null && resp.sigData.length > 0 ){
			ConfigReader.writeBytes(ConfigKeys2.sigData, resp.sigData);
		}
	}
}
