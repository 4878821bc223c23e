package unnamed;

final class KeyFetchCallback implements PhoneBindListener {

    private DownloadStarter task;

    private final ItemData info;

    KeyFetchCallback(DownloadStarter downloadStarter, ItemData item) {
        task = downloadStarter;
        info = item;
    }

    public final void onResult(HttpRequest httpRequest, boolean success) {
        if (success) {
            byte data[] = SharedBuffer.getInstance().getData();
            if (data != null) {
                info.avatar = data;
                task.owner.sessionStore.requestRepaint();
            }
        }
    }
}
