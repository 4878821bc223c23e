/*
 * Holds the fields that lead a message as a tagged struct and moves them to and from a Jce stream.
 * writeTo puts each field under a fixed tag from 0 to 6, and readFrom reads them back under the
 * same tags. Both methods must keep the same tag for each field.
 */
package unnamed;

import java.io.IOException;

public final class Header extends JceStruct {
    public short cmd;
    public long seq;
    public IdInfo account = new IdInfo();
    public int appId;
    public short clientVersion;
    private int reserved;
    private String extra = "";

    public Header() {
    }

    public final String getClassName() {
        return "QXIN.Header";
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof Header)) return false;
        Header h = (Header) obj;
        // All seven fields must match, including the private reserved and extra.
        return StringTable.isEqual(this.cmd, h.cmd) && StringTable.isEqual(this.seq, h.seq) && this.account.equals(h.account) && StringTable.isEqual(this.appId, h.appId) && StringTable.isEqual(this.reserved, h.reserved) && this.extra.equals(h.extra) && StringTable.isEqual(this.clientVersion, h.clientVersion);
    }

    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.cmd, 0);
        jceOutputStream.write(this.seq, 1);
        jceOutputStream.write(this.account, 2);
        jceOutputStream.write(this.appId, 3);
        jceOutputStream.write(this.reserved, 4);
        // A null extra writes no tag 5 at all, and readFrom reads tag 5 as optional.
        if (this.extra != null) {
            jceOutputStream.write(this.extra, 5);
        }
        jceOutputStream.write(this.clientVersion, 6);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        // Only tags 0 to 2 are read as required, so cmd, seq and account must be present and the
        // rest may be absent.
        this.cmd = jceInputStream.read(this.cmd, 0, true);
        this.seq = jceInputStream.read(this.seq, 1, true);
        // A fresh IdInfo is handed to read for tag 2, and the cast result replaces it.
        this.account = new IdInfo();
        this.account = (IdInfo) jceInputStream.read(this.account, 2, true);
        this.appId = jceInputStream.read(this.appId, 3, false);
        this.reserved = jceInputStream.read(this.reserved, 4, false);
        this.extra = jceInputStream.read(this.extra, 5, false);
        this.clientVersion = jceInputStream.read(this.clientVersion, 6, false);
    }
}
