package unnamed;

public interface IntCallback3 {

    void onValue(int value);
}
