/*
 * JceStruct wrapper for one email address at required tag 0. A new instance holds an empty string,
 * so hasEmail reports false until a non-empty address is set or read.
 */
package unnamed;

import java.io.IOException;

public final class EmailAccountInfo extends JceStruct
{
    private String email;

    public final String getClassName() {
        return "com.qq.Qute.EmailAccountInfo";
    }

    public final void readFrom(JceInputStream input) {
        email = input.readString(0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(email, 0);
        }

    public final boolean hasEmail() {
        if("".equals(email))
            return false;
        else
            return true;
    }

    public final String getEmail() {
        return email;
    }

    public EmailAccountInfo()
        {
            email = "";
        }

    public final void setEmail(String email) {
        this.email = email;
    }
}
