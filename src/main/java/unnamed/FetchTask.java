/*
 * Starts an avatar download for one item: it appends "/60" to faceUrl (for example "abc" becomes
 * "abc/60"), sets request type 1, attaches a DownloadCallback with the same item, store flag and
 * index, and passes the request to NetManager.
 */
package unnamed;

final class FetchTask implements Runnable {
    final ContactSyncManager owner;
    private final boolean store;
    private final int index;
    private final ItemData item;
    
    FetchTask(ContactSyncManager owner, ItemData data, boolean store, int index) {
        this.owner = owner;
        this.item = data;
        this.store = store;
        this.index = index;
    }

    public final void run() {
        // An item whose faceUrl is null or empty starts no request.
        if (this.item.faceUrl == null || this.item.faceUrl.equals("")) {
            return;
        }
        HttpRequest req = new HttpRequest();
        req.type = 1;
        req.url = new StringBuffer(String.valueOf(this.item.faceUrl)).append("/60").toString();
        req.callback = new DownloadCallback(this, this.item, this.store, this.index);
        NetManager.getInstance().process(req);
    }
}
