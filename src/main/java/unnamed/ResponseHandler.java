/*
 * Callback contract: a return code with its socket, or raw bytes.
 */
package unnamed;

public interface ResponseHandler {
	void onResult(int returnCode, TcpSocket tcpSocket);
	void onBytes(byte[] data);
}
