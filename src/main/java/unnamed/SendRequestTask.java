package unnamed;

final class SendRequestTask implements Runnable {
    final RequestOwner outer;
    private final String text;
    private final int type;

    SendRequestTask(final RequestOwner outer, final String text, final int type) {
        this.outer = outer;
        this.text = text;
        this.type = type;
    }

    public final void run() {
        if (this.text != null && !this.text.equals("")) {
            final HttpRequest httpRequest = new HttpRequest();
            httpRequest.type = this.type;
            httpRequest.mode = 1;
            httpRequest.url = this.text;
            httpRequest.callback = new ImageLoadCallback(this);
            NetManager.getInstance().send(httpRequest);
        }
    }
}
