/*
 * Callback that receives a friend-list result: status, friends, total and stamps.
 */
package unnamed;

import java.util.Vector;

public interface FriendListListener
{
	public abstract void onFriendList(int status, Vector friends, int total, Vector stamps);
}
