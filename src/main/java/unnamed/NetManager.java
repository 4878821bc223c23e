/*
 * Runs HTTP requests one at a time through a shared singleton queue and reports each outcome to
 * the request's callback. process queues a task and then drains the queue in order. For each head
 * it calls execute, which takes a pooled connection, sends the request and passes the reply to
 * handleResponse. The head is popped only after its callback has run. handleResponse either stores
 * a binary body in SharedBuffer or looks for a ret=0 marker in a text reply, and the three STATE
 * constants carry the outcome back to process.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class NetManager
{
    /**
     * Pending requests. The head stays queued while it executes, so currentTask always refers to
     * the entry that will be popped.
     */
    private SyncVector requestQueue = new SyncVector();
    private HttpRequest currentTask;
    private static NetManager instance = null;

    public static synchronized NetManager getInstance()
    {
        if (instance == null)
            instance = new NetManager();
        return instance;
    }

    /**
     * Because the method is synchronized on the manager, concurrent callers run one after another.
     */
    public final synchronized void process(HttpRequest task)
    {
        synchronized (requestQueue)
        {
            if (requestQueue != null)
                requestQueue.push(task);
        }
        // execute only returns the three STATE values, and every branch pops one entry, so the
        // loop ends after each queued task has had exactly one callback.
        while (!requestQueue.empty())
        {
            currentTask = (HttpRequest) requestQueue.peek();
            int result = execute(currentTask);
            switch (result)
            {
                case STATE_FAILED:
                    currentTask.callback.onResult(currentTask, false);
                    requestQueue.pop();
                    break;
                case STATE_OK:
                    currentTask.callback.onResult(currentTask, true);
                    requestQueue.pop();
                    break;
                case STATE_NO_CONNECTION:
                    // When no connection was free, execute runs once more on the task given to
                    // process. A result of -1 or -2 reports failure and 0 reports success, and the
                    // head is popped either way.
                    if (execute(task) < 0)
                    {
                        currentTask.callback.onResult(currentTask, false);
                        requestQueue.pop();
                    } else
                    {
                        currentTask.callback.onResult(currentTask, true);
                        requestQueue.pop();
                    }
            }
        }
    }

    private int execute(HttpRequest task)
    {
        // A request with no url counts as done, so its callback receives success without any
        // network use.
        if (task == null || task.url == null)
            return STATE_OK;

        String url = getUrl(task);
        // getUrl yields null for any type other than 0 or 1, so such requests fail before a
        // connection is taken.
        if (url == null)
            return STATE_FAILED;

        // A null from the pool is reported as STATE_NO_CONNECTION, which process retries once.
        HttpConnector connection = SessionPool.getInstance().acquire(url);
        if (connection == null)
            return STATE_NO_CONNECTION;

        try
        {
            // Type 0 uses mode 1 and the two-argument send, and every other type uses mode 2 and
            // the no-argument send.
            if (task.type == 0)
                connection.setMode(1);
            else
                connection.setMode(2);

            if (task.type == 0)
                connection.send(null, null);
            else
                connection.send();

            int respCode = connection.getResponseCode();
            System.out.println("respCode-->" + respCode);
            byte[] responseData = connection.getResponseBody();

            boolean handled;
            // Any error thrown while parsing the body, including a Throwable, becomes a failed
            // result instead of escaping.
            try
            {
                handled = handleResponse(respCode, responseData, task.type);
            } catch (Throwable t)
            {
                handled = false;
            }

            if (handled)
                return STATE_OK;
            return STATE_FAILED;
        } catch (Exception e)
        {
            e.printStackTrace();
        } finally
        {
            // The finally block closes the connection and returns it to the pool on every path,
            // whether the result was success, failure or an exception.
            connection.close();
            SessionPool.getInstance().release(connection);
        }
        return STATE_FAILED;
    }


    private static boolean handleResponse(int respCode, byte[] responseData, int type)
    {
        // Only a 200 reply with a body can succeed.
        if (respCode != 200 || responseData == null)
            return false;

        // Non-zero types carry a binary body whose first four bytes are a header, with the flag in
        // byte 0 and the key in byte 1.
        if (type != 0)
        {
            if (responseData.length < 4)
                return false;

            byte flag = responseData[0];
            byte key = responseData[1];
            // flag 1 marks a body XOR-encoded with the key byte, payload starts at offset 4
            if (flag == 1)
            {
                // For example, a 10-byte body with flag 1 yields 6 bytes, taken from positions 4
                // to 9 and each XORed with the key.
                byte[] decodedData = new byte[responseData.length - 4];
                for (int i = 0; i < decodedData.length; i++)
                    decodedData[i] = (byte) (responseData[i + 4] ^ key);

                SharedBuffer.getInstance().setData(decodedData);
                Logger.info("att--->" + decodedData.length);
                return true;
            }

            // With any other flag, the whole body, header bytes included, goes into SharedBuffer.
            SharedBuffer.getInstance().setData(responseData);
            Logger.info("respHtml--->" + responseData.length);
            return true;
        }

        String respHtml;
        try
        {
            respHtml = new String(responseData, "utf-8");
        } catch (UnsupportedEncodingException e)
        {
            return false;
        }

        // Type 0 replies are text. They are split on "&", and the pieces are scanned for a ret=
        // field and an errmsg= field.
        String[] params = Utils.split(respHtml, "&");
        if (params == null)
            return false;

        boolean retFlag = false;
        int ret = -1;
        boolean errFlag = false;
        String errMsg = "";

        for (int i = 0; i < params.length; i++)
        {
            String param = params[i];
            if (param == null) continue;

            int idx;
            // Only the first piece containing ret= counts, and success needs the text after it to
            // be exactly "0". For "ret=0&x=1" this gives true, while "ret=01" or "ret=1" gives
            // false.
            if (!retFlag && (idx = Utils.indexOf(param, "ret=")) >= 0)
            {
                retFlag = true;
                String retStr = param.substring(idx + 4);
                if (retStr.equals("0"))
                {
                    ret = 0;
                    continue;
                }
                ret = -1;
            }

            if (!errFlag)
            {
                String errKey = "errmsg=";
                idx = param.indexOf(errKey);
                int endIdx = param.indexOf("\n\t</body>");
                // errmsg= is taken up to the closing body marker, and it counts only when that
                // marker starts after position 7 of the piece.
                if (endIdx > errKey.length() && idx >= 0)
                {
                    errFlag = true;
                    errMsg = param.substring(idx + errKey.length(), endIdx);
                }
            }

            if (retFlag && errFlag)
                break;
        }

        // The result depends only on ret, so a reply with no ret= piece fails.
        if (ret == 0)
            return true;
        return false;
    }

    private static String getUrl(HttpRequest request)
    {
        if (request == null || request.url == null)
            return null;

        String url = null;
        // Types 0 and 1 use the request url as it is, and other types get null.
        if (request.type == 0 || request.type == 1)
            url = request.url;

        return url;
    }

    private static final int STATE_OK = 0;
    private static final int STATE_NO_CONNECTION = -1;
    private static final int STATE_FAILED = -2;
}
