/*
 * Stand-in for javax.wireless.messaging.Message of JSR-120 WMA (Wireless Messaging API), which MicroEmulator 2.0.4
 * lacks. Only the members the app calls (SmsSendTask).
 */
package javax.wireless.messaging;

public interface Message {
    String getAddress();

    void setAddress(String address);
}
