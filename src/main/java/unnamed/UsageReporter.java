/*
 * Background thread that posts usage data over HTTP in fixed-size chunks, but only when the last
 * successful report is over a day old. The report time in configuration is updated only after an
 * HTTP 200 answer, so a failed attempt is retried on a later run. A security exception is passed
 * to the session's error listener when one is set.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class UsageReporter extends Thread {
   UsageReporter(SocketMessager client) {
   }

   public final void run() {
      UsageData usageData = new UsageData();
      long now = System.currentTimeMillis();
      // reports at most once a day
      if(now - ConfigReader.readLong(ConfigKeys.usageReportTime) > 86400000L) {
         byte[] body = usageData.serialize();
         int length = body.length;
         HttpConnection connection = null;

         try {
            connection = (HttpConnection)Connector.open("http://usage.example", Connector.READ_WRITE);
            connection.setRequestProperty("Content-Length", String.valueOf(length));
            connection.setRequestMethod("POST");
            OutputStream stream = connection.openOutputStream();
            int offset = 0;
            // Chunks are 2048 bytes, with the last one cut to fit: a 5000-byte body goes out as
            // 2048, 2048 and 904.
            int chunk = 2048;

            while(true) {
               if(offset >= length) {
                  int responseCode = connection.getResponseCode();
                  if(responseCode == HttpConnection.HTTP_OK) {
                     Logger.debug("---------------HTTP (REPORT USAGEINFO) SUCCESS!-------------");
                     ConfigReader.writeLong(ConfigKeys.usageReportTime, now);
                  }

                  connection.close();
                  stream.close();
                  break;
               }

               if(offset + chunk > length) {
                  chunk = length - offset;
               }

               stream.write(body, offset, chunk);
               offset += chunk;
            }
         } catch (IOException e) {
            ;
         } catch (SecurityException e) {
            if(SessionState.getInstance().errorListener != null) {
               SessionState.getInstance().errorListener.onSecurityException();
            }
         } finally {
            // Closing again here covers the failure paths; errors from this close are ignored.
            if(connection != null) {
               try {
                  connection.close();
               } catch (IOException e) {
                  ;
               }
            }
         }
      }
   }
}
