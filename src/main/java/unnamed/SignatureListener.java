package unnamed;

public interface SignatureListener {
    void onValue(long key, String value);
}
