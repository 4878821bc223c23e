package unnamed;

public final class AppException2
extends RuntimeException {
    public AppException2(String string) {
        super(string);
    }
}
