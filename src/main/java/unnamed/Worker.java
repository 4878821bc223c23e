package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class Worker {
    private int state;
    public int result;
    public int configMode = 1;
    private HttpConnection connection = null;
    private boolean responseOk = false;

    /**
     * Returns 0 on any failure, 1 for an empty payload, 2 when the body type is 1, and 3 for any
     * other body type. Any exception also yields 0.
     */
    private int fetchConfig() {
        try {
            HexShortReader reader = new HexShortReader();

            byte[] clientId = "CLIENT_ID_000000".getBytes();
            reader.buffer = null;
            reader.seed = 0L;

            // Build the 31-byte request packet
            byte[] request = new byte[64];
            request[0] = 0x02;
            request[1] = 0x03;
            request[2] = 0x00;
            request[3] = 0x00;
            request[4] = 0x05;
            long accountId = 0L;
            byte[] accountBytes = new byte[4];
            // Big-endian packing into request bytes 5 to 8, most significant byte first.
            accountBytes[3] = (byte)(accountId & 0xFF);
            accountBytes[2] = (byte)(accountId >> 8 & 0xFF);
            accountBytes[1] = (byte)(accountId >> 16 & 0xFF);
            accountBytes[0] = (byte)(accountId >> 24 & 0xFF);
            System.arraycopy(accountBytes, 0, request, 5, 4);
            // This needs at least 16 bytes, or the copy throws and the method returns 0.
            System.arraycopy(clientId, 0, request, 9, 16);
            request[25] = 0x03;
            int timestamp = 0;
            byte[] tsBytes = new byte[4];
            tsBytes[3] = (byte) timestamp;
            tsBytes[2] = (byte)(timestamp >> 8);
            tsBytes[1] = (byte)(timestamp >> 16);
            tsBytes[0] = (byte)(timestamp >> 24);
            System.arraycopy(tsBytes, 0, request, 26, 4);
            request[30] = 0x03;

            reader.key = new byte[31];
            // Only bytes 0 to 30 are sent. The rest of the 64-byte array is ignored.
            System.arraycopy(request, 0, reader.key, 0, 31);
            post("http://conf.service.example/newConf/n", reader.key);
            byte[] response = readResponse();
            if (response == null) {
                return 0;
            }

            // Verify response length and packet type
            byte[] responseIv = "CLIENT_ID_000000".getBytes();
            byte[] cachedIv = responseIv;
            reader.buffer = null;
            // The length field at 10 and 11 plus at least one byte from 12 need 13 bytes.
            if (response.length < 13 || 2 != response[0]) {
                state = 0;
            } else {
                // Verify response type byte
                byte respType = response[9];
                if (respType != 0) {
                    state = 0;
                } else {
                    // Read payload length
                    short length = reader.readShort(response, 10);
                    if (length == 0) {
                        state = 1;
                    } else {
                        // Decrypt body
                        cachedIv = new String("DECRYPT_KEY_0000").getBytes();
                        reader.buffer = new byte[length];
                        reader.buffer = new TeaCipher().decryptRange(response, 12, length, cachedIv);
                        if (reader.buffer == null) {
                            state = 0;
                        } else {
                            byte[] respData = reader.buffer;
                            // The layout is a length-prefixed URL, a type byte, one skipped byte,
                            // then a length-prefixed body. For a URL length of 5, the type is at
                            // 7, the body length at 9 and 10, and the body from 11.
                            int dataOffset = reader.readShort(reader.buffer, 0) + 2;
                            byte bodyType = respData[dataOffset++];
                            dataOffset++;
                            short bodyLength = reader.readShort(reader.buffer, dataOffset);
                            dataOffset += 2;
                            // The body must end exactly at the end of the decrypted buffer and
                            // must not be empty.
                            if (dataOffset + bodyLength == reader.buffer.length && bodyLength > 0) {
                                if (1 == bodyType) {
                                    state = 2;
                                } else {
                                    state = 3;
                                }
                            } else {
                                state = 0;
                            }
                        }
                    }
                }
            }

            // Config is stored only for states 2 and 3.
            if (state > 1) {
                // Parse and store configuration values
                String serverUrl = null;
                if (reader.buffer != null && reader.buffer.length > 0) {
                    short urlLength = reader.readShort(reader.buffer, 0);
                    byte[] urlBytes = new byte[urlLength];
                    System.arraycopy(reader.buffer, 2, urlBytes, 0, urlLength);
                    serverUrl = new String(urlBytes);
                }
                AppConfig.serverUrl = serverUrl;

                String deviceId = null;
                if (reader.buffer != null && reader.buffer.length > 0) {
                    // The offset urlLength + 4 is the body length prefix checked above, so the
                    // device id is that body.
                    int pos = reader.readShort(reader.buffer, 0) + 0;
                    pos += 4;
                    short length2 = reader.readShort(reader.buffer, pos);
                    pos += 2;
                    byte[] idBytes = new byte[length2];
                    System.arraycopy(reader.buffer, pos, idBytes, 0, length2);
                    deviceId = new String(idBytes);
                }
                AppConfig.deviceId = deviceId;
            }
        } catch (Exception ex) {
            return 0;
        }
        return state;
    }

    private byte[] readResponse() {
        // This returns null unless the preceding post got HTTP 200.
        if (connection == null || !responseOk) {
            return null;
        }

        byte[] responseBytes = null;
        try {
            InputStream inputStream = connection.openInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int b;
            while ((b = inputStream.read()) != -1) {
                buffer.write(b);
            }
            responseBytes = buffer.toByteArray();
        } catch (IOException ex) {
            responseBytes = null;
        }

        // The connection is closed and cleared even when reading failed.
        try {
            connection.close();
        } catch (IOException ex) {
        }
        connection = null;
        return responseBytes;
    }

    /**
     * Returns the status code on HTTP 200 and -1 otherwise.
     */
    private int post(String url, byte[] data) {
        int dataLength = data.length;

        try {
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
            // Set content length
            connection.setRequestProperty("Content-Length", String.valueOf(dataLength));

            // Set method to POST
            connection.setRequestMethod("POST");

            OutputStream outputStream = connection.openOutputStream();
            outputStream.write(data);
            outputStream.close();

            // Check result code
            int statusCode = connection.getResponseCode();
            if (statusCode != HttpConnection.HTTP_OK) {
                return -1;
            }

            responseOk = true;
            return statusCode;
        } catch (IOException ex) {
            if (connection != null) {
                try {
                    connection.close();
                } catch (IOException ex2) {
                }
            }
            return -1;
        } catch (SecurityException ex) {
            com.tencent.qute.AppContext.getInstance().exitApp();
            return -1;
        }
    }

    static int runFetchConfig(Worker worker) {
        return worker.fetchConfig();
    }
}
