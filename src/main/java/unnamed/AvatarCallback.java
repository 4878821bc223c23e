/*
 * Completion handler for one avatar download: on success it stores the shared buffer's bytes as
 * the item's avatar and asks the owning controller's canvas to repaint.
 */
package unnamed;

final class AvatarCallback implements PhoneBindListener {

    private DownloadStarter task;

    private final ItemData info;

    AvatarCallback(DownloadStarter downloadStarter, ItemData item) {
        task = downloadStarter;
        info = item;
    }

    public final void onResult(HttpRequest httpRequest, boolean success) {
        if (success) {
            byte data[] = SharedBuffer.getInstance().getData();
            // A success with no buffered data leaves the old avatar and skips the repaint.
            if (data != null) {
                info.avatar = data;
                task.owner.canvas.requestRepaint();
            }
        }
    }
}
