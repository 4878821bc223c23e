package unnamed;

import java.io.IOException;

/**
 * Verify (login) request, cmd 19: the device id and the MD5 hex of the password.
 */
public final class VerifyRequest extends JceStruct {
    /**
     * Both start as empty strings rather than null, so a request sent before a setter runs writes
     * empty values.
     */
    private String deviceId = "";
    private String password = "";

    public final String getClassName() {
        return "com.qq.Qute.CSReqVerify";
    }

    /**
     * Tags 0 and 1 are both read as required; readFrom and writeTo must keep the same tag for each
     * field.
     */
    public final void readFrom(JceInputStream input) {
        this.deviceId = input.readString(0, true);
        this.password = input.readString(1, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.deviceId, 0);
        output.write(this.password, 1);
    }

    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getDeviceId() {
        return this.deviceId;
    }

    public final String getPassword() {
        return this.password;
    }
}
