/*
 * JceStruct holding one nested info struct at required tag 0, written back at the same tag.
 */
package unnamed;

import java.io.IOException;

public final class FbAccountInfo extends JceStruct
{
    private FaceBookInfo info;
    private static FaceBookInfo infoCache;

    public final String getClassName() {
        return "com.qq.Qute.FBAccountInfo";
    }

    public final void readFrom(JceInputStream input) {
        // A single static instance, created on the first read and shared by all objects of this
        // class, is the template passed to input.read.
        if(infoCache == null)
            infoCache = new FaceBookInfo();
        info = (FaceBookInfo)input.read(infoCache, 0, true);
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(info, 0);
    }

    public final void setInfo(FaceBookInfo info) {
        this.info = info;
    }
}
