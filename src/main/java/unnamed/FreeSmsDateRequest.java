/*
 * Jce-serialized request carrying an account identity as tag 0 and an int count as tag 1. readFrom
 * and writeTo use the same tag numbers, so a change to one must be made in the other.
 */
package unnamed;

import java.io.IOException;

public final class FreeSmsDateRequest extends JceStruct {
    private IdInfo account;
    private int count;
    /**
     * Prototype passed to read for tag 0. The first readFrom creates it, and every instance then
     * shares it.
     */
    private static IdInfo accountDefault;

    @Override
    public final String getClassName() {
        return "com.qq.Qute.CSReqQuteFreeSMSDate";
    }

    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        if (FreeSmsDateRequest.accountDefault == null) {
            FreeSmsDateRequest.accountDefault = new IdInfo();
        }
        // Both tags are read with the required flag set, in tag order 0 then 1.
        this.account = (IdInfo) jceInputStream.read(FreeSmsDateRequest.accountDefault, 0, true);
        this.count = jceInputStream.readInt(1, true);
    }

    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.account, 0);
        jceOutputStream.write(this.count, 1);
    }

    public final void setAccount(final IdInfo account) {
        this.account = account;
    }

    public final void setCount(final int count) {
        this.count = count;
    }

    public final IdInfo getAccount() {
        return this.account;
    }

    public final int getCount() {
        return this.count;
    }
}
