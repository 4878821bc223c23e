package unnamed;

public interface SayHiListener {
    void onValue(int value);
}
