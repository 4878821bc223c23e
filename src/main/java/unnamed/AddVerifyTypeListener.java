/*
 * Callback contract that passes two int values to one listener.
 */
package unnamed;

public interface AddVerifyTypeListener {
    void onAddVerifyType(int first, int second);
}
