package unnamed;

public interface FriendRequestListener
{
    void onCode(int action);
}
