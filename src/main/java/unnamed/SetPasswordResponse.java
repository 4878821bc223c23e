/*
 * Reply message carrying a single integer result code at tag 0, which is required when reading and
 * is always written.
 */
package unnamed;

import java.io.IOException;

public final class SetPasswordResponse extends JceStruct {
    private int resultCode;

    public final String getClassName() {
        return "com.qq.Qute.SCRespSetPassword";
    }

    public final void readFrom(JceInputStream input) {
        this.resultCode = input.readInt(0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException {
        output.write(this.resultCode, 0);
    }

    public final int getResultCode() {
        return resultCode;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
