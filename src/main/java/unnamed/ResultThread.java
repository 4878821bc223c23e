package unnamed;

/**
 * Runs Worker.runFetchConfig off the caller's thread, stores the value in worker.result, then
 * passes it to the current screen, which must be a BaseScreen.
 */
public final class ResultThread extends Thread {

  private Worker worker;

  public ResultThread(Worker worker) {
    this.worker = worker;
  }

  public void run() {
    this.worker.result = Worker.runFetchConfig(worker);
    ((BaseScreen) AppCanvas.getInstance().getCurrentScreen()).onMenuAction(this.worker.result);
  }
}
