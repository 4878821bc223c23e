/*
 * Callback for an item, either with its index or on its own.
 */
package unnamed;

public interface ItemCallback {

  void onItemIndex(Object obj, int index);

  void onItem(Object obj);
}
