package unnamed;

import java.io.IOException;

public final class FreeSmsResp extends JceStruct {

    private int result;
    private int freeCount;
    private String message;

    public final String getClassName() {
        return "com.qq.Qute.SCRespQuteFreeSMS";
    }

    public final void readFrom(JceInputStream bufInput) {
        int result = bufInput.c(0, true);
        this.result = result;
        int freeCount = bufInput.c(1, true);
        this.freeCount = freeCount;
        String message = bufInput.e(2, false);
        this.message = message;
    }

    public final void writeTo(JceOutputStream bufOutput) throws IOException {
        bufOutput.a(result, 0);
        bufOutput.a(message, 1);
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
}
