/*
 * Shows a message as a bubble ending at a given y, lets the user scroll it, and reports soft-key
 * choices to an ItemCallback. show stores the raw text and listener. The next paint wraps the text
 * to the screen width minus 48 and draws up to visibleRows lines from scrollOffset. Arrow keys and
 * vertical drags move scrollOffset, while soft keys and the middle region call the listener. hide
 * clears text, listener and code, so a later show starts fresh.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Simple text panel: draws a bubble with wrapped text lines and forwards selection events via ItemCallback.
 */
public final class TipPanel {
    private int rowCount;
    private int rowHeight;
    private Vector lines = null;  // wrapped text lines
    private final Font font;
    private final int fontHeight;
    private final int lineHeight;

    private String leftLabel;
    private String rightLabel;
    private ItemCallback listener; // callback
    private int scrollOffset = 0;
    /**
     * Lines drawn at once and the size of the scroll window; cut to 3 on canvases shorter than 300
     * px.
     */
    private int visibleRows = 5; // visible items
    /**
     * Least number of lines the bubble is sized for, even when the text is one line.
     */
    private int margin = 2;
    private boolean visible = false;
    private String pendingText = null; // raw text waiting for wrapping
    private int unusedCounter = 0;

    private static int nextId = 0; // monotonic panel id

    /**
     * Returns the counter and then increments it, so the first call gives 0.
     */
    public static final int nextId() { return nextId++; }

    private Vector items = null;  // items list
    private int selectedIndex = 0;
    /**
     * Returned by getCode; -1 once hidden.
     */
    private int code = -1;  // external code

    private int leftMargin = 9;
    private AppCanvas canvas;
    private Image topImage = null;
    private Image bodyImage = null;
    private int scrollY = 0;
    private int itemCount = 0;
    private int touchY;
    private int itemTotal = 0;

    public TipPanel() {
        this.font = TextDraw.regularFont;
        this.fontHeight = this.font.getHeight();
        this.lineHeight = fontHeight + 2;
        this.canvas = AppCanvas.getInstance();

        if(AppCanvas.getInstance().getHeight() < 300) {
            visibleRows = 3;
        }

        topImage = Utils.loadImage("/tipBg_top.png");
        bodyImage = Utils.loadImage("/tipBg_nor.png");
        rowHeight = bodyImage.getHeight();
    }

    /**
     * Sizes the bubble for actualCount lines, held between margin and visibleRows: with lineHeight
     * 18 and 3 lines it is 18 * 4 + 6 = 78 px tall, so bottomY 300 puts its top at 222. Each image
     * is drawn twice under half-width clips, anchored top-left on the left half and top-right on
     * the right half, so the two ends of one image frame a bubble of any width.
     */
    private void drawBubble(int bottomY, Graphics g) {
        int row = 0;
        int totalLines = (lines == null) ? 0 : lines.size();
        int totalItems = visibleRows;
        int actualCount = Math.min(visibleRows, totalLines);
        actualCount = Math.max(margin, actualCount);

        AppCanvas.getInstance().getWidth();
        int bubbleHeight = lineHeight * (actualCount + 1) + 6;
        int bubbleTop = bottomY - bubbleHeight;
        int bubbleLeft = leftMargin;

        // Number of body tiles stacked under the top image, from the space between the bubble top
        // and the bottom bar.
        rowCount = (bubbleTop - BaseScreen.bottomBarHeight) / rowHeight;

        int halfWidth = canvas.getWidth() / 2;
        g.setClip(bubbleLeft, bubbleTop + lineHeight, halfWidth - bubbleLeft, topImage.getHeight());
        g.drawImage(topImage, bubbleLeft, bubbleTop + lineHeight, 20);
        g.setClip(canvas.getWidth() / 2, bubbleTop + lineHeight, canvas.getWidth() / 2 - bubbleLeft, topImage.getHeight());
        g.drawImage(topImage, canvas.getWidth() - bubbleLeft, bubbleTop + lineHeight, 24);

        for (int i = row; i < rowCount; i++) {
            int rowTop = i * rowHeight + bubbleTop + topImage.getHeight();
            g.setClip(bubbleLeft, rowTop + lineHeight, canvas.getWidth() / 2 - bubbleLeft, bodyImage.getHeight());
            g.drawImage(bodyImage, bubbleLeft, rowTop + lineHeight, 20);
            g.setClip(canvas.getWidth() / 2, rowTop + lineHeight, canvas.getWidth() / 2 - bubbleLeft, bodyImage.getHeight());
            g.drawImage(bodyImage, canvas.getWidth() - bubbleLeft, rowTop + lineHeight, 24);
        }

        // Clip is reset so later drawing is not limited to the last tile.
        g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());

        int textX = 0;
        // The bracketed term is always 6, so this is bubbleTop + 3 + lineHeight + 5.
        int textY = bubbleTop + (bubbleHeight - lineHeight * (actualCount + 1)) / 2 + lineHeight + 5;

        if (totalLines > 0) {
            // A single line is centered across the bubble and moved down half a line; several
            // lines start at x 24.
            if (totalLines <= 1) {
                char[] lineChars = (char[]) lines.elementAt(0);
                int textWidth = this.font.charsWidth(lineChars, 0, lineChars.length);
                textX = bubbleLeft + (canvas.getWidth() - bubbleLeft * 2 - textWidth) / 2;
                textY += lineHeight / 2;
            } else {
                textX = 24;
            }
        }

        // Draws lines scrollOffset through scrollOffset + visibleRows - 1 in white, stopping early
        // at the end of the text.
        for (int i = this.scrollOffset; i < totalLines && i < this.scrollOffset + totalItems; i++) {
            char[] lineChars = (char[]) lines.elementAt(i);
            g.setColor(0xFFFFFF);
            TextDraw.drawChars(lineChars, 0, lineChars.length, textX, textY + (i - this.scrollOffset) * lineHeight, 20, g);
        }
    }

    public final void paint(int anchorY, Graphics g) {
        g.setFont(this.font);

        // If text was provided without explicit lines, wrap it now
        if (this.pendingText != null && this.lines == null) {
            // show sets lines to null, so new text is wrapped once here and pendingText is
            // cleared.
            this.lines = GfxUtil.wrapText(this.pendingText, this.font, AppCanvas.getInstance().getWidth() - 48);
            this.pendingText = null;
        }

        drawBubble(anchorY, g);
        g.setFont(TextDraw.regularFont);
    }

    /**
     * UP and DOWN keep scrollOffset between 0 and lines - visibleRows, so with 7 lines and 5
     * visible, DOWN stops at 2. With a listener set, the right key calls onItem, and the left key
     * and the clear key both call onItemIndex with selectedIndex.
     */
    public final void onKey(int keyCode) {
        int gameAction;

        gameAction = AppCanvas.getInstance().getGameAction(keyCode);

        // Scroll logic: up/down arrows
        if(gameAction == Canvas.UP) {
            itemCount = (lines ==null) ? 0: lines.size();
            if(scrollOffset> 0) {
                scrollOffset--;
            }
        } else if(gameAction == Canvas.DOWN) {
            itemCount = (lines ==null) ? 0: lines.size();
            if(scrollOffset + visibleRows < itemCount) {
                scrollOffset++;
            }
        }

        if (listener != null) {
            // Right key
            if (AppCanvas.getInstance().isRightKey(keyCode) ) {
                listener.onItem(this);
            }
            // Left/Cancel key
            else if (AppCanvas.getInstance().isLeftKey(keyCode) ) {
                listener.onItemIndex(this, selectedIndex);
            }
            // Menu/OK button
            else if(AppCanvas.getInstance().isClearKey(keyCode)){
                listener.onItemIndex(this, selectedIndex);
            }
        }
    }

    /**
     * Tap form of onKey's soft keys: the right region calls onItem, and the left and middle
     * regions call onItemIndex with selectedIndex.
     */
    public final void onPointer(int x, int y) {
        if (BaseScreen.hitRightRegion(x, y)) {
            listener.onItem(this);
        } else if (BaseScreen.hitLeftRegion(x, y)) {
            listener.onItemIndex(this, this.selectedIndex);
        } else if (BaseScreen.hitMidRegion(x, y)) {
            listener.onItemIndex(this, this.selectedIndex);
        }
    }

    public final void onPointerPressed(int y) {
        // Track touch start
        this.itemTotal = (this.lines == null) ? 0 : this.lines.size();
        this.touchY = y;
    }

    public final void onPointerDragged(int x, int y) {
        // Calculate drag area
        int regionY = this.canvas.getHeight() - 20 - this.fontHeight * 5;
        int regionWidth = this.canvas.getWidth();
        int regionHeight = this.canvas.getHeight() - 20 - this.fontHeight * 5;

        // Check if pointer is in scroll region
        if (x >= 0 && x <= regionWidth + 0 && y >= regionY && y <= regionY + regionHeight) {
            // Each step moves one line and resets touchY. Moving up by at least fontHeight
            // decrements scrollOffset, and moving down by more than fontHeight increments it up to
            // itemTotal - visibleRows. With fontHeight 16 and touchY 200, a drag to 184 scrolls
            // back one line.
            if (y <= this.touchY) {
                if (y < this.touchY && this.touchY - y >= this.fontHeight) {
                    this.touchY = y;
                    if (this.scrollOffset > 0) {
                        this.scrollOffset--;
                    }
                }
            } else if (y - this.touchY > this.fontHeight) {
                this.touchY = y;
                if (this.scrollOffset + this.visibleRows < this.itemTotal) {
                    this.scrollOffset++;
                }
            }
        }
    }

    /**
     * Setting lines to null makes the next paint wrap text, and the view returns to the top; the
     * labels are only kept for the getters.
     */
    public final void show(String text, String leftLabel, String rightLabel, int code, ItemCallback listener) {
        this.code = code;
        this.unusedCounter = 0;
        this.listener = listener;
        this.pendingText = text;
        this.lines = null;
        this.scrollOffset = 0;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.visible = true;
    }

    public final void hide() {
        this.lines = null;
        this.listener= null;
        this.visible = false;
        this.pendingText = null;
        this.scrollOffset = 0;
        this.items = null;
        this.code = -1;
    }

    public final int getCode() { return this.code; }
    /**
     * Null labels come back as empty strings.
     */
    public final String getLeftLabel() { return this.leftLabel == null ? "" : this.leftLabel; }
    public final String getRightLabel() { return this.rightLabel == null ? "" : this.rightLabel; }
    public final boolean isVisible() {
        return this.visible;
    }
}
