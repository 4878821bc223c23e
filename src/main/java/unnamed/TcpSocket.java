/*
 * Socket client that runs a read thread and a separate writer thread (WriteLoop) over one MIDP
 * SocketConnection. Callers call configure first and then start. The read thread opens the
 * connection, starts the writer, then reads length-prefixed packets and passes each payload to the
 * listener. Outgoing byte arrays go into writeQueue, where WriteLoop takes them off the head. Both
 * threads share the connecting and aborting flags and the streams, wait on this object or on
 * writeQueue, and report failures through listener.onResult with negative codes. stop ends both
 * loops.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class TcpSocket implements Runnable {
    /**
     * Set only by stop; it ends both loops and makes disconnect empty the queue.
     */
    private boolean aborting;
    /**
     * True once open succeeds and false after disconnect; both threads wait while it is false.
     */
    private boolean connecting;
    private SocketConnection connection = null;
    private DataInputStream inputStream = null;
    private DataOutputStream outputStream = null;
    private String url;
    private ResponseHandler listener;
    /**
     * Grows in steps of more than 3000 bytes taken from writeBatchBytes, so it can lag behind the
     * real total by up to 3000.
     */
    private static long totalWritten = 0L;
    /**
     * Holds outgoing byte[] packets; it is also the monitor that WriteLoop waits on for new work.
     */
    private Vector writeQueue = null;
    /**
     * Counts consecutive failures of available(); any successful check resets it.
     */
    private int errorCount = 0;

    private Thread readThread = null;
    private Runnable writer = null;
    private Thread writeThread = null;

    private static String lastMessage = "";

    private static long totalRead = 0L;
    /**
     * Bytes read since the last commit; they move into totalRead once the batch passes 3000. With
     * 1000-byte payloads, the fourth read commits 4000.
     */
    private static long readBatchBytes = 0L;
    private static long writeBatchBytes = 0L;

    private ByteArrayOutputStream readBuffer = null;
    /**
     * Used only in log messages; configure always resets it to 0.
     */
    public int socketType;

    public TcpSocket() {
        this.writeQueue = new Vector();
        // The read thread is created here but only started by start().
        this.readThread = new Thread(this);
    }

    /**
     * Opens the connection and both streams, then wakes any thread waiting on this object or on
     * writeQueue. A SecurityException reports -3 and returns false. An IllegalArgumentException or
     * IOException reports -4. Any other exception returns false without a callback.
     */
    private boolean open() {
        Logger.info(new StringBuffer("TcpSocket.open() - url=").append(this.url).append(".socket type=").append(this.socketType).toString());

        boolean connected = false;
        if ((this.url == null) || (this.url.length() <= 0)) {
            connected = false;
        }
        boolean failed = false;
        try {
            this.connection = ((SocketConnection) Connector.open(this.url));
            this.outputStream = this.connection.openDataOutputStream();
            this.inputStream = this.connection.openDataInputStream();

            connected = true;
            // This must be set before the notifications, so that the woken threads see the
            // connection as live.
            this.connecting = true;
            synchronized (this) {
                notifyAll();
            }
            synchronized (this.writeQueue) {
                this.writeQueue.notify();
            }
        } catch (SecurityException securityException) {
            if (this.listener != null)
                this.listener.onResult(-3, this);
            securityException.getMessage();
        } catch (IllegalArgumentException illegalArgumentException) {
            failed = true;
            illegalArgumentException.getMessage();
        } catch (IOException ioException) {
            failed = true;
            ioException.getMessage();
        } catch (Exception exception) {
            exception.getMessage();
        }
        if (failed) {
            if (this.listener != null)
                this.listener.onResult(-4, this);
            connected = false;
        }
        return connected;
    }

    private void disconnect() {
        // Cleared first so that the polling loops stop using the streams before they are closed.
        this.connecting = false;
        if (this.outputStream != null) {
            try {
                this.outputStream.close();
                synchronized (this) {
                    // Nulled under this object's lock; the connection field itself stays set after
                    // close.
                    this.outputStream = null;
                }
            } catch (Exception exception) {
            }
        }
        if (this.inputStream != null) {
            try {
                this.inputStream.close();
                synchronized (this) {
                    this.inputStream = null;
                }
            } catch (Exception exception) {
            }
        }
        if (this.connection != null) {
            try {
                this.connection.close();
            } catch (Exception exception) {
            }
        }
        // Only a stopping socket discards pending packets, and the notify wakes WriteLoop so it
        // can see aborting and exit.
        if (this.aborting) {
            synchronized (this.writeQueue) {
                this.writeQueue.removeAllElements();
                this.writeQueue.notify();
            }
        }
    }

    // Gives up with an IOException after more than 20 failed checks in a row.
    private int available() throws IOException {
        int count = 0;
        try {
            if (this.inputStream != null) {
                count = this.inputStream.available();
                this.errorCount = 0;
            }
        } catch (Throwable throwable) {
            this.errorCount += 1;

            throwable.printStackTrace();
        } finally {
            if (this.errorCount > 20) {
                this.errorCount = 0;
                throw new IOException();
            }
        }
        return count;
    }

    /**
     * Copies up to length bytes one at a time and stops early at end of stream, so the result can
     * be shorter than requested; it returns everything the target holds.
     */
    private static byte[] readBytes(InputStream stream, int length,
                                    ByteArrayOutputStream target) throws IOException {
        int value;
        for (int index = 0; (index < length) && ((value = stream.read()) != -1); index++) {
            target.write(value);
        }
        return target.toByteArray();
    }

    /**
     * Body of the read thread. If open fails, the thread ends; otherwise it loops until stop sets
     * aborting.
     */
    public final void run() {
        boolean connected = open();
        Logger.info(new StringBuffer("socket connect is :").append(connected).toString());

        if (!connected) {
            return;
        }
        // The writer is created only once; priority 10 is Thread.MAX_PRIORITY.
        if (this.writer == null) {
            this.writer = new WriteLoop(this);
            this.writeThread = new Thread(this.writer);
            this.writeThread.setPriority(10);
            this.writeThread.start();
        }
        Logger.info(new StringBuffer("TcpSocket.run() ------------------ start read thread .socket type=").append(this.socketType).toString());
        boolean failed = false;
        while (!this.aborting) {
            try {
                if (!this.connecting)
                    synchronized (this) {
                        wait(10000L);
                    }
                // Polls every 100 ms; if the connection drops during the poll, the continue below
                // restarts the outer loop.
                while ((this.connecting) && (available() == 0)) {
                    Thread.sleep(100L);
                }

                if (!this.connecting) {
                    continue;
                }
                Logger.info("TcpSocket.run() before read");

                // the first int of the header is skipped, the second is the packet size
                int packetSize = this.inputStream.readInt();

                packetSize = this.inputStream.readInt();

                Logger.debug(new StringBuffer("packetSize : ").append(packetSize).toString());
                // The size counts 4 bytes beyond the payload, so a size of 20 reads 16 bytes; a
                // size under 4 is treated as a failed connection.
                if (packetSize < 4) {
                    throw new IOException();
                }
                this.readBuffer = new ByteArrayOutputStream();
                byte[] payload = readBytes(this.inputStream, packetSize - 4, this.readBuffer);
                this.readBuffer.close();
                this.readBuffer = null;

                int length = payload.length;
                readBatchBytes += length;
                if (readBatchBytes > 3000L) {
                    totalRead += readBatchBytes;
                    readBatchBytes = 0L;
                }
                // After stop, the payload is dropped and no callback is made.
                if (this.aborting) {
                    return;
                }
                if (this.listener != null) {
                    this.listener.onBytes(payload);
                }
            } catch (InterruptedException interruptedException) {
            } catch (ConnectionNotFoundException notFoundException) {
                failed = true;
                notFoundException.toString();
                notFoundException.printStackTrace();
            } catch (EOFException eofException) {
                failed = true;
                eofException.toString();
                eofException.printStackTrace();
            } catch (IOException ioException) {
                failed = true;
                ioException.toString();
                ioException.printStackTrace();
            } catch (Exception exception) {
                exception.toString();
                exception.printStackTrace();
            }
            // Each I/O failure closes the connection and reports -2, after which the loop waits
            // again for a reconnect.
            if (failed) {
                failed = false;
                disconnect();
                if (this.listener != null) {
                    this.listener.onResult(-2, this);
                }
            }
        }
    }

    /**
     * The first call starts the read thread; a later call made while that thread is alive but
     * disconnected reopens the connection on the caller's thread.
     */
    public final void start() {
        if (!this.readThread.isAlive()) {
            this.readThread.start();
            Logger.info("socketthread start!");
        } else if (!this.connecting) {
            open();
        }
    }

    // A new packet goes to the front of the queue, or right after the head packet when that is of type 4.
    public final boolean send(byte[] packet) {
        // Null packets and packets longer than 65533 bytes are rejected.
        if (packet == null)
            return false;
        if (packet.length > 65533) {
            return false;
        }
        synchronized (this.writeQueue) {
            if (this.writeQueue.size() == 0) {
                this.writeQueue.addElement(packet);
                this.writeQueue.notify();
                return true;
            }
            // The head's first 8 bytes are skipped and the rest is parsed to get its packageType;
            // a 30-byte head gives a 22-byte body.
            byte[] head = (byte[]) this.writeQueue.firstElement();
            int headLength = head.length;
            // When the head is shorter than 8 bytes, the new packet is not queued and false is
            // returned.
            if (headLength < 8) {
                return false;
            }
            byte[] body = new byte[headLength - 8];

            for (int index = 0; index < headLength - 8; index++){
                body[index] = head[(index + 8)];
            }

            PackageInfo info = ProtocolClient.getInstance().parseResponse(body);
            if (info.packageType != 4) {
                this.writeQueue.insertElementAt(packet, 0);
            } else {
                this.writeQueue.insertElementAt(packet, 1);
            }
            this.writeQueue.notify();
            return true;
        }
    }

    /**
     * Appends at the tail, in arrival order, with the same null and size checks as send.
     */
    public final boolean queue(byte[] packet) {
        if (packet == null)
            return false;
        if (packet.length > 65533) {
            return false;
        }
        synchronized (this.writeQueue) {
            this.writeQueue.addElement(packet);
            this.writeQueue.notify();
            return true;
        }
    }

    // The two int arguments are ignored; the socket type is always reset to 0.
    public final void configure(String url, int type, int mode, ResponseHandler listener) {
        try {
            this.url = url;
            this.socketType = 0;
            this.listener = listener;
            return;
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * The listener is cleared first so that no callback follows stop, and aborting is set before
     * disconnect so that the writer is woken and exits.
     */
    public final void stop() {
        this.listener = null;
        this.writeQueue.removeAllElements();
        this.aborting = true;
        disconnect();
    }

    /**
     * These static accessors give WriteLoop access to private socket state and counters.
     */
    static boolean isAborting(TcpSocket socket) {
        return socket.aborting;
    }

    static boolean isConnecting(TcpSocket socket) {
        return socket.connecting;
    }

    static Vector getWriteQueue(TcpSocket socket) {
        return socket.writeQueue;
    }

    static DataOutputStream getOutputStream(TcpSocket socket) {
        return socket.outputStream;
    }

    static long getWriteBatchBytes() {
        return writeBatchBytes;
    }

    static void setWriteBatchBytes(long bytes) {
        writeBatchBytes = bytes;
    }

    /**
     * Moves the current write batch into totalWritten and starts a new batch.
     */
    static void commitWriteBatch() {
        totalWritten += writeBatchBytes;
        writeBatchBytes = 0L;
    }

    static void closeSocket(TcpSocket socket) {
        socket.disconnect();
    }

    static ResponseHandler getListener(TcpSocket socket) {
        return socket.listener;
    }

}
