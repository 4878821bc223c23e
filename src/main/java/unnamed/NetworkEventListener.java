/*
 * Callback receiving a result code, an IdInfo and the raw payload bytes.
 */
package unnamed;

public interface NetworkEventListener {
    void onDataReceived(int resultCode, IdInfo info, byte[] payload);
}
