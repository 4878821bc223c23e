/*
 * Carries a password and its confirmation as a request struct, writing them under tags 0 and 1 and
 * reading both back in the same tag order.
 */
package unnamed;

import java.io.IOException;

public final class SetPasswordReq extends JceStruct {

    private String password;
    private String confirmPassword;

    public final String getClassName() {
        return "com.qq.Qute.CSReqSetPassword";
    }

    /**
     * Both reads pass true, marking tags 0 and 1 as required; the tag numbers must stay in step
     * with writeTo.
     */
    public final void readFrom(JceInputStream bufInput) {
        this.password = bufInput.readString(0, true);
        this.confirmPassword = bufInput.readString(1, true);
    }

    public final void writeTo(JceOutputStream bufOutput) throws IOException {
        bufOutput.write(password, 0);
        bufOutput.write(confirmPassword, 1);
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public final String getPassword() {
        return this.password;
    }

    public final String getConfirmPassword() {
        return this.confirmPassword;
    }
}
