/*
 * Stand-in for the "sms://" protocol of JSR-120 WMA (a device SMS connection), which MicroEmulator 2.0.4 lacks.
 * MicroEmulator's Connector.open looks up "org.microemu.cldc.<protocol>.Connection" (ConnectorImpl.openSecure) and
 * calls ClosedConnection.open, so this class is where "sms://<number>" lands. Nothing is sent anywhere: each message
 * is appended as one line "<address>\t<text>" (UTF-8, newlines in the text written as \n) to the file named by the
 * system property "qute.sms.log". Without the property, send fails with an IOException, as it would on a phone
 * without SMS.
 */
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    public static final String LOG_PROPERTY = "qute.sms.log";

    private String url;
    private boolean closed;

    public javax.microedition.io.Connection open(String name) throws IOException {
        if (!name.startsWith("sms://") || name.length() <= "sms://".length()) {
            throw new IllegalArgumentException("not an sms address: " + name);
        }
        Connection connection = new Connection();
        connection.url = name;
        return connection;
    }

    public Message newMessage(String type) {
        if (!TEXT_MESSAGE.equals(type)) {
            throw new IllegalArgumentException("only text messages: " + type);
        }
        SmsText message = new SmsText();
        message.setAddress(url);
        return message;
    }

    public void send(Message message) throws IOException {
        if (closed) {
            throw new IOException("connection closed");
        }
        if (!(message instanceof TextMessage)) {
            throw new IllegalArgumentException("only text messages");
        }
        String address = message.getAddress() != null ? message.getAddress() : url;
        String text = ((TextMessage) message).getPayloadText();
        if (text == null) {
            throw new NullPointerException("no payload");
        }
        String path = System.getProperty(LOG_PROPERTY);
        if (path == null || path.length() == 0) {
            throw new IOException("no SMS service: system property " + LOG_PROPERTY + " is not set");
        }
        StringBuffer line = new StringBuffer(address).append('\t');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                line.append("\\n");
            } else if (c == '\\') {
                line.append("\\\\");
            } else {
                line.append(c);
            }
        }
        line.append('\n');
        synchronized (Connection.class) {
            FileOutputStream out = new FileOutputStream(path, true);
            try {
                out.write(line.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
        }
    }

    public void close() throws IOException {
        closed = true;
    }

    private static final class SmsText implements TextMessage {
        private String address;
        private String text;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPayloadText() {
            return text;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
