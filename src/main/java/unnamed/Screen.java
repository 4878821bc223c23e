package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every screen drawn on the one AppCanvas. AppCanvas keeps the current screen, hands it the
 * viewport on the first paint, paints it through paintDialog, passes it the queued key and pointer events
 * (MessageEvent codes 257 key press, 258 key release, 260 pointer press, 261 drag, 262 pointer release)
 * and tells it through onShow when it becomes the current screen. The current screen is also the
 * StoreListener that RecordStoreUtil warns when the record store fills up.
 */
public abstract class Screen implements StoreListener {
    /** The canvas every screen draws on. Set here because subclass constructors use it. */
    public AppCanvas canvas = AppCanvas.getInstance();
    /** The application: it creates and caches the screens. */
    public com.tencent.qute.AppContext screens = com.tencent.qute.AppContext.getInstance();
    /** The drawable area; AppCanvas sets it on its first paint. */
    public HitArea viewport;

    /** Paints the whole screen. */
    protected abstract void paintDialog(Graphics g);

    /** Handles one queued event; true when the screen used it. */
    public boolean handleEvent(MessageEvent event) {
        return false;
    }

    /** Called when the screen becomes the current screen. */
    protected void onShow(boolean flag) {
    }

    /** True when (px, py) lies in the rectangle x, y, w, h (right and bottom edges excluded). */
    public static boolean inRect(int px, int py, int x, int y, int w, int h) {
        // The range is half-open. With x 10 and w 5, px 10 to 14 hit and 15 misses, so rectangles
        // that only touch never both match.
        return px >= x && px < x + w && py >= y && py < y + h;
    }

    /** True when (px, py) lies in r = {x, y, w, h}. */
    public static boolean contains(int px, int py, int[] r) {
        // A null array, or one shorter than {x, y, w, h}, counts as a miss and does not throw.
        if (r == null || r.length < 4) {
            return false;
        }
        return inRect(px, py, r[0], r[1], r[2], r[3]);
    }

    /** Index of the first rectangle {x, y, w, h} of rs that holds (px, py), or -1. */
    public static int hitRegions(int px, int py, int[][] rs) {
        if (rs == null) {
            return -1;
        }
        // Where rectangles overlap, the earliest in rs wins.
        for (int i = 0; i < rs.length; i++) {
            if (contains(px, py, rs[i])) {
                return i;
            }
        }
        return -1;
    }
}
