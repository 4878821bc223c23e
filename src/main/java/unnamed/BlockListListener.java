/*
 * Callback that receives an integer result code and a Vector of results.
 */
package unnamed;

import java.util.Vector;

public interface BlockListListener {
    void onBlockList(int code, Vector results);
}
