/*
 * Callback interface with one method receiving an integer result code.
 */
package unnamed;

public interface SayHiResultListener {
	public abstract void onSayHiAnswered(int code);
}
