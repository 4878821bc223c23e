/*
 * Writer thread for a TcpSocket. It loops until the socket is aborting, sending queued packets
 * through the socket's output stream one at a time. It reaches the owner's private state only
 * through TcpSocket's static accessors. It waits on the owner while disconnected and on writeQueue
 * while there is nothing to send, and is woken by open, send, queue and disconnect.
 */
package unnamed;

final class WriteLoop implements Runnable
{
  private TcpSocket owner;

  WriteLoop(TcpSocket owner)
  {
    this.owner = owner;
  }

  public final void run() {
    Logger.info(new StringBuffer("TcpSocket.startWrite() - run aborting=").append(TcpSocket.isAborting(this.owner)).append(",connecting=").append(TcpSocket.isConnecting(this.owner)).append(".socket type=").append(this.owner.socketType).toString());
    while (!TcpSocket.isAborting(this.owner)) {
      // While disconnected, it waits up to 10 seconds on the owner, which open notifies.
      if (!TcpSocket.isConnecting(this.owner)) {
        synchronized (this.owner) {
          try {
            this.owner.wait(10000L);
          } catch (InterruptedException interruptedException) {
          }
        }
      }
      if (!TcpSocket.getWriteQueue(this.owner).isEmpty()) {
        Logger.info("TcpSocket.startWrite().run() - send data :cmd=");
        try {
          // The head is read outside the queue lock and removed only after a successful flush, so
          // a packet whose write fails stays at the head.
          byte[] packet = (byte[])TcpSocket.getWriteQueue(this.owner).elementAt(0);
          TcpSocket.getOutputStream(this.owner).write(packet);
          TcpSocket.getOutputStream(this.owner).flush();
          TcpSocket.setWriteBatchBytes(TcpSocket.getWriteBatchBytes() + packet.length);
          // Bytes sent are counted in the shared write batch, which is committed to totalWritten
          // once it passes 3000.
          if (TcpSocket.getWriteBatchBytes() > 3000L) {
            TcpSocket.commitWriteBatch();
          }
          Logger.debug(new StringBuffer("WriteQueue size is : ").append(TcpSocket.getWriteQueue(this.owner).size()).toString());
          // Removes by identity, so the packet just written is removed even if send has inserted
          // another packet ahead of it.
          TcpSocket.getWriteQueue(this.owner).removeElement(packet);
        } catch (Exception exception) {
          Logger.info(new StringBuffer("TcpSocket.startWrite().run() - exception:").append(exception.toString()).toString());
          exception.printStackTrace();
          // A failed write closes the socket and reports -1 to the listener.
          TcpSocket.closeSocket(this.owner);
          if (TcpSocket.getListener(this.owner) != null) {
            ResponseHandler handler = TcpSocket.getListener(this.owner);
            exception.getMessage();
            handler.onResult(-1, this.owner);
          }
        }
      }
      synchronized (TcpSocket.getWriteQueue(this.owner)) {
        // Sleeps only when the queue is empty, for up to 10 seconds, so aborting is rechecked at
        // least that often.
        if (TcpSocket.getWriteQueue(this.owner).size() == 0)
          try {
            TcpSocket.getWriteQueue(this.owner).wait(10000L);
          } catch (InterruptedException interruptedException) {
            Logger.info(new StringBuffer("TcpSocket.TcpSocket.startWrite().run() - exception:").append(interruptedException).toString());
            interruptedException.printStackTrace();
          }
      }
    }
  }
}
