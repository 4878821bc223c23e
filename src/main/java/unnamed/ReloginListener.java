/*
 * Declares a single no-argument refresh callback that implementers supply.
 */
package unnamed;

public interface ReloginListener {

    void refresh();
}
