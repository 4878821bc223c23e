/*
 * Serializable record of three strings written and read under JCE tags 0, 1 and 2. All three are
 * read as required fields. The class offers setters only, so callers fill it and then serialize it
 * with writeTo.
 */
package unnamed;

import java.io.IOException;

public final class FaceBookInfo extends JceStruct {

    private String faceBookId;

    private String nickName;

    private String avatarUrl;

    public FaceBookInfo() {
    }

    public final String getClassName() {
        // A fixed type name string that identifies this struct.
        return "com.qq.Qute.FaceBookInfo";
    }

    public final void readFrom(JceInputStream jceInputStream) {
        faceBookId = jceInputStream.readString(0, true);
        nickName = jceInputStream.readString(1, true);
        avatarUrl = jceInputStream.readString(2, true);
    }

    /**
     * Writes the same tags as readFrom, so the two methods must change together when a field is
     * added or renumbered.
     */
    public final void writeTo(JceOutputStream jceOutputStream) throws IOException {
        jceOutputStream.write(faceBookId, 0);
        jceOutputStream.write(nickName, 1);
        jceOutputStream.write(avatarUrl, 2);
    }

    public final void setFaceBookId(String faceBookId) {
        this.faceBookId = faceBookId;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
