package unnamed;

import java.util.Vector;

public interface UserInfoListener {
    void onUserInfo(int type, Vector items);
}
