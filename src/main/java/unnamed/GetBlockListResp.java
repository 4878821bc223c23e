package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GetBlockListResp extends JceStruct {

	public final String getClassName(){

		return "com.qq.Qute.SCRespGetBlockList";
	}
	
	public final void readFrom(JceInputStream arg0) {
		this.totalCount          = arg0.readInt(0, true);
		if(blocks_tmp == null)
		{
			blocks_tmp = new Vector();
			UserInfo item = new UserInfo();
			blocks_tmp.addElement(item);
		}
		this.blocks        = (Vector)arg0.read(blocks_tmp, 1, true);
		this.cookie          = arg0.readString(2, false);
		this.startIndex          = arg0.readInt(3, false);
		this.endIndex          = arg0.readInt(4, false);
	}

	public final void writeTo(JceOutputStream arg0) throws IOException {

		arg0.write(this.totalCount,0);
		arg0.write(this.blocks, 1);
		arg0.write(this.cookie, 2);
		arg0.write(this.startIndex,3);
		arg0.write(this.endIndex,4);
	}
	
	public int getTotalCount(){

		return this.totalCount;
	}

	public Vector getBlocks(){

		return this.blocks;
	}
	
	private int totalCount;
	private Vector blocks;
	private String cookie = "";
	private int startIndex = 0;
	private int endIndex = 0;
	private static Vector blocks_tmp = null;

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final void setBlocks(Vector blocks) {
		this.blocks = blocks;
	}
}
