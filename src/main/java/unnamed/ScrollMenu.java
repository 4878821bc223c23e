/*
 * Draws and drives a bordered, vertically scrolling list of NamedEntry items on an AppCanvas,
 * showing at most maxVisible numbered rows at a time. add, setItem and clear change the item
 * Vector and then rerun updateLayout, which resizes the box and rebuilds the scroll-arrow hit
 * areas. Key input goes through handleKey, and pointer input goes through selectAtPoint,
 * onPointerPressed and onPointerDragged; all of them move selectedIndex and firstVisible, and they
 * pass a chosen item to selectItem, which notifies the item's owner. Pointer coordinates are
 * converted using the Graphics translation captured by the most recent paint call.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollMenu
 {
    private static int backgroundColor;
    private static int borderColor;
    private static int normalTextColor;
    private static int selectedTextColor;
    private static int disabledTextColor;
    private int menuType;
    /**
     * Box position and size; its height and width are set by updateLayout, and paint may narrow
     * the width to fit the viewport.
     */
    private HitArea bounds;
    /**
     * Top 8-pixel strip of the box, used as a hit area only when items overflow; otherwise it is
     * an empty HitArea.
     */
    private HitArea upArrowBounds;
    private HitArea downArrowBounds;
    private Vector items;
    /**
     * Index into items of the highlighted row; setVisible resets it to 0 whenever visibility
     * changes.
     */
    private int selectedIndex;
    private boolean visible;
    private AppCanvas host;
    private Font font;
    private int fontHeight;
    private int rowHeight;
    private int rowMiddle;
    // Maps QWERTY letter key codes to the digit key codes they share a key with
    public static int[][] keyDigitMap;
    private ScrollMenu subMenu;
    private boolean pending;
    private int lastTouchX;
    private int lastTouchY;
    private StringBuffer textBuffer;
    /**
     * Scratch reference to the row being measured or painted; updateLayout clears it again after
     * its loop.
     */
    private NamedEntry drawItem;
    /**
     * Item most recently passed to selectItem, or looked up for activation; handleKey clears it on
     * each visible call.
     */
    private NamedEntry activeItem;
    private String drawText;
    /**
     * Graphics translation captured in paint; pointer handlers subtract it so that they can test
     * against bounds in drawing coordinates.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Number of rows shown at once; when there are more items, the scroll arrows and extra padding
     * appear.
     */
    private static int maxVisible;
    /**
     * Index of the top row on screen; handleKey keeps selectedIndex within firstVisible to
     * firstVisible + maxVisible - 1.
     */
    private int firstVisible;

    private ScrollMenu(final AppCanvas host) {
        this.menuType = 0;
        this.bounds = null;
        this.items = null;
        this.visible = false;
        this.font = TextDraw.regularFont;
        this.fontHeight = this.font.getHeight();
        // Each row is the font height plus 6 pixels of padding; for example, a 14-pixel font gives
        // rowHeight 20 and rowMiddle 10.
        this.rowHeight = this.fontHeight + 6;
        this.rowMiddle = this.rowHeight / 2;
        this.subMenu = null;
        this.pending = false;
        this.lastTouchX = 0;
        this.lastTouchY = 0;
        this.textBuffer = new StringBuffer();
        this.offsetX = 0;
        this.offsetY = 0;
        this.bounds = new HitArea();
        this.upArrowBounds = new HitArea();
        this.downArrowBounds = new HitArea();
        this.items = new Vector();
        this.host = host;
    }

    public ScrollMenu(final AppCanvas gameCanvas, final int menuType) {
        this(gameCanvas);
        this.menuType = 2;
    }

    public static void setColors(final int backgroundColor, final int borderColor, final int normalTextColor, final int selectedTextColor, final int disabledTextColor) {
        ScrollMenu.backgroundColor = 948397;
        ScrollMenu.borderColor = 1001090;
        ScrollMenu.normalTextColor = 16777215;
        ScrollMenu.selectedTextColor = 16777215;
        ScrollMenu.disabledTextColor = 16777215;
    }

    /**
     * Appends the item and recomputes the layout, so the box always fits the current list; it
     * always returns true.
     */
    public final boolean add(final NamedEntry namedEntry) {
        this.items.addElement(namedEntry);
        this.updateLayout();
        return true;
    }

    /**
     * Replaces the item at index; an out-of-range index makes setElementAt throw, which is caught
     * and reported as false with the layout unchanged.
     */
    public final boolean setItem(final NamedEntry namedEntry, final int index) {
        try {
            this.items.setElementAt(namedEntry, index);
            this.updateLayout();
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    public final void clear() {
        this.items.removeAllElements();
        this.updateLayout();
    }

    /**
     * Returns true when the key was consumed. isRightKey or isClearKey hides the menu. isLeftKey
     * activates the highlighted item. Digit keys jump straight to an item, and game actions move
     * the highlight or activate it; an empty list consumes nothing except the hide keys.
     */
    public final boolean handleKey(final int keyCode) {
        if (!this.visible) {
            return false;
        }
        this.activeItem = null;
        if (!this.host.isRightKey(keyCode) && !this.host.isClearKey(keyCode)) {
            if (this.items.size() == 0) {
                return false;
            }
            if (this.host.isLeftKey(keyCode)) {
                this.activeItem = (NamedEntry)this.items.elementAt(this.selectedIndex);
                this.selectItem(this.activeItem);
                return true;
            }
            int key = keyCode;
            // On small screens a letter key code is first translated through keyDigitMap, so a
            // letter sharing a key with a digit selects the same item; unmatched codes pass
            // through unchanged.
            if (AppConfig.isSmallScreen) {
                int mapped = keyCode;
                for (int length = ScrollMenu.keyDigitMap.length, i = 0; i < length; ++i) {
                    if (mapped == ScrollMenu.keyDigitMap[i][0]) {
                        mapped = ScrollMenu.keyDigitMap[i][1];
                        break;
                    }
                }
                key = mapped;
            }
            // When AppCanvas.isGameKey accepts the code, only the digit cases below act; any other
            // code leaves the switch and the method returns false.
            if (AppCanvas.isGameKey(key)) {
                switch (key) {
                    case Canvas.KEY_NUM0:
                    case Canvas.KEY_NUM1:
                    case Canvas.KEY_NUM2:
                    case Canvas.KEY_NUM3:
                    case Canvas.KEY_NUM4:
                    case Canvas.KEY_NUM5:
                    case Canvas.KEY_NUM6:
                    case Canvas.KEY_NUM7:
                    case Canvas.KEY_NUM8:
                    case 57: {
                        // Digit keys 1..9 pick items 0..8, key 0 picks item 9
                        final int index = (key - Canvas.KEY_NUM0 - 1 + 10) % 10;
                        // A digit beyond the list, such as 7 with only five items, is ignored and
                        // the key is not consumed.
                        if (this.items.size() <= index || index < 0) {
                            break;
                        }
                        this.selectedIndex = index;
                        // Scrolls so the chosen row is visible, either by shifting the window
                        // until index is its last row or by making index the top row.
                        if (index + 1 > this.firstVisible + Math.min(this.items.size(), ScrollMenu.maxVisible)) {
                            this.firstVisible += index + 1 - this.firstVisible - Math.min(this.items.size(), ScrollMenu.maxVisible);
                        }
                        else if (index < this.firstVisible) {
                            this.firstVisible = index;
                        }
                        this.activeItem = (NamedEntry)this.items.elementAt(index);
                        this.selectItem(this.activeItem);
                        return true;
                    }
                }
            }
            else {
                final int gameAction = this.host.getGameAction(key);
                if (this.visible) {
                    switch (gameAction) {
                        // Moving up from row 0 wraps to the last item and scrolls to the final
                        // page; for example, with 15 items and maxVisible 11, firstVisible becomes
                        // 4.
                        case Canvas.UP: {
                            if (this.selectedIndex > 0) {
                                --this.selectedIndex;
                                if (this.selectedIndex < this.firstVisible) {
                                    --this.firstVisible;
                                }
                            }
                            else {
                                this.selectedIndex = this.items.size() - 1;
                                this.firstVisible = Math.max(0, this.items.size() - ScrollMenu.maxVisible);
                            }
                            return true;
                        }
                        case Canvas.LEFT: {
                            if (this.menuType == 1) {
                                this.setVisible(false);
                                return true;
                            }
                            break;
                        }
                        // RIGHT activates only locked items; for other items the key falls through
                        // unconsumed.
                        case Canvas.RIGHT: {
                            this.activeItem = (NamedEntry)this.items.elementAt(this.selectedIndex);
                            if (this.activeItem.isLocked()) {
                                this.selectItem(this.activeItem);
                                return true;
                            }
                            break;
                        }
                        // Moving down past the last item wraps to the first item and scrolls back
                        // to the top.
                        case Canvas.DOWN: {
                            if (this.selectedIndex < this.items.size() - 1) {
                                ++this.selectedIndex;
                                if (this.selectedIndex > this.firstVisible + ScrollMenu.maxVisible - 1) {
                                    ++this.firstVisible;
                                }
                            }
                            else {
                                this.selectedIndex = 0;
                                this.firstVisible = 0;
                            }
                            return true;
                        }
                        case Canvas.FIRE: {
                            this.activeItem = (NamedEntry)this.items.elementAt(this.selectedIndex);
                            this.selectItem(this.activeItem);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        // Right or clear keys close the menu whether or not it has items.
        this.setVisible(false);
        System.gc();
        return true;
    }

    /**
     * Pinned items cannot be activated. An unlocked item closes the menu, unless its name matches
     * one of the two localized stay-open strings. A locked item leaves the menu open. In every
     * non-pinned case the owner, if any, receives the item's type.
     */
    private void selectItem(final NamedEntry namedEntry) {
        if (namedEntry.isPinned()) {
            return;
        }
        final boolean locked = namedEntry.isLocked();
        MenuListener owner = null;
        if (!locked) {
            // For menuType 1, subMenu must be non-null here, or this call throws.
            if (this.menuType == 1) {
                this.subMenu.setVisible(false);
            }
            if (!namedEntry.getName().equals(LocaleManager.getLocalizedString(ShortConstants.STAY_OPEN_ITEM)) && !namedEntry.getName().equals(LocaleManager.getLocalizedString(ShortConstants.STAY_OPEN_ITEM_ALT))) {
                this.setVisible(false);
            }
        }
        if ((owner = namedEntry.getOwner()) != null) {
            owner.onSelected(namedEntry.getType());
        }
    }

    /**
     * Clears the whole canvas, then draws the box, the optional arrows and the rows from
     * firstVisible to just before min(firstVisible + maxVisible, size), highlighting
     * selectedIndex.
     */
    public final void paint(final Graphics graphics) {
        DrawUtil.fillBackground(graphics, 0, 0, AppCanvas.getInstance().getWidth(), AppCanvas.getInstance().getHeight());
        final int x = this.bounds.x;
        final int y = this.bounds.y;
        graphics.setFont(this.font);
        if (this.bounds.x != x && this.bounds.y != y) {
            this.bounds.x = x;
            this.bounds.y = y;
            this.updateLayout();
        }
        // Records the current translation so later pointer events can be mapped into this
        // coordinate space.
        this.offsetX = graphics.getTranslateX();
        this.offsetY = graphics.getTranslateY();
        // Trims the width so the box does not extend past the right edge of the host viewport.
        if (this.bounds.width + x > this.host.getViewport().width) {
            this.bounds.width = this.host.getViewport().width - x;
        }
        graphics.setColor(ScrollMenu.backgroundColor);
        graphics.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        graphics.setColor(ScrollMenu.borderColor);
        graphics.drawRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        if (this.items.size() > ScrollMenu.maxVisible) {
            this.drawScrollArrow(true, graphics);
            this.drawScrollArrow(false, graphics);
        }
        for (int min = Math.min(this.firstVisible + ScrollMenu.maxVisible, this.items.size()), i = this.firstVisible; i < min; ++i) {
            // Rows start 3 pixels below the top, and they move down another 6 when arrows are
            // drawn; this matches the extra 12 pixels of height that updateLayout adds for
            // overflowing lists.
            final int rowY = y + 3 + (i - this.firstVisible) * this.rowHeight + ((this.items.size() > ScrollMenu.maxVisible) ? 6 : 0);
            if (i == this.selectedIndex) {
                graphics.setColor(1225440);
                graphics.fillRect(x + 1, rowY, this.bounds.width - 2, this.rowHeight);
                graphics.setColor(6611962);
                graphics.drawRect(x + 1, rowY, this.bounds.width - 2, this.rowHeight);
            }
            this.drawItem = null;
            this.drawItem = (NamedEntry)this.items.elementAt(i);
            // Pinned items use the disabled color when not highlighted and get a horizontal line
            // through the vertical middle of their label.
            if (this.drawItem.isPinned()) {
                if (i == this.selectedIndex) {
                    graphics.setColor(ScrollMenu.selectedTextColor);
                }
                else {
                    graphics.setColor(ScrollMenu.disabledTextColor);
                }
                this.textBuffer.setLength(0);
                // Labels are numbered (i + 1) % 10, so the tenth item shows 0, which matches the
                // digit key mapping in handleKey.
                this.drawText = this.textBuffer.append((i + 1) % 10).append(". ").append(this.drawItem.getName()).toString();
                TextDraw.drawText(this.drawText, x + 10, rowY + 3, 20, graphics);
                graphics.drawLine(x + 10, rowY + this.rowHeight / 2, x + 10 + this.font.stringWidth(this.drawText), rowY + this.rowMiddle);
            }
            else {
                if (i == this.selectedIndex) {
                    graphics.setColor(ScrollMenu.selectedTextColor);
                }
                else {
                    graphics.setColor(ScrollMenu.normalTextColor);
                }
                this.textBuffer.setLength(0);
                TextDraw.drawText(this.textBuffer.append((i + 1) % 10).append(". ").append(this.drawItem.getName()).toString(), x + 10, rowY + 3, 20, graphics);
            }
            // Locked items get three vertical strokes of lengths 1, 3 and 5 pixels near the right
            // edge, which together form a small right-pointing triangle.
            if (this.drawItem.isLocked()) {
                graphics.drawLine(x + this.bounds.width - 5, rowY + this.rowMiddle, x + this.bounds.width - 5, rowY + this.rowMiddle);
                graphics.drawLine(x + this.bounds.width - 6, rowY + this.rowMiddle - 1, x + this.bounds.width - 6, rowY + this.rowMiddle + 1);
                graphics.drawLine(x + this.bounds.width - 7, rowY + this.rowMiddle - 2, x + this.bounds.width - 7, rowY + this.rowMiddle + 2);
            }
        }
    }

    /**
     * The up arrow has its apex 3 pixels below the top edge and a base 5 pixels lower; the down
     * arrow has its apex 4 pixels above the bottom edge and a base 4 pixels higher.
     */
    private void drawScrollArrow(final boolean up, final Graphics graphics) {
        graphics.setColor(ScrollMenu.normalTextColor);
        final int centerX = this.bounds.x + this.bounds.width / 2;
        final int left = centerX - 4;
        final int right = centerX + 4;
        if (up) {
            final int top = this.bounds.y + 3;
            graphics.fillTriangle(centerX, top, left - 1, top + 5, right, top + 5);
            return;
        }
        final int tip = this.bounds.y + this.bounds.height - 1 - 3;
        graphics.fillTriangle(centerX, tip, left, tip - 4, right, tip - 4);
    }

    public final void setTop(final int x, final int y) {
        this.bounds.x = 0;
        this.bounds.y = y;
    }

    public final HitArea getBounds() {
        return this.bounds;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Showing an empty menu is refused. Selection, scroll position and the pending flag are reset
     * only when visibility actually changes, and hiding also drops the subMenu reference.
     */
    public final void setVisible(final boolean show) {
        if (show && this.items.size() == 0) {
            return;
        }
        if (show != this.visible) {
            this.selectedIndex = 0;
            this.firstVisible = 0;
            this.pending = false;
            if (!show) {
                if (this.menuType == 1) {
                    this.subMenu.pending = false;
                }
                this.subMenu = null;
            }
            this.visible = show;
        }
    }

    public final int getHeight() {
        return this.bounds.height;
    }

    private void updateLayout() {
        // Height is the visible rows plus 6 pixels, plus 12 when arrows are needed; for example,
        // 15 items at rowHeight 20 give 11*20+6+12 = 238, and 5 items give 106.
        this.bounds.height = Math.min(this.items.size(), ScrollMenu.maxVisible) * this.rowHeight + 6 + ((this.items.size() > ScrollMenu.maxVisible) ? 12 : 0);
        this.bounds.width = 20;
        this.drawItem = null;
        for (int i = 0; i < this.items.size(); ++i) {
            this.drawItem = (NamedEntry)this.items.elementAt(i);
            // Width is the widest numbered label plus 20 pixels, and it is never less than 20.
            final int width = 20 + this.font.stringWidth(new StringBuffer().append((i + 1) % 10).append(". ").append(this.drawItem.getName()).toString());
            if (width > this.bounds.width) {
                this.bounds.width = width;
            }
        }
        this.drawItem = null;
        if (this.items.size() > ScrollMenu.maxVisible) {
            // The arrow hit areas use the bounds position at the time of this call.
            this.upArrowBounds = new HitArea(this.bounds.x, this.bounds.y, this.bounds.width, 8);
            this.downArrowBounds = new HitArea(this.bounds.x, this.bounds.y + this.bounds.height - 8, this.bounds.width, 8);
        }
        else {
            this.upArrowBounds = new HitArea();
            this.downArrowBounds = new HitArea();
        }
    }

    /**
     * Moves the highlight to the row under the point without activating it. When the list
     * overflows, a hit on an arrow strip scrolls as if DOWN or UP were pressed.
     */
    public final void selectAtPoint(final int x, final int y) {
        if (!this.visible) {
            return;
        }
        final int localX = x - this.offsetX;
        final int localY = y - this.offsetY;
        if (this.bounds.contains(localX, localY)) {
            if (this.items.size() > ScrollMenu.maxVisible) {
                if (this.downArrowBounds.contains(localX, localY)) {
                    this.handleKey(this.host.getKeyCode(Canvas.DOWN));
                    return;
                }
                if (this.upArrowBounds.contains(localX, localY)) {
                    this.handleKey(this.host.getKeyCode(Canvas.UP));
                    return;
                }
                // Rows are counted from below the 8-pixel up-arrow strip and offset by
                // firstVisible.
                this.selectedIndex = this.firstVisible + (localY - this.bounds.y - this.upArrowBounds.height) / this.rowHeight;
            }
            else {
                // Without arrows, the row comes from the proportional position in the box; for
                // example, with 5 items and height 106, a point 50 pixels down gives 50*5/106 = 2.
                this.selectedIndex = (localY - this.bounds.y) * this.items.size() / this.bounds.height;
            }
        }
    }

    /**
     * Inside the box, a press activates whatever selectedIndex already holds; drags set that value
     * through selectAtPoint. With overflow, presses on arrow strips do nothing, and other presses
     * act like FIRE.
     */
    public final void onPointerPressed(final int x, final int y) {
        if (!this.visible) {
            return;
        }
        final int localX = x - this.offsetX;
        final int localY = y - this.offsetY;
        if (this.bounds.contains(localX, localY)) {
            if (this.items.size() <= ScrollMenu.maxVisible) {
                this.activeItem = (NamedEntry)this.items.elementAt(this.selectedIndex);
                this.selectItem(this.activeItem);
                return;
            }
            if (this.downArrowBounds.contains(localX, localY) || this.upArrowBounds.contains(localX, localY)) {
                return;
            }
            this.handleKey(this.host.getKeyCode(Canvas.FIRE));
        }
        else {
            // Outside the box, the raw screen coordinates are tested against BaseScreen's left,
            // middle and right regions before the menu is closed.
            if (BaseScreen.hitLeftRegion(x, y)) {
                this.activeItem = (NamedEntry)this.items.elementAt(this.selectedIndex);
                this.selectItem(this.activeItem);
                return;
            }
            if (BaseScreen.hitMidRegion(x, y)) {
                this.handleKey(this.host.getKeyCode(Canvas.FIRE));
                return;
            }
            if (BaseScreen.hitRightRegion(x, y) || !this.bounds.contains(x, y)) {
                this.setVisible(false);
            }
        }
    }

    public final void onPointerDragged(final int x, final int y) {
        if (!this.visible) {
            return;
        }
        this.selectAtPoint(x, y);
    }

    static {
        // keyDigitMap pairs are {letter code, digit code}, and handleKey checks the first element
        // of each pair to find the match.
        maxVisible = 11;
        ScrollMenu.keyDigitMap = new int[][] { { 114, 49 }, { 116, 50 }, { 121, 51 }, { 102, 52 }, { 103, 53 }, { 104, 54 }, { 118, 55 }, { 98, 56 }, { 110, 57 }, { 109, 48 } };
    }
}
