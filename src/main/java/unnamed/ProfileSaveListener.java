package unnamed;

/**
 * 好友状态改变响应
 */

public interface ProfileSaveListener {

	public abstract void onStatusChanged(int type);
}
