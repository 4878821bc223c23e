package unnamed;

import java.util.Vector;

/**
 * Receiver for paged user search results and for a separate list of special users.
 */
public interface UserSearchListener {

  void onSearchResults(int result, Vector users, int pageCount);

  void onSpecialUsers(int result, Vector users);
}
