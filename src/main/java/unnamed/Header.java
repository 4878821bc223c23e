package unnamed;

import java.io.IOException;

public final class Header extends JceStruct {
    public short cmd;
    public long seq;
    public IdInfo appInfo = new IdInfo();
    public int flag;
    public short ret;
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
        return StringTable.isEqual(this.cmd, h.cmd) && StringTable.isEqual(this.seq, h.seq) && ((Object) this.appInfo).equals(h.appInfo) && StringTable.isEqual(this.flag, h.flag) && StringTable.isEqual(this.reserved, h.reserved) && ((Object) this.extra).equals(h.extra) && StringTable.isEqual(this.ret, h.ret);
    }

    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.cmd, 0);
        jceOutputStream.write(this.seq, 1);
        jceOutputStream.write(this.appInfo, 2);
        jceOutputStream.write(this.flag, 3);
        jceOutputStream.write(this.reserved, 4);
        if (this.extra != null) {
            jceOutputStream.write(this.extra, 5);
        }
        jceOutputStream.write(this.ret, 6);
    }

    public final void readFrom(JceInputStream jceInputStream) {
        this.cmd = jceInputStream.read(this.cmd, 0, true);
        this.seq = jceInputStream.read(this.seq, 1, true);
        this.appInfo = new IdInfo();
        this.appInfo = (IdInfo) jceInputStream.read(this.appInfo, 2, true);
        this.flag = jceInputStream.read(this.flag, 3, false);
        this.reserved = jceInputStream.read(this.reserved, 4, false);
        this.extra = jceInputStream.read(this.extra, 5, false);
        this.ret = jceInputStream.read(this.ret, 6, false);
    }
}
