package unnamed;

import java.io.IOException;

public final class SetOneBlockResp extends hy
{
    private IdInfo block;
    private int blockId;
    private String blockData;
    private static IdInfo blockCache;

    public final String a() {
        return "com.qq.Qute.SCRespSetOneBlock";
    }

    public final void a(dk input) {
        if(blockCache == null)
            blockCache = new IdInfo();
        IdInfo readBlock = (IdInfo)input.a(blockCache, 0, true);
        SetOneBlockResp blockOwner = this;
        block = readBlock;
        int readBlockId = input.c(1, true);
        SetOneBlockResp blockIdOwner = this;
        blockId = readBlockId;
        String readBlockData = input.e(2, false);
        SetOneBlockResp blockDataOwner = this;
        blockData = readBlockData;
    }

    public final void a(r output) throws IOException
        {
            output.a(block, 0);
            output.a(blockId, 1);
            output.a(blockData, 2);
        }

    public final int getBlockId() {
        return blockId;
    }

    public SetOneBlockResp()
        {
            blockData = "";
        }
}
