package unnamed;

import java.io.IOException;

public final class SetOneBlockRequest extends JceStruct
{
    private IdInfo firstBlock;
    private IdInfo secondBlock;
    private int count;
    private static IdInfo firstBlockTemplate;
    private static IdInfo secondBlockTemplate;

    public final String getClassName()
    {
        return "com.qq.Qute.CSReqSetOneBlock";
    }

    public final void readFrom(JceInputStream jceInputStream)
    {
        if (firstBlockTemplate == null)
            firstBlockTemplate = new IdInfo();
        if (secondBlockTemplate == null)
            secondBlockTemplate = new IdInfo();

        firstBlock = (IdInfo) jceInputStream.read(firstBlockTemplate, 0, true);
        secondBlock = (IdInfo) jceInputStream.read(secondBlockTemplate, 1, true);
        count = jceInputStream.readInt(2, true);
    }

    public final void writeTo(JceOutputStream jceoutputstream) throws IOException
    {
        jceoutputstream.write(firstBlock, 0);
        jceoutputstream.write(secondBlock, 1);
        jceoutputstream.write(count, 2);
    }

    public final void setFirstBlock(IdInfo info)
    {
        this.firstBlock = info;
    }

    public final void setSecondBlock(IdInfo info)
    {
        this.secondBlock = info;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }

    public final IdInfo getFirstBlock() {
        return this.firstBlock;
    }

    public final IdInfo getSecondBlock() {
        return this.secondBlock;
    }

    public final int getCount() {
        return this.count;
    }
}
