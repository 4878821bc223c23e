/*
 * Part of the stand-in Qute server (see QuteServer): a second user for tests and for a tester at a console, built
 * from the app's own structs, JCE streams and TEA, speaking the same wire as the app's SocketMessager:
 * verify + login, Qute commands, messages, read reports; everything the server sends it is kept and can be awaited.
 * It stands in for the other phone in a conversation; it is not used by the app.
 */
package qutestub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Vector;

import unnamed.CryptoUtil;
import unnamed.SendMsgRequest;
import unnamed.Hasher;
import unnamed.Header;
import unnamed.IdInfo;
import unnamed.MsgReadedRequest;
import unnamed.JceStruct;
import unnamed.LoginRequest;
import unnamed.MsgInfo;
import unnamed.PackageInfo;
import unnamed.QutePackage;
import unnamed.RequestMeta;
import unnamed.VerifyRequest;
import unnamed.VerifyResponse;

public final class TestClient implements Runnable {

    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private final Vector received = new Vector(); // PackageInfo, in arrival order
    private int sequence = 0;
    public long uin = 0L;
    public int idType;
    public String account = "";
    public String token = "";

    public TestClient(int port) throws IOException {
        this.socket = new Socket("127.0.0.1", port);
        this.in = new DataInputStream(this.socket.getInputStream());
        this.out = this.socket.getOutputStream();
        Thread t = new Thread(this, "TestClient");
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        try {
            while (true) {
                this.in.readInt();
                byte[] payload = new byte[this.in.readInt() - 4];
                this.in.readFully(payload);
                PackageInfo packet = QuteServer.decode(new PackageInfo(), payload);
                synchronized (this.received) {
                    this.received.addElement(packet);
                    this.received.notifyAll();
                }
            }
        } catch (IOException e) {
            // closed
        }
    }

    public void close() {
        try {
            this.socket.close();
        } catch (IOException e) {
        }
    }

    /** Verify (0x27/19) and log in (type 14); true when the server took the password. */
    public boolean login(int idType, String account, String password) throws IOException {
        VerifyRequest body = new VerifyRequest();
        body.setDeviceId("test-client");
        body.setPassword(Hasher.hexDigest(password).toLowerCase());
        sendQute(0x27, 19, idType, account, body);
        VerifyResponse verify = (VerifyResponse) awaitCommand(0x27, 1019, new VerifyResponse(), 10000L);
        if (verify == null || verify.getResult() != 1) {
            return false;
        }
        this.uin = verify.getAccount().uin;
        this.idType = idType;
        this.account = account;
        this.token = verify.getToken();
        LoginRequest login = new LoginRequest();
        login.uin = this.uin;
        send(14, (byte) 2, QuteServer.encode(login));
        return await(14, 10000L) != null;
    }

    public IdInfo self() {
        IdInfo id = new IdInfo();
        id.uin = this.uin;
        id.idType = this.idType;
        id.idValue = this.account;
        return id;
    }

    /** A logged-in Qute command (0x26) with its request struct; the reply comes as command 1000 + cmd. */
    public void command(int cmd, JceStruct request) throws IOException {
        sendQute(0x26, cmd, this.idType, this.account, request);
    }

    /** A text message to peer (type 1): MsgInfo tag 3 = the peer. */
    public void sendText(IdInfo peer, long msgId, String text) throws IOException {
        SendMsgRequest body = new SendMsgRequest();
        body.msgInfo = new MsgInfo();
        body.msgInfo.msgType = 1;
        body.msgInfo.msgId = msgId;
        body.msgInfo.sender = peer;
        body.msgInfo.receiver = self();
        body.msgInfo.flagA = 1;
        body.content = Social.utf8(text);
        send(1, (byte) 2, QuteServer.encode(body));
    }

    /** A read report (type 2) for message msgId that peer sent. */
    public void sendRead(IdInfo peer, long msgId) throws IOException {
        MsgInfo info = new MsgInfo();
        info.msgId = msgId;
        info.msgType = 1;
        info.sender = peer;
        info.receiver = self();
        MsgReadedRequest body = new MsgReadedRequest();
        body.items = new Vector();
        body.items.addElement(info);
        send(2, (byte) 2, QuteServer.encode(body));
    }

    /** The next packet of this type (taken off the list), its body opened, decoded into struct; null on timeout. */
    public JceStruct await(int type, JceStruct struct, long timeout) {
        PackageInfo packet = await(type, timeout);
        return packet == null ? null : QuteServer.decode(struct, open(packet));
    }

    /** The reply to a Qute command (version = 1000 + cmd), decoded into struct; null on timeout. */
    public JceStruct awaitCommand(int type, int version, JceStruct struct, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (System.currentTimeMillis() < end) {
            synchronized (this.received) {
                for (int i = 0; i < this.received.size(); i++) {
                    PackageInfo packet = (PackageInfo) this.received.elementAt(i);
                    if (packet.packageType == type) {
                        QutePackage pkg = QuteServer.decode(new QutePackage(), open(packet));
                        if (pkg.command == version) {
                            this.received.removeElementAt(i);
                            return QuteServer.decode(struct, pkg.sign);
                        }
                    }
                }
                try {
                    this.received.wait(50L);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
        return null;
    }

    PackageInfo await(int type, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        synchronized (this.received) {
            while (true) {
                for (int i = 0; i < this.received.size(); i++) {
                    PackageInfo packet = (PackageInfo) this.received.elementAt(i);
                    if (packet.packageType == type) {
                        this.received.removeElementAt(i);
                        return packet;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    this.received.wait(left);
                } catch (InterruptedException e) {
                    return null;
                }
            }
        }
    }

    private byte[] open(PackageInfo packet) {
        return packet.flags == 2 ? CryptoUtil.decryptWithKey(packet.signature, this.token)
                : packet.flags == 1 ? CryptoUtil.decryptWithDefaultKey(packet.signature) : packet.signature;
    }

    private void sendQute(int type, int cmd, int idType, String account, JceStruct request) throws IOException {
        RequestMeta meta = new RequestMeta();
        meta.account = new IdInfo();
        meta.account.uin = this.uin;
        meta.account.idType = idType;
        meta.account.idValue = account;
        meta.deviceId = "test-client";
        QutePackage pkg = new QutePackage();
        pkg.command = cmd;
        pkg.data = QuteServer.encode(meta);
        pkg.sign = QuteServer.encode(request);
        send(type, type == 0x27 ? (byte) 1 : (byte) 2, QuteServer.encode(pkg));
    }

    private synchronized void send(int type, byte mode, byte[] body) throws IOException {
        Header header = new Header();
        header.cmd = 0x104;
        header.seq = System.currentTimeMillis();
        header.account = self();
        PackageInfo packet = new PackageInfo();
        packet.packageId = type == 0x27 ? 0L : this.uin;
        packet.packageVersion = this.sequence++;
        packet.packageType = type;
        packet.flags = mode;
        packet.data = QuteServer.seal(QuteServer.encode(header), mode, this.token);
        packet.signature = QuteServer.seal(body, mode, this.token);
        this.out.write(QuteServer.frame(QuteServer.encode(packet)));
        this.out.flush();
    }
}
