/*
 * Caps how many HttpConnector objects are handed out at once. getInstance creates one shared pool
 * with double-checked locking on a private lock object. acquire and release are synchronized on
 * the pool and keep a running count; once three connectors are outstanding, acquire returns null
 * until one is released.
 */
package unnamed;

public final class SessionPool {
    private int count = 0;
    /**
     * Holds the most recently created connector; release does not clear it.
     */
    private HttpConnector current;
    private static SessionPool instance = null;
    private static Object lock = new Object();

    public static SessionPool getInstance() {
        if (instance == null)
            synchronized (lock) {
                if (instance == null) {
                    instance = new SessionPool();
                }
            }
        return instance;
    }

    public final synchronized HttpConnector acquire(String url) {
        if (url == null)
            return null;
        // The limit is 3: a fourth acquire returns null without creating a connector.
        if (this.count >= 3) {
            return null;
        }
        this.current = new HttpConnector(url);
        this.count += 1;
        return this.current;
    }

    public final synchronized void release(HttpConnector connector) {
        if (connector == null)
            return;
        // The count drops for any non-null connector passed in, and notify sits in the finally
        // block so it runs even if close throws.
        this.count -= 1;
        try {
            connector.close();
        } finally {
            notify();
        }
    }

}
