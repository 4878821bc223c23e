/*
 * Runnable that builds a type 1 HttpRequest tagged with the given index and a non-empty url and
 * hands it to NetManager. The request's callback is an ImageLoadCallback bound to this task.
 */
package unnamed;

final class SendRequestTask implements Runnable {
    final RichMessageScreen outer;
    private final String url;
    private final int index;

    SendRequestTask(final RichMessageScreen outer, final String url, final int index) {
        this.outer = outer;
        this.url = url;
        this.index = index;
    }

    public final void run() {
        // A null or empty url makes run do nothing, so no request is sent.
        if (this.url != null && !this.url.equals("")) {
            final HttpRequest httpRequest = new HttpRequest();
            httpRequest.index = this.index;
            httpRequest.type = 1;
            httpRequest.url = this.url;
            httpRequest.callback = new ImageLoadCallback(this);
            NetManager.getInstance().process(httpRequest);
        }
    }
}
