package unnamed;

public interface IntPairCallback {
    void onValues(int first, int second);
}
