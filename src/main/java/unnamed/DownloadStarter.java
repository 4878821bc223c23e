package unnamed;

final class DownloadStarter implements Runnable {

    final SearchController owner;

    private final AppConfig info;

    DownloadStarter(SearchController searchController, AppConfig appConfig) {
        owner = searchController;
        info = appConfig;
    }

    public final void run() {
        if (info.baseUrl != null && !info.baseUrl.equals("")) {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.method = 1;
            httpRequest.url = (new StringBuffer(String.valueOf(info.baseUrl))).append("/60").toString();
            httpRequest.callback = new KeyFetchCallback(this, info);
            NetManager.getInstance().send(httpRequest);
        }
    }
}
