/*
 * Stand-in for javax.wireless.messaging.TextMessage of JSR-120 WMA, which MicroEmulator 2.0.4 lacks.
 * Only the members the app calls (SmsSendTask).
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {
    String getPayloadText();

    void setPayloadText(String text);
}
