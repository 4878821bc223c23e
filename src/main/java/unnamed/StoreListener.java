/*
 * Callbacks that saveRecord fires when storage passes fill thresholds.
 */
package unnamed;

public interface StoreListener {
    void onStoreHalfFull(Streamable item);
    void onStoreNearlyFull(Streamable item);
    void onMediaStoresHigh();
    void onMediaStoresFull();
}
