package unnamed;

import java.io.IOException;

public final class FbAccountInfo extends hy
{
    private FaceBookInfo info;
    private static FaceBookInfo infoCache;

    public final String a() {
        return "com.qq.Qute.FBAccountInfo";
    }

    public final void a(dk input) {
        if(infoCache == null)
            infoCache = new FaceBookInfo();
        FaceBookInfo readInfo = (FaceBookInfo)input.a(infoCache, 0, true);
        FbAccountInfo self = this;
        info = readInfo;
    }

    public final void a(r output) throws IOException
        {
            output.a(info, 0);
    }
}
