package unnamed;

/**
 * Unchecked, so callers need not declare it; the constructor argument is not kept.
 */
public final class EmptyQueueException extends RuntimeException {
    public EmptyQueueException(SyncVector data) {
    }
}
