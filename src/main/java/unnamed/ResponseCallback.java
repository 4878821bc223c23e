/*
 * Callback interface receiving an integer code together with a UserInfo.
 */
package unnamed;

// 用户信息响应回调
public abstract interface ResponseCallback {
  public abstract void onResponse(int code, UserInfo userInfo);
}
