package unnamed;

public interface SignatureListener {
    /**
     * Callback with a long key and its signature text.
     */
    void onSignature(long key, String value);
}
