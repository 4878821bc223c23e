/*
 * Callback that receives the outcome of a free SMS send as a result code, a remaining value and a
 * message.
 */
package unnamed;

public interface FreeSmsListener {

    public abstract void onFreeSmsSent(int result, int remaining, String message);
}
