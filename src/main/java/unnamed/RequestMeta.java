package unnamed;

import java.io.IOException;

/**
 * Sender data of a Qute command, serialized into QutePackage.data.
 */
public final class RequestMeta extends JceStruct {
    public IdInfo account = new IdInfo();
    public int appId;
    public int sid;
    public String deviceId = "";
    private static IdInfo defaultAccount;

    public final String getClassName() {
        return "com.qq.Qute.RequestMeta";
    }

    public final void readFrom(JceInputStream input) {
        // The shared empty IdInfo is created lazily and used as the template that tells the reader
        // which struct type to decode for tag 0.
        if (defaultAccount == null) {
            defaultAccount = new IdInfo();
        }
        // Tag 0 is required, so reading fails if the account is absent; tags 1 to 3 are optional
        // and keep their current values when missing.
        this.account = (IdInfo) input.read(defaultAccount, 0, true);
        this.appId = input.read(this.appId, 1, false);
        this.sid = input.read(this.sid, 2, false);
        this.deviceId = input.read(this.deviceId, 3, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.account, 0);
        output.write(this.appId, 1);
        output.write(this.sid, 2);
        output.write(this.deviceId, 3);
    }
}
