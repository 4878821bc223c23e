package unnamed;

import java.util.Vector;

public interface VectorCallback {
    void onItems(int type, Vector items);
}
