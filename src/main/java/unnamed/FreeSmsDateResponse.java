package unnamed;

import java.io.IOException;

public final class FreeSmsDateResponse extends hy {

    private int resultCode;
    private int totalCount;
    private int freeCount;
    private int totalFree;
    private int resetTime;
    private String date;

    public final String a() {
        return "com.qq.Qute.SCRespQuteFreeSMSDate";
    }

    public final void a(dk input) {
        this.resultCode = input.c(0, true);
        this.totalCount = input.c(1, true);
        this.freeCount = input.c(2, true);
        this.totalFree = input.c(3, true);
        this.resetTime = input.c(4, true);
        this.date = input.e(5, false);
    }

    public final void a(r output) throws IOException {
        output.a(this.resultCode, 0);
        output.a(this.totalCount, 1);
        output.a(this.freeCount, 2);
        output.a(this.totalFree, 3);
        output.a(this.resetTime, 4);
        output.a(this.date, 5);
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
}
