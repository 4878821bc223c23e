package unnamed;

/**
 * 好友状态改变响应
 */

public interface ContactEventListener {

	public abstract void onStatusChanged(int type);
}
