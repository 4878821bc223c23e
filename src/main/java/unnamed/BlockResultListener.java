/*
 * Callback interface that receives one integer event code.
 */
package unnamed;

public interface BlockResultListener {
    void onBlockResult(int eventCode);
}
