package unnamed;

import java.io.IOException;

/**
 * Reply 1040 to a say-hi request (cmd 40): the result code.
 */
public final class SayHiResponse extends JceStruct {
    private int result;

    public final String getClassName() {
        return "com.qq.Qute.SCRespSayHi";
    }

    /**
     * Tag 0 is read as required, so writeTo must always write it for the struct to read back.
     */
    public final void readFrom(JceInputStream input) {
        this.result = input.readInt(0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.result, 0);
    }

    public final int getResult() {
        return this.result;
    }

    public final void setResult(int result) {
        this.result = result;
    }
}
