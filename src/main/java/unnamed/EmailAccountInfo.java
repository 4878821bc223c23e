package unnamed;

import java.io.IOException;

public final class EmailAccountInfo extends hy
{
    private String email;

    public final String a() {
        return "com.qq.Qute.EmailAccountInfo";
    }

    public final void a(dk input) {
        String readEmail = input.e(0, true);
        EmailAccountInfo self = this;
        email = readEmail;
    }

    public final void a(r output) throws IOException
        {
            output.a(email, 0);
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
}
