package unnamed;

public interface LongStringCallback {
    void onValue(long key, String value);
}
