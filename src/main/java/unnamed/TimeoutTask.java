/*
 * Timer task that ends a search wait: if chunks are still outstanding, it shows the shared results
 * collected so far on the find screen, then cancels the controller's timeout timer if one exists.
 */
package unnamed;

import java.util.TimerTask;

final class TimeoutTask extends TimerTask {

    private SearchController owner;

    TimeoutTask(SearchController searchController) {
        owner = searchController;
    }

    public final void run() {
        if (SearchController.getRemainingChunks(owner) != 0) {
            owner.quteManager.getFindScreen().setResults(SearchController.sharedResults);
        }
        if (SearchController.getTimeoutTimer(owner) != null) {
            SearchController.getTimeoutTimer(owner).cancel();
        }
    }
}
