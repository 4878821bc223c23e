package unnamed;

import java.util.Vector;

public interface PacketCallback {
    void onListReceived(IdInfo idInfo, Vector items);

    void onListUpdated(IdInfo idInfo, Vector items);

    void onPacket(long value, byte[] data, int start, int count, IdInfo idInfo, int kind, UserInfo sender, String text, byte[] extra);
}
