package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The modal "please wait" panel of a screen (BaseScreen.progressPanel). A screen opens it with a code,
 * a listener and two soft-key labels (BaseScreen.openProgress: the progress text on the left, usually
 * "Cancel" on the right), draws the bottom bar with getLeftLabel/getRightLabel and then paint(). While it is
 * open the screen keeps the canvas repainting (canvas.idle = true), so the spinner turns. The right soft key
 * or a tap on the right of the bottom bar calls listener.onItem(panel); the screen then looks at getCode()
 * and calls closeProgress().
 */
public final class ProgressPanel {
    /**
     * Spinner dot count; SPOKE_X and SPOKE_Y must hold exactly this many entries.
     */
    private static final int SPOKES = 8;

    private final AppCanvas canvas;
    private final Font font;
    private int code = -1;
    private ItemCallback listener = null;
    private String leftLabel = null;
    private String rightLabel = null;
    private boolean open = false;
    private long openedAt = 0L;
    /** Index handed to listener.onItemIndex; the opener resets it to 0. */
    public int selectedIndex = 0;

    public ProgressPanel(AppCanvas canvas) {
        this.canvas = canvas;
        this.font = TextDraw.regularFont;
    }

    /** Opens the panel for the given code; soft keys are reported to the listener. */
    public final void open(int code, ItemCallback listener) {
        this.code = code;
        this.listener = listener;
        this.open = true;
        // The spinner phase is measured from here, so each open starts with spoke 0 lit.
        this.openedAt = System.currentTimeMillis();
    }

    /** Left soft-key text: the progress message. */
    public final void setLeftLabel(String label) {
        this.leftLabel = label;
    }

    /** Right soft-key text, usually "Cancel"; null for none. */
    public final void setRightLabel(String label) {
        this.rightLabel = label;
    }

    public final boolean isOpen() {
        return this.open;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getLeftLabel() {
        // Never null, so the bar drawing always gets a string; an unset label reads as empty.
        return this.leftLabel == null ? "" : this.leftLabel;
    }

    public final String getRightLabel() {
        return this.rightLabel == null ? "" : this.rightLabel;
    }

    public final void close() {
        this.open = false;
        // -1 is also the code a panel that was never opened reports.
        this.code = -1;
        this.listener = null;
        this.leftLabel = null;
        this.rightLabel = null;
        this.selectedIndex = 0;
    }

    /**
     * Draws the spinner above the bottom bar. With boxed set, the spinner and the progress text sit in a
     * framed box in the middle of the screen; otherwise only the spinner is drawn.
     */
    public final void paint(int screenHeight, Graphics g, boolean boxed) {
        if (!this.open) {
            return;
        }
        int width = this.canvas.getWidth();
        int areaTop = BaseScreen.topBarHeight;
        int areaBottom = screenHeight - BaseScreen.bottomBarHeight;
        int centerX = width / 2;
        int radius = 12;
        int centerY = (areaTop + areaBottom) / 2;
        if (boxed) {
            String text = getLeftLabel();
            int fontHeight = this.font.getHeight();
            // At least 120 px, or the text plus 10 px each side, but never wider than the screen
            // less 10 px each side; on screens under 140 px the cap wins.
            int boxWidth = Math.min(width - 20, Math.max(120, this.font.stringWidth(text) + 20));
            // Spinner diameter plus text plus padding: with radius 12 and a 16 px font, 24 + 16 +
            // 24 = 64.
            int boxHeight = (radius << 1) + fontHeight + 24;
            int boxX = (width - boxWidth) / 2;
            int boxY = centerY - boxHeight / 2;
            g.setColor(0x262626);
            g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);
            g.setColor(0x0D688F);
            g.drawRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);
            // Spinner centre 8 px below the box top; its dots, 3 px beyond the radius, end at boxY
            // + 35, just above the text at boxY + 38.
            centerY = boxY + 8 + radius;
            g.setFont(this.font);
            g.setColor(0xF3F3F3);
            g.drawString(text, centerX, boxY + (radius << 1) + 14, Graphics.TOP | Graphics.HCENTER);
        }
        paintSpinner(g, centerX, centerY, radius);
    }

    private void paintSpinner(Graphics g, int cx, int cy, int radius) {
        // one spoke is lit; it moves on every 100 ms
        int lit = (int) ((System.currentTimeMillis() - this.openedAt) / 100L % SPOKES);
        for (int i = 0; i < SPOKES; i++) {
            // Steps behind the lit spoke; adding SPOKES keeps the remainder non-negative, e.g. lit
            // 1 and i 3 give 6.
            int age = (lit - i + SPOKES) % SPOKES;
            // Brightness falls 0x18 per step, from 0xE0 for the lit spoke to 0x38 at age 7, so it
            // never goes negative.
            int level = 0xE0 - age * 0x18;
            g.setColor((level / 3) << 16 | (level * 2 / 3) << 8 | level);
            // Integer division truncates toward zero: with radius 12, 71 gives 8 and -71 gives -8.
            int dx = SPOKE_X[i] * radius / 100;
            int dy = SPOKE_Y[i] * radius / 100;
            g.fillArc(cx + dx - 3, cy + dy - 3, 6, 6, 0, 360);
        }
    }

    /** Unit circle in hundredths, clockwise from the top. */
    private static final int[] SPOKE_X = {0, 71, 100, 71, 0, -71, -100, -71};
    private static final int[] SPOKE_Y = {-100, -71, 0, 71, 100, 71, 0, -71};

    /** A key released while the panel is open: the right soft key cancels. */
    public final void keyPressed(int keyCode) {
        // Only the right soft key reaches the listener.
        if (this.open && this.listener != null && this.canvas.isRightKey(keyCode)) {
            this.listener.onItem(this);
        }
    }

    /** A pointer released while the panel is open: a tap on the right soft-key area cancels. */
    public final void pointerReleased(int x, int y) {
        if (this.open && this.listener != null && BaseScreen.hitRightRegion(x, y)) {
            this.listener.onItem(this);
        }
    }
}
