/*
 * Holds a three-field response (a result code, a count and an optional message) and moves it to
 * and from a tagged binary stream through the JceStruct read and write hooks, using tags 0, 1 and
 * 2 in the same order both ways.
 */
package unnamed;

import java.io.IOException;

public final class FreeSmsResp extends JceStruct {

    private int result;
    private int freeCount;
    private String message;

    public final String getClassName() {
        return "com.qq.Qute.SCRespQuteFreeSMS";
    }

    /**
     * The true flag marks tags 0 and 1 as required and tag 2 as optional, so message can stay null
     * after a read; the tag numbers must stay in step with writeTo.
     */
    public final void readFrom(JceInputStream bufInput) {
        this.result = bufInput.readInt(0, true);
        this.freeCount = bufInput.readInt(1, true);
        this.message = bufInput.readString(2, false);
    }

    public final void writeTo(JceOutputStream bufOutput) throws IOException {
        bufOutput.write(result, 0);
        bufOutput.write(freeCount, 1);
        bufOutput.write(message, 2);
    }

    public final int getFreeCount() {
        return freeCount;
    }

    public final int getResult() {
        return result;
    }

    public final String getMessage() {
        return message;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
