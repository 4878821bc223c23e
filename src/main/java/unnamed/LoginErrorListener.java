/*
 * Callback type through which implementers receive a single int value.
 */
package unnamed;

public interface LoginErrorListener {

    void onValue(int value);
}
