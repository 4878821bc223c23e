/*
 * Callback interface that receives a single int index.
 */
package unnamed;

public interface MenuListener {
    void onSelected(int index);
}
