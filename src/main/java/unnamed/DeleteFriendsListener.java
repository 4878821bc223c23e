/*
 * Callback interface that receives an integer status together with a Hashtable of results in a
 * single call.
 */
package unnamed;

import java.util.Hashtable;

// 通用表格回调接口
public abstract interface DeleteFriendsListener {
  public abstract void onFriendsDeleted(int status, Hashtable results);
}
