/*
 * Runnable that starts an avatar download for one item, and does nothing when the item's face URL
 * is null or empty. Otherwise it sends a type-1 HttpRequest to NetManager, and an AvatarCallback
 * that shares this starter's owner handles the reply.
 */
package unnamed;

final class DownloadStarter implements Runnable {

    final SearchController owner;

    private final ItemData info;

    DownloadStarter(SearchController searchController, ItemData item) {
        owner = searchController;
        info = item;
    }

    public final void run() {
        if (info.faceUrl != null && !info.faceUrl.equals("")) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.type = 1;
            // The URL is the face URL with "/60" appended, so "x" becomes "x/60".
            httpRequest.url = (new StringBuffer(String.valueOf(info.faceUrl))).append("/60").toString();
            httpRequest.callback = new AvatarCallback(this, info);
            NetManager.getInstance().process(httpRequest);
        }
    }
}
