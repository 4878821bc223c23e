package unnamed;

public interface AddVerifyTypeListener {
    void onValues(int first, int second);
}
