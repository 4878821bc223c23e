/*
 * Stand-in for javax.wireless.messaging.MessageConnection of JSR-120 WMA, which MicroEmulator 2.0.4 lacks.
 * Only the members the app calls (SmsSendTask). Connector.open("sms://...") reaches it through
 * org.microemu.cldc.sms.Connection (the host's protocol lookup), which records what is sent.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {
    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
