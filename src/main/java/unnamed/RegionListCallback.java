/*
 * Callback that receives a result code, an index range, a total count, a Vector of regions and a
 * region name.
 */
package unnamed;

import java.util.Vector;

// 地区列表查询回调接口
public interface RegionListCallback {
	void onRegionListReceived(int result, int startIndex, int endIndex,
			int totalCount, Vector regions, String regionName);
}
