package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// One HTTP exchange for NetManager (connections handed out by SessionPool): open the URL, send, read the status
// and the whole body, close.
public final class HttpConnector {
    /**
     * The address is passed to Connector.open unchanged on every send.
     */
    private String url;
    private int mode;
    private HttpConnection connection;
    private int responseCode;
    private byte[] responseBody;

    public HttpConnector(String url) {
        this.url = url;
        this.mode = 2;
        // Stays -1 until a status line is read, including when send throws before getResponseCode.
        this.responseCode = -1;
        this.responseBody = null;
    }

    // 1: a text reply is expected, 2: a binary one
    public final void setMode(int mode) {
        this.mode = mode;
    }

    // sends the request: a POST of body (of the given content type) when there is a body, else a GET
    public final void send(String contentType, byte[] body) throws IOException {
        // The connection is kept in a field and never closed here, so close() must follow every
        // send, whether it returned or threw.
        this.connection = (HttpConnection) Connector.open(this.url, Connector.READ_WRITE);
        this.connection.setRequestProperty("Accept", this.mode == 1 ? "text/html, text/plain" : "*/*");
        if (body != null) {
            this.connection.setRequestMethod(HttpConnection.POST);
            this.connection.setRequestProperty("Content-Type", contentType == null ? "application/octet-stream" : contentType);
            this.connection.setRequestProperty("Content-Length", String.valueOf(body.length));
            OutputStream out = this.connection.openOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        } else {
            this.connection.setRequestMethod(HttpConnection.GET);
        }
        // The request goes out here and the call blocks until the status line arrives.
        this.responseCode = this.connection.getResponseCode();
        if (this.responseCode != HttpConnection.HTTP_OK) {
            this.responseBody = null; // no body to read: the host refuses the stream of an error reply
            return;
        }
        InputStream in = this.connection.openInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The body is read until end of stream in reads of at most 1024 bytes, so no length header
        // is needed. The whole body is held in memory.
        byte[] chunk = new byte[1024];
        int n;
        try {
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
        } finally {
            in.close();
        }
        // A 200 reply with an empty body gives a zero-length array. Null means the status was not
        // 200, or nothing was sent yet.
        this.responseBody = buffer.toByteArray();
    }

    // sends a plain GET
    public final void send() throws IOException {
        this.send(null, null);
    }

    public final int getResponseCode() {
        return this.responseCode;
    }

    public final byte[] getResponseBody() {
        return this.responseBody;
    }

    /**
     * This can be called more than once. Errors while closing are dropped.
     */
    public final void close() {
        if (this.connection != null) {
            try {
                this.connection.close();
            } catch (IOException e) {
            }
            this.connection = null;
        }
    }
}
