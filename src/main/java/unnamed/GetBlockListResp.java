/*
 * Carries a block-list reply as a tagged structure. readFrom fills five fields from tags 0 to 4,
 * with tags 0 and 1 required, and writeTo emits the same fields under the same tags in the same
 * order.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class GetBlockListResp extends JceStruct {

	public final String getClassName(){

		return "com.qq.Qute.SCRespGetBlockList";
	}
	
	public final void readFrom(JceInputStream in) {
		this.totalCount          = in.readInt(0, true);
		// A shared one-element vector holding a blank UserInfo is built on the first read and
		// reused afterwards as the template that in.read takes for tag 1.
		if(defaultBlocks == null)
		{
			defaultBlocks = new Vector();
			UserInfo item = new UserInfo();
			defaultBlocks.addElement(item);
		}
		this.blocks        = (Vector)in.read(defaultBlocks, 1, true);
		this.cookie          = in.readString(2, false);
		this.startIndex          = in.readInt(3, false);
		this.endIndex          = in.readInt(4, false);
	}

	public final void writeTo(JceOutputStream out) throws IOException {

		out.write(this.totalCount,0);
		out.write(this.blocks, 1);
		out.write(this.cookie, 2);
		out.write(this.startIndex,3);
		out.write(this.endIndex,4);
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
	private static Vector defaultBlocks = null;

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final void setBlocks(Vector blocks) {
		this.blocks = blocks;
	}
}
