/*
 * Jce-serialized response holding an int result as tag 0, an IdInfo as tag 1 and a message string
 * as tag 2. readFrom mirrors the tag numbers of writeTo. Only the message is optional on read, and
 * it defaults to an empty string.
 */
package unnamed;

import java.io.IOException;

public final class SayHiResult extends JceStruct {
    private int result;
    private IdInfo info;
    private String message;
    /**
     * Prototype for tag 1. The first readFrom creates it, and all instances then share it.
     */
    private static IdInfo infoDefault;

    public SayHiResult() {
        // Message starts as an empty string rather than null.
        this.message = "";
    }

    @Override
    public final String getClassName() {
        return "com.qq.Qute.SCRespSayHiResult";
    }

    @Override
    public final void readFrom(final JceInputStream jceInputStream) {
        if (SayHiResult.infoDefault == null) {
            SayHiResult.infoDefault = new IdInfo();
        }
        this.result = jceInputStream.readInt(0, true);
        this.info = (IdInfo) jceInputStream.read(SayHiResult.infoDefault, 1, true);
        // Tag 2 is read with the required flag false.
        this.message = jceInputStream.readString(2, false);
    }

    @Override
    public final void writeTo(final JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(this.result, 0);
        jceOutputStream.write(this.info, 1);
        jceOutputStream.write(this.message, 2);
    }

    public final int getResult() {
        return this.result;
    }

    public final IdInfo getInfo() {
        return this.info;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setInfo(IdInfo info) {
        this.info = info;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
