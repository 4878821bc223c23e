package unnamed;

import java.io.IOException;

public final class FreeSmsDateRequest extends JceStruct {
    private IdInfo date;
    private int count;
    private static IdInfo dateDefault;

    @Override
    public final String getClassName() {
        return "com.qq.Qute.CSReqQuteFreeSMSDate";
    }

    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        if (FreeSmsDateRequest.dateDefault == null) {
            FreeSmsDateRequest.dateDefault = new IdInfo();
        }
        this.date = (IdInfo) jceInputStream.read(FreeSmsDateRequest.dateDefault, 0, true);
        this.count = jceInputStream.readInt(1, true);
    }

    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.date, 0);
        jceOutputStream.write(this.count, 1);
    }

    public final void setDate(final IdInfo date) {
        this.date = date;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final IdInfo getDate() {
        return this.date;
    }

    public final int getCount() {
        return this.count;
    }
}
