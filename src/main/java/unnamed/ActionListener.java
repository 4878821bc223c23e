package unnamed;

public interface ActionListener {
    void onEvent(int eventCode);
}
