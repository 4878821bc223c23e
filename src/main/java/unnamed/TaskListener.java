package unnamed;

/**
 * Declares no methods, so implementing it adds no callbacks.
 */
public interface TaskListener {
}
