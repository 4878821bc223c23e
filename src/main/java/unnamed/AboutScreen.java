package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Scrollable screen that shows a wrapped block of text

public final class AboutScreen extends BaseScreen {
    private Vector lines;
    private int lineCount;
    /**
     * mode picks where Back goes in goBack: 0 settings, 1 register, 2 login. Any other value
     * leaves this screen showing.
     */
    private int mode;
    private int rowHeight;
    private int contentSpan;
    private int dragY;
    private int scrollOffset = 0;
    private int trackHeight;
    private int thumbPos;
    private int thumbSize = 0;
    private int trackTop;
    private int listBottom;
    private int trackBottom;

    public AboutScreen(int mode) {
        contentSpan = 0;
        this.mode = mode;
        rowHeight = fontHeight + 3;
        scrollOffset = 0;
        // The wrap width leaves out the scroll bar image, a 1-pixel gap and 6 more pixels. Text is
        // drawn from x = 3.
        lines = GfxUtil.wrapText(LocaleManager.getLocalizedString(ShortConstants.ABOUT_TEXT), font, canvas.getWidth() - scrollImageWidth - 1 - 6);
        lineCount = lines.size();
        // Example: 10 lines at rowHeight 17 give 173. The +3 keeps contentSpan at 3 or more, so
        // the divisions by it never divide by zero.
        contentSpan = rowHeight * lineCount + 3;
        trackHeight = contentHeight - scrollImageHeight - scrollBottomHeight;
        // The thumb shows the visible share of the content. A 100-pixel track over 400 pixels of
        // content gives a 25-pixel thumb.
        thumbSize = trackHeight * trackHeight / contentSpan;
        listBottom = screenHeight - bottomBarHeight - 1;
        trackTop = topBarHeight + scrollImageHeight;
        trackBottom = (trackTop + trackHeight) - 1;
        thumbPos = trackTop;
        setTitle(LocaleManager.getLocalizedString(ShortConstants.ABOUT_TITLE));
        setMode(3);
    }

    /**
     * Keeps scrollOffset within 0 to contentSpan - contentHeight. The upper bound is applied
     * first, so when the text is shorter than the view a negative limit is then raised to 0.
     */
    private void clampScroll() {
        if (scrollOffset >= contentSpan - contentHeight) {
            scrollOffset = contentSpan - contentHeight;
        }
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
    }

    /**
     * At the bottom limit the thumb is pinned so its last pixel sits on trackBottom. Otherwise its
     * position is proportional: track 100, offset 120, span 400 puts it at trackTop + 30.
     */
    private void updateThumbPos() {
        if (scrollOffset >= contentSpan - contentHeight) {
            thumbPos = trackBottom - thumbSize + 1;
        } else {
            thumbPos = trackTop + trackHeight * scrollOffset / contentSpan;
        }
    }

    private void goBack() {
        switch (mode) {
            case 0:
                canvas.setScreen(screens.getSettingsScreen(), false);
                break;
            case 1:
                canvas.setScreen(screens.getRegisterScreen(), false);
                break;
            case 2:
                canvas.setScreen(screens.getLoginScreen(false), false);
                break;
        }
    }

    public final void onItemIndex(Object source, int index) {
        super.onItemIndex(source, index);
    }

    /**
     * Each time the screen is shown it goes back to the top, and the thumb moves to match.
     */
    protected final void onShow(boolean shown) {
        super.onShow(shown);
        scrollOffset = 0;
        thumbPos = trackTop;
    }

    protected final void paintDialog(Graphics g) {
        g.setColor(16119800);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(5800598);
        for (int i = 0; i < lineCount; i++) {
            char[] chars = (char[]) lines.elementAt(i);
            // Row i sits at topBarHeight + i * rowHeight, shifted up by scrollOffset. Example: bar
            // 27, row 17, offset 40 puts row 2 at y = 21.
            int drawY = topBarHeight + i * rowHeight - scrollOffset;
            // Only rows that overlap the area between the top bar and listBottom are drawn.
            if (drawY < listBottom && drawY + rowHeight > topBarHeight) {
                TextDraw.drawChars(chars, 0, chars.length, 3, drawY + 3, Graphics.TOP | Graphics.LEFT, g);
            }
            // Rows are laid out in order, so the first row that reaches listBottom ends the loop.
            if (drawY + rowHeight >= listBottom) {
                break;
            }
        }

        // The scroll bar is drawn only when the text is taller than the content area.
        if (contentSpan > contentHeight) {
            drawScrollArea(g, screenWidth - scrollImageWidth - 1, topBarHeight, screenHeight - bottomBarHeight - 1, thumbPos, thumbSize);
        }

        // An open dialog takes precedence over the progress panel, and either one replaces the
        // Back bar.
        if (dialog.isVisible()) {
            dialog.paint(screenHeight - bottomBarHeight, g);
            drawBottomBarSimple(dialog.getLeftLabel(), dialog.getRightLabel(), g);
        } else if (progressPanel.isOpen()) {
            super.paintProgress(g);
        } else {
            drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
        }
        // The header is painted last, so rows scrolled up under the top bar are covered.
        paintMode(g);
    }

    public final boolean handleEvent(MessageEvent event) {
        int eventType = event.getEventType();
        // wParam holds the key code for key events and the x coordinate for pointer events.
        int keyCode = event.wParam;
        int action = canvas.getGameAction(keyCode);
        switch (eventType) {
            // 258 is the key-release event queued by AppCanvas. Game actions 1 and 6 are Canvas UP
            // and DOWN, and each release moves one row.
            case 258: {
                if (canvas.isRightKey(keyCode)) {
                    goBack();
                } else if (action == 1) {
                    if (scrollOffset > 0) {
                        scrollOffset -= rowHeight;
                    }
                } else if (action == 6 && scrollOffset < contentSpan - contentHeight) {
                    scrollOffset += rowHeight;
                }
                // A one-row step can overshoot either end, so the offset is clamped before the
                // thumb is placed.
                clampScroll();
                updateThumbPos();
                break;
            }
            case 260:
                // 260 is a pointer press. Its y becomes the drag origin.
                dragY = event.lParam;
                break;
            // 261 is a drag. Moving the finger up scrolls the text down by the same pixel
            // distance. Moves of 5 pixels or less build up, because dragY changes only when a move
            // is applied.
            case 261: {
                int currentY = event.lParam;
                if (currentY <= dragY) {
                    if (scrollOffset < contentSpan - contentHeight && Math.abs(currentY - dragY) > 5) {
                        scrollOffset += Math.abs(currentY - dragY);
                        dragY = currentY;
                    }
                } else if (scrollOffset > 0 && Math.abs(currentY - dragY) > 5) {
                    scrollOffset -= Math.abs(currentY - dragY);
                    dragY = currentY;
                }
                clampScroll();
                updateThumbPos();
                break;
            }
            case 262: {
                int tapX = event.wParam;
                int tapY = event.lParam;
                // 262 is a release. It resets the drag origin, then the tap goes to the dialog,
                // the progress panel or the right soft-key region, in that order.
                dragY = 0;
                if (dialog.isVisible()) {
                    dialog.onPointer(tapX, tapY);
                } else if (progressPanel.isOpen()) {
                    progressPanel.pointerReleased(tapX, tapY);
                } else if (BaseScreen.hitRightRegion(tapX, tapY)) {
                    goBack();
                }
                break;
            }
        }
        return false;
    }
}
