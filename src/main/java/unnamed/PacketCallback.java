package unnamed;

import java.util.Vector;

/**
 * Receiver for delivered lists, list updates and single packets, each of which names the IdInfo
 * involved.
 */
public interface PacketCallback {
    void onListReceived(IdInfo idInfo, Vector items);

    void onListUpdated(IdInfo idInfo, Vector items);

    void onPacket(long msgId, byte[] data, int duration, int msgType, IdInfo from, int kind, UserInfo userInfo, String text, byte[] extra);
}
