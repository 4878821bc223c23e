/*
 * Callback that receives the integer result of an add-friend attempt.
 */
package unnamed;

public interface AddFriendListener
{
    void onAddFriendResult(int action);
}
