/*
 * Request that pairs two IdInfo records, user and target, with an integer action, serialized as
 * three required fields at tags 0, 1 and 2. readFrom and writeTo use the same tag order, and
 * writeTo has no null checks, so user and target should be set first. Getters and setters expose
 * each field.
 */
package unnamed;

import java.io.IOException;

public final class SetOneBlockRequest extends JceStruct
{
    private IdInfo user;
    private IdInfo target;
    private int action;
    /**
     * The two templates are created separately on the first readFrom, shared across instances, and
     * give the reader the IdInfo type for tags 0 and 1.
     */
    private static IdInfo userTemplate;
    private static IdInfo targetTemplate;

    public final String getClassName()
    {
        return "com.qq.Qute.CSReqSetOneBlock";
    }

    public final void readFrom(JceInputStream jceInputStream)
    {
        if (userTemplate == null)
            userTemplate = new IdInfo();
        if (targetTemplate == null)
            targetTemplate = new IdInfo();

        user = (IdInfo) jceInputStream.read(userTemplate, 0, true);
        target = (IdInfo) jceInputStream.read(targetTemplate, 1, true);
        action = jceInputStream.readInt(2, true);
    }

    public final void writeTo(JceOutputStream jceoutputstream) throws IOException
    {
        jceoutputstream.write(user, 0);
        jceoutputstream.write(target, 1);
        jceoutputstream.write(action, 2);
    }

    public final void setUser(IdInfo info)
    {
        this.user = info;
    }

    public final void setTarget(IdInfo info)
    {
        this.target = info;
    }

    public final void setAction(int action)
    {
        this.action = action;
    }

    public final IdInfo getUser() {
        return this.user;
    }

    public final IdInfo getTarget() {
        return this.target;
    }

    public final int getAction() {
        return this.action;
    }
}
