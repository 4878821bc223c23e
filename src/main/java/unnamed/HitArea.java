package unnamed;

/**
 * A rectangle on the screen: touch regions, clip save/restore, bounds of fields and lists.
 * The point (x, y) is inside, the point (x + width, y + height) is not.
 */
public final class HitArea {
    public int x;
    public int y;
    public int width;
    public int height;
    /** Free tag of the caller (e.g. the link number of a hot spot). */
    public int index;

    public HitArea() {
        this(0, 0, 0, 0);
    }

    public HitArea(int x, int y, int width, int height) {
        this.index = -1;
        set(x, y, width, height);
    }

    public final void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final boolean contains(int px, int py) {
        return px >= this.x && px < this.x + this.width && py >= this.y && py < this.y + this.height;
    }

    public final String toString() {
        return "HitArea[" + this.x + "," + this.y + "," + this.width + "," + this.height + "]";
    }
}
