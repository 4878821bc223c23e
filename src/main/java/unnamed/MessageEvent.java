/*
 * Mutable event record: an event type fixed at construction plus two int parameters that start at
 * zero and are set by callers.
 */
package unnamed;

public final class MessageEvent {

    private int eventType;

    public int wParam;

    public int lParam;

    public MessageEvent(int i) {
        eventType = 0;
        wParam = 0;
        lParam = 0;
        eventType = i;
    }

    public final int getEventType() {
        return eventType;
    }

    /**
     * For example, new MessageEvent(3) with no parameters set prints {eType=3, wParam=0,
     * lParam=0}.
     */
    public final String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{eType=").append(eventType);
        buffer.append(", wParam=").append(wParam);
        buffer.append(", lParam=").append(lParam);
        buffer.append("}");
        return buffer.toString();
    }
}
