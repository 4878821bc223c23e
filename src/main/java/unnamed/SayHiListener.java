/*
 * Callback contract invoked with one int value after a say-hi is sent.
 */
package unnamed;

public interface SayHiListener {
    void onSayHiSent(int value);
}
