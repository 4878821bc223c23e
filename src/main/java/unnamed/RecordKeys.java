package unnamed;

// Key of ChatManager.counter (the number of voice / picture stores) in the ConfigReader store.
public final class RecordKeys {
    /**
     * Changing this number leaves a count saved under the old key unread.
     */
    public static final int mediaStoreCountKey = 150;   // int: ChatManager.counter
}
