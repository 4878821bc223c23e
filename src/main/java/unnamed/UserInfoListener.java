package unnamed;

import java.util.Vector;

public interface UserInfoListener {
    void onItems(int type, Vector items);
}
