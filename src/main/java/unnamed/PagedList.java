/*
 * A scrollable list whose rows are spread over several Vectors (pages) but addressed by one
 * running index. Callers set bounds, add pages and call rebuildIndex, which needs pageSize from
 * setBounds; then they call reset. paint draws the visible window with the cursor row taller and
 * stores each row's y, which hitTest later reads. Key moves and touch drags shift the cursor and
 * the window together, keeping scrollOffset and the scrollbar thumb in step. renderMode selects
 * which row type the pages hold and how each row is drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PagedList {

    public int left;
    public int top;
    public int bottom;
    public int width;
    public int height;
    public int selectedRowHeight;
    public int rowHeight;
    private int bgColor;
    /**
     * firstVisible through lastVisible is the inclusive range of overall indices on screen.
     */
    private int firstVisible;
    private int lastVisible;
    /**
     * cursor is the selected overall index. offsetInPage is its position inside the window, and
     * every move keeps cursor == firstVisible + offsetInPage.
     */
    public int cursor;
    /**
     * The index selected by the last press or move. A press or release on this same row is
     * reported as activating it.
     */
    private int lastCursor;
    private int offsetInPage;
    public int itemCount;
    /**
     * The number of normal-height rows that fit, set by setBounds. visibleCount is this value
     * capped at itemCount.
     */
    public int pageSize;
    private int visibleCount;
    public Vector pages;
    /**
     * pageEnds[i] is the running item total through page i, rebuilt by rebuildIndex.
     */
    private int[] pageEnds;
    private int pageCount;
    public static boolean showCheckBoxes;
    /**
     * Set to each row index drawn in modes 0 and 3, so after paint it holds the last such row
     * drawn.
     */
    public static int lastDrawnIndex;
    /**
     * Content shift in pixels. The moves keep it equal to -firstVisible * stepSize, and it feeds
     * the thumb position.
     */
    private int scrollOffset;
    /**
     * Row pitch used for scrolling and the thumb. It stays at the unadjusted rowHeight even when
     * autoAlign enlarges the rows.
     */
    private int stepSize;
    public int renderMode;
    /**
     * Becomes true once a drag starts. While it is set, presses are ignored, and the next release
     * only clears it and returns -1.
     */
    public boolean touchActive;
    private int lastTouchY;
    public int thumbSize;
    public int thumbPos;
    /**
     * Thumb track limits, set by layout; both stay 0 until layout runs.
     */
    private int minPos;
    private int maxPos;
    /**
     * When set, moving before the first item (or past the last, for wrapAtEnd) returns true
     * instead of jumping to the other end.
     */
    public boolean wrapAtStart;
    public boolean wrapAtEnd;
    /**
     * Lets an upward drag over the selected last row end the drag and make onDragAt return true.
     */
    public boolean flickEnabled;
    public boolean autoAlign;

    public PagedList() {
        pages = new Vector();
        thumbSize = 0;
        thumbPos = BaseScreen.topBarHeight;
        wrapAtStart = false;
        wrapAtEnd = false;
        flickEnabled = false;
        autoAlign = false;
    }

    /**
     * pageSize counts normal rows that fit after reserving the cursor row's extra height. For
     * example, height 200, selected 40 and normal 30 give (200 - 10) / 30 = 6 rows, taking 190 px.
     */
    public final void setBounds(int x, int y, int w, int h, int selectedHeight, int normalHeight, int color) {
        left = x;
        top = y;
        width = w;
        height = h;
        bottom = top + height;
        selectedRowHeight = selectedHeight;
        rowHeight = normalHeight;
        stepSize = rowHeight;
        bgColor = 0x00f5f7f8;
        pageSize = (height - (selectedRowHeight - rowHeight)) / rowHeight;
        int totalHeight = pageSize * rowHeight + selectedRowHeight - rowHeight;
        if (autoAlign) {
            // spread the leftover height over the visible rows
            int remainder = (height - totalHeight) / pageSize;
            selectedRowHeight += remainder;
            rowHeight += remainder;
        }
    }

    public final void addPage(Vector items) {
        pages.addElement(items);
    }

    public final void clear() {
        pages.removeAllElements();
        itemCount = 0;
    }

    /**
     * Requires at least one page, since itemCount is read from the last page end. Pages of sizes 3
     * and 4 give pageEnds [3, 7] and itemCount 7. The method also refreshes the thumb size.
     */
    public final void rebuildIndex() {
        pageCount = pages.size();
        pageEnds = new int[pageCount];
        int total = 0;
        for (int i = 0; i < pageCount; i++) {
            Vector page = (Vector) pages.elementAt(i);
            total += page.size();
            pageEnds[i] = total;
        }
        itemCount = pageEnds[pageCount - 1];
        visibleCount = Math.min(itemCount, pageSize);
        updateStep();
    }

    /**
     * Returns the cursor and window to the top. Call it after rebuildIndex, because lastVisible
     * depends on visibleCount.
     */
    public final void reset() {
        firstVisible = 0;
        lastVisible = firstVisible + visibleCount - 1;
        cursor = 0;
        lastCursor = cursor;
        offsetInPage = 0;
        scrollOffset = 0;
        resetThumb();
    }

    /**
     * Draws rows firstVisible through lastVisible over a filled background. Each row sits at top +
     * (row - firstVisible) * rowHeight, pushed down by the cursor row's extra height when it lies
     * below the cursor. With top 30, rows of 30/40, firstVisible 2 and cursor 3, row 4 lands at 30
     * + 60 + 10 = 100. Painting stops early if an index maps outside the stored pages.
     */
    public final void paint(Graphics g) {
        if (pages.size() == 0) {
            return;
        }
        g.setColor(bgColor);
        g.fillRect(left, top, width, height);
        int i = firstVisible;
        while (i <= lastVisible) {
            int pageId = findPage(i);
            int offset = pageOffset(pageId, i);
            if (pages.size() < pageId + 1) {
                return;
            }
            Vector page = (Vector) pages.elementAt(pageId);
            int yPos;
            switch (renderMode) {
                case 0:
                    lastDrawnIndex = i;
                    if (page.size() < offset + 1) {
                        return;
                    }
                    ContactItem item = (ContactItem) page.elementAt(offset);
                    // A contact whose vipFlag string is "1" has its item flag set; this loop never
                    // clears that flag.
                    if (item.contact.vipFlag.equals("1")) {
                        item.vipFlag = true;
                    }
                    // Only the cursor row is drawn selected and unfaded; every other row is faded.
                    if (i == cursor) {
                        item.setSelected(true);
                        item.contact.setFaded(false);
                    } else {
                        item.setSelected(false);
                        item.contact.setFaded(true);
                    }
                    yPos = top + (i - firstVisible) * rowHeight;
                    if (i > cursor) {
                        yPos += selectedRowHeight - rowHeight;
                    }
                    item.setOffset(yPos);
                    item.paintItem(g);
                    break;
                case 1:
                    FormRow row = (FormRow) page.elementAt(offset);
                    if (i == cursor) {
                        row.selected = true;
                        // The ternary reads the value just assigned, so the cursor row takes
                        // FormRow.selectedRowHeight and other rows take FormRow.rowHeight.
                        row.currentHeight = row.selected ? FormRow.selectedRowHeight : FormRow.rowHeight;
                    } else {
                        row.selected = false;
                        row.currentHeight = row.selected ? FormRow.selectedRowHeight : FormRow.rowHeight;
                    }
                    yPos = top + (i - firstVisible) * rowHeight;
                    if (i > cursor) {
                        yPos += selectedRowHeight - rowHeight;
                    }
                    row.setRowY(yPos);
                    row.paint(g);
                    break;
                case 2:
                    ConversationItem conversation = (ConversationItem) page.elementAt(offset);
                    if (i == cursor) {
                        conversation.pressed = true;
                    } else {
                        conversation.pressed = false;
                    }
                    // Conversation rows also receive the list's left edge as their x.
                    conversation.setBarX(left);
                    yPos = top + (i - firstVisible) * rowHeight;
                    if (i > cursor) {
                        yPos += selectedRowHeight - rowHeight;
                    }
                    conversation.setBarY(yPos);
                    conversation.paint(g);
                    break;
                case 3:
                    lastDrawnIndex = i;
                    ContactItem compact = (ContactItem) page.elementAt(offset);
                    if (compact.contact.vipFlag.equals("1")) {
                        compact.vipFlag = true;
                    }
                    // In compact mode the cursor row is also highlighted, but only when it is the
                    // last item.
                    if (i == cursor) {
                        if (cursor == itemCount - 1) {
                            compact.highlighted = true;
                        } else {
                            compact.highlighted = false;
                        }
                        compact.setSelected(true);
                    } else {
                        compact.highlighted = false;
                        compact.setSelected(false);
                    }
                    yPos = top + (i - firstVisible) * rowHeight;
                    if (i > cursor) {
                        yPos += selectedRowHeight - rowHeight;
                    }
                    compact.setOffset(yPos);
                    compact.paintCompact(g);
                    break;
            }
            i++;
        }
    }

    /**
     * Maps the cursor through findPage and pageOffset to fetch the element; requires itemCount >
     * 0.
     */
    public final Object getSelected() {
        int pageId = findPage(cursor);
        int offset = pageOffset(pageId, cursor);
        Vector page = (Vector) pages.elementAt(pageId);
        return page.elementAt(offset);
    }

    /**
     * Inside the window, the cursor just moves up. At the window's top, the window scrolls up one
     * row. From item 0, the cursor jumps to the last item with the window at the end, where
     * scrollOffset is -(itemCount - visibleCount) * stepSize (-120 for 10 items, 6 visible, step
     * 30). Returns true only when wrapAtStart stops that jump. The thumb is updated only when the
     * window scrolls or jumps.
     */
    public final boolean moveUp() {
        if (offsetInPage == 0) {
            if (cursor == 0) {
                if (wrapAtStart) {
                    return true;
                }
                lastVisible = itemCount - 1;
                firstVisible = lastVisible - visibleCount + 1;
                cursor = lastVisible;
                lastCursor = cursor;
                offsetInPage = visibleCount - 1;
                scrollOffset = -(itemCount - visibleCount) * stepSize;
            } else if (cursor > 0) {
                cursor--;
                lastCursor = cursor;
                firstVisible--;
                lastVisible--;
                scrollOffset += stepSize;
            }
            updateThumb();
        } else {
            offsetInPage--;
            cursor--;
            lastCursor = cursor;
        }
        return false;
    }

    /**
     * Mirror of moveUp. From the last item it returns to the top with scrollOffset 0, unless
     * wrapAtEnd makes it return true and stay put.
     */
    public final boolean moveDown() {
        if (offsetInPage == visibleCount - 1) {
            if (cursor == itemCount - 1) {
                if (wrapAtEnd) {
                    return true;
                }
                firstVisible = 0;
                lastVisible = firstVisible + visibleCount - 1;
                cursor = 0;
                lastCursor = cursor;
                offsetInPage = 0;
                scrollOffset = 0;
            } else if (cursor < itemCount - 1) {
                cursor++;
                lastCursor = cursor;
                firstVisible++;
                lastVisible++;
                scrollOffset -= stepSize;
            }
            updateThumb();
        } else {
            offsetInPage++;
            cursor++;
            lastCursor = cursor;
        }
        return false;
    }

    // returns the page holding the item with the given overall index
    private int findPage(int idx) {
        int i = 0;
        while (i < pageCount) {
            if (idx < pageEnds[i]) {
                return i;
            }
            i++;
        }
        // Reached when idx is at or beyond itemCount.
        return -1;
    }

    // converts an overall index into the index within its page
    private int pageOffset(int pageId, int idx) {
        // Page 0 starts at index 0; for later pages, the previous page's end is subtracted. Index
        // 5 with pageEnds [3, 7] is page 1, offset 2.
        if (pageId == 0) {
            return idx;
        }
        return idx - pageEnds[pageId - 1];
    }

    /**
     * Returns -2 for an empty list. Returns -1 while a drag is active, on a miss, or when the
     * press moves the selection to a new row. Pressing the row already selected returns its index.
     * The press y is also recorded as the start of a possible drag.
     */
    public final int onPressAt(int x, int y) {
        if (touchActive) {
            return -1;
        }
        if (itemCount > 0) {
            lastTouchY = y;
            int hit = hitTest(x, y);
            switch (hit) {
                case -1:
                    break;
                default:
                    if (hit == lastCursor) {
                        return hit;
                    }
                    cursor = hit;
                    offsetInPage = cursor - firstVisible;
                    lastCursor = cursor;
                    break;
            }
            return -1;
        }
        return -2;
    }

    /**
     * A release that ends a drag only clears touchActive. Otherwise, a release on the selected row
     * returns its index, so tapping a new row selects it on press and returns it on release.
     */
    public final int onReleaseAt(int x, int y) {
        if (touchActive) {
            touchActive = false;
            return -1;
        }
        if (itemCount > 0) {
            int hit = hitTest(x, y);
            switch (hit) {
                case -1:
                    break;
                default:
                    if (hit == lastCursor) {
                        return hit;
                    }
                    break;
            }
            return -1;
        }
        return -2;
    }

    /**
     * Each move of more than half a row since the last step (15 px for 30 px rows) re-bases
     * lastTouchY and shifts by one row, so a long drag steps repeatedly.
     */
    public final boolean onDragAt(int x, int y) {
        touchActive = true;
        if (flickEnabled) {
            // A positive delta means the finger moved up.
            int delta = lastTouchY - y;
            if (delta > 0 && cursor == itemCount - 1) {
                int hit = hitTest(x, y);
                if (hit == itemCount - 1) {
                    touchActive = false;
                    return true;
                }
            }
        }
        // Finger moving down. At the top of the list, the cursor moves down inside the window.
        // Otherwise the window moves toward the start and the cursor is clamped to stay within it.
        if (y - lastTouchY > rowHeight / 2) {
            lastTouchY = y;
            int hit = hitTest(x, y);
            if (hit >= 0) {
                if (firstVisible == 0) {
                    if (offsetInPage < visibleCount - 1) {
                        offsetInPage++;
                        cursor++;
                        lastCursor = cursor;
                    }
                } else {
                    firstVisible--;
                    lastVisible--;
                    if (cursor > lastVisible) {
                        cursor = lastVisible;
                        lastCursor = cursor;
                    }
                    if (offsetInPage < visibleCount - 1) {
                        offsetInPage++;
                    }
                    scrollOffset += stepSize;
                    updateThumbAfterScroll();
                }
            } else {
                // A drag that leaves every row ends the drag state.
                touchActive = false;
            }
        } else if (lastTouchY - y > rowHeight / 2) {
            lastTouchY = y;
            int hit = hitTest(x, y);
            if (hit >= 0) {
                if (firstVisible + visibleCount == itemCount) {
                    if (offsetInPage > 0) {
                        offsetInPage--;
                        cursor--;
                        lastCursor = cursor;
                    }
                } else {
                    firstVisible++;
                    lastVisible++;
                    if (cursor < firstVisible) {
                        cursor = firstVisible;
                        lastCursor = cursor;
                    }
                    if (offsetInPage > 0) {
                        offsetInPage--;
                    }
                    scrollOffset -= stepSize;
                    updateThumbAfterScroll();
                }
            } else {
                touchActive = false;
            }
        }
        return false;
    }

    /**
     * Tests the rectangles saved by the last paint, so it reflects positions as drawn. Returns the
     * overall index of the first visible row containing the point, or -1.
     */
    private int hitTest(int x, int y) {
        int i = firstVisible;
        while (i <= lastVisible) {
            int pageId = findPage(i);
            int offset = pageOffset(pageId, i);
            Vector page = (Vector) pages.elementAt(pageId);
            switch (renderMode) {
                case 0:
                case 3:
                    ContactItem item = (ContactItem) page.elementAt(offset);
                    if (Screen.inRect(x, y, 0, item.yOffset, ContactItem.itemWidth, item.currentHeight)) {
                        return i;
                    }
                    break;
                case 1:
                    FormRow row = (FormRow) page.elementAt(offset);
                    if (Screen.inRect(x, y, 0, row.rowY, row.rowWidth, row.currentHeight)) {
                        return i;
                    }
                    break;
                case 2:
                    ConversationItem conversation = (ConversationItem) page.elementAt(offset);
                    if (Screen.inRect(x, y, conversation.barX, conversation.barY, conversation.rightEdge, conversation.getBarHeight())) {
                        return i;
                    }
                    break;
            }
            i++;
        }
        return -1;
    }

    /**
     * Thumb length is height squared over the content height plus one row. Height 200, 10 items
     * and step 30 give 40000 / 330 = 121. With no items, the previous size is kept.
     */
    public final void updateStep() {
        if (itemCount != 0) {
            if (itemCount == 0) {
                thumbSize = 0;
            } else {
                thumbSize = height * height / (itemCount * stepSize + stepSize);
            }
        }
    }

    /**
     * Pins the thumb to the bottom when the cursor is on the last item. Otherwise it scales
     * |scrollOffset| over the scrollable length. A track of 40..220, thumb 121, offset -60, 10
     * items and step 30 give 40 + 60 * 59 / 150 = 63.
     */
    public final void updateThumb() {
        if (cursor == itemCount - 1) {
            thumbPos = maxPos - thumbSize;
        } else {
            thumbPos = minPos + Math.abs(scrollOffset) * (maxPos - minPos - thumbSize) / (itemCount * stepSize + stepSize - (maxPos - minPos));
        }
    }

    /**
     * Same formula as updateThumb, but pins to the bottom when the window's last row, rather than
     * the cursor, is the last item; during a drag the cursor can sit above it.
     */
    private void updateThumbAfterScroll() {
        if (lastVisible == itemCount - 1) {
            thumbPos = maxPos - thumbSize;
        } else {
            thumbPos = minPos + Math.abs(scrollOffset) * (maxPos - minPos - thumbSize) / (itemCount * stepSize + stepSize - (maxPos - minPos));
        }
    }

    public final void resetThumb() {
        thumbPos = minPos;
    }

    /**
     * Uses top and bottom from setBounds; the track is inset by the scroll images' heights.
     */
    public final void layout() {
        minPos = top + BaseScreen.scrollImageHeight;
        maxPos = bottom - BaseScreen.scrollBottomHeight;
        resetThumb();
        updateStep();
    }
}
