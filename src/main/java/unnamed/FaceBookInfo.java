package unnamed;

import java.io.IOException;

public final class FaceBookInfo extends JceStruct {

    private String faceBookId;

    private String nickName;

    private String avatarUrl;

    public FaceBookInfo() {
    }

    public final String a() {
        return "com.qq.Qute.FaceBookInfo";
    }

    public final void readFrom(JceInputStream jceInputStream) {
        faceBookId = jceInputStream.e(0, true);
        nickName = jceInputStream.e(1, true);
        avatarUrl = jceInputStream.e(2, true);
    }

    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.a(faceBookId, 0);
        jceOutputStream.a(nickName, 1);
        jceOutputStream.a(avatarUrl, 2);
    }
}
