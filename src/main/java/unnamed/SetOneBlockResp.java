package unnamed;

import java.io.IOException;

public final class SetOneBlockResp extends JceStruct
{
    private IdInfo block;
    private int blockId;
    private String blockData;
    private static IdInfo blockCache;

    public final String getClassName() {
        return "com.qq.Qute.SCRespSetOneBlock";
    }

    public final void readFrom(JceInputStream input) {
        if(blockCache == null)
            blockCache = new IdInfo();
        IdInfo readBlock = (IdInfo)input.read(blockCache, 0, true);
        SetOneBlockResp blockOwner = this;
        block = readBlock;
        int readBlockId = input.readInt(1, true);
        SetOneBlockResp blockIdOwner = this;
        blockId = readBlockId;
        String readBlockData = input.readString(2, false);
        SetOneBlockResp blockDataOwner = this;
        blockData = readBlockData;
    }

    public final void writeTo(JceOutputStream output) throws IOException
        {
            output.write(block, 0);
            output.write(blockId, 1);
            output.write(blockData, 2);
        }

    public final int getBlockId() {
        return blockId;
    }

    public SetOneBlockResp()
        {
            blockData = "";
        }

    public final void setBlock(IdInfo block) {
        this.block = block;
    }

    public final void setBlockId(int blockId) {
        this.blockId = blockId;
    }
}
