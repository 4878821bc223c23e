package unnamed;

import java.util.Vector;

public interface ItemListener {
    void onItemsLoaded(int errorCode, Vector items);
}
