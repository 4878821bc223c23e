/*
 * Callback contract that passes four int values to one handler.
 */
package unnamed;

public interface QuadIntCallback {
    void onRange(int first, int second, int third, int fourth);
}
