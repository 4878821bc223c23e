package unnamed;

import java.util.Vector;

public interface BlockListListener {
    void onResult(int code, Vector results);
}
