package unnamed;

final class SendRequestTask implements Runnable {
    final RichMessageScreen outer;
    private final String text;
    private final int type;

    SendRequestTask(final RichMessageScreen outer, final String text, final int type) {
        this.outer = outer;
        this.text = text;
        this.type = type;
    }

    public final void run() {
        if (this.text != null && !this.text.equals("")) {
            final HttpRequest httpRequest = new HttpRequest();
            httpRequest.index = this.type;
            httpRequest.type = 1;
            httpRequest.url = this.text;
            httpRequest.callback = new ImageLoadCallback(this);
            NetManager.getInstance().process(httpRequest);
        }
    }
}
