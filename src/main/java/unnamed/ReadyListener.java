/*
 * Callback interface with a single no-argument refresh notification.
 */
package unnamed;

public interface ReadyListener {

    void refresh();
}
