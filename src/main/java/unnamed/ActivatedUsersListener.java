/*
 * Callback that receives an error code and a vector of activated user items.
 */
package unnamed;

import java.util.Vector;

public interface ActivatedUsersListener {
    void onActivatedUsers(int errorCode, Vector items);
}
