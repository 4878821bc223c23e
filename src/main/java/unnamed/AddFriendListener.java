package unnamed;

public interface AddFriendListener
{
    void onCode(int action);
}
