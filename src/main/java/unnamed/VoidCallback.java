package unnamed;

public interface VoidCallback {
    void onComplete();
}
