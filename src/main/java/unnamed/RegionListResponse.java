/*
 * JCE struct for a region-list reply. readFrom and writeTo use tags 0 to 5 in field order. When
 * reading, tag 0 is required and tags 1 to 5 are optional. The getters and setters read and
 * replace the fields directly.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

// 服务端响应 - 地区列表查询返回结果
public final class RegionListResponse extends JceStruct {
	private int regionId;                // 地区ID
	private int startIndex = 0;          // 起始索引
	private int endIndex = 0;            // 结束索引
	private int totalCount = 0;          // 地区总数
	private Vector regions = null;       // 地区列表（RegionInfo数组）
	private String regionName = "";      // 地区名称

	/**
	 * The class name identifies this struct type to the JCE layer.
	 */
	public final String getClassName() { return "com.qq.Qute.SCRespGetRegionList"; }

	// 反序列化：从 JCE 输入流读取地区列表
	public final void readFrom(JceInputStream is) {
		regionId = is.readInt(0, true);
		startIndex = is.readInt(1, false);
		endIndex = is.readInt(2, false);
		totalCount = is.readInt(3, false);
		// The read call is given a prototype Vector holding one RegionInfo so it knows the element
		// type; the prototype is built only when regions is null, and the Vector returned replaces
		// it.
		if (regions == null) {
			regions = new Vector();
			regions.addElement(new RegionInfo());
		}
		regions = (Vector) is.read(regions, 4, false);
		regionName = is.readString(5, false);
	}

	// 序列化：向 JCE 输出流写入地区列表
	public final void writeTo(JceOutputStream out) throws IOException {
		out.write(regionId, 0);
		out.write(startIndex, 1);
		out.write(endIndex, 2);
		out.write(totalCount, 3);
		out.write(regions, 4);
		out.write(regionName, 5);
	}

	// 获取地区ID
	public final int getRegionId() { return regionId; }

	// 获取起始索引
	public final int getStartIndex() { return startIndex; }

	// 获取结束索引
	public final int getEndIndex() { return endIndex; }

	// 获取地区总数
	public final int getTotalCount() { return totalCount; }

	// 获取地区列表
	public final Vector getRegions() { return regions; }

	// 获取地区名称
	public final String getRegionName() { return regionName; }

	public final void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public final void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public final void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public final void setRegions(Vector regions) {
		this.regions = regions;
	}

	public final void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
