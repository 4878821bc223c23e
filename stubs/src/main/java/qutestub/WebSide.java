/*
 * Stand-in for the HTTP hosts the app names (part of the stand-in Qute server, see QuteServer): the app's JVM has
 * http.proxyHost/http.proxyPort pointed at the server's port, so every http:// request of the app arrives here in
 * proxy form ("POST http://usage.example/ HTTP/1.1"). Answered by host:
 *   usage.example        POST UsageData (UsageReporter) -> kept (QuteServer.getUsageReports), 200 "ret=0"
 *   report.example       POST ChannelInfoRequest (ChannelInfoReporter) -> kept (getChannelReports), 200 "ret=0"
 *   conf.service.example POST the 31-byte version check of Worker -> "up to date" (no body) when the version it
 *                        carries (bytes 1-2) is at least the server's latest version (QuteServer.setLatestVersion),
 *                        else an update offer (optional or forced) with the new version's name and download URL
 *   avatar.example       GET /<uin>/60 -> the avatar bytes the server holds for that user (QuteServer.setAvatar), 404
 *                        when there are none
 * Anything else: 404.
 */
package qutestub;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import unnamed.JceInputStream;
import unnamed.TeaCipher;

final class WebSide {

    private final QuteServer server;

    WebSide(QuteServer server) {
        this.server = server;
    }

    /** One HTTP request on this connection: the request line's method is already read. Answers and closes. */
    void serve(QuteServer.Session session, String method) throws IOException {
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
        String path = target;
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', 7);
            host = slash > 0 ? target.substring(7, slash) : target.substring(7);
            path = slash > 0 ? target.substring(slash) : "/";
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        // Only Content-Length sizes the body. Unlike an HTTP/1.1 server, a chunked body
        // (Transfer-Encoding) is not decoded: it reads as empty and its bytes stay unread on the
        // stream.
        byte[] body = new byte[length];
        session.in.readFully(body);
        int status = 200;
        String type = "text/plain";
        byte[] content;
        try {
            if (method.equals("POST") && host.equals("usage.example")) {
                onUsageReport(body);
                content = "ret=0".getBytes("UTF-8");
            } else if (method.equals("POST") && host.equals("report.example")) {
                onChannelReport(body);
                content = "ret=0".getBytes("UTF-8");
            } else if (method.equals("POST") && host.equals("conf.service.example")) {
                content = onVersionCheck(body);
                type = "application/octet-stream";
            } else if (method.equals("GET") && host.equals("avatar.example") && (content = onAvatar(path)) != null) {
                type = "application/octet-stream";
            } else {
                status = 404;
                content = "ret=-1&errmsg=no such page\n\t</body>".getBytes("UTF-8");
            }
        } catch (RuntimeException e) {
            status = 400;
            content = ("ret=-1&errmsg=bad request: " + e.getMessage() + "\n\t</body>").getBytes("UTF-8");
        }
        QuteServer.log("http " + method + " " + host + path + " -> " + status);
        StringBuffer head = new StringBuffer();
        head.append("HTTP/1.1 ").append(status).append(status == 200 ? " OK" : status == 400 ? " Bad Request" : " Not Found").append("\r\n");
        head.append("Content-Type: ").append(type).append("\r\nContent-Length: ").append(content.length).append("\r\n");
        // Every reply closes the connection. Unlike a usual HTTP/1.1 server, a client's keep-alive
        // is never honoured, so each request needs its own connection.
        head.append("Connection: close\r\n\r\n");
        session.send(head.toString().getBytes("ISO-8859-1"));
        session.send(content);
        session.close();
    }

    /** UsageData body: {0: Hashtable stat -> count, 1: uin, 2: channel, 3: version, 4: platform}. */
    void onUsageReport(byte[] body) {
        JceInputStream in = new JceInputStream(body);
        in.setServerEncoding("UTF-8");
        Hashtable sample = new Hashtable();
        sample.put(new Integer(0), new Integer(0));
        Hashtable counts = (Hashtable) in.read((Object) sample, 0, true);
        long uin = in.read(0L, 1, true);
        String version = in.read("", 3, false);
        this.server.usageReports.addElement(new QuteServer.UsageReport(uin, version, counts == null ? new Hashtable() : counts));
    }

    /** ChannelInfoRequest body: {0: ChannelInfo, 1: version, 2: platform, 3: uin}. */
    void onChannelReport(byte[] body) {
        JceInputStream in = new JceInputStream(body);
        in.setServerEncoding("UTF-8");
        String version = in.read("", 1, true);
        long uin = in.read(0L, 3, true);
        this.server.channelReports.addElement(uin + "/" + version);
    }

    /**
     * Worker's request: 02 | version (2 bytes) | 00 05 | uin (4) | client id (16) | 03 | time (4) | 03. Reply: 02 | the
     * request's bytes 1-8 | result 0 | length (2) | TEA("DECRYPT_KEY_0000") of [name length (2), name (Worker: ->
     * AppConfig.serverUrl), kind (1 = optional, 2 = forced), 0, url length (2), the download URL (-> AppConfig.deviceId,
     * which SettingsScreen opens)]; length 0 (no body) = up to date.
     */
    byte[] onVersionCheck(byte[] request) {
        if (request.length < 31 || request[0] != 2) {
            throw new IllegalArgumentException("not a version check");
        }
        int version = ((request[1] & 0xFF) << 8) | (request[2] & 0xFF);
        int latest = this.server.getLatestVersion();
        byte[] sealed = new byte[0];
        if (version < latest) {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            writeString(plain, this.server.getUpdateName());
            plain.write(this.server.isUpdateForced() ? 2 : 1);
            plain.write(0);
            writeString(plain, this.server.getUpdateUrl());
            sealed = new TeaCipher().encrypt(plain.toByteArray(), "DECRYPT_KEY_0000".getBytes());
        }
        QuteServer.log("version check: client " + version + ", latest " + latest + (sealed.length == 0 ? ": up to date" : ": update offered"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(request, 1, 8);
        out.write(0);
        out.write(sealed.length >> 8);
        out.write(sealed.length);
        out.write(sealed, 0, sealed.length);
        out.write(3);
        return out.toByteArray();
    }

    private static void writeString(ByteArrayOutputStream out, String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** "/<uin>/60": the avatar of that user, or null. */
    byte[] onAvatar(String path) {
        String[] parts = path.split("/");
        if (parts.length < 2) {
            return null;
        }
        try {
            QuteServer.Account account = this.server.findAccount(Long.parseLong(parts[1]));
            return account == null ? null : account.avatar;
        } catch (NumberFormatException e) {
            return null;
        }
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
}
