package unnamed;

public interface LoginDoneListener {
    void onComplete();
}
