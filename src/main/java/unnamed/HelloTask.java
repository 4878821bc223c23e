package unnamed;

import java.util.TimerTask;

final class HelloTask extends TimerTask {
   private NetworkClient client;

   HelloTask(NetworkClient client) {
      this.client = client;
   }

   public final void run() {
      byte[] hello = this.client.protocol.buildHello();
      NetworkClient.getConnection(this.client).send(hello);
      Logger.debug("say hello to server...");
   }
}
