/*
 * Shows itemCount (81) emoticons as a grid of 3x3 blocks of 3x3 cells and lets the user pick one
 * by arrow keys, by two digit keys (block, then cell) or by pointer. The choice's code goes into
 * the static selectedTag before the parent ConversationScreen is shown again and its
 * submitMessage(1) is called. The constructor picks the layout from the canvas height: a
 * 240-pixel-high canvas gets 6 rows per page on two pages, any other gets all 9 rows on one page,
 * stored in statics shared by every instance. handleEvent changes selectedIndex, pageIndex,
 * rowOffset and focusIndex, and paintDialog reads them to draw the grid, block labels, the focused
 * block's cell numbers and a status line.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EmojiPanel extends BaseScreen
{
    /**
     * Rows per page and blocks per page at once: 6 on a 240-pixel-high canvas, 9 otherwise. Set on
     * each constructor call and shared by all instances.
     */
    private static int   gridCols;
    /**
     * Number of emoticons that exist; any index at or past it is an empty slot.
     */
    private static short itemCount = 81;
    private static short pageCount;
    /**
     * Slots over all pages, gridCols*9*pageCount: 108 on the small layout, 81 otherwise. Arrow
     * moves wrap modulo this, so a result at or past itemCount needs its own handling.
     */
    private static int   cycleSize;
    /**
     * Code of the emoticon last chosen, written by setTag just before the parent is shown again.
     */
    public static String selectedTag;
    public static final String[] emoCodes = { "/hi", "/!!!", "/smile", "/grimace", "/drool", "/daze", "/proud", "/sob", "/cry", "/shy", "/wink", "/awkward", "/pout", "/grin", "/surprised", "/puke", "/chuckle", "/joyful", "/arrogant", "/doubt", "/panic", "/sweat", "/loafer", "/badLuck", "/beat", "/bye", "/wipe", "/dig", "/lookdown", "/smirk", "/kiss", "/whimper", "/pig", "/rose", "/hb", "/dagger", "/shit", "/hug", "/Strong", "/victory", "/handshake", "/moon", "/shutUp", "/scream", "/drowsy", "/scold", "/clap", "/wronged", "/cleaver", "/strive", "/heart", "/lip", "/cake", "/melon", "/sun", "/rice", "/beer", "/coffee", "/ladybug", "/wilt", "/gift", "/bomb", "/skull", "/lightning", "/basketball", "/soccer", "/weak", "/admire", "/beckon", "/ok", "/love", "/pinky", "/fist", "/trick", "/bah!-R", "/dizzy", "/no", "/laugh", "/frown", "/sleep", "/hungry" };
    private int                     textHeight;
    private final int               gridX;
    private final int               gridY;
    private final int               itemsPerRow;
    private final int               rowsPerPage;
    private final int               visibleRows;
    /**
     * First visible row, kept equal to pageIndex*gridCols.
     */
    private int                     rowOffset;
    private final String            cancelLabel;
    private final String            okLabel;
    private String                  inputPrompt;
    /**
     * Block of the current page being entered by digit keys, numbered left to right then top down
     * from 0; -1 when no block is focused and arrows move the single selection.
     */
    private int                     focusIndex;
    private int                     rowHeight;
    private int                     colWidth;
    private HitArea                 listArea;
    private int                     sideMargin;
    private int                     topMargin;
    /**
     * Absolute emoticon index of the highlighted cell, counted across pages in rows of nine.
     */
    private int                     selectedIndex;
    private int                     pageIndex;
    private String                  statusText;
    private int                     textWidth;
    private int                     scrollPos;
    private long                    textStartTime;
    /**
     * -1 keeps statusText until it is replaced; any other value clears it that many milliseconds
     * after textStartTime.
     */
    private long                    textTimeout;
    private static Image            numberImage;
    private static Image            blockNumberImage;
    private static Image            emoImage;
    private ConversationScreen          parent;
    private int                     titleColor;
    /**
     * Set by event 257 and cleared once 258 is handled, so a 258 with no 257 before it does
     * nothing.
     */
    private boolean                 keyDown;
    
    public EmojiPanel(final ConversationScreen parent) {
        super();
        this.textHeight = fontHeight;
        this.rowOffset = 0;
        this.cancelLabel = LocaleManager.getLocalizedString(ShortConstants.CANCEL);
        this.okLabel = LocaleManager.getLocalizedString(ShortConstants.OK);
        this.inputPrompt = LocaleManager.getLocalizedString(ShortConstants.EMO_NUMBER_PROMPT);
        this.focusIndex = -1;
        this.sideMargin = 0;
        this.topMargin = 0;
        this.selectedIndex = 0;
        this.statusText = null;
        this.textWidth = 0;
        this.scrollPos = 0;
        this.textStartTime = 0L;
        this.textTimeout = 0L;
        this.titleColor = 15987699;
        this.keyDown = false;
        this.parent = parent;
        final int height;
        // Small screens split the emoticons over two pages
        if ((height = this.canvas.getHeight()) == 240) {
            EmojiPanel.gridCols = 6;
            EmojiPanel.pageCount = 2;
            EmojiPanel.cycleSize = EmojiPanel.gridCols * 9 * EmojiPanel.pageCount;
        }
        else {
            EmojiPanel.gridCols = 9;
            EmojiPanel.pageCount = 1;
            EmojiPanel.cycleSize = EmojiPanel.gridCols * 9 * EmojiPanel.pageCount;
        }
        this.itemsPerRow = 9;
        this.visibleRows = EmojiPanel.gridCols;
        this.rowsPerPage = EmojiPanel.gridCols;
        this.colWidth = 24;
        // Centres the grid: nine 24-pixel columns plus 7 extra pixels per block, 21 for three
        // blocks, matching the 79-pixel block stride used when painting.
        this.gridX = (screenWidth - this.itemsPerRow * this.colWidth - 21) / 2;
        this.rowHeight = 24;
        // Centres the rows between the 27-pixel header and the two 24-pixel bars at the bottom,
        // counting 7 extra pixels per block row. Example: height 320 with 9 rows gives 27 +
        // (320-75-216-21)/2 = 31.
        this.gridY = 27 + (screenHeight - 27 - 24 - 24 - this.visibleRows * this.rowHeight - 7 * (EmojiPanel.gridCols / 3)) / 2;
        // Clip area for the grid: everything between the header and the two bottom bars.
        this.listArea = new HitArea(0, 27, screenWidth, screenHeight - 27 - 24 - 24);
        // Margins between the grid and the listArea edges; focus mode paints over them.
        this.sideMargin = this.gridX;
        this.topMargin = this.gridY - this.listArea.y;
        this.pageIndex = 0;
        this.rowOffset = 0;
        // The emoticon strip comes from the parent; the two digit strips are loaded once into
        // statics. A load failure only prints the trace and leaves the image null.
        EmojiPanel.emoImage = this.parent.resources.emo;
        if (EmojiPanel.numberImage == null) {
            try {
                EmojiPanel.numberImage = Image.createImage("/emo_num.png");
                EmojiPanel.blockNumberImage = Image.createImage("/emo_blocknum.png");
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Fills the status line with the initial selection's position as soon as the panel is
        // built.
        this.updateSelectedTag();
    }
    
    private void setTag(final int index) {
        EmojiPanel.selectedTag = EmojiPanel.emoCodes[index];
    }
    
    /**
     * Clears the status text and returns to the first emoticon of page 0; the shown callers run it
     * after switching back to the parent.
     */
    private void resetSelection() {
        this.showScrollText(null, -1L);
        this.selectedIndex = 0;
        this.pageIndex = 0;
        this.rowOffset = 0;
    }
    
    protected final void paintMode(final Graphics graphics) {
        // Draws the 27-pixel header gradient and centres the localised title in it.
        DrawUtil.drawGradientHeader(0, 0, this.canvas.getWidth(), 27, 6533872, 3441860, 1, false, graphics);
        graphics.setColor(this.titleColor);
        graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.EMOTICON_TITLE), this.canvas.getWidth() / 2 - graphics.getFont().stringWidth(LocaleManager.getLocalizedString(ShortConstants.EMOTICON_TITLE)) / 2, 2, Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * Paints in layers: white background and header, then, clipped to listArea, grid lines, block
     * labels, emoticons and focus-mode shading. The saved clip is restored before the status line
     * and bottom bar, which lie below listArea.
     */
    public final void paintDialog(final Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        this.paintMode(graphics);
        final HitArea captureClip = GfxUtil.captureClip(graphics);
        GfxUtil.restoreClip(this.listArea, graphics);
        // Index of the first emoticon on the current page, since each row holds nine.
        final int firstItem = this.rowOffset * this.itemsPerRow;
        // Block labels sit in each block's lower-right corner: 7+72 is the block size, less the
        // 13-pixel label.
        final int blockLabelX = this.gridX + 7 + 72 - 13;
        final int blockLabelY = this.gridY + 7 + 72 - 13;
        graphics.setColor(12445172);
        // Separators every 79 pixels: gridCols/3+1 horizontal lines and 4 vertical ones across the
        // 237-pixel (3*79) grid.
        for (int i = 0; i < EmojiPanel.gridCols / 3 + 1; ++i) {
            graphics.drawLine(this.gridX, this.gridY + i * 79, this.gridX + 237, this.gridY + i * 79);
        }
        for (int j = 0; j < 4; ++j) {
            graphics.drawLine(this.gridX + j * 79, this.gridY, this.gridX + j * 79, this.gridY + 79 * (EmojiPanel.gridCols / 3));
        }
        // Block count needed for the remaining emoticons, rounded up to whole rows of three blocks
        int n4;
        int n5;
        int n6;
        int n7;
        // Worked: on the small layout page 1 has 81-54 = 27 items left, (26/9)/3+1 = 1 block row,
        // so 3 labels; on the 9-row layout 81 left gives (80/9)/3+1 = 3 rows, 9 labels.
        for (n4 = ((n5 = (n6 = EmojiPanel.itemCount - this.pageIndex * EmojiPanel.gridCols * 9) - 1) / this.itemsPerRow + 1 - 1) / 3 + 1, n7 = n4 * 3, n6 = 0; n6 < n7; ++n6) {
            // The focused block gets a solid highlight in place of its label.
            if (this.focusIndex != n6) {
                this.paintNumberBlockCell(graphics, blockLabelX + n6 % 3 * 79, blockLabelY + n6 / 3 * 79, n6);
            }
            else {
                final int blockX = this.gridX + n6 % 3 * 79;
                final int blockY = this.gridY + n6 / 3 * 79;
                graphics.setColor(4701948);
                graphics.fillRect(blockX + 1, blockY, 78, 79);
            }
        }
        // The inner test keeps only indices from firstItem through visibleRows full rows, i.e. the
        // current page; the selection highlight is drawn only while no block is focused.
        for (int emo = this.rowOffset * EmojiPanel.gridCols; emo < this.rowOffset * EmojiPanel.gridCols + this.itemsPerRow * this.rowsPerPage && emo < EmojiPanel.itemCount; ++emo) {
            if (emo >= firstItem && emo < firstItem + this.visibleRows * this.itemsPerRow) {
                this.paintEmoCell(graphics, emo, emo == this.selectedIndex && this.focusIndex < 0, emo - firstItem, emo);
            }
        }
        if (this.focusIndex >= 0) {
            // Shade every block but the focused one and show the cell numbers inside it
            final int blockCount = EmojiPanel.gridCols / 3 * 3;
            for (int block = 0; block < blockCount; ++block) {
                if (block == this.focusIndex) {
                    final int blockX = this.gridX + block % 3 * 79;
                    final int blockY = this.gridY + block / 3 * 79;
                    // Covers the focused block's left and bottom grid lines with fillBackground.
                    DrawUtil.fillBackground(graphics, blockX, blockY, 1, 79);
                    DrawUtil.fillBackground(graphics, blockX + 1, blockY + 79 - 1, 78, 1);
                    // Cell numbers sit near each 24-pixel cell's lower-right; the strip is read as
                    // 9-pixel frames at offset cell*9.
                    final int cellLabelX = this.gridX + 79 * (block % 3) + 24 - 9 + 2;
                    final int cellLabelY = this.gridY + 79 * (block / 3) + 24 - 9;
                    for (int cell = 0; cell < 9; ++cell) {
                        // Only cells mapping to an existing emoticon get a number, so a partly
                        // filled block shows fewer.
                        if (itemIndex(this.pageIndex, this.focusIndex, cell) < EmojiPanel.itemCount) {
                            GfxUtil.drawAnchoredImage(EmojiPanel.numberImage, cellLabelX + cell % 3 * 24, cellLabelY + cell / 3 * 24, cell * 9, 0, 9, 9, 0, graphics);
                        }
                    }
                }
                else {
                    DrawUtil.fillBackground(graphics, this.gridX + block % 3 * 79, this.gridY + block / 3 * 79, 79, 79);
                }
            }
            // Also covers the strips around the grid inside listArea: top, bottom, left and right
            // margins.
            DrawUtil.fillBackground(graphics, 0, this.listArea.y - 1, screenWidth, this.topMargin + 1);
            DrawUtil.fillBackground(graphics, 0, this.listArea.y + this.listArea.height - this.topMargin - 1, screenWidth, this.topMargin + 1);
            DrawUtil.fillBackground(graphics, 0, this.gridY, this.sideMargin, this.listArea.height - (this.topMargin << 1) - 1);
            DrawUtil.fillBackground(graphics, screenWidth - this.sideMargin - 1, this.gridY, this.sideMargin + 1, this.listArea.height - (this.topMargin << 1) - 1);
        }
        GfxUtil.restoreClip(captureClip, graphics);
        // The status line sits directly above the 24-pixel bottom bar.
        final int titleTop = screenHeight - 24 - 24;
        this.drawScrollingTitle(titleTop, graphics);
        // In focus mode the first label is empty, since only digit keys choose there.
        if (this.focusIndex >= 0) {
            this.drawBottomBar("", this.cancelLabel, null, graphics);
        }
        else {
            this.drawBottomBar(this.okLabel, this.cancelLabel, null, graphics);
        }
    }
    
    /**
     * Reloads the block-number strip if the earlier load failed, then draws the 13-pixel frame at
     * offset block*13.
     */
    private void paintNumberBlockCell(final Graphics graphics, final int x, final int y, final int block) {
        if (EmojiPanel.blockNumberImage == null) {
            try {
                EmojiPanel.blockNumberImage = Image.createImage("/emo_blocknum.png");
            }
            catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        GfxUtil.drawAnchoredImage(EmojiPanel.blockNumberImage, x, y, block * 13, 0, 13, 13, Graphics.TOP | Graphics.LEFT, graphics);
    }
    
    private void paintEmoCell(final Graphics graphics, final int emo, final boolean selected, final int cell, final int index) {
        // Cell position plus 7 pixels per block boundary passed: index%9/3 is the block column,
        // cell/9/3 the block row on this page. Example: emoticon 41 on page 0 is column 5, row 4,
        // so x = gridX+5*24+7, y = gridY+4*24+7.
        final int x = this.gridX + cell % this.itemsPerRow * this.colWidth + index % 9 / 3 * 7;
        final int y = this.gridY + cell / this.itemsPerRow * this.rowHeight + cell / 9 / 3 * 7;
        if (selected) {
            this.paintSelectionHighlight(graphics, x + 1 - 1, y + 1 - 1, 25, 25, 4701948, 4701948);
        }
        // Each emoticon is a 22-pixel frame at offset emo*22 in the strip, inset one pixel in its
        // 24-pixel cell.
        GfxUtil.drawAnchoredImage(EmojiPanel.emoImage, x + 1, y + 1, emo * 22, 0, 22, 22, Graphics.TOP | Graphics.LEFT, graphics);
    }
    
    /**
     * Fills the interior and draws each edge one pixel short at both ends, leaving the four corner
     * pixels unpainted.
     */
    private void paintSelectionHighlight(final Graphics graphics, final int x, final int y, final int width, final int height, final int fillColor, final int borderColor) {
        graphics.setColor(fillColor);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
        graphics.setColor(borderColor);
        graphics.drawLine(x + 1, y, x + width - 2, y);
        graphics.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
        graphics.drawLine(x, y + 1, x, y + height - 2);
        graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
    }
    
    /**
     * Saves the clip, confines drawing to the 24-pixel status strip, then restores the clip so
     * later drawing is unaffected.
     */
    private void drawScrollingTitle(final int top, final Graphics graphics) {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipHeight = graphics.getClipHeight();
        final int clipWidth = graphics.getClipWidth();
        final int width = this.canvas.getWidth();
        graphics.setFont(this.font);
        graphics.setColor(12445172);
        graphics.fillRect(0, top, this.canvas.getWidth(), 24);
        graphics.setClip(0, top, width, 24);
        final int textY = top + (24 - this.textHeight) / 2;
        final long currentTimeMillis = System.currentTimeMillis();
        graphics.setColor(8535);
        if (this.statusText != null) {
            // A timeout of -1 never expires; otherwise the text is dropped on the first paint past
            // the timeout.
            if (this.textTimeout != -1L && currentTimeMillis - this.textStartTime > this.textTimeout) {
                this.statusText = null;
            }
            else if (this.textWidth < width) {
                graphics.drawString(this.statusText, width / 2, textY, Graphics.TOP | Graphics.HCENTER);
            }
            else {
                // Text wider than the bar scrolls as a marquee
                final int textX = -(-this.scrollPos % (this.textWidth + 50));
                graphics.drawString(this.statusText, textX, textY, Graphics.TOP | Graphics.LEFT);
                graphics.drawString(this.statusText, textX + this.textWidth + 50, textY, Graphics.TOP | Graphics.LEFT);
                // Rewinds before scrollPos nears Integer.MIN_VALUE; the threshold is 100 above it,
                // so subtracting 3 cannot wrap.
                if (this.scrollPos < -2147483548) {
                    this.scrollPos = 0;
                }
                this.scrollPos -= 3;
            }
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    
    /**
     * Builds the position text as block number then cell number, both from 1, the same digits that
     * pick the emoticon in focus mode. Example: index 41 on page 0 is column 5, row 4, so block
     * 5/3+3+1 = 5, cell 1*3+2+1 = 6, text "56"; pressing 5 then 6 selects it.
     */
    private void updateSelectedTag() {
        final StringBuffer sb;
        (sb = new StringBuffer()).append(LocaleManager.getLocalizedString(ShortConstants.EMO_POSITION_PREFIX));
        sb.append(" ");
        final int n;
        // Page-relative index; n2 is its column and n3 its row.
        final int n2 = (n = this.selectedIndex - EmojiPanel.gridCols * 9 * this.pageIndex) % 9;
        final int n3;
        final int n4 = (n3 = n / 9) / 3 * 3;
        final int n5 = n2 / 3 + n4 + 1;
        final int n6 = n3 % 3 * 3 + n2 % 3 + 1;
        final StringBuffer sb2;
        (sb2 = new StringBuffer()).append(n5).append(n6);
        sb.append(sb2.toString());
        sb.append(" ");
        sb.append(LocaleManager.getLocalizedString(ShortConstants.EMO_POSITION_SUFFIX));
        this.showScrollText(sb.toString(), -1L);
    }
    
    /**
     * Measures the text once so painting can choose between centring and scrolling, and restarts
     * scroll and timer; null only clears the line.
     */
    private void showScrollText(final String text, final long timeout) {
        this.statusText = text;
        if (text == null) {
            return;
        }
        this.textWidth = this.font.stringWidth(text);
        this.scrollPos = 0;
        this.textStartTime = System.currentTimeMillis();
        this.textTimeout = -1L;
    }
    
    public final void onItemIndex(final Object source, final int index) {
        super.onItemIndex(source, index);
    }
    
    public final void onItem(final Object source) {
        super.onItem(source);
    }
    
    /**
     * Dispatches on event type: 257 and 258 carry a key code in wParam, 260 and 262 a point in
     * wParam and lParam. Returns false in every case.
     */
    public final boolean handleEvent(final MessageEvent messageEvent) {
        final int eventType = messageEvent.getEventType();
        final int keyCode = messageEvent.wParam;
        this.canvas.getGameAction(keyCode);
        switch (eventType) {
            case 257: {
                this.keyDown = true;
                break;
            }
            case 258: {
                if (this.keyDown) {
                    final int gameAction = this.canvas.getGameAction(keyCode);
                    // Focus mode: digits pick a cell in the focused block, the right key leaves
                    // the mode, arrows move the focus across blocks and pages.
                    if (this.focusIndex >= 0) {
                        // Key codes 49-57 are KEY_NUM1..KEY_NUM9, mapped to cells 0-8; a cell past
                        // the last emoticon is ignored.
                        if (keyCode >= 49 && keyCode <= 57) {
                            final int emo;
                            if ((emo = itemIndex(this.pageIndex, this.focusIndex, keyCode - 49)) < EmojiPanel.itemCount) {
                                this.focusIndex = -1;
                                this.selectedIndex = emo;
                                this.setTag(this.selectedIndex);
                                // selectedTag is already set, so the parent can submit the chosen
                                // code.
                                this.canvas.setScreen(this.parent, false);
                                this.parent.submitMessage(1);
                                this.resetSelection();
                            }
                        }
                        else if (this.canvas.isRightKey(keyCode)) {
                            this.updateSelectedTag();
                            this.focusIndex = -1;
                        }
                        else if (gameAction == Canvas.UP) {
                            // Up one block row; from the top row it goes to the bottom block row
                            // of the previous page, or to block 0 there if block gridCols-3 is
                            // empty. Example on the small layout: page 1 block 1 becomes page 0
                            // block 4.
                            if (this.focusIndex - 3 >= 0) {
                                if (itemIndex(this.pageIndex, this.focusIndex - 3, 0) < EmojiPanel.itemCount) {
                                    this.focusIndex -= 3;
                                }
                            }
                            else if (this.pageIndex - 1 >= 0) {
                                if (itemIndex(this.pageIndex - 1, EmojiPanel.gridCols - 3, 0) < EmojiPanel.itemCount) {
                                    this.focusIndex += EmojiPanel.gridCols - 3;
                                    --this.pageIndex;
                                    this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                    this.selectedIndex = this.pageIndex * 9 * EmojiPanel.gridCols;
                                }
                                else {
                                    this.focusIndex = 0;
                                    --this.pageIndex;
                                    this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                    this.selectedIndex = this.pageIndex * 9 * EmojiPanel.gridCols;
                                }
                            }
                        }
                        else if (gameAction == Canvas.DOWN) {
                            // Mirror of up: from the bottom block row it goes to the next page's
                            // top row, or to block 0 there if the matching block is empty.
                            if (this.focusIndex + 3 < EmojiPanel.gridCols) {
                                if (itemIndex(this.pageIndex, this.focusIndex + 3, 0) < EmojiPanel.itemCount) {
                                    this.focusIndex += 3;
                                }
                            }
                            else if (this.pageIndex + 1 < EmojiPanel.pageCount) {
                                if (itemIndex(this.pageIndex + 1, this.focusIndex - (EmojiPanel.gridCols - 3), 0) < EmojiPanel.itemCount) {
                                    ++this.pageIndex;
                                    this.focusIndex -= EmojiPanel.gridCols - 3;
                                    this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                    this.selectedIndex = this.pageIndex * 9 * EmojiPanel.gridCols;
                                }
                                else {
                                    ++this.pageIndex;
                                    this.focusIndex = 0;
                                    this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                    this.selectedIndex = this.pageIndex * 9 * EmojiPanel.gridCols;
                                }
                            }
                        }
                        else if (gameAction == Canvas.LEFT) {
                            // itemIndex goes negative only for block -1 on page 0 (-1/3 is 0 and
                            // -1%3 is -1, giving -3), so left stops there; on later pages it wraps
                            // to the previous page's last block, e.g. page 1 block 0 becomes page
                            // 0 block 5.
                            if (itemIndex(this.pageIndex, this.focusIndex - 1, 0) >= 0) {
                                --this.focusIndex;
                                if (this.focusIndex < 0 && this.pageIndex > 0) {
                                    this.focusIndex += EmojiPanel.gridCols;
                                    --this.pageIndex;
                                    this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                    this.selectedIndex = this.pageIndex * 9 * EmojiPanel.gridCols;
                                }
                            }
                        }
                        else if (gameAction == Canvas.RIGHT && itemIndex(this.pageIndex, this.focusIndex + 1, 0) < EmojiPanel.itemCount) {
                            // Allowed while the next block's first cell exists. Example: on the
                            // 9-row layout block 8 stops, as block 9 starts at index 81; passing
                            // the last block returns focus to 0 and advances the page if one
                            // follows.
                            ++this.focusIndex;
                            if (this.focusIndex == EmojiPanel.gridCols) {
                                this.focusIndex = 0;
                                if (this.pageIndex + 1 < EmojiPanel.pageCount) {
                                    ++this.pageIndex;
                                    this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                    this.selectedIndex = this.pageIndex * 9 * EmojiPanel.gridCols;
                                }
                            }
                        }
                    }
                    else if (this.canvas.isRightKey(keyCode)) {
                        // Outside focus mode the right key cancels: the parent gets
                        // onMessagesChanged and is shown again.
                        this.parent.onMessagesChanged();
                        this.canvas.setScreen(this.parent, false);
                        this.resetSelection();
                    }
                    else if (!this.canvas.isSelectKey(keyCode) && gameAction != Canvas.FIRE) {
                        // Select or FIRE skips this branch and reaches the final else, which
                        // confirms.
                        if (keyCode <= 57 && keyCode >= 49) {
                            final int n4;
                            // A digit names a block only if it exists on this page (1-6 on the
                            // small layout, 1-9 otherwise) and its first cell holds an emoticon;
                            // focusing also selects that cell.
                            if (keyCode - 48 <= EmojiPanel.gridCols && (n4 = itemIndex(this.pageIndex, keyCode - 49, 0)) < EmojiPanel.itemCount) {
                                this.focusIndex = keyCode - 49;
                                this.selectedIndex = n4;
                                this.showScrollText(this.inputPrompt, -1L);
                            }
                        }
                        else if (keyCode == 48) {
                            // Key 0 cycles pages and jumps to the new page's first emoticon.
                            this.pageIndex = (this.pageIndex + 1) % EmojiPanel.pageCount;
                            this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                            this.selectedIndex = this.pageIndex * 9 * EmojiPanel.gridCols;
                        }
                        else if (gameAction == Canvas.UP) {
                            final int n5;
                            // Up one row across all pages; an empty wrapped slot falls to the last
                            // row, same column. Example on the small layout: index 3 gives
                            // (3+108-9)%108 = 102, past 80, so 81-9+3 = 75 on page 1. Each arrow
                            // branch then recomputes page and rowOffset from the selection.
                            if ((n5 = (this.selectedIndex + EmojiPanel.cycleSize - this.itemsPerRow) % EmojiPanel.cycleSize) < EmojiPanel.itemCount) {
                                this.selectedIndex = n5;
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                            else {
                                this.selectedIndex = EmojiPanel.itemCount - 9 + this.selectedIndex % 9;
                                if (this.selectedIndex > EmojiPanel.itemCount - 1) {
                                    this.selectedIndex = EmojiPanel.itemCount - 1;
                                }
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                        }
                        else if (gameAction == Canvas.DOWN) {
                            int n5;
                            // Down one row; a slot beyond the last row wraps to the same column on
                            // row 0, else the last emoticon is taken. Example on the small layout:
                            // 75 gives 84, row 9 past row 8, so 75%9 = 3.
                            if ((n5 = (this.selectedIndex + this.itemsPerRow) % EmojiPanel.cycleSize) < EmojiPanel.itemCount) {
                                this.selectedIndex = n5;
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                            else {
                                if (n5 / 9 > (EmojiPanel.itemCount - 1) / 9) {
                                    this.selectedIndex %= 9;
                                }
                                else {
                                    this.selectedIndex = EmojiPanel.itemCount - 1;
                                }
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                        }
                        else if (gameAction == Canvas.LEFT) {
                            final int n6;
                            // Left by one with wrap; an empty slot lands on the last emoticon,
                            // e.g. 0 gives 107 on the small layout, so 80.
                            if ((n6 = (this.selectedIndex + EmojiPanel.cycleSize - 1) % EmojiPanel.cycleSize) < EmojiPanel.itemCount) {
                                this.selectedIndex = n6;
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                            else {
                                this.selectedIndex = EmojiPanel.itemCount - 1;
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                        }
                        else if (gameAction == Canvas.RIGHT) {
                            final int n7;
                            // Right by one with wrap; an empty slot restarts at 0, e.g. 80 gives
                            // 81 on the small layout.
                            if ((n7 = (this.selectedIndex + 1) % EmojiPanel.cycleSize) < EmojiPanel.itemCount) {
                                this.selectedIndex = n7;
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                            else {
                                this.selectedIndex = 0;
                                this.pageIndex = this.selectedIndex / (EmojiPanel.gridCols * 9);
                                this.rowOffset = this.pageIndex * EmojiPanel.gridCols;
                                this.updateSelectedTag();
                            }
                        }
                    }
                    else {
                        // Confirms the current selection; it is reset afterwards only if it names
                        // an existing emoticon.
                        this.setTag(this.selectedIndex);
                        this.canvas.setScreen(this.parent, false);
                        this.parent.submitMessage(1);
                        if (this.selectedIndex < EmojiPanel.itemCount) {
                            this.resetSelection();
                        }
                    }
                    // Clears keyDown so the next 258 needs a fresh 257.
                    this.keyDown = false;
                    break;
                }
                break;
            }
            case 260: {
                final int x = messageEvent.wParam;
                final int y = messageEvent.lParam;
                final int cell;
                // A point on a cell only moves the selection; confirming takes event 262.
                if ((cell = this.cellIndexAt(x, y)) != -1) {
                    this.selectedIndex = cell;
                    break;
                }
                break;
            }
            case 262: {
                final int x = messageEvent.wParam;
                final int y = messageEvent.lParam;
                // Confirms when the left region is hit with a valid selection, or the point lands
                // on the cell already selected; unlike the key path, the selection is not reset.
                if (BaseScreen.hitLeftRegion(x, y) && this.selectedIndex >= 0 && this.selectedIndex < EmojiPanel.itemCount || this.cellIndexAt(x, y) == this.selectedIndex && this.selectedIndex != -1) {
                    this.setTag(this.selectedIndex);
                    this.canvas.setScreen(this.parent, false);
                    this.parent.submitMessage(1);
                    break;
                }
                // The right region cancels the same way as the right key.
                if (BaseScreen.hitRightRegion(x, y)) {
                    this.parent.onMessagesChanged();
                    this.canvas.setScreen(this.parent, false);
                    this.resetSelection();
                    break;
                }
                break;
            }
        }
        return false;
    }
    
    // Returns the emoticon index under the given point, or -1 if there is none
    private int cellIndexAt(final int x, final int y) {
        int index = -1;
        if (new HitArea(this.gridX, this.gridY, (this.itemsPerRow + 1) * 24, this.rowsPerPage * 24).contains(x, y)) {
            // Removes 7 pixels per block boundary before dividing into 24-pixel cells. Example: 80
            // pixels below gridY is block row 80/24/3 = 1, then row (80-7)/24 = 3.
            final int blockRow = (y - this.gridY) / 24 / 3;
            final int row = (y - this.gridY - blockRow * 7) / 24;
            final int blockCol = (x - this.gridX) / 24 / 3;
            final int col = (x - this.gridX - blockCol * 7) / 24;
            // rowOffset*9 adds the page start; an index outside 0..itemCount-1 gives -1.
            if ((index = this.rowOffset * this.itemsPerRow + row * this.itemsPerRow + col) < 0 || index > EmojiPanel.itemCount - 1) {
                index = -1;
            }
        }
        return index;
    }
    
    // Maps a page, a 3x3 block on it and a cell inside that block to an emoticon index
    private static int itemIndex(final int page, final int block, final int cell) {
        // Example: page 0, block 4, cell 5 gives row 4, column 5, index 41; page 1 on the small
        // layout adds 54.
        final int row = block / 3 * 3 + cell / 3;
        final int col = block % 3 * 3 + cell % 3;
        return page * EmojiPanel.gridCols * 9 + row * 9 + col;
    }
}
