package unnamed;

public interface IntCallback2 {
    void onSelected(int index);
}
