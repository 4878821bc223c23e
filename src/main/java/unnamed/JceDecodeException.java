package unnamed;

/**
 * Unchecked, so decode errors propagate with no throws clauses: missing required fields, type
 * mismatches and truncated data.
 */
public final class JceDecodeException extends RuntimeException {
    public JceDecodeException(String message) {
        super(message);
    }
}
