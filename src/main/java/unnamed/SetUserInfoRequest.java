/*
 * Request wrapping one UserInfo at tag 0, required on read; equality and serialization both
 * delegate to that UserInfo.
 */
package unnamed;

import java.io.IOException;

// 设置用户信息请求
public final class SetUserInfoRequest extends JceStruct {
    public UserInfo userInfo = new UserInfo(); // 用户信息

    public final String getClassName() {
        return "QXIN.CSSetUserInfo";
    }
    
    public final boolean equals(Object obj) {
        if (!(obj instanceof SetUserInfoRequest)) return false;
        SetUserInfoRequest other = (SetUserInfoRequest)obj;
        return this.userInfo.equals(other.userInfo);
    }

    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.userInfo, 0);
    }

    public final void readFrom(JceInputStream in) {
        // A new UserInfo is made before each read and passed to in.read for tag 0.
        this.userInfo = new UserInfo();
        this.userInfo = (UserInfo)in.read(this.userInfo, 0, true);
    }
}
