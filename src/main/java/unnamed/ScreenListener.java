/*
 * Callback that tells a listener its messages have changed.
 */
package unnamed;

public interface ScreenListener
{
    void onMessagesChanged();
}
