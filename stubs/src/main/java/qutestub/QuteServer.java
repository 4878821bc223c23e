/*
 * Stand-in for Tencent's Qute TCP server (which can't be had): the server end of the protocol that the app's
 * SocketMessager / ProtocolClient / MessageDispatcher speak. It listens on loopback, reuses the app's
 * own PackageInfo, Header, QutePackage, request/reply structs, JceInputStream/JceOutputStream and CryptoUtil (TEA),
 * so both ends encode alike, and it keeps its accounts and sessions in memory. Every reply is computed from what was
 * sent before; there are no canned answers.
 *
 * Wire: each packet is FF FF FF FE | int32 length(P)+4 | P = JCE(PackageInfo). PackageInfo.flags says how the body is
 * sealed: 1 = TEA with the default key, 2 = TEA with the session key (token) of the uin in packageId. A reply uses its
 * request's package type; "Qute" commands (type 0x26 logged in, 0x27 not logged in) carry a QutePackage whose command is
 * the command id, answered with command 1000 + id.
 *
 * Commands (one method each; a new one: a case in handle()/onCommand()/onActivate() and a method):
 *   here:  type 15 hello (onHello), 9 heartbeat, 14 login (+ queued pushes, type 10 kick of an older connection),
 *          7 set user info, 3 upload stuff, 4 query stuff, 13 ready;
 *          0x27/19 verify, 0x27/18 device register, 0x27/30 phone code, 0x27/31 check it, 0x27/20 register by phone;
 *          0x26/3 bind phone, 4 account info, 21 password, 35 free-SMS quota, 36 free SMS, 43/44 verify type,
 *          54 region list.
 *   Social: type 1 message relay (+ type 5 push, type 6 delivered), 2 read report (type 8 to the sender and back to the reader),
 *          11 phone-book match, 20 signature (type 5 PSigNotify to friends);
 *          0x26/11 online search, 12 user info, 15 add friends, 17 delete friends, 26 keyword search, 27 find by
 *          number, 32 friend list, 38 block, 39 block list, 40 say hi (type 5 push), 41 say-hi answer (type 5 push),
 *          55 school search.
 *   WebSide (HTTP on the same port, told apart by "GET "/"POST"; the app's JVM has http.proxyHost/Port set to this
 *          server): usage.example and report.example reports (kept: getUsageReports/getChannelReports),
 *          conf.service.example version check of Worker, avatar.example/<uin>/60 avatars.
 *   TestClient: a second user built from the app's classes (tests, the two-user chat job).
 * Reply codes: the constants below (OK, WRONG_ACCOUNT_OR_PASSWORD, ...); test hooks: its public methods.
 *
 * Start: java -cp <app classes>:<stubs classes> qutestub.QuteServer [port] [idType:account:password[:nickname] ...]
 * (port also from -Dqute.port; default 14000; 0 = a free port). The app finds it through the JAD property
 * Qute-Server: socket://127.0.0.1:<port>.
 */
package qutestub;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import unnamed.AccountBindRsp;
import unnamed.AccountInfo;
import unnamed.AccountInfoResponse;
import unnamed.ConfigUpdateMessage;
import unnamed.EmailAccountInfo;
import unnamed.FaceBookInfo;
import unnamed.FbAccountInfo;
import unnamed.FreeSmsDateRequest;
import unnamed.FreeSmsDateResponse;
import unnamed.FreeSmsRequest;
import unnamed.FreeSmsResp;
import unnamed.GetAddVerifyTypeReq;
import unnamed.GetAddVerifyTypeResponse;
import unnamed.LoginInfo;
import unnamed.MobileRegisterRequest;
import unnamed.MobileRegisterResponse;
import unnamed.PinAccountInfo;
import unnamed.QPinVerifyCodeRequest;
import unnamed.QPinVerifyCodeResp;
import unnamed.QueryStuffRequest;
import unnamed.RegionInfo;
import unnamed.RegionListReq;
import unnamed.RegionListResponse;
import unnamed.AccountInfoRequest;
import unnamed.SCSetUserInfoRet;
import unnamed.SetAddVerifyTypeRequest;
import unnamed.SetAddVerifyTypeRsp;
import unnamed.SetPasswordReq;
import unnamed.SetPasswordResponse;
import unnamed.SetStuffMessage;
import unnamed.SetUserInfoRequest;
import unnamed.UploadStuffRequest;
import unnamed.UserInfo;
import unnamed.ConfigHeader;
import unnamed.CryptoUtil;
import unnamed.GetConfigMessage;
import unnamed.Hasher;
import unnamed.Header;
import unnamed.HeartbeatAck;
import unnamed.IdInfo;
import unnamed.JceInputStream;
import unnamed.JceOutputStream;
import unnamed.JceStruct;
import unnamed.LoginRequest;
import unnamed.ReLoginNotice;
import unnamed.LoginResult;
import unnamed.AccountBindRequest;
import unnamed.PackageInfo;
import unnamed.QutePackage;
import unnamed.RegisterRequest;
import unnamed.RegisterRsp;
import unnamed.RequestMeta;
import unnamed.TelAccountBindInfo;
import unnamed.VerifyRequest;
import unnamed.UpdateConfig;
import unnamed.VerifyResponse;

public final class QuteServer implements Runnable {

    public static final int DEFAULT_PORT = 14000;

    /** Seconds between the client's hellos / heartbeats, sent in UpdateConfig.header.interval. */
    public static final int DEFAULT_HELLO_INTERVAL = 60;

    // reply codes the client's screens handle (VerifyResponse / RegisterRsp result)
    public static final int OK = 1;
    public static final int WRONG_ACCOUNT_OR_PASSWORD = 2006;
    public static final int ACCOUNT_EXISTS = 2003;
    public static final int SERVER_ERROR = 2005;

    // SCReLogin code pushed to a session whose account logged in elsewhere
    public static final short LOGGED_IN_ELSEWHERE = 1;

    /** One user. */
    public static final class Account {
        public final long uin;
        public final int idType;
        public final String account;
        String passwordMd5;
        String token = "";
        String boundPhone = "";  // a phone number bound by cmd 3 (also a login name then)
        final Hashtable attributes = new Hashtable(); // Integer slot -> String (0 = nickname)
        final Vector friends = new Vector();  // Long uins of this user's friends
        final Vector blocked = new Vector();  // Long uins this user blocked (their messages are dropped)
        final Vector queued = new Vector();   // Object[] {Integer type, JceStruct}: pushes waiting for the next login
        int verifyType = 0;                   // friend verification (commands 43/44): 0 On (ask; a greeting needed), 1 Off, 2 nobody
        String signature = "";                // package type 20, handed out as attribute 1002
        byte[] avatar = null;                 // served at http://avatar.example/<uin>/60 (attribute 1 = "1|<url>")
        long profileStamp = 0L;               // time of the last profile change (UserInfo.stamp)
        int smsLeft = FREE_SMS_PER_DAY;       // free-SMS quota left today (commands 35/36)
        long smsDay = 0L;                     // the day (server time) smsLeft counts for
        byte[] stuff = new byte[0];           // package type 3 upload, type 4 query

        boolean isFriend(long uin) {
            return this.friends.contains(new Long(uin));
        }

        boolean hasBlocked(long uin) {
            return this.blocked.contains(new Long(uin));
        }

        Account(long uin, int idType, String account, String passwordMd5) {
            this.uin = uin;
            this.idType = idType;
            this.account = account;
            this.passwordMd5 = passwordMd5;
        }

        IdInfo idInfo() {
            IdInfo info = new IdInfo();
            info.uin = this.uin;
            info.idType = this.idType;
            info.idValue = this.account;
            return info;
        }
    }

    /** One client connection. */
    final class Session implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        int sequence = 0;
        Account account = null;     // set by a successful login
        String token = "";          // the key this connection logged in with

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.in = new DataInputStream(socket.getInputStream());
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        public void run() {
            try {
                byte[] start = new byte[4];
                this.in.readFully(start);
                String method = new String(start, "ISO-8859-1");
                if (method.equals("GET ") || method.equals("POST")) {
                    web.serve(this, method.trim());
                    return;
                }
                boolean first = true; // the first FF FF FF FE is already read
                while (running) {
                    if (!first) {
                        this.in.readInt(); // FF FF FF FE
                    }
                    first = false;
                    int length = this.in.readInt();
                    if (length < 4) {
                        throw new IOException("bad frame length " + length);
                    }
                    byte[] payload = new byte[length - 4];
                    this.in.readFully(payload);
                    PackageInfo packet;
                    try {
                        packet = decode(new PackageInfo(), payload);
                    } catch (RuntimeException e) {
                        log("undecodable packet dropped: " + e);
                        continue;
                    }
                    try {
                        handle(this, packet);
                    } catch (RuntimeException e) {
                        log("type " + packet.packageType + " failed: " + e);
                    }
                }
            } catch (EOFException e) {
                log("client closed");
            } catch (IOException e) {
                if (running) {
                    log("connection: " + e.getMessage());
                }
            } finally {
                close();
            }
        }

        synchronized void send(byte[] frame) {
            try {
                this.out.write(frame);
                this.out.flush();
            } catch (IOException e) {
                log("send failed: " + e.getMessage());
                close();
            }
        }

        void close() {
            synchronized (QuteServer.this) {
                if (this.account != null && online.get(new Long(this.account.uin)) == this) {
                    online.remove(new Long(this.account.uin));
                }
            }
            sessions.removeElement(this);
            try {
                this.socket.close();
            } catch (IOException e) {
            }
        }
    }

    private final int port;
    private final int helloInterval;
    private final long configStamp;
    private ServerSocket listener;
    private volatile boolean running;
    private final Random random = new Random();
    private final Vector sessions = new Vector();

    private final Hashtable accounts = new Hashtable(); // "idType:account" -> Account
    private final Hashtable byUin = new Hashtable();    // Long -> Account
    private final Hashtable online = new Hashtable();   // Long uin -> Session
    private final WebSide web = new WebSide(this);
    private final Social social = new Social(this);
    private long nextUin = 100001L;

    public QuteServer(int port, int helloInterval) {
        this.port = port;
        this.helloInterval = helloInterval;
        this.configStamp = System.currentTimeMillis() / 1000L;
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts accepting. */
    public synchronized void start() throws IOException {
        this.listener = new ServerSocket(this.port, 50, InetAddress.getByName("127.0.0.1"));
        this.running = true;
        Thread t = new Thread(this, "QuteServer-accept");
        t.setDaemon(true);
        t.start();
        log("listening on 127.0.0.1:" + getPort());
    }

    public int getPort() {
        return this.listener.getLocalPort();
    }

    public void stop() {
        this.running = false;
        try {
            this.listener.close();
        } catch (IOException e) {
        }
        Session[] open;
        synchronized (this.sessions) {
            open = new Session[this.sessions.size()];
            this.sessions.copyInto(open);
            this.sessions.removeAllElements();
        }
        for (int i = 0; i < open.length; i++) {
            open[i].close();
        }
    }

    public void run() {
        while (this.running) {
            try {
                Socket socket = this.listener.accept();
                Session session = new Session(socket);
                synchronized (this.sessions) {
                    this.sessions.addElement(session);
                }
                Thread t = new Thread(session, "QuteServer-session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (this.running) {
                    log("accept: " + e.getMessage());
                }
            }
        }
    }

    // ---- accounts ----

    /** Creates an account; returns its uin, or -1 when (idType, account) is taken. */
    public synchronized long addAccount(int idType, String account, String password, String nickname) {
        String key = idType + ":" + account;
        if (this.accounts.containsKey(key)) {
            return -1L;
        }
        Account a = new Account(this.nextUin++, idType, account, Hasher.hexDigest(password).toLowerCase());
        if (nickname != null) {
            a.attributes.put(new Integer(0), nickname);
        }
        this.accounts.put(key, a);
        this.byUin.put(new Long(a.uin), a);
        return a.uin;
    }

    /** By login name; a phone number (1003) also by its digits ("0812.." = "62812.." = "+62 812..") or as a bound phone. */
    public synchronized Account findAccount(int idType, String account) {
        Account found = (Account) this.accounts.get(idType + ":" + account);
        String digits = idType == 1003 ? Social.normalizePhone(account) : "";
        for (java.util.Enumeration e = this.byUin.elements(); found == null && digits.length() > 0 && e.hasMoreElements();) {
            Account a = (Account) e.nextElement();
            if ((a.idType == 1003 && digits.equals(Social.normalizePhone(a.account))) || digits.equals(Social.normalizePhone(a.boundPhone))) {
                found = a;
            }
        }
        return found;
    }

    public synchronized Account findAccount(long uin) {
        return (Account) this.byUin.get(new Long(uin));
    }

    public synchronized boolean isOnline(long uin) {
        return this.online.containsKey(new Long(uin));
    }

    /** Drops the connection of a logged-in user, as a lost network would (true when there was one). */
    public boolean disconnect(long uin) {
        Session session;
        synchronized (this) {
            session = (Session) this.online.get(new Long(uin));
        }
        if (session == null) {
            return false;
        }
        session.close();
        return true;
    }

    private String newToken() {
        String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
        StringBuffer sb = new StringBuffer();
        synchronized (this.random) {
            for (int i = 0; i < 16; i++) {
                sb.append(chars.charAt(this.random.nextInt(chars.length())));
            }
        }
        return sb.toString();
    }

    // ---- dispatch by package type ----

    void handle(Session session, PackageInfo packet) {
        switch (packet.packageType) {
        case 9:
            onHeartbeat(session, packet);
            break;
        case 1:
            this.social.onSendMessage(session, packet);
            break;
        case 2:
            this.social.onReadReport(session, packet);
            break;
        case 3:
            onUploadStuff(session, packet);
            break;
        case 4:
            onQueryStuff(session, packet);
            break;
        case 7:
            onSetUserInfo(session, packet);
            break;
        case 11:
            this.social.onPhoneBook(session, packet);
            break;
        case 13:
            onReadyCheck(session, packet);
            break;
        case 20:
            this.social.onSignature(session, packet);
            break;
        case 14:
            onLogin(session, packet);
            break;
        case 15:
            onHello(session, packet);
            break;
        case 0x26:
            onCommand(session, packet);
            break;
        case 0x27:
            onActivate(session, packet);
            break;
        default:
            log("no handler for package type " + packet.packageType);
            break;
        }
    }

    /**
     * Type 15: GetConfig -> UpdateConfig {1: config stamp} with the hello interval. A logged-in connection also gets
     * entry 3 = the region table version with the announcement (announceUpdate): the client then loads the region
     * table (command 54) when it has none and shows an upgrade prompt when kind is 1-3 (so the first hello after the login,
     * one hello interval later, brings them).
     */
    void onHello(Session session, PackageInfo packet) {
        GetConfigMessage request = decode(new GetConfigMessage(), open(packet));
        log("hello (client stamp " + request.config.get(new Integer(1)) + ")");
        reply(session, packet, 15, (byte) 1, null, config(session.account != null));
    }

    synchronized UpdateConfig config(boolean loggedIn) {
        UpdateConfig reply = new UpdateConfig();
        reply.entries = new Hashtable();
        reply.entries.put(new Integer(1), new Long(this.configStamp));
        ConfigHeader header = new ConfigHeader();
        header.interval = this.helloInterval;
        reply.header = header;
        reply.setServerList(null);
        reply.settings = null;
        if (loggedIn) {
            reply.entries.put(new Integer(3), new Long(REGION_TABLE_VERSION));
            ConfigUpdateMessage settings = new ConfigUpdateMessage();
            settings.version = this.announceKind;
            settings.value = this.announceTitle;
            settings.key = this.announceUrl;
            reply.settings = settings;
        }
        return reply;
    }

    /** Type 9: heartbeat -> HeartbeatAck. */
    void onHeartbeat(Session session, PackageInfo packet) {
        open(packet);
        reply(session, packet, 9, (byte) 1, null, new HeartbeatAck());
    }

    /** Type 14: CSLogin sealed with the token the account was handed -> SCLoginRet {server time in seconds}. */
    void onLogin(Session session, PackageInfo packet) {
        Account account = findAccount(packet.packageId);
        if (account == null || account.token.length() == 0) {
            log("login for unknown uin " + packet.packageId + " dropped");
            return;
        }
        byte[] plain = CryptoUtil.decryptWithKey(packet.signature, account.token);
        if (plain == null) {
            log("login for uin " + packet.packageId + " not sealed with its session key: dropped");
            return;
        }
        LoginRequest request = decode(new LoginRequest(), plain);
        if (request.uin != account.uin) {
            log("login body uin " + request.uin + " != " + account.uin + ": dropped");
            return;
        }
        Session previous;
        synchronized (this) {
            previous = (Session) this.online.get(new Long(account.uin));
            session.account = account;
            session.token = account.token;
            this.online.put(new Long(account.uin), session);
        }
        if (previous != null && previous != session) {
            ReLoginNotice kick = new ReLoginNotice();
            kick.code = LOGGED_IN_ELSEWHERE;
            kick.account = account.account;
            push(previous, 10, kick);
        }
        LoginResult reply = new LoginResult();
        reply.uin = System.currentTimeMillis() / 1000L;
        log("login uin " + account.uin + " (" + account.account + ")");
        reply(session, packet, 14, (byte) 2, account.token, reply);
        Object[] waiting;
        synchronized (this) {
            waiting = new Object[account.queued.size()];
            account.queued.copyInto(waiting);
            account.queued.removeAllElements();
        }
        for (int i = 0; i < waiting.length; i++) {
            Object[] item = (Object[]) waiting[i];
            deliver(account, ((Integer) item[0]).intValue(), (JceStruct) item[1], (Account) item[2], (JceStruct) item[3]);
        }
    }

    /** Type 0x27: not-logged-in Qute commands, sealed with the default key. */
    void onActivate(Session session, PackageInfo packet) {
        QutePackage request = decode(new QutePackage(), open(packet));
        RequestMeta meta = decode(new RequestMeta(), request.data);
        switch (request.command) {
        case 18:
            onRegister(session, packet, meta, request.sign);
            break;
        case 19:
            onVerify(session, packet, meta, request.sign);
            break;
        case 20:
            onPhoneRegister(session, packet, meta, request.sign);
            break;
        case 30:
            onAskCode(session, packet, meta, request.sign);
            break;
        case 31:
            onCheckCode(session, packet, meta, request.sign);
            break;
        default:
            log("no handler for 0x27 command " + request.command);
            break;
        }
    }

    /** 0x27/19: account (RequestMeta.account type + value) and md5 password -> 1019 {1, IdInfo, token} or 2006. */
    void onVerify(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        VerifyRequest request = decode(new VerifyRequest(), body);
        Account account = findAccount(meta.account.idType, meta.account.idValue);
        VerifyResponse reply = new VerifyResponse();
        if (account == null || !account.passwordMd5.equals(request.getPassword())) {
            log("verify " + meta.account.idType + ":" + meta.account.idValue + ": wrong account or password");
            reply.setResult(WRONG_ACCOUNT_OR_PASSWORD);
            IdInfo none = new IdInfo();
            none.idType = meta.account.idType;
            none.idValue = meta.account.idValue == null ? "" : meta.account.idValue;
            reply.setAccount(none);
            reply.setToken("");
        } else {
            synchronized (this) {
                account.token = newToken();
            }
            log("verify " + account.account + ": ok, uin " + account.uin);
            reply.setResult(OK);
            reply.setAccount(account.idInfo());
            reply.setToken(account.token);
        }
        replyCommand(session, packet, 19, (byte) 1, null, reply);
    }

    /** 0x27/18: a device account {account = device id, md5 password, nickname} -> 1018 {1, IdInfo, token} or 2003. */
    void onRegister(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        RegisterRequest request = decode(new RegisterRequest(), body);
        RegisterRsp reply = new RegisterRsp();
        Account account = null;
        synchronized (this) {
            String key = 1003 + ":" + request.getAccount();
            if (request.getAccount() != null && request.getAccount().length() > 0 && !this.accounts.containsKey(key)) {
                account = new Account(this.nextUin++, 1003, request.getAccount(), request.getPassword());
                account.attributes.put(new Integer(0), request.getNickname() == null ? "" : request.getNickname());
                account.token = newToken();
                this.accounts.put(key, account);
                this.byUin.put(new Long(account.uin), account);
            }
        }
        if (account == null) {
            log("register " + request.getAccount() + ": taken");
            reply.setResultCode(ACCOUNT_EXISTS);
            IdInfo none = new IdInfo();
            none.idType = 1003;
            none.idValue = "";
            reply.setAccount(none);
            reply.setToken("");
        } else {
            log("register " + account.account + ": uin " + account.uin);
            reply.setResultCode(OK);
            reply.setAccount(account.idInfo());
            reply.setToken(account.token);
        }
        replyCommand(session, packet, 18, (byte) 1, null, reply);
    }

    /** Type 0x26: logged-in Qute commands, sealed with the session key of packageId. */
    void onCommand(Session session, PackageInfo packet) {
        Account account = session.account;
        if (account == null || account.uin != packet.packageId) {
            log("0x26 from a connection that is not logged in as " + packet.packageId + ": dropped");
            return;
        }
        QutePackage request = decode(new QutePackage(), open(packet));
        RequestMeta meta = decode(new RequestMeta(), request.data);
        log("0x26/" + request.command + " from " + account.uin);
        switch (request.command) {
        case 3:
            cmdAccountBind(session, packet, meta, request.sign);
            break;
        case 4:
            cmdAccountInfo(session, packet, request.sign);
            break;
        case 11:
            this.social.cmdSearchOnline(session, packet, request.sign);
            break;
        case 12:
            this.social.cmdUserInfo(session, packet, request.sign);
            break;
        case 15:
            this.social.cmdAddFriends(session, packet, request.sign);
            break;
        case 17:
            this.social.cmdDeleteFriends(session, packet, request.sign);
            break;
        case 21:
            cmdSetPassword(session, packet, request.sign);
            break;
        case 26:
            this.social.cmdSearchKeyword(session, packet, request.sign);
            break;
        case 27:
            this.social.cmdFindNumber(session, packet, request.sign);
            break;
        case 32:
            this.social.cmdFriendList(session, packet, request.sign);
            break;
        case 35:
            cmdFreeSmsQuota(session, packet, request.sign);
            break;
        case 36:
            cmdFreeSms(session, packet, request.sign);
            break;
        case 38:
            this.social.cmdSetBlock(session, packet, request.sign);
            break;
        case 39:
            this.social.cmdBlockList(session, packet, request.sign);
            break;
        case 40:
            this.social.cmdSayHi(session, packet, request.sign);
            break;
        case 41:
            this.social.cmdSayHiResult(session, packet, request.sign);
            break;
        case 43:
            cmdGetVerifyType(session, packet, request.sign);
            break;
        case 44:
            cmdSetVerifyType(session, packet, request.sign);
            break;
        case 54:
            cmdRegionList(session, packet, request.sign);
            break;
        case 55:
            this.social.cmdSearchSchool(session, packet, request.sign);
            break;
        default:
            log("no handler for 0x26 command " + request.command);
            break;
        }
    }

    // phone binding (cmd 3): reply codes PhoneBindScreen explains
    public static final int BIND_OK = 0;
    public static final int BIND_WRONG_CODE = 3;
    public static final int BIND_TAKEN = 1;
    public static final int BIND_NO_CODE = 4;

    private final Hashtable bindCodes = new Hashtable(); // "uin:phone" -> the code sent to the phone

    /** The code the server "sent by SMS" to phone for the account uin (null when none is pending). */
    public synchronized String getBindCode(long uin, String phone) {
        return (String) this.bindCodes.get(uin + ":" + phone);
    }

    /**
     * 0x26/3 CSReqAccountBind {bindType, TelAccountBindInfo{phone, code}} -> 1003 {bindType, bindFlag}.
     * Without a code: a new 4-digit code for the phone (0), or 3 when another account has the phone. With a code: 1 when
     * it is wrong, 4 when none was asked for, else the phone is bound to the account (it can then log in by it) and 0.
     */
    void cmdAccountBind(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        AccountBindRequest request = decode(new AccountBindRequest(), body);
        TelAccountBindInfo tel = request.getTelInfo();
        Account account = session.account;
        int flag;
        synchronized (this) {
            String phone = tel == null ? "" : tel.getPhone();
            String code = tel == null ? "" : tel.getCode();
            Account owner = findAccount(1003, phone);
            String key = account.uin + ":" + phone;
            if (phone.length() == 0) {
                flag = BIND_NO_CODE;
            } else if (owner != null && owner != account) {
                flag = BIND_TAKEN;
            } else if (code == null || code.length() == 0) {
                StringBuffer sent = new StringBuffer();
                synchronized (this.random) {
                    for (int i = 0; i < 4; i++) {
                        sent.append((char) ('0' + this.random.nextInt(10)));
                    }
                }
                this.bindCodes.put(key, sent.toString());
                log("SMS to " + phone + ": your Qute bind code is " + sent);
                flag = BIND_OK;
            } else if (!this.bindCodes.containsKey(key)) {
                flag = BIND_NO_CODE;
            } else if (!code.equals(this.bindCodes.get(key))) {
                flag = BIND_WRONG_CODE;
            } else {
                this.bindCodes.remove(key);
                account.boundPhone = phone;
                this.accounts.put(1003 + ":" + phone, account);
                flag = BIND_OK;
            }
            log("bind " + phone + " to uin " + account.uin + (code == null || code.length() == 0 ? " (code asked)" : "") + ": " + flag);
        }
        AccountBindRsp reply = new AccountBindRsp();
        reply.setBindType(request.getBindType());
        reply.setBindFlag(flag);
        replyCommand(session, packet, 3, (byte) 2, session.token, reply);
    }

    // ---- state shared by the commands ----

    /** Free SMS invitations a user may send a day (commands 35/36). */
    public static final int FREE_SMS_PER_DAY = 5;

    /** The system account server notices come from (the client keeps it out of its contacts: idValue "10002"). */
    static IdInfo systemId() {
        IdInfo info = new IdInfo();
        info.uin = 1500000129L;
        info.idType = 1003;
        info.idValue = "10002";
        return info;
    }

    private long nextMessageId = 1L;

    synchronized long nextMessageId() {
        return this.nextMessageId++;
    }

    /** The account an IdInfo names: by uin when it has one, else by (type, account); null when unknown. */
    synchronized Account findAccount(IdInfo id) {
        if (id == null) {
            return null;
        }
        if (id.uin != 0L) {
            return findAccount(id.uin);
        }
        Account account = findAccount(id.idType, id.idValue);
        if (account == null && id.idType == 0x3e9) { // a plain phone number
            account = findAccount(1003, id.idValue);
        }
        return account;
    }

    /** Accounts in creation order (searches walk them). */
    synchronized Account[] allAccounts() {
        Account[] all = new Account[this.byUin.size()];
        int n = 0;
        for (long uin = 100001L; uin < this.nextUin; uin++) {
            Account a = (Account) this.byUin.get(new Long(uin));
            if (a != null) {
                all[n++] = a;
            }
        }
        Account[] out = new Account[n];
        System.arraycopy(all, 0, out, 0, n);
        return out;
    }

    /**
     * A user's profile as UserInfo {IdInfo, uin, profile stamp, attributes}: the slots asked for (all when keys is
     * null), plus 1002 = signature and 1/19 = "1|avatar url"/"1" when the server holds an avatar.
     */
    synchronized UserInfo userInfo(Account account, Vector keys) {
        Hashtable all = new Hashtable();
        for (java.util.Enumeration e = account.attributes.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            all.put(key, account.attributes.get(key));
        }
        if (account.signature.length() > 0) {
            all.put(new Integer(1002), account.signature);
        }
        if (account.avatar != null) {
            all.put(new Integer(1), "1|http://avatar.example/" + account.uin);
            all.put(new Integer(19), "1");
        }
        UserInfo info = new UserInfo();
        info.account = account.idInfo();
        info.userId = account.uin;
        info.stamp = account.profileStamp;
        info.attributes = new Hashtable();
        for (java.util.Enumeration e = all.keys(); e.hasMoreElements();) {
            Object key = e.nextElement();
            if (keys == null || keys.contains(key)) {
                info.attributes.put(key, all.get(key));
            }
        }
        return info;
    }

    /** A push to a user: sent now when the user is online, else kept and sent after the next login. */
    void deliver(Account to, int type, JceStruct body) {
        deliver(to, type, body, null, null);
    }

    /** The same, and once it went out, a receipt (type 6 SCMsgRecved) to receiptTo (delivered the same way). */
    void deliver(Account to, int type, JceStruct body, Account receiptTo, JceStruct receipt) {
        Session session;
        synchronized (this) {
            session = (Session) this.online.get(new Long(to.uin));
            if (session == null) {
                to.queued.addElement(new Object[] { new Integer(type), body, receiptTo, receipt });
                return;
            }
        }
        push(session, type, body);
        if (receiptTo != null) {
            deliver(receiptTo, 6, receipt);
        }
    }

    // ---- test hooks / settings ----

    /** The profile slot (0 nickname, 7 gender, 8 birthday, 9 region / school code, ...) of a user, as a test sets it. */
    public synchronized void setAttribute(long uin, int slot, String value) {
        Account account = findAccount(uin);
        account.attributes.put(new Integer(slot), value);
        account.profileStamp = System.currentTimeMillis() / 1000L;
    }

    public synchronized String getAttribute(long uin, int slot) {
        return (String) findAccount(uin).attributes.get(new Integer(slot));
    }

    /** Avatar bytes served at http://avatar.example/<uin>/60 (the URL the profile's slot 1 then carries). */
    public synchronized void setAvatar(long uin, byte[] image) {
        findAccount(uin).avatar = image;
    }

    public synchronized boolean areFriends(long a, long b) {
        return findAccount(a).isFriend(b) && findAccount(b).isFriend(a);
    }

    /** Makes two users friends of each other (as an accepted friend request does). */
    public synchronized void makeFriends(long a, long b) {
        Account x = findAccount(a);
        Account y = findAccount(b);
        if (!x.isFriend(b)) {
            x.friends.addElement(new Long(b));
        }
        if (!y.isFriend(a)) {
            y.friends.addElement(new Long(a));
        }
    }

    public synchronized boolean hasBlocked(long uin, long other) {
        return findAccount(uin).hasBlocked(other);
    }

    /** As if the user set the signature with package type 20: kept and pushed (PSigNotify) to the user's friends. */
    public void setSignature(long uin, String signature) {
        this.social.setSignature(findAccount(uin), signature);
    }

    public synchronized String getSignature(long uin) {
        return findAccount(uin).signature;
    }

    public synchronized int getVerifyType(long uin) {
        return findAccount(uin).verifyType;
    }

    public synchronized int getFreeSmsLeft(long uin) {
        return findAccount(uin).smsLeft;
    }

    public synchronized void setFreeSmsLeft(long uin, int left) {
        Account account = findAccount(uin);
        account.smsDay = today();
        account.smsLeft = left;
    }

    /** Pushes waiting for a user who is offline. */
    public synchronized int getQueuedCount(long uin) {
        return findAccount(uin).queued.size();
    }

    private int latestVersion = 0x0300;
    private boolean updateForced = false;
    private String updateUrl = "http://qute.example/download";
    private String updateName = "";

    /**
     * The newest client version (Worker's version check compares the version its request carries, bytes 1-2, with
     * it; the app sends 0x0300) and what an older one is offered.
     */
    public synchronized void setLatestVersion(int version, String name, String url, boolean forced) {
        this.latestVersion = version;
        this.updateName = name;
        this.updateUrl = url;
        this.updateForced = forced;
    }

    synchronized int getLatestVersion() {
        return this.latestVersion;
    }

    synchronized String getUpdateUrl() {
        return this.updateUrl;
    }

    synchronized String getUpdateName() {
        return this.updateName;
    }

    synchronized boolean isUpdateForced() {
        return this.updateForced;
    }

    private int announceKind = 0;
    private String announceTitle = "";
    private String announceUrl = "";

    /**
     * What the config of a logged-in hello announces (UpdateConfig entry 3): kind 0 nothing, 1/2 an upgrade prompt,
     * 3 a forced one (BaseScreen.onInputResult), with its title and URL.
     */
    public synchronized void announceUpdate(int kind, String title, String url) {
        this.announceKind = kind;
        this.announceTitle = title;
        this.announceUrl = url;
    }

    /** The code a phone number was sent by command 30 (the server prints it as it has no SMS gateway); null if none. */
    public synchronized String getPhoneCode(String phone) {
        return (String) this.phoneCodes.get(phone);
    }

    /** Free SMS the server sent (command 36): "phone: text". */
    public Vector getSentSms() {
        return this.sentSms;
    }

    // ---- account and settings commands ----

    /** Type 3: CSUploadStuff {data} -> kept for the account, echoed as SCSetStuff (type 12). */
    void onUploadStuff(Session session, PackageInfo packet) {
        Account account = session.account;
        if (account == null) {
            return;
        }
        UploadStuffRequest request = decode(new UploadStuffRequest(), open(packet));
        SetStuffMessage reply = new SetStuffMessage();
        synchronized (this) {
            account.stuff = request.data == null ? new byte[0] : request.data;
            reply.data = account.stuff;
        }
        push(session, 12, reply);
    }

    /** Type 4: QueryStuffRequest {data} -> SCSetStuff (type 12) with what the account uploaded last. */
    void onQueryStuff(Session session, PackageInfo packet) {
        Account account = session.account;
        if (account == null) {
            return;
        }
        decode(new QueryStuffRequest(), open(packet));
        SetStuffMessage reply = new SetStuffMessage();
        synchronized (this) {
            reply.data = account.stuff;
        }
        push(session, 12, reply);
    }

    /** Type 13: an empty "ready?" -> an empty type 13 once the connection is logged in. */
    void onReadyCheck(Session session, PackageInfo packet) {
        if (session.account != null) {
            send(session, session.account.uin, 13, (byte) 2, session.token, new byte[0]);
        }
    }

    /** Type 7: CSSetUserInfo {UserInfo with the changed slots} -> merged -> SCSetUserInfoRet {0 = saved, profile}. */
    void onSetUserInfo(Session session, PackageInfo packet) {
        Account account = session.account;
        if (account == null) {
            return;
        }
        SetUserInfoRequest request = decode(new SetUserInfoRequest(), open(packet));
        Hashtable changed = request.userInfo.attributes;
        synchronized (this) {
            for (java.util.Enumeration e = changed.keys(); e.hasMoreElements();) {
                Object key = e.nextElement();
                Object value = changed.get(key);
                if (key instanceof Integer && value != null) {
                    account.attributes.put(key, String.valueOf(value));
                }
            }
            account.profileStamp = System.currentTimeMillis() / 1000L;
        }
        log("profile of " + account.uin + ": " + changed);
        SCSetUserInfoRet reply = new SCSetUserInfoRet();
        reply.version = 0;
        reply.setResultCode(0);
        reply.userInfo = userInfo(account, null);
        reply(session, packet, 7, (byte) 2, session.token, reply);
    }

    /**
     * 0x26/4 AccountInfoRequest {[IdInfo], [1]} -> 1004 {accountId 1, [AccountInfo{IdInfo, login = the bound phone, -, nick,
     * e-mail = the account when it is an e-mail one}]}: the client takes a bound phone as "use the phone number".
     */
    void cmdAccountInfo(Session session, PackageInfo packet, byte[] body) {
        AccountInfoRequest request = decode(new AccountInfoRequest(), body);
        Vector infos = new Vector();
        Vector items = request.getItems();
        for (int i = 0; items != null && i < items.size(); i++) {
            Account account = findAccount((IdInfo) items.elementAt(i));
            if (account == null) {
                continue;
            }
            infos.addElement(accountInfo(account));
        }
        AccountInfoResponse reply = new AccountInfoResponse();
        reply.setAccountId(items != null && items.size() == 1 && infos.size() == 1 && findAccount((IdInfo) items.elementAt(0)) == session.account ? 1 : 0);
        reply.setAccountInfoList(infos);
        replyCommand(session, packet, 4, (byte) 2, session.token, reply);
    }

    /** AccountInfo {IdInfo, login = the bound phone, facebook none, nickname, e-mail = the account of an e-mail one}. */
    synchronized AccountInfo accountInfo(Account account) {
        AccountInfo info = new AccountInfo();
        info.setUserId(account.idInfo());
        LoginInfo login = new LoginInfo();
        login.setAccount(account.boundPhone);
        info.setLoginInfo(login);
        FaceBookInfo none = new FaceBookInfo();
        none.setFaceBookId("");
        none.setNickName("");
        none.setAvatarUrl("");
        FbAccountInfo facebook = new FbAccountInfo();
        facebook.setInfo(none);
        info.setFacebookInfo(facebook);
        PinAccountInfo nick = new PinAccountInfo();
        Object nickname = account.attributes.get(new Integer(0));
        nick.setAccount(nickname == null ? "" : (String) nickname);
        info.setNickInfo(nick);
        EmailAccountInfo email = new EmailAccountInfo();
        email.setEmail(account.idType == 1004 ? account.account : "");
        info.setEmailInfo(email);
        return info;
    }

    /** 0x26/21 CSReqSetPassword {old md5, new md5} -> 1021 {1 = changed, 2 = the old password is wrong}. */
    void cmdSetPassword(Session session, PackageInfo packet, byte[] body) {
        SetPasswordReq request = decode(new SetPasswordReq(), body);
        Account account = session.account;
        int code;
        synchronized (this) {
            if (account.passwordMd5.equalsIgnoreCase(request.getPassword()) && request.getConfirmPassword().length() > 0) {
                account.passwordMd5 = request.getConfirmPassword().toLowerCase();
                code = 1;
            } else {
                code = 2;
            }
        }
        log("password of " + account.uin + ": " + (code == 1 ? "changed" : "old one wrong"));
        SetPasswordResponse reply = new SetPasswordResponse();
        reply.setResultCode(code);
        replyCommand(session, packet, 21, (byte) 2, session.token, reply);
    }

    static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    /** The day's quota, renewed when a new day began. */
    private int smsLeft(Account account) {
        if (account.smsDay != today()) {
            account.smsDay = today();
            account.smsLeft = FREE_SMS_PER_DAY;
        }
        return account.smsLeft;
    }

    /**
     * 0x26/35 FreeSMSDate {self, appId} -> 1035 {0, window start, window end (server seconds: today), quota a day,
     * left}. The client checks that its server time lies in the window and stores the count left.
     */
    void cmdFreeSmsQuota(Session session, PackageInfo packet, byte[] body) {
        decode(new FreeSmsDateRequest(), body);
        FreeSmsDateResponse reply = new FreeSmsDateResponse();
        synchronized (this) {
            int left = smsLeft(session.account);
            reply.setResultCode(0);
            reply.setTotalCount((int) (today() * 86400L));
            reply.setFreeCount((int) (today() * 86400L + 86399L));
            reply.setTotalFree(FREE_SMS_PER_DAY);
            reply.setResetTime(left);
        }
        replyCommand(session, packet, 35, (byte) 2, session.token, reply);
    }

    private final Vector sentSms = new Vector();

    /**
     * 0x26/36 FreeSMS {self, IdInfo{0, 1001, phone}, text} -> 1036 {0 = sent, left}; 1 = no free SMS left today,
     * 2 = not a phone number. A sent one is counted down and logged (getSentSms).
     */
    void cmdFreeSms(Session session, PackageInfo packet, byte[] body) {
        FreeSmsRequest request = decode(new FreeSmsRequest(), body);
        String phone = request.getReceiver() == null ? "" : request.getReceiver().idValue;
        int code;
        int left;
        synchronized (this) {
            left = smsLeft(session.account);
            if (!isPhoneNumber(phone)) {
                code = 2;
            } else if (left <= 0) {
                code = 1;
            } else {
                code = 0;
                left = --session.account.smsLeft;
                this.sentSms.addElement(phone + ": " + request.getContent());
            }
        }
        log("free SMS from " + session.account.uin + " to " + phone + ": " + (code == 0 ? "sent, " + left + " left" : "refused " + code));
        FreeSmsResp reply = new FreeSmsResp();
        reply.setResult(code);
        reply.setFreeCount(left);
        reply.setMessage("");
        replyCommand(session, packet, 36, (byte) 2, session.token, reply);
    }

    static boolean isPhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        int digits = 0;
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c >= '0' && c <= '9') {
                digits++;
            } else if (!(c == '+' && i == 0) && c != ' ' && c != '-') {
                return false;
            }
        }
        return digits >= 6 && digits <= 15;
    }

    /** 0x26/43 GetAddVerifyType {self} -> 1043 {0, the user's verify type}. */
    void cmdGetVerifyType(Session session, PackageInfo packet, byte[] body) {
        GetAddVerifyTypeReq request = decode(new GetAddVerifyTypeReq(), body);
        Account account = findAccount(request.getAccount());
        GetAddVerifyTypeResponse reply = new GetAddVerifyTypeResponse();
        reply.setStatus(account == null ? 1 : 0);
        reply.setVerifyType(account == null ? 0 : account.verifyType);
        replyCommand(session, packet, 43, (byte) 2, session.token, reply);
    }

    /** 0x26/44 SetAddVerifyType {self, type} -> kept (the say-hi of others meets it) -> 1044 {type}. */
    void cmdSetVerifyType(Session session, PackageInfo packet, byte[] body) {
        SetAddVerifyTypeRequest request = decode(new SetAddVerifyTypeRequest(), body);
        synchronized (this) {
            session.account.verifyType = request.getVerifyType();
        }
        log("verify type of " + session.account.uin + ": " + request.getVerifyType());
        SetAddVerifyTypeRsp reply = new SetAddVerifyTypeRsp();
        reply.setVerifyType(request.getVerifyType());
        reply.setVerifyText("");
        replyCommand(session, packet, 44, (byte) 2, session.token, reply);
    }

    /** The region table the server holds: country code -> {code, name} pairs. Its version is REGION_TABLE_VERSION. */
    static final int REGION_TABLE_VERSION = 3;
    static final String[][] REGIONS_62 = { { "11", "Aceh" }, { "12", "Sumatera Utara" }, { "31", "DKI Jakarta" },
            { "32", "Jawa Barat" }, { "33", "Jawa Tengah" }, { "34", "DI Yogyakarta" }, { "35", "Jawa Timur" },
            { "36", "Banten" }, { "51", "Bali" }, { "64", "Kalimantan Timur" }, { "73", "Sulawesi Selatan" },
            { "94", "Papua" } };
    static final int REGIONS_PER_PACKET = 5;

    /**
     * 0x26/54 CSReqGetRegionList {the version the client has, country code, 1} -> {0 = unchanged (keep the cached
     * table), 1 packet, 1, version, no regions} when the client has this version; else 1054 packets of
     * REGIONS_PER_PACKET: {1, packet count, packet number, table version, regions}.
     * Countries other than 62 have an empty table (one packet).
     */
    void cmdRegionList(Session session, PackageInfo packet, byte[] body) {
        RegionListReq request = decode(new RegionListReq(), body);
        if (request.getRegionType() == REGION_TABLE_VERSION) {
            RegionListResponse same = new RegionListResponse();
            same.setRegionId(0);
            same.setStartIndex(1);
            same.setEndIndex(1);
            same.setTotalCount(REGION_TABLE_VERSION);
            same.setRegions(new Vector());
            replyCommand(session, packet, 54, (byte) 2, session.token, same);
            return;
        }
        String[][] table = "62".equals(request.getLanguage()) ? REGIONS_62 : new String[0][];
        int packets = Math.max(1, (table.length + REGIONS_PER_PACKET - 1) / REGIONS_PER_PACKET);
        for (int p = 0; p < packets; p++) {
            Vector regions = new Vector();
            for (int i = p * REGIONS_PER_PACKET; i < table.length && i < (p + 1) * REGIONS_PER_PACKET; i++) {
                RegionInfo region = new RegionInfo();
                region.setRegionCode(table[i][0]);
                region.setRegionName(table[i][1]);
                regions.addElement(region);
            }
            RegionListResponse reply = new RegionListResponse();
            reply.setRegionId(1);
            reply.setStartIndex(packets);
            reply.setEndIndex(p + 1);
            reply.setTotalCount(REGION_TABLE_VERSION);
            reply.setRegions(regions);
            reply.setRegionName(request.getLanguage());
            replyCommand(session, packet, 54, (byte) 2, session.token, reply);
        }
    }

    // ---- register by phone (0x27, not logged in): command 30 asks a code, 31 checks it, 20 registers ----

    private final Hashtable phoneCodes = new Hashtable();  // phone -> the code "sent" to it
    private final Vector verifiedPhones = new Vector();    // phones whose code was entered right

    /**
     * 0x27/30 {device id} for the phone in RequestMeta.account -> a new 4-digit code, printed to the log (no SMS
     * gateway) -> 1030 {1 = sent}; 2 = not a phone number ("send sms failed"), 2001 = the number already has an account
     * (PhoneVerifyScreen.showError).
     */
    void onAskCode(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        decode(new QPinVerifyCodeRequest(), body);
        String phone = meta.account.idValue;
        int code;
        String sent = null;
        synchronized (this) {
            if (!isPhoneNumber(phone)) {
                code = 2;
            } else if (findAccount(1003, phone) != null) {
                code = 2001;
            } else {
                StringBuffer digits = new StringBuffer();
                synchronized (this.random) {
                    for (int i = 0; i < 4; i++) {
                        digits.append((char) ('0' + this.random.nextInt(10)));
                    }
                }
                sent = digits.toString();
                this.phoneCodes.put(phone, sent);
                this.verifiedPhones.removeElement(phone);
                code = 1;
            }
        }
        log(sent != null ? "SMS to " + phone + ": your Qute code is " + sent : "code for " + phone + " refused: " + code);
        QPinVerifyCodeResp reply = new QPinVerifyCodeResp();
        reply.setResultCode(code);
        reply.setVerifyCode("");
        replyCommand(session, packet, 30, (byte) 1, null, reply);
    }

    /** 0x27/31 {device id, code} for the phone in RequestMeta.account -> 1031 {1 = right, 2 = wrong, 4 = none asked}. */
    void onCheckCode(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        QPinVerifyCodeRequest request = decode(new QPinVerifyCodeRequest(), body);
        String phone = meta.account.idValue;
        int code;
        synchronized (this) {
            String sent = (String) this.phoneCodes.get(phone);
            if (sent == null) {
                code = 4;
            } else if (!sent.equals(request.getVerifyCode())) {
                code = 2;
            } else {
                this.phoneCodes.remove(phone);
                this.verifiedPhones.addElement(phone);
                code = 1;
            }
        }
        log("code check for " + phone + ": " + code);
        QPinVerifyCodeResp reply = new QPinVerifyCodeResp();
        reply.setResultCode(code);
        reply.setVerifyCode("");
        replyCommand(session, packet, 31, (byte) 1, null, reply);
    }

    /**
     * 0x27/20 CSReqMobileUserRegisteQPin {nickname, 1, md5 password, device id} for the phone in RequestMeta.account
     * -> an account (1003, phone) -> 1020 {1, IdInfo{uin, 1003, phone}}; 2001 = the phone's code was not checked,
     * 2003 = the phone already has an account.
     */
    void onPhoneRegister(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        MobileRegisterRequest request = decode(new MobileRegisterRequest(), body);
        String phone = meta.account.idValue;
        Account account = null;
        int code;
        synchronized (this) {
            if (findAccount(1003, phone) != null) {
                code = ACCOUNT_EXISTS;
            } else if (!this.verifiedPhones.contains(phone)) {
                code = 2001;
            } else {
                this.verifiedPhones.removeElement(phone);
                account = new Account(this.nextUin++, 1003, phone, request.getPassword().toLowerCase());
                account.attributes.put(new Integer(0), request.getNickname() == null ? "" : request.getNickname());
                account.boundPhone = phone;
                this.accounts.put(1003 + ":" + phone, account);
                this.byUin.put(new Long(account.uin), account);
                code = OK;
            }
        }
        log("register by phone " + phone + ": " + (account == null ? "refused " + code : "uin " + account.uin));
        MobileRegisterResponse reply = new MobileRegisterResponse();
        reply.setResultCode(code);
        IdInfo id = account != null ? account.idInfo() : new IdInfo();
        if (account == null) {
            id.idType = 1003;
            id.idValue = phone == null ? "" : phone;
        }
        reply.setInfo(id);
        replyCommand(session, packet, 20, (byte) 1, null, reply);
    }

    // ---- HTTP (the app's report URLs, reached through http.proxyHost/http.proxyPort = this server) ----

    /** One usage report as the server read it: the counters by stat number, and who sent them. */
    public static final class UsageReport {
        public final long uin;
        public final String version;
        public final Hashtable counts; // Integer stat number (ResultCodes.CODE_TABLE) -> Integer count

        UsageReport(long uin, String version, Hashtable counts) {
            this.uin = uin;
            this.version = version;
            this.counts = counts;
        }
    }

    final Vector usageReports = new Vector();
    final Vector channelReports = new Vector(); // String "uin/version"

    public Vector getUsageReports() {
        return this.usageReports;
    }

    public Vector getChannelReports() {
        return this.channelReports;
    }

    // ---- sealing, framing, replies ----

    /** The packet body in plain: flags 1 = default key, 2 = session key of packageId, 0 = plain. */
    byte[] open(PackageInfo packet) {
        switch (packet.flags) {
        case 1:
            return CryptoUtil.decryptWithDefaultKey(packet.signature);
        case 2: {
            Account account = findAccount(packet.packageId);
            if (account == null) {
                throw new IllegalStateException("no session key for uin " + packet.packageId);
            }
            return CryptoUtil.decryptWithKey(packet.signature, account.token);
        }
        default:
            return packet.signature;
        }
    }

    static byte[] seal(byte[] plain, byte mode, String key) {
        switch (mode) {
        case 1:
            return CryptoUtil.encryptWithDefaultKey(plain);
        case 2:
            return CryptoUtil.encryptWithKey(plain, key);
        default:
            return plain;
        }
    }

    static <T extends JceStruct> T decode(T struct, byte[] plain) {
        if (plain == null) {
            throw new IllegalArgumentException("cannot open " + struct.getClassName());
        }
        JceInputStream in = new JceInputStream(plain);
        in.setServerEncoding("UTF-8");
        struct.readFrom(in);
        return struct;
    }

    static byte[] encode(JceStruct struct) {
        JceOutputStream out = new JceOutputStream();
        out.setServerEncoding("UTF-8");
        try {
            struct.writeTo(out);
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        return out.toByteArray();
    }

    static byte[] frame(byte[] payload) {
        int length = payload.length + 4;
        byte[] frame = new byte[payload.length + 8];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFF;
        frame[2] = (byte) 0xFF;
        frame[3] = (byte) 0xFE;
        frame[4] = (byte) (length >>> 24);
        frame[5] = (byte) (length >>> 16);
        frame[6] = (byte) (length >>> 8);
        frame[7] = (byte) length;
        System.arraycopy(payload, 0, frame, 8, payload.length);
        return frame;
    }

    private void send(Session session, long packageId, int type, byte mode, String key, byte[] body) {
        Header header = new Header();
        header.cmd = 0x104;
        header.seq = System.currentTimeMillis();
        Account account = findAccount(packageId);
        if (account != null) {
            header.account = account.idInfo();
        } else {
            header.account.idValue = "";
        }
        PackageInfo out = new PackageInfo();
        out.packageId = packageId;
        synchronized (session) {
            out.packageVersion = session.sequence++;
        }
        out.packageType = type;
        out.flags = mode;
        out.data = seal(encode(header), mode, key);
        out.signature = body;
        session.send(frame(encode(out)));
    }

    /** A reply of the given package type whose body is one struct. */
    void reply(Session session, PackageInfo request, int type, byte mode, String key, JceStruct body) {
        send(session, request.packageId, type, mode, key, seal(encode(body), mode, key));
    }

    /** A Qute command reply: QutePackage {command 1000 + cmd, sign = the reply struct}, sealed as a whole. */
    void replyCommand(Session session, PackageInfo request, int cmd, byte mode, String key, JceStruct body) {
        QutePackage pkg = new QutePackage();
        pkg.command = 1000 + cmd;
        pkg.data = new byte[0];
        pkg.sign = encode(body);
        send(session, request.packageId, request.packageType, mode, key, seal(encode(pkg), mode, key));
    }

    /** A server push to a logged-in session, sealed with its session key. */
    void push(Session session, int type, JceStruct body) {
        if (session.account == null) {
            return;
        }
        send(session, session.account.uin, type, (byte) 2, session.token, seal(encode(body), (byte) 2, session.token));
    }

    static void log(String message) {
        System.out.println("[qute-server] " + message);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger("qute.port", DEFAULT_PORT).intValue();
        int first = 0;
        if (args.length > 0 && args[0].indexOf(':') < 0) {
            port = Integer.parseInt(args[0]);
            first = 1;
        }
        QuteServer server = new QuteServer(port, Integer.getInteger("qute.hello", DEFAULT_HELLO_INTERVAL).intValue());
        for (int i = first; i < args.length; i++) {
            // idType:account:password[:nickname]
            String[] parts = args[i].split(":", 4);
            long uin = server.addAccount(Integer.parseInt(parts[0]), parts[1], parts[2], parts.length > 3 ? parts[3] : parts[1]);
            log("account " + parts[1] + " -> uin " + uin);
        }
        server.start();
        Object forever = new Object();
        synchronized (forever) {
            forever.wait();
        }
    }
}
