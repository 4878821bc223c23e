package unnamed;

import java.util.Vector;

public interface ActivatedUsersListener {
    void onItemsLoaded(int errorCode, Vector items);
}
