package unnamed;

import java.util.Vector;

public interface ListCallback {

  void onItems(int count, Vector args, int callback);

  void onItemsReset(int count, Vector args);
}
