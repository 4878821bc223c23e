/*
 * Reports a login outcome as a success flag, error id and message.
 */
package unnamed;

//登录回调接口

public interface LoginCallback {

	public void onLoginResult(boolean isSuccess, String errorId,
			String message);
}
