/*
 * Stand-in for Tencent's Qute TCP server (which can't be had): the server end of the protocol that the app's
 * SocketMessager / ProtocolClient / MessageDispatcher speak (map gaps/B §2). It listens on loopback, reuses the app's
 * own PackageInfo, Header, QutePackage, request/reply structs, JceInputStream/JceOutputStream and CryptoUtil (TEA),
 * so both ends encode alike, and it keeps its accounts and sessions in memory. Every reply is computed from what was
 * sent before; there are no canned answers.
 *
 * Wire: each packet is FF FF FF FE | int32 length(P)+4 | P = JCE(PackageInfo). PackageInfo.flags says how the body is
 * sealed: 1 = TEA with the default key, 2 = TEA with the session key (token) of the uin in packageId. A reply uses its
 * request's package type; "Qute" commands (type 0x26 logged in, 0x27 not logged in) carry a QutePackage whose version is
 * the command id, answered with version 1000 + id.
 *
 * Commands so far (one method each; add a case in handle()/onCommand()/onActivate() and a method for a new one):
 *   type 15 hello (GetConfig -> UpdateConfig with the hello interval), type 9 heartbeat, type 14 login,
 *   0x27/19 verify account + password, 0x27/18 register a device account, 0x26/3 bind a phone number (code, check).
 * HTTP on the same port (told apart by the first bytes "GET "/"POST"): when the app's JVM has http.proxyHost/Port set
 * to this server, the report URLs come here: usage.example (UsageReporter: the usage counters) and report.example
 * (ChannelInfoReporter); both are kept (getUsageReports/getChannelReports) and answered 200 "ret=0". Others get 404.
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
import unnamed.LoginRequest2;
import unnamed.LoginResult;
import unnamed.MultiBody;
import unnamed.PackageInfo;
import unnamed.QutePackage;
import unnamed.RegisterRequest;
import unnamed.RegisterRsp;
import unnamed.RequestMeta;
import unnamed.TelAccountBindInfo;
import unnamed.TypedBody;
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

        Account(long uin, int idType, String account, String passwordMd5) {
            this.uin = uin;
            this.idType = idType;
            this.account = account;
            this.passwordMd5 = passwordMd5;
        }

        IdInfo idInfo() {
            IdInfo info = new IdInfo();
            info.timestamp = this.uin;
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
                    serveHttp(this, method.trim());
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
                    PackageInfo packet = decode(new PackageInfo(), payload);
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

    public synchronized Account findAccount(int idType, String account) {
        return (Account) this.accounts.get(idType + ":" + account);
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

    /** Type 15: GetConfig -> UpdateConfig {1: config stamp} with the hello interval; no entry 3 (no update prompt). */
    void onHello(Session session, PackageInfo packet) {
        GetConfigMessage request = decode(new GetConfigMessage(), open(packet));
        Object clientStamp = request.config.get(new Integer(1));
        UpdateConfig reply = new UpdateConfig();
        reply.entries = new Hashtable();
        reply.entries.put(new Integer(1), new Long(this.configStamp));
        ConfigHeader header = new ConfigHeader();
        header.interval = this.helloInterval;
        reply.header = header;
        reply.setDeviceInfo(null);
        reply.settings = null;
        log("hello (client stamp " + clientStamp + ")");
        reply(session, packet, 15, (byte) 1, null, reply);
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
            LoginRequest2 kick = new LoginRequest2();
            kick.loginType = LOGGED_IN_ELSEWHERE;
            kick.account = account.account;
            push(previous, 10, kick);
        }
        LoginResult reply = new LoginResult();
        reply.uin = System.currentTimeMillis() / 1000L;
        log("login uin " + account.uin + " (" + account.account + ")");
        reply(session, packet, 14, (byte) 2, account.token, reply);
    }

    /** Type 0x27: not-logged-in Qute commands, sealed with the default key. */
    void onActivate(Session session, PackageInfo packet) {
        QutePackage request = decode(new QutePackage(), open(packet));
        RequestMeta meta = decode(new RequestMeta(), request.data);
        switch (request.version) {
        case 18:
            onRegister(session, packet, meta, request.sign);
            break;
        case 19:
            onVerify(session, packet, meta, request.sign);
            break;
        default:
            log("no handler for 0x27 command " + request.version);
            break;
        }
    }

    /** 0x27/19: account (RequestMeta.account type + value) and md5 password -> 1019 {1, IdInfo, token} or 2006. */
    void onVerify(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        TypedBody request = decode(new TypedBody(), body);
        Account account = findAccount(meta.account.idType, meta.account.idValue);
        VerifyResponse reply = new VerifyResponse();
        if (account == null || !account.passwordMd5.equals(request.getPassword())) {
            log("verify " + meta.account.idType + ":" + meta.account.idValue + ": wrong account or password");
            reply.setResult(WRONG_ACCOUNT_OR_PASSWORD);
            IdInfo none = new IdInfo();
            none.idType = meta.account.idType;
            none.idValue = meta.account.idValue == null ? "" : meta.account.idValue;
            reply.setVerifyInfo(none);
            reply.setToken("");
        } else {
            synchronized (this) {
                account.token = newToken();
            }
            log("verify " + account.account + ": ok, uin " + account.uin);
            reply.setResult(OK);
            reply.setVerifyInfo(account.idInfo());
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
            reply.setRegionInfo(none);
            reply.setToken("");
        } else {
            log("register " + account.account + ": uin " + account.uin);
            reply.setResultCode(OK);
            reply.setRegionInfo(account.idInfo());
            reply.setToken(account.token);
        }
        replyCommand(session, packet, 18, (byte) 1, null, reply);
    }

    /** Type 0x26: logged-in Qute commands, sealed with the session key of packageId. The job issues add theirs here. */
    void onCommand(Session session, PackageInfo packet) {
        Account account = session.account;
        if (account == null || account.uin != packet.packageId) {
            log("0x26 from a connection that is not logged in as " + packet.packageId + ": dropped");
            return;
        }
        QutePackage request = decode(new QutePackage(), open(packet));
        RequestMeta meta = decode(new RequestMeta(), request.data);
        switch (request.version) {
        case 3:
            cmdAccountBind(session, packet, meta, request.sign);
            break;
        default:
            log("no handler for 0x26 command " + request.version);
            break;
        }
    }

    // phone binding (cmd 3): reply codes PhoneBindScreen explains
    public static final int BIND_OK = 0;
    public static final int BIND_WRONG_CODE = 1;
    public static final int BIND_TAKEN = 3;
    public static final int BIND_NO_CODE = 4;

    private final Hashtable bindCodes = new Hashtable(); // "uin:phone" -> the code sent to the phone

    /** The code the server "sent by SMS" to phone for the account uin (null when none is pending). */
    public synchronized String getBindCode(long uin, String phone) {
        return (String) this.bindCodes.get(uin + ":" + phone);
    }

    /**
     * 0x26/3 CSReqAccountBind {bindType, TelAccountBindInfo{phone, code}} -> 1003 {accountId = bindType, bindFlag}.
     * Without a code: a new 4-digit code for the phone (0), or 3 when another account has the phone. With a code: 1 when
     * it is wrong, 4 when none was asked for, else the phone is bound to the account (it can then log in by it) and 0.
     */
    void cmdAccountBind(Session session, PackageInfo packet, RequestMeta meta, byte[] body) {
        MultiBody request = decode(new MultiBody(), body);
        TelAccountBindInfo tel = request.getDeviceInfo();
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
        reply.setAccountId(request.getBindType());
        reply.setBindFlag(flag);
        replyCommand(session, packet, 3, (byte) 2, session.token, reply);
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

    private final Vector usageReports = new Vector();
    private final Vector channelReports = new Vector(); // String "channel/product/version"

    public Vector getUsageReports() {
        return this.usageReports;
    }

    public Vector getChannelReports() {
        return this.channelReports;
    }

    /** One HTTP request on this connection: the request line's method is already read. Answers and closes. */
    void serveHttp(Session session, String method) throws IOException {
        String line = readLine(session.in);
        int space = line.indexOf(' ', 1);
        String target = space > 0 ? line.substring(0, space).trim() : line.trim();
        String host = "";
        int length = 0;
        while ((line = readLine(session.in)).length() > 0) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim().toLowerCase();
            String value = line.substring(colon + 1).trim();
            if (name.equals("host")) {
                host = value;
            } else if (name.equals("content-length")) {
                length = Integer.parseInt(value);
            }
        }
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            host = slash > 0 ? target.substring(7, slash) : target.substring(7);
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        byte[] body = new byte[length];
        session.in.readFully(body);
        int status;
        String reply;
        if (method.equals("POST") && host.equals("usage.example")) {
            status = onUsageReport(body);
            reply = "ret=0";
        } else if (method.equals("POST") && host.equals("report.example")) {
            status = onChannelReport(body);
            reply = "ret=0";
        } else {
            status = 404;
            reply = "ret=-1&errmsg=no such page\n\t</body>";
        }
        log("http " + method + " " + host + " -> " + status);
        byte[] content = reply.getBytes("UTF-8");
        StringBuffer head = new StringBuffer();
        head.append("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : " Not Found").append("\r\n");
        head.append("Content-Type: text/plain\r\nContent-Length: ").append(content.length).append("\r\n");
        head.append("Connection: close\r\n\r\n");
        session.send(head.toString().getBytes("ISO-8859-1"));
        session.send(content);
        session.close();
    }

    /** UsageData body: {0: Hashtable stat -> count, 1: uin, 2: channel, 3: version, 4: platform}. */
    int onUsageReport(byte[] body) {
        JceInputStream in = new JceInputStream(body);
        in.setServerEncoding("UTF-8");
        Hashtable sample = new Hashtable();
        sample.put(new Integer(0), new Integer(0));
        Hashtable counts = (Hashtable) in.read((Object) sample, 0, true);
        long uin = in.read(0L, 1, true);
        String version = in.read("", 3, false);
        this.usageReports.addElement(new UsageReport(uin, version, counts == null ? new Hashtable() : counts));
        return 200;
    }

    /** ChannelInfoRequest body: {0: ChannelInfo, 1: version, 2: platform, 3: uin}. */
    int onChannelReport(byte[] body) {
        JceInputStream in = new JceInputStream(body);
        in.setServerEncoding("UTF-8");
        String version = in.read("", 1, true);
        long uin = in.read(0L, 3, true);
        this.channelReports.addElement(uin + "/" + version);
        return 200;
    }

    static String readLine(DataInputStream in) throws IOException {
        StringBuffer sb = new StringBuffer();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return sb.toString();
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
            header.appInfo = account.idInfo();
        } else {
            header.appInfo.idValue = "";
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

    /** A Qute command reply: QutePackage {version 1000 + cmd, sign = the reply struct}, sealed as a whole. */
    void replyCommand(Session session, PackageInfo request, int cmd, byte mode, String key, JceStruct body) {
        QutePackage pkg = new QutePackage();
        pkg.version = 1000 + cmd;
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
