package unnamed;

import java.util.Vector;

public interface FriendListListener
{
	public abstract void onResult(int errorCode, Vector front, int state, Vector rear);
}
