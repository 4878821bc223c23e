/*
 * Posts a serialized ChannelInfoRequest over HTTP on its own thread and, when the server answers
 * 200, stores the reportChannelInfo flag through ConfigReader. The body is written in pieces after
 * the Content-Length header and POST method are set. I/O failures are dropped silently, while a
 * SecurityException goes to the session's error listener if one is registered. The stream and
 * connection are closed in finally on every path.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class ChannelInfoReporter extends Thread
{
  ChannelInfoReporter(SocketMessager owner)
  {
  }

  public final void run()
  {
    ChannelInfoRequest request = new ChannelInfoRequest();

    Logger.debug("postChannelInfoByHttp");

    byte[] body = request.toByteArray();

    int length = body.length;

    HttpConnection connection = null;
    OutputStream out = null;
    try
    {
      connection = (HttpConnection)Connector.open("http://report.example", Connector.READ_WRITE);

      // Headers and method are set before openOutputStream because an HttpConnection accepts them
      // only while it is still in its setup state.
      connection.setRequestProperty("Content-Length", String.valueOf(length));

      connection.setRequestMethod("POST");

      out = connection.openOutputStream();

      int offset = 0;
      int chunk = 2048;
      // send the body in pieces of at most 2048 bytes
      while (offset < length)
      {
        // Trims the last piece, so a 5000-byte body is written as 2048, 2048, then 904 bytes; an
        // empty body skips the loop.
        if (offset + chunk > length)
          chunk = length - offset;
        out.write(body, offset, chunk);

        offset += chunk;
      }

      int responseCode;
      if ((responseCode = connection.getResponseCode()) == HttpConnection.HTTP_OK) {
        Logger.debug("---------------HTTP report (CHANNEL INFO) SUCCESS!-------------");
        ConfigReader.writeBool(ConfigKeys.reportChannelInfo, true);
      }
      else
        Logger.debug("---------------HTTP report (CHANNEL INFO) FAILED!-------------");

      connection.close();
      out.close();
    }
    catch (IOException e) {
    }
    catch (SecurityException e) {
      if (SessionState.getInstance().errorListener != null) {
        SessionState.getInstance().errorListener.onSecurityException();
      }
    } finally {
      if (out != null)
        try
        {
          out.close();
        } catch (IOException e) {
        }
      if (connection != null)
        try
        {
          connection.close();
        } catch (IOException e) {
        }
    }
  }
}
