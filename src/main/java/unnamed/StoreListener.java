package unnamed;

public interface StoreListener {
    void onStoreHalfFull(ChatItem item);
    void onStoreNearlyFull(ChatItem item);
    void onCounterTick();
    void onStoreReset();
}
