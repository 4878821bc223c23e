/*
 * Receives the result of an avatar download started by FetchTask: on success it takes the bytes
 * from SharedBuffer, stores them on the item, asks the owner's canvas to repaint and, if store is
 * set, persists the item.
 */
package unnamed;

// 下载回调
final class DownloadCallback implements PhoneBindListener {
    private final boolean store;
    private FetchTask task;
    private final int index;
    private final ItemData item;
    
    DownloadCallback(FetchTask task, ItemData data, boolean store, int index) {
        this.task = task;
        this.item = data;
        this.store = store;
        this.index = index;
    }
    
    public final void onResult(HttpRequest req, boolean success) {
        if (success) {
            // A failed request or a null buffer leaves the item unchanged.
            byte[] data = SharedBuffer.getInstance().getData();
            if (data == null) {
                return;
            }
            this.item.avatar = data;
            task.owner.canvas.requestRepaint();
            if (this.store) {
                this.item.cached = true;
                // The id returned by QuterStore.save becomes the registry key for this item.
                int id = QuterStore.save(this.item, this.index);
                EntryRegistry.getEntries().put(new Integer(id), this.item);
            }
        }
    }
}
