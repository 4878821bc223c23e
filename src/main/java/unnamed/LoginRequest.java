/*
 * Jce-serialized login request holding terminal info, uin, sid, password and timestamp under tags
 * 0 to 4. writeTo emits them in tag order. readFrom reads only terminal and uin as required; sid,
 * password and timestamp are optional.
 */
package unnamed;

import java.io.IOException;

public final class LoginRequest extends JceStruct {
    public TerminalInfo terminal;
    public long uin;
    public long sid;
    private String password;
    private long timestamp;

    public LoginRequest() {
        this.terminal = new TerminalInfo();
        // Password starts as an empty string, so equals can call password.equals on a fresh
        // instance without a null check.
        this.password = "";
    }

    @Override
    public final String getClassName() {
        return "QXIN.CSLogin";
    }

    /**
     * Compares all five fields. The three long fields go through StringTable.isEqual, and terminal
     * and password use their own equals.
     */
    public final boolean equals(final Object o) {
        if (!(o instanceof LoginRequest)) return false;
        final LoginRequest loginRequest = (LoginRequest) o;
        return this.terminal.equals(loginRequest.terminal) && StringTable.isEqual(this.uin, loginRequest.uin) && StringTable.isEqual(this.sid, loginRequest.sid) && this.password.equals(loginRequest.password) && StringTable.isEqual(this.timestamp, loginRequest.timestamp);
    }

    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.terminal, 0);
        jceOutputStream.write(this.uin, 1);
        jceOutputStream.write(this.sid, 2);
        // Tag 3 is left out when password is null, which the optional read of tag 3 in readFrom
        // allows.
        if (this.password != null) {
            jceOutputStream.write(this.password, 3);
        }
        jceOutputStream.write(this.timestamp, 4);
    }

    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        // A fresh TerminalInfo is passed as the prototype for tag 0, and the value read replaces
        // it.
        this.terminal = new TerminalInfo();
        this.terminal = (TerminalInfo) jceInputStream.read(this.terminal, 0, true);
        this.uin = jceInputStream.read(this.uin, 1, true);
        // From here on the tags are optional: sid, password and timestamp are read with the
        // required flag false.
        this.sid = jceInputStream.read(this.sid, 2, false);
        this.password = jceInputStream.read(this.password, 3, false);
        this.timestamp = jceInputStream.read(this.timestamp, 4, false);
    }
}
