package unnamed;

final class KeyFetchCallback implements PhoneBindListener {

    private DownloadStarter task;

    private final ItemData info;

    KeyFetchCallback(DownloadStarter downloadStarter, ItemData appConfig) {
        task = downloadStarter;
        info = appConfig;
    }

    public final void onResult(HttpRequest httpRequest, boolean flag) {
        if (flag) {
            byte data[] = SharedBuffer.getInstance().getData();
            if (data != null) {
                info.avatar = data;
                task.owner.canvas.requestRepaint();
            }
        }
    }
}
