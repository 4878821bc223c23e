/*
 * Callback that receives one batch of search result items.
 */
package unnamed;

import java.util.Vector;

public interface SearchResultListener {

    void onResultBatch(int mode, Vector items, int batchSize, int totalCount);
}
