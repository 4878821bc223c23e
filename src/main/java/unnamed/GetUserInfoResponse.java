/*
 * Response holding an integer result and a Vector of UserInfo entries under JCE tags 0 and 1.
 * readFrom needs a sample vector to know the element type, so a one-element template is built on
 * first use and shared by every instance.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

// 获取用户信息响应
public final class GetUserInfoResponse extends JceStruct {

    public int result = 0;//响应结果
    public Vector users = null;//用户列表

    /**
     * Static and built once; its single UserInfo tells the stream reader what each element of tag
     * 1 is.
     */
    private static Vector userTemplate;

    @Override
    public final String getClassName() {
        return "com.qq.Qute.SCRespGetUserInfo";
    }

    public GetUserInfoResponse() {
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof GetUserInfoResponse)) return false;
        GetUserInfoResponse other = (GetUserInfoResponse) object;
        // Two responses are equal when both the result and the user list match according to
        // StringTable.isEqual.
        return (StringTable.isEqual(this.result, other.result)) && (StringTable.isEqual(this.users, other.users));
    }

    @Override
    public final void writeTo(JceOutputStream out) throws IOException {
        out.write(this.result, 0);
        out.write(this.users, 1);
    }

    @Override
    public final void readFrom(JceInputStream in) {
        // The current result is passed in as the default, and tag 0 is required.
        this.result = in.read(this.result, 0, true);
        if (userTemplate == null) {
            userTemplate = new Vector();
            UserInfo userInfo = new UserInfo();
            userTemplate.addElement(userInfo);
        }
        // The list at tag 1 is required and is read with the shared template as its element
        // prototype.
        this.users = ((Vector) in.read(userTemplate, 1, true));
    }
}
