package unnamed;

import java.io.IOException;

public final class LoginRequest extends JceStruct {
    public TerminalInfo header;
    public long uin;
    public long sid;
    private String password;
    private long timestamp;

    public LoginRequest() {
        this.header = new TerminalInfo();
        this.password = "";
    }

    @Override
    public final String getClassName() {
        return "QXIN.CSLogin";
    }

    public final boolean equals(final Object o) {
        final LoginRequest loginRequest = (LoginRequest) o;
        return this.header.equals(loginRequest.header) && ObjectUtil.isEqual(this.uin, loginRequest.uin) && ObjectUtil.isEqual(this.sid, loginRequest.sid) && this.password.equals(loginRequest.password) && ObjectUtil.isEqual(this.timestamp, loginRequest.timestamp);
    }

    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.writeStruct(this.header, 0);
        jceOutputStream.writeLong(this.uin, 1);
        jceOutputStream.writeLong(this.sid, 2);
        if (this.password != null) {
            jceOutputStream.writeString(this.password, 3);
        }
        jceOutputStream.writeLong(this.timestamp, 4);
    }

    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        this.header = new TerminalInfo();
        this.header = (TerminalInfo) jceInputStream.readStruct(this.header, 0, true);
        this.uin = jceInputStream.readLong(this.uin, 1, true);
        this.sid = jceInputStream.readLong(this.sid, 2, false);
        this.password = jceInputStream.readStringOrDefault(this.password, 3, false);
        this.timestamp = jceInputStream.readLong(this.timestamp, 4, false);
    }
}
