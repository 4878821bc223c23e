/*
 * JceStruct response naming a target IdInfo at required tag 0, an int result at required tag 1 and
 * an optional message string at tag 2; writeTo uses the same tags.
 */
package unnamed;

import java.io.IOException;

public final class SetOneBlockResp extends JceStruct
{
    private IdInfo target;
    private int result;
    private String message;
    private static IdInfo targetCache;

    public final String getClassName() {
        return "com.qq.Qute.SCRespSetOneBlock";
    }

    public final void readFrom(JceInputStream input) {
        // The IdInfo template passed to input.read is a static instance, created on the first read
        // and shared by every object of this class.
        if(targetCache == null)
            targetCache = new IdInfo();
        target = (IdInfo)input.read(targetCache, 0, true);
        result = input.readInt(1, true);
        message = input.readString(2, false);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(target, 0);
            output.write(result, 1);
            output.write(message, 2);
        }

    public final int getResult() {
        return result;
    }

    /**
     * message starts as an empty string, while target stays null until it is set or read.
     */
    public SetOneBlockResp()
        {
            message = "";
        }

    public final void setTarget(IdInfo target) {
        this.target = target;
    }

    public final void setResult(int result) {
        this.result = result;
    }
}
