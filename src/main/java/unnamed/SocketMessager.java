package unnamed;

import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

// The network client: one TCP connection to the Qute server (TcpSocket), requests built by ProtocolClient, every
// reply and server push handed to MessageDispatcher, which fills the SessionState slots. It is the NetworkClient
// that SessionState.getSender() gives the controllers, and the ResponseHandler of its TcpSocket.
public final class SocketMessager implements NetworkClient, ResponseHandler {

    // period of the hello / heartbeat timers when the server has not sent one (UpdateConfig header.interval)
    private static final long DEFAULT_HELLO_SECONDS = 60L;

    // pieces of a voice message (each goes out in its own packet, well under the 65533-byte frame limit)
    private static final int VOICE_PIECE = 8000;

    public ProtocolClient protocol;

    private TcpSocket connection;

    private MessageDispatcher dispatcher;

    private SessionState state;

    private String serverUrl;

    private boolean channelReported;

    private boolean reportersStarted;

    // the connection dropped while logged in: log in again when it is reopened
    private boolean resume;

    private Timer timer;

    private long timerPeriod;

    private HelloTask helloTask;

    private HeartbeatTask heartbeatTask;

    public SocketMessager() {
        this.protocol = ProtocolClient.getInstance();
        this.dispatcher = MessageDispatcher.getInstance();
        this.state = SessionState.getInstance();
        this.serverUrl = null;
        this.channelReported = false;
        this.reportersStarted = false;
        this.resume = false;
        this.timer = null;
        this.timerPeriod = 0L;
    }

    /**
     * Opens the connection lazily under the client's lock, so concurrent callers share one socket.
     * After a drop while logged in, the login is queued before the caller's own packet.
     */
    static TcpSocket getConnection(SocketMessager client) {
        synchronized (client) {
            if (client.connection == null) {
                client.open();
                // Hello starts at once, with a delay of 0.
                client.startHello(0L);
                if (client.resume) {
                    client.resume = false;
                    client.connection.queue(client.protocol.buildLoginRequest(client.state.osType, client.state.nickname));
                }
            }
            return client.connection;
        }
    }

    // ---- connection ----

    // the server address, "socket://host:port"
    public final void setServerUrl(String url) {
        this.serverUrl = url;
    }

    // opens the connection and starts saying hello
    public final synchronized void connect() {
        // Any existing connection is closed first, so only one TcpSocket is live.
        this.closeConnection();
        this.open();
        this.startHello(0L);
    }

    // true when the channel info was already reported (ConfigKeys.reportChannelInfo)
    public final void setChannelReported(boolean reported) {
        this.channelReported = reported;
    }

    // closes the connection and stops the timers
    public final synchronized void disconnect() {
        this.stopTimer();
        this.closeConnection();
        // resume is cleared so the next connection does not log in by itself.
        this.resume = false;
        this.state.loggedIn = false;
    }

    // after logout / clear: drop the connection and the session; NamedEntry.loadConfig connects again
    public final synchronized void resetSession() {
        // The credentials are cleared and reportersStarted reset, so the reporters start again on
        // the next login. channelReported is kept.
        this.disconnect();
        this.state.uin = 0L;
        this.state.token = "";
        this.state.nickname = "";
        this.state.osType = 0;
        this.state.configStamp = 0L;
        this.state.helloInterval = 0L;
        this.state.staffData = new byte[0];
        this.reportersStarted = false;
        this.resume = false;
    }

    private void open() {
        this.connection = new TcpSocket();
        this.connection.configure(this.serverUrl, 0, 0, this);
        this.connection.start();
    }

    private void closeConnection() {
        if (this.connection != null) {
            this.connection.stop();
            this.connection = null;
        }
    }

    private boolean queue(byte[] packet) {
        // A request that failed to build is logged and dropped with false. Otherwise getConnection
        // reopens the socket if needed.
        if (packet == null) {
            Logger.error("SocketMessager: request not built");
            return false;
        }
        return getConnection(this).queue(packet);
    }

    // ---- timers ----

    private long helloPeriod() {
        long seconds = this.state.helloInterval;
        // The server interval is in seconds. Zero or less falls back to 60, and 30 gives 30000 ms.
        if (seconds <= 0L) {
            seconds = DEFAULT_HELLO_SECONDS;
        }
        return seconds * 1000L;
    }

    // hello every period from firstDelay on, and a heartbeat every period while logged in
    private synchronized void startHello(long firstDelay) {
        // Any running timer is replaced. The heartbeat is scheduled only when logged in, first
        // after one full period.
        this.stopTimer();
        this.timer = new Timer();
        this.timerPeriod = this.helloPeriod();
        this.helloTask = new HelloTask(this);
        this.timer.schedule(this.helloTask, firstDelay, this.timerPeriod);
        if (this.state.loggedIn) {
            this.heartbeatTask = new HeartbeatTask(this);
            this.timer.schedule(this.heartbeatTask, this.timerPeriod, this.timerPeriod);
        }
    }

    private synchronized void stopTimer() {
        if (this.timer != null) {
            // A cancelled java.util.Timer cannot schedule again, so startHello always builds a new
            // one.
            this.timer.cancel();
            this.timer = null;
        }
        this.helloTask = null;
        this.heartbeatTask = null;
    }

    // heartbeat (package type 9)
    public final void sendHeartbeat(int idType, String account) {
        this.queue(this.protocol.buildHeartbeat(idType, account));
    }

    // hello now (GetConfig, package type 15)
    public final void sayHello() {
        // Goes through getConnection, so a hello reopens a dropped connection.
        getConnection(this).send(this.protocol.buildGetConfigRequest());
    }

    // ---- called back by MessageDispatcher ----

    final void onHelloDone() {
        synchronized (this) {
            // The timers are rebuilt only when the server's interval differs from the running
            // period. The next hello then comes one new period later.
            if (this.timer != null && this.helloPeriod() != this.timerPeriod) {
                Logger.debug(new StringBuffer("hello period now ").append(this.helloPeriod()).toString());
                this.startHello(this.helloPeriod());
            }
        }
    }

    final void onLoggedIn() {
        this.state.loggedIn = true;
        synchronized (this) {
            // The heartbeat is added to the running timer only if none is scheduled yet.
            if (this.timer != null && this.heartbeatTask == null) {
                this.heartbeatTask = new HeartbeatTask(this);
                this.timer.schedule(this.heartbeatTask, this.timerPeriod, this.timerPeriod);
            }
            // The reporters start once per session. Channel info goes out once unless
            // setChannelReported(false) comes first.
            if (!this.reportersStarted) {
                this.reportersStarted = true;
                new UsageReporter(this).start();
                if (!this.channelReported) {
                    this.channelReported = true;
                    new ChannelInfoReporter(this).start();
                }
            }
        }
    }

    final void onActivated(int type, String account, long uin, String token) {
        this.login(type, account, uin, token);
    }

    final void onRegisterDone(String password, short type, String account) {
        this.verifyAccount(password, type, account);
    }

    // ---- ResponseHandler ----

    public final void onResult(int returnCode, TcpSocket tcpSocket) {
        Logger.info(new StringBuffer("socket error ").append(returnCode).toString());
        synchronized (this) {
            // Errors from an older, replaced socket are ignored. Only the current one tears the
            // session down.
            if (tcpSocket != this.connection) {
                return;
            }
            this.stopTimer();
            this.closeConnection();
            // The automatic relogin happens only when the session was logged in with a non-empty
            // token.
            this.resume = this.state.loggedIn && this.state.token.length() > 0;
        }
        this.state.loggedIn = false;
    }

    public final void onBytes(byte[] data) {
        PackageInfo info = this.protocol.parseResponse(data);
        // The packet body is carried in the signature field of PackageInfo.
        byte[] body = info.signature;
        Logger.debug(new StringBuffer("packet type ").append(info.packageType).toString());
        try {
            switch (info.packageType) {
            case 1:
                this.dispatcher.onSendMsgResult(body);
                break;
            case 5:
                this.dispatcher.onPushEnvelope(body);
                break;
            case 6:
                this.dispatcher.onMsgReceived(body);
                break;
            case 7:
                this.dispatcher.onSetUserInfoResult(body);
                break;
            case 8:
                this.dispatcher.onMsgRead(body);
                break;
            case 9:
                this.dispatcher.onHeartbeat(body);
                break;
            case 10:
                this.dispatcher.onRelogin(body);
                break;
            case 11:
                this.dispatcher.onActivatedUsers(body);
                break;
            case 12:
                this.dispatcher.onSetStuff(body);
                break;
            case 13:
                this.dispatcher.onReady();
                break;
            case 14:
                this.dispatcher.onLoginReply(body, this);
                break;
            case 15:
                this.dispatcher.onHelloResponse(body, this);
                break;
            case 16:
                this.dispatcher.onNameNotice(body);
                break;
            case 17:
                this.dispatcher.onSigBatch(body);
                break;
            case 18:
                this.dispatcher.onSigRound(body);
                break;
            case 0x26:
                this.dispatcher.dispatchCommand(body);
                break;
            case 0x27:
                this.dispatcher.onActivateResponse(body, this);
                break;
            default:
                Logger.info(new StringBuffer("unknown packet type ").append(info.packageType).toString());
                break;
            }
        } catch (Throwable e) { // an Error too: the reader thread must live on
            Logger.error(new StringBuffer("bad packet type ").append(info.packageType).append(": ").append(e.toString()).toString());
            e.printStackTrace(); // Logger is off in builds: a handler that fails must still show
        }
    }

    // ---- account ----

    // verify an account and password (cmd 19); the reply logs in through onActivated
    public final void verifyAccount(String password, short idType, String account) {
        this.state.osType = idType;
        this.queue(this.protocol.buildVerifyRequest(password, idType, account));
    }

    // log in with the session key the server handed out (package type 14)
    public final void login(int osType, String account, long uin, String token) {
        // These are stored before queueing, because a reconnect's automatic login in getConnection
        // reads osType and nickname from state.
        this.state.osType = osType;
        this.state.nickname = account;
        this.state.uin = uin;
        this.state.token = token;
        this.queue(this.protocol.buildLoginRequest(osType, account));
    }

    // register a device account (cmd 18)
    public final void register(String nickname, String password) {
        this.queue(this.protocol.buildRegisterRequest(password, nickname));
    }

    // register a phone account (cmd 20)
    public final void registerPhone(String phone, String password, String nickname) {
        this.queue(this.protocol.buildMobileRegisterRequest(phone, password, nickname));
    }

    // ask for a verification code for a phone number (cmd 30)
    public final void requestVerifyCode(String phone) {
        this.queue(this.protocol.buildQPinCodeRequest(phone));
    }

    // check the verification code (cmd 31)
    public final void checkVerifyCode(String phone, String code) {
        this.queue(this.protocol.buildQPinCheckRequest(phone, code));
    }

    // bind a phone number to the account (cmd 3); bindType is the account type of the number
    public final void bindPhone(String phone, String code, int bindType) {
        // bindType is only logged. It is not part of the request.
        Logger.debug(new StringBuffer("bind type ").append(bindType).toString());
        this.queue(this.protocol.buildPhoneBindRequest(phone, code));
    }

    // change the password (cmd 21), both already MD5
    public final void changePassword(String oldPassword, String newPassword) {
        this.queue(this.protocol.buildSetPasswordRequest(oldPassword, newPassword));
    }

    // the own account info (cmd 4)
    public final void requestOwnAccountInfo() {
        Vector self = new Vector();
        // The account info request is sent with a list holding only the own IdInfo.
        self.addElement(this.selfInfo());
        this.queue(this.protocol.buildAccountInfoRequest(self, 1));
    }

    private IdInfo selfInfo() {
        IdInfo info = new IdInfo();
        info.uin = this.state.uin;
        info.idType = this.state.osType;
        info.idValue = this.state.nickname;
        return info;
    }

    // ---- usage counters ----

    public final void countUsage(int code) {
        UsageData.count(code);
    }

    // ---- profile and contacts ----

    public final void setUserInfo(Hashtable attributes) {
        this.queue(this.protocol.buildSetUserInfoRequest(attributes));
    }

    public final void setSignature(String signature) {
        this.queue(this.protocol.buildSetPSigRequest(signature));
    }

    public final void checkActivatedUsers(Vector phones) {
        this.queue(this.protocol.buildCheckUserActivedRequest(phones));
    }

    public final void addFriends(Vector friends, Vector groups) {
        this.queue(this.protocol.buildAddFriendsRequest(friends, groups));
    }

    public final void requestUserInfo(Vector keys, Vector accounts, Vector stamps) {
        this.queue(this.protocol.buildUserInfoRequest(keys, accounts, stamps));
    }

    public final void requestFriends(Vector friends) {
        this.queue(this.protocol.buildFriendsWithInfoRequest(friends));
    }

    public final void deleteFriends(Vector friends) {
        this.queue(this.protocol.buildDelFriendsRequest(friends));
    }

    public final void requestBlockList(IdInfo self, Vector keys) {
        this.queue(this.protocol.buildBlockListRequest(self, keys));
    }

    public final void setBlocked(IdInfo self, IdInfo target, int action) {
        this.queue(this.protocol.buildSetOneBlockRequest(self, target, action));
    }

    public final void requestAddVerifyType(IdInfo self) {
        this.queue(this.protocol.buildGetAddVerifyTypeRequest(self));
    }

    public final void setAddVerifyType(IdInfo self, int verifyType) {
        this.queue(this.protocol.buildSetAddVerifyTypeRequest(self, verifyType));
    }

    // ---- search and friend requests ----

    public final void searchFriends(short keyword, short startIndex, short gender, short minAge, short maxAge,
            short onlineOnly, short pageSize) {
        this.queue(this.protocol.buildSearchFriendsRequest(keyword, startIndex, gender, minAge, maxAge, onlineOnly, pageSize));
    }

    public final void searchSpecialUsers(String userName, int pageIndex, int pageSize) {
        this.queue(this.protocol.buildSpecialUserRequest(userName, pageIndex, pageSize));
    }

    public final void findUser(String account) {
        this.queue(this.protocol.buildQPinFindRequest(account));
    }

    public final void searchSchoolmates(int schoolId, short grade, short classId, short scope) {
        this.queue(this.protocol.buildSearchSameSchoolRequest(schoolId, grade, classId, scope));
    }

    public final void requestRegionList(int regionType, String language, int version) {
        this.queue(this.protocol.buildRegionListRequest(regionType, language, version));
    }

    public final void sayHi(IdInfo target, String message, int sayType) {
        this.queue(this.protocol.buildSayHiRequest(target, message, sayType));
    }

    public final void sendSayHiResult(int code, IdInfo requester, byte[] payload) {
        this.queue(this.protocol.buildSayHiResultRequest(code, requester, payload));
    }

    // ---- free SMS ----

    public final void requestFreeSmsQuota(IdInfo self, int appId) {
        this.queue(this.protocol.buildFreeSmsDateRequest(self, appId));
    }

    public final void sendFreeSms(IdInfo self, IdInfo receiver, String message) {
        this.queue(this.protocol.buildFreeSmsRequest(self, receiver, message));
    }

    // ---- messages ----

    // a text message: seq = local message id, peer account/uin/type = the destination
    public final long sendTextMessage(long seq, String peerAccount, String text, long peerUin, int peerType) {
        // Text goes out as UTF-8 with message type 1. Voice uses type 2.
        byte[] content = ProtocolClient.toUtf8Bytes(text);
        this.queue(this.protocol.buildMessageRequest(content, seq, 1, peerUin, peerType, peerAccount));
        return seq;
    }

    // a voice message (AMR): an empty opening piece 0, then pieces firstIndex.. of the recording
    public final long sendVoiceMessage(long seq, byte[] data, int firstIndex, int seconds, long peerUin, int peerType,
            String peerAccount) {
        // Ceiling division: 20000 bytes give 3 pieces (8000, 8000, 4000), and last is firstIndex +
        // 2. Empty data sends only the opening piece, with last = firstIndex - 1.
        int pieces = (data.length + VOICE_PIECE - 1) / VOICE_PIECE;
        short last = (short) (firstIndex + pieces - 1);
        // The opening piece carries no bytes, offset 0 and index 0, but already names the last
        // index.
        byte[] piece = this.protocol.buildStreamData(new byte[0], seconds, last, 0, (short) 0);
        this.queue(this.protocol.buildMessageRequest(piece, seq, 2, peerUin, peerType, peerAccount));
        for (int i = 0; i < pieces; i++) {
            int offset = i * VOICE_PIECE;
            int length = Math.min(VOICE_PIECE, data.length - offset);
            byte[] chunk = new byte[length];
            System.arraycopy(data, offset, chunk, 0, length);
            // Each piece carries its byte offset in the recording and the index firstIndex + i.
            piece = this.protocol.buildStreamData(chunk, seconds, last, offset, (short) (firstIndex + i));
            this.queue(this.protocol.buildMessageRequest(piece, seq, 2, peerUin, peerType, peerAccount));
        }
        return seq;
    }

    // read report (package type 2) for message seq from peer to me
    public final void sendReadReport(long seq, IdInfo peer, IdInfo self, int msgType) {
        MsgInfo info = new MsgInfo();
        info.msgId = seq;
        info.msgType = msgType;
        // The peer is the sender and self the receiver, because this reports a message the peer
        // sent.
        info.sender = peer;
        info.receiver = self;
        Vector items = new Vector();
        items.addElement(info);
        this.queue(this.protocol.buildReadReportRequest(items));
    }
}
