package unnamed;

import java.util.Vector;

public interface UserSearchListener {

  void onItems(int count, Vector args, int callback);

  void onItemsReset(int count, Vector args);
}
