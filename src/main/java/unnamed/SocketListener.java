package unnamed;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface SocketListener {
}
