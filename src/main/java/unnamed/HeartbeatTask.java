package unnamed;

import java.util.TimerTask;

// Keeps a logged-in session alive: a heartbeat packet (type 9) every hello period.
final class HeartbeatTask extends TimerTask {
   private SocketMessager client;

   HeartbeatTask(SocketMessager client) {
      this.client = client;
   }

   /**
    * Reads the current OS type and nickname from the session on every tick.
    */
   public final void run() {
      SessionState state = SessionState.getInstance();
      this.client.sendHeartbeat(state.osType, state.nickname);
      Logger.debug("heartbeat to server...");
   }
}
