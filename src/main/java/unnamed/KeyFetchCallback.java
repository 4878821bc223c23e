package unnamed;

final class KeyFetchCallback implements PhoneBindListener {

    private DownloadStarter task;

    private final AppConfig info;

    KeyFetchCallback(DownloadStarter downloadStarter, AppConfig appConfig) {
        task = downloadStarter;
        info = appConfig;
    }

    public final void onResult(HttpRequest httpRequest, boolean flag) {
        if (flag) {
            byte data[] = SharedBuffer.getInstance().getData();
            if (data != null) {
                info.cachedData = data;
                task.owner.view.refresh();
            }
        }
    }
}
