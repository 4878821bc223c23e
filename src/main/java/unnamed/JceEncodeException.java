package unnamed;

/**
 * Unchecked, so encoding calls need no throws clause.
 */
public final class JceEncodeException
extends RuntimeException {
    public JceEncodeException(String string) {
        super(string);
    }
}
