package unnamed;

public final class SessionPool {
    private int count = 0;
    private ContactReader current;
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

    public final synchronized ContactReader acquire(String uid) {
        if (uid == null)
            return null;
        if (this.count >= 3) {
            return null;
        }
        this.current = new ContactReader(uid);
        this.count += 1;
        return this.current;
    }

    public final synchronized void release(ContactReader reader) {
        if (reader == null)
            return;
        this.count -= 1;
        try {
            reader.close();
        } finally {
            notify();
        }
    }

}
