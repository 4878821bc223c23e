/*
 * Vector used as a first-in, first-out queue: push appends at the tail, and pop and peek work on
 * index 0. Both pop and peek throw EmptyQueueException when the queue is empty.
 */
package unnamed;

import java.util.Vector;

public final class SyncVector extends Vector {
  public final synchronized void push(Object object) {
    super.addElement(object);
  }

  /**
   * Removes and returns the oldest element.
   */
  public final synchronized Object pop() {
    if (super.isEmpty()) {
      throw new EmptyQueueException(this);
    }
    Object object = super.elementAt(0);
    super.removeElementAt(0);
    return object;
  }

  public final synchronized Object peek() {
    if (super.isEmpty()) {
      throw new EmptyQueueException(this);
    }
    return super.elementAt(0);
  }

  public final boolean empty() {
    return super.isEmpty();
  }
}
