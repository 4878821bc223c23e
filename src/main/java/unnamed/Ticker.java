package unnamed;

/**
 * Keeps the canvas repainting while a TextInputField composes a multi-tap character. The canvas sleeps
 * half a second after the last event; the field commits the pending character only after a number of
 * paints (TextInputField.commitDelayTicks), so without these ticks the character would wait for the
 * next key. One Ticker is shared by all fields.
 */
public final class Ticker implements Runnable {
    private AppCanvas canvas = null;
    private boolean active = false;
    private Thread thread = null;

    public Ticker() {
    }

    /** Starts ticking the canvas every frame period (AppCanvas.getFrameRate() ms); no-op when running. */
    public final synchronized void start(AppCanvas canvas) {
        this.canvas = canvas;
        this.active = true;
        // A start while the thread still runs only swaps the canvas and re-arms it, so there is
        // never a second thread.
        if (this.thread == null) {
            this.thread = new Thread(this, "Input-Ticker");
            this.thread.start();
        }
    }

    /** Stops ticking; the thread ends after its current sleep. */
    public final synchronized void stop() {
        this.active = false;
        this.notifyAll();
    }

    public final synchronized boolean isActive() {
        return this.active;
    }

    /**
     * Repaints, then waits one period, until stop or an interrupt clears active.
     */
    public final void run() {
        while (true) {
            AppCanvas target;
            long period;
            synchronized (this) {
                if (!this.active) {
                    // Cleared under the lock, so the next start sees no thread and creates a new
                    // one.
                    this.thread = null;
                    return;
                }
                target = this.canvas;
                // Floor of 10 ms, because wait(0) would block until stop and a negative period
                // throws.
                period = Math.max(10, target.getFrameRate());
            }
            // Called outside the lock, so start and stop never wait on a repaint.
            target.requestRepaint();
            synchronized (this) {
                try {
                    // wait releases the lock, and the notifyAll in stop ends the period early.
                    this.wait(period);
                } catch (InterruptedException e) {
                    // An interrupt stops the ticking the same way stop does.
                    this.active = false;
                }
            }
        }
    }
}
