package unnamed;

public interface BlockResultListener {
    void onEvent(int eventCode);
}
