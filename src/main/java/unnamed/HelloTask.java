/*
 * Timer task that, on each run, sends a get-config request through the messager's connection and
 * logs it.
 */
package unnamed;

import java.util.TimerTask;

final class HelloTask extends TimerTask {
   private SocketMessager client;

   HelloTask(SocketMessager client) {
      this.client = client;
   }

   public final void run() {
      SocketMessager.getConnection(this.client).send(this.client.protocol.buildGetConfigRequest());
      Logger.debug("say hello to server...");
   }
}
