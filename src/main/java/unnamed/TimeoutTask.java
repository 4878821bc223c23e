package unnamed;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    private SearchController owner;

    TimeoutTask(SearchController searchController) {
        owner = searchController;
    }

    public final void run() {
        if (owner.receivedBatchCount != 0) {
            owner.host.getResultListener().onResults(SearchController.sharedResults);
        }
        if (owner.timeoutTimer != null) {
            owner.timeoutTimer.cancel();
        }
    }
}
