/*
 * Holds a free-SMS quota reply and converts it to and from a tagged JCE stream: five int fields
 * under tags 0 to 4, read as required, and a string under tag 5 read as optional. readFrom and
 * writeTo use the same tag numbers, which must stay in step for a round trip to keep each value.
 */
package unnamed;

import java.io.IOException;

public final class FreeSmsDateResponse extends JceStruct {

    private int resultCode;
    private int totalCount;
    private int freeCount;
    private int totalFree;
    private int resetTime;
    private String date;

    public final String getClassName() {
        return "com.qq.Qute.SCRespQuteFreeSMSDate";
    }

    public final void readFrom(JceInputStream input) {
        this.resultCode = input.readInt(0, true);
        this.totalCount = input.readInt(1, true);
        this.freeCount = input.readInt(2, true);
        this.totalFree = input.readInt(3, true);
        this.resetTime = input.readInt(4, true);
        this.date = input.readString(5, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.resultCode, 0);
        output.write(this.totalCount, 1);
        output.write(this.freeCount, 2);
        output.write(this.totalFree, 3);
        output.write(this.resetTime, 4);
        output.write(this.date, 5);
    }

    public final int getResetTime() {
        return this.resetTime;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final int getFreeCount() {
        return this.freeCount;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public final void setTotalFree(int totalFree) {
        this.totalFree = totalFree;
    }

    public final void setResetTime(int resetTime) {
        this.resetTime = resetTime;
    }
}
