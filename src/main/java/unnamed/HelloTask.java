package unnamed;

import java.util.TimerTask;

final class HelloTask extends TimerTask {
   private SocketMessager client;

   HelloTask(SocketMessager client) {
      this.client = client;
   }

   public final void run() {
      byte[] hello = this.client.protocol.buildGetConfigRequest();
      SocketMessager.getConnection(this.client).send(hello);
      Logger.debug("say hello to server...");
   }
}
