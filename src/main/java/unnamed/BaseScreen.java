/*
 * Provides the shared drawing and event handling that concrete screens build on. The constructor
 * loads every bar, tab, badge and scroll image once and precomputes their pixel positions, and the
 * paint helpers only read those cached values. A subclass picks a top bar with setMode, draws the
 * bottom soft-key bar with one of the drawBottomBar variants, and calls paintDialog or
 * paintProgress to layer the TipPanel dialog or the ProgressPanel on top. Store and menu callbacks
 * open the dialog with a DialogType code, and onItemIndex reads that code back to decide whether
 * to just hide it or also start logout. Bar heights, touch regions and scroll sizes are static, so
 * each new instance rewrites them for all others.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base screen with the top tab bar (chats, quoters, finder, more), the bottom soft-key bar,
 * dialogs, the chat list overlay and scroll bar drawing.
 */
public class BaseScreen extends Screen implements ItemCallback {
    /** Modal dialog shown over the screen. */
    public TipPanel dialog = new TipPanel();
    /**
     * Chooses what paintMode draws: 1 is a plain title, 2, 4, 5 and 6 are the tab bar with the
     * first, second, third or fourth tab selected, and 3 and 7 are the title over the bar image. 0
     * and any other value draw no top bar.
     */
    private int mode = 0;

    /**
     * Text centred in the top bar by modes 1, 3 and 7; setTitle replaces it while holding this
     * screen's lock.
     */
    private String title = "";
    /**
     * Tiled across the top by modes 3 and 7; it comes from the same resource as tabBgImage, so the
     * tabBgRepeat count also covers the screen width for it.
     */
    private Image barBgTop;
    
    /**
     * Every label in this class is measured and drawn with this font; fontHeight and the tab label
     * widths are taken from it once in the constructor.
     */
    protected Font font = TextDraw.regularFont;
    
    /** Height of the font */
    public int fontHeight;
    /** Width of the screen */
    public int screenWidth;
    /** Height of the screen */
    protected int screenHeight;
    /** Height of the bottom bar */
    public static int bottomBarHeight = 25;
    /** Height of the top bar */
    public static int topBarHeight = 27;
    /** Height of the search input bar */
    public static int tabHeight = 36;
    
    /**
     * Height of the light strip that drawScrollBar paints behind the thumb; the constructor sets
     * it equal to contentHeight.
     */
    private int listAreaHeight;
    
    /**
     * Width of that strip and its distance from the right screen edge, in pixels.
     */
    private int scrollMarginX;
    /**
     * Width in pixels of the blue thumb that drawScrollBar paints inside the strip.
     */
    private int scrollBarWidth;

    /** Visible list area height excluding bars. */
    protected int contentHeight;
    
    /**
     * Last record handed to onStoreHalfFull or onStoreNearlyFull.
     */
    private StoredRecord contact;

    /** Touch region over the right third of the bottom bar. */
    private static HitArea rightRegion;
    /**
     * These static regions stay null until the first BaseScreen is constructed, so calling a hit
     * method before that throws NullPointerException; every later constructor replaces all three.
     */
    private static HitArea leftRegion;
    private static HitArea midRegion;

    /**
     * Makes the soft-key touch regions start this many pixels above the bottom bar, so taps just
     * above it still count.
     */
    private int bottomGap;
    
    public static Image smallSizeIcon = null;
    public static Image checkCardIcon = null;

    /**
     * Magnifier drawn at the left of drawInputBar; its width also pushes the text field to the
     * right.
     */
    private Image searchIcon;
    private int searchIconWidth;
    
    /**
     * Singleton ChatManager; onStoreNearlyFull hands the stored record to it.
     */
    public ChatManager session;
    /**
     * Static, so activate or deactivate on any screen switches the badge beside the chats tab for
     * every screen.
     */
    private static boolean active = false;
    /**
     * Read from config by each constructor; when true it suppresses the badge beside the finder
     * tab.
     */
    public static boolean badgeHidden = false;
    /**
     * Four scroll pieces used by drawScrollArea: 0 top cap, 1 repeated track tile, 2 bottom cap, 3
     * repeated thumb tile.
     */
    private Image[] scrollImages;
    /**
     * Static, so each constructor overwrites the sizes for all screens.
     */
    public static int scrollImageWidth;
    public static int scrollImageHeight;
    private int scrollMidTileHeight;
    public static int scrollBottomHeight;
    private int scrollFootHeight;
    /**
     * Tab bar background tiled horizontally; its height sets where the tabs and divider lines sit.
     */
    private Image tabBgImage;
    private int tabBgTileWidth;
    private int tabBgHeight;
    private int tabBgRepeat;
    /**
     * The selected tab image is drawn in whichever slot is active; the other three use the
     * unselected image, and all later slot offsets depend on which is wider.
     */
    private Image selectedTabImage;
    private int selectedTabWidth;
    private int selectedTabHeight;
    private Image unselectedTabImage;
    private int unselectedTabWidth;
    private int unselectedTabHeight;
    /**
     * Full width of the four tabs including the three 1 px gaps between them.
     */
    private int tabsTotalWidth;
    /**
     * Left edge of the first tab; every tab, icon and hit rectangle is placed relative to it.
     */
    private int tabsX;
    private int tabsY;
    private Image chatsIcon;
    private int chatsIconWidth;
    private int chatsIconHeight;
    private int chatsIconX;
    private int chatsIconY;
    private Image quotersIcon;
    private int quotersIconWidth;
    private int quotersIconHeight;
    private int quotersIconX;
    private int quotersIconY;
    private int finderUnselX;
    private int moreUnselX;
    private int moreSelX;
    private Image finderIcon;
    private int finderIconWidth;
    private int finderIconHeight;
    private int finderIconX;
    private int finderIconY;
    private Image moreSelIcon;
    private Image moreUnselIcon;
    private int chatsLabelWidth;
    private int quotersLabelWidth;
    private int finderLabelWidth;
    private Image chatsPressedIcon;
    private int chatsPressedWidth;
    private int chatsPressedHeight;
    private int chatsPressedSpan;
    private int chatsPressedX;
    private int chatsPressedY;
    private int chatsTextY;
    private Image quotersPressedIcon;
    private int quotersPressedWidth;
    private int quotersPressedHeight;
    private int quotersPressedSpan;
    private int quotersPressedX;
    private int quotersPressedY;
    private int quotersTextY;
    private Image finderPressedIcon;
    private int finderPressedWidth;
    private int finderPressedHeight;
    private int finderPressedSpan;
    private int finderPressedX;
    private int finderPressedY;
    private int finderTextY;
    /**
     * One image serves as all three badges: beside chats, beside quoters and beside finder.
     */
    private Image newBadgeIcon;
    /**
     * Slot offsets from tabsX. The "AfterSelected" values are used when an earlier slot holds the
     * wider selected tab, the plain ones when every earlier slot is unselected.
     */
    private int tabStep;
    private int tabStepSelected;
    private int thirdTabAfterSelectedX;
    private int thirdTabX;
    private int fourthTabAfterSelectedX;
    private int fourthTabX;
    /**
     * Insets of the two nested boxes in drawInputBar; they differ by one pixel, which leaves a 1
     * px dark frame around the light field.
     */
    private int insetOuter, insetInner;

    public ProgressPanel progressPanel;

    /**
     * The order of steps matters: the font height must be known before bottomBarHeight, both bar
     * heights before contentHeight, and bottomBarHeight before the touch regions.
     */
    public BaseScreen() {
        this.font.charWidth('国');
        this.fontHeight = this.font.getHeight();
        this.screenWidth = canvas.getWidth();
        this.screenHeight = canvas.getHeight();
        this.listAreaHeight = 0;
        this.scrollMarginX = 4;
        this.scrollBarWidth = 2;
        this.contentHeight = 0;
        this.bottomGap = 5;
        this.searchIcon = null;
        this.session = ChatManager.getInstance();
        this.insetOuter = 5;
        this.insetInner = 6;
        this.progressPanel = new ProgressPanel(canvas);
        // Loaded before any painting so the finder badge honours the saved setting from the first
        // frame.
        badgeHidden = ConfigReader.readBool(ConfigKeys.badgeHiddenKey);
        ScrollMenu.setColors(0x0E78AD, 0x0F4682, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF);
        this.barBgTop = Utils.loadImage("/bgbar_top.png");
        topBarHeight = 27;
        // Grows the bar only when the font needs it. With a 16 px font, max(18, 25) keeps 25; with
        // a 28 px font it becomes 30. Because the field is static and the previous value takes
        // part in the max, it never shrinks.
        bottomBarHeight = Math.max(fontHeight + 2, bottomBarHeight);
        // For example, on a 320 px tall screen with bars of 27 and 25, 268 px remain for the list.
        this.contentHeight = screenHeight - topBarHeight - bottomBarHeight;
        this.listAreaHeight = contentHeight;
        {
            this.tabBgImage = Utils.loadImage("/bgbar_top.png");
            this.tabBgTileWidth = this.tabBgImage.getWidth();
            this.tabBgHeight = this.tabBgImage.getHeight();
            // The extra tile covers any remainder. With a 240 px screen and 64 px tiles, 240/64 =
            // 3, plus 1 gives 4 tiles covering 256 px.
            this.tabBgRepeat = (this.screenWidth / this.tabBgTileWidth) + 1;
            this.selectedTabImage = Utils.loadImage("/bgTopBeSel.png");
            this.selectedTabWidth = this.selectedTabImage.getWidth();
            this.selectedTabHeight = this.selectedTabImage.getHeight();
            this.unselectedTabImage = Utils.loadImage("/bgTopUnSel.png");
            this.unselectedTabWidth = this.unselectedTabImage.getWidth();
            this.unselectedTabHeight = this.unselectedTabImage.getHeight();
            // Example: a selected width of 70 and an unselected width of 40 give 70 + 120 + 3 =
            // 193.
            this.tabsTotalWidth = this.selectedTabWidth + (this.unselectedTabWidth * 3) + 3;
            // Centres the tab row. With a 240 px screen and 193 px of tabs, (240 - 193) >> 1 = 23.
            this.tabsX = (this.screenWidth - this.tabsTotalWidth) >> 1;
            // Bottom-aligns the selected tab so it ends one pixel above the background's last row,
            // leaving the grey divider from paintTabDivider visible below it.
            this.tabsY = (this.tabBgHeight - this.selectedTabHeight) - 1;
            this.chatsIcon = Utils.loadImage("/chats_normal.png");
            this.chatsIconWidth = this.chatsIcon.getWidth();
            this.chatsIconHeight = this.chatsIcon.getHeight();
            this.chatsIconX = (this.unselectedTabWidth - this.chatsIconWidth) >> 1;
            int chatsGap = this.unselectedTabHeight - this.chatsIconHeight;
            // Vertically centres the icon in an unselected tab and pushes odd gaps down a pixel. A
            // gap of 7 gives 3 + 1 = 4 px above and 3 below.
            this.chatsIconY = this.tabsY + (chatsGap >> 1) + ((chatsGap % 2 == 0) ? 0 : 1);
            this.quotersIcon = Utils.loadImage("/quters_normal.png");
            this.quotersIconWidth = this.quotersIcon.getWidth();
            this.quotersIconHeight = this.quotersIcon.getHeight();
            this.quotersIconX = (this.unselectedTabWidth - this.quotersIconWidth) >> 1;
            int quotersGap = this.unselectedTabHeight - this.quotersIconHeight;
            this.quotersIconY = this.tabsY + (quotersGap >> 1) + ((quotersGap % 2 == 0) ? 0 : 1);
            this.finderIcon = Utils.loadImage("/finderUnSel.png");
            this.moreSelIcon = Utils.loadImage("/bgTopMoreSel.png");
            this.moreUnselIcon = Utils.loadImage("/bgTopMoreUnSel.png");
            this.finderIconWidth = this.finderIcon.getWidth();
            this.finderIconHeight = this.finderIcon.getHeight();
            this.finderIconX = (this.unselectedTabWidth - this.finderIconWidth) >> 1;
            int finderGap = this.unselectedTabHeight - this.finderIconHeight;
            this.finderIconY = this.tabsY + (finderGap >> 1) + ((finderGap % 2 == 0) ? 0 : 1);
            this.finderUnselX = (this.unselectedTabWidth - this.finderIconWidth) >> 1;
            this.moreUnselX = (this.unselectedTabWidth - this.moreSelIcon.getWidth()) >> 1;
            this.moreSelX = (this.selectedTabWidth - this.moreSelIcon.getWidth()) >> 1;
            // The label widths are measured once here with the locale string current at
            // construction; they size the icon-plus-label spans of the selected tabs.
            this.chatsLabelWidth = this.font.stringWidth(LocaleManager.getLocalizedString(ShortConstants.TAB_CHATS));
            this.quotersLabelWidth = this.font.stringWidth(LocaleManager.getLocalizedString(ShortConstants.TAB_QUOTERS));
            this.finderLabelWidth = this.font.stringWidth(LocaleManager.getLocalizedString(ShortConstants.TAB_FINDER));
            this.chatsPressedIcon = Utils.loadImage("/chats_pressed.png");
            this.chatsPressedWidth = this.chatsPressedIcon.getWidth();
            this.chatsPressedHeight = this.chatsPressedIcon.getHeight();
            // The selected tab shows icon, a 4 px gap, then the label; paintMode adds the same 4
            // px when placing the text.
            this.chatsPressedSpan = this.chatsPressedWidth + 4 + this.chatsLabelWidth;
            // Centres that span in the selected tab. A 70 px tab with a 16 px icon and a 30 px
            // label gives a span of 50 and an offset of 10. A label wider than the tab makes this
            // negative, so the span starts left of the tab.
            this.chatsPressedX = (this.selectedTabWidth - this.chatsPressedSpan) >> 1;
            int chatsPressedGap = this.selectedTabHeight - this.chatsPressedHeight;
            this.chatsPressedY = this.tabsY + (chatsPressedGap >> 1) + ((chatsPressedGap % 2 == 0) ? 0 : 1);
            int chatsTextGap = this.selectedTabHeight - this.fontHeight;
            this.chatsTextY = this.tabsY + (chatsTextGap >> 1) + ((chatsTextGap % 2 == 0) ? 0 : 1);
            this.quotersPressedIcon = Utils.loadImage("/quters_pressed.png");
            this.quotersPressedWidth = this.quotersPressedIcon.getWidth();
            this.quotersPressedHeight = this.quotersPressedIcon.getHeight();
            this.quotersPressedSpan = this.quotersPressedWidth + 4 + this.quotersLabelWidth;
            this.quotersPressedX = (this.selectedTabWidth - this.quotersPressedSpan) >> 1;
            int quotersPressedGap = this.selectedTabHeight - this.quotersPressedHeight;
            this.quotersPressedY = this.tabsY + (quotersPressedGap >> 1) + ((quotersPressedGap % 2 == 0) ? 0 : 1);
            int quotersTextGap = this.selectedTabHeight - this.fontHeight;
            this.quotersTextY = this.tabsY + (quotersTextGap >> 1) + ((quotersTextGap % 2 == 0) ? 0 : 1);
            this.finderPressedIcon = Utils.loadImage("/finderBeSel.png");
            this.finderPressedWidth = this.finderPressedIcon.getWidth();
            this.finderPressedHeight = this.finderPressedIcon.getHeight();
            this.finderPressedSpan = this.finderPressedWidth + 4 + this.finderLabelWidth;
            this.finderPressedX = (this.selectedTabWidth - this.finderPressedSpan) >> 1;
            int finderPressedGap = this.selectedTabHeight - this.finderPressedHeight;
            this.finderPressedY = this.tabsY + (finderPressedGap >> 1) + ((finderPressedGap % 2 == 0) ? 0 : 1);
            int finderTextGap = this.selectedTabHeight - this.fontHeight;
            this.finderTextY = this.tabsY + (finderTextGap >> 1) + ((finderTextGap % 2 == 0) ? 0 : 1);
            // Each step adds the 1 px gap. With widths 40 and 70: tabStep 41, tabStepSelected 71,
            // thirdTabAfterSelectedX 112, thirdTabX 82, fourthTabAfterSelectedX 153, fourthTabX
            // 123. The last tab then ends at 153 + 40 = 193, matching tabsTotalWidth.
            this.tabStep = this.unselectedTabWidth + 1;
            this.tabStepSelected = this.selectedTabWidth + 1;
            this.thirdTabAfterSelectedX = this.tabStepSelected + this.tabStep;
            this.thirdTabX = this.tabStep + this.tabStep;
            this.fourthTabAfterSelectedX = this.thirdTabAfterSelectedX + this.tabStep;
            this.fourthTabX = 3 * this.tabStep;
            this.newBadgeIcon = Utils.loadImage("/icon_new.png");
        }
        {
            // Loads barScroll0 to barScroll3 by index and caches the piece heights that
            // drawScrollArea divides by to count tiles.
            if (this.scrollImages == null) {
                this.scrollImages = new Image[4];
                for (int i = 0; i < this.scrollImages.length; i++) {
                    this.scrollImages[i] = Utils.loadImage("/barScroll" + i + ".png");
                }
                scrollImageWidth = this.scrollImages[0].getWidth();
                scrollImageHeight = this.scrollImages[0].getHeight();
                this.scrollMidTileHeight = this.scrollImages[1].getHeight();
                scrollBottomHeight = this.scrollImages[2].getHeight();
                this.scrollFootHeight = this.scrollImages[3].getHeight();
            }
        }
        {
            // Splits the width into thirds for the left, middle and right soft keys. With a 240 px
            // screen each is 80 px, starting at x 0, 80 and 160. Every region runs from bottomGap
            // above the bar downward; the height argument is the full screen height, which reaches
            // past the bottom edge.
            int i = screenHeight - bottomBarHeight - bottomGap;
            int w = screenWidth / 3;
            leftRegion = new HitArea(0, i, w, screenHeight);
            midRegion = new HitArea(w, i, w, screenHeight);
            rightRegion = new HitArea(w << 1, i, w, screenHeight);
            smallSizeIcon = Utils.loadImage("/small-size.png");
            checkCardIcon = Utils.loadImage("/head_CheckCard.png");
            searchIcon = Utils.loadImage("/sousuo.png");
            searchIconWidth = searchIcon.getWidth();
        }
    }

    /**
     * Draws a blue line on the bar's top row and fills the rest dark, then places each non-null
     * label at the left, centre or right. A null label skips its slot.
     */
    protected final void drawBottomBar(String leftLabel, String rightLabel, String centerLabel, Graphics g) {
        g.setColor(0x0D688F);
        g.drawLine(0, canvas.getHeight() - bottomBarHeight, canvas.getWidth(), canvas.getHeight() - bottomBarHeight);
        g.setColor(0x262626);
        g.fillRect(0, canvas.getHeight() - bottomBarHeight + 1, canvas.getWidth(), bottomBarHeight - 1);
        g.setFont(font);
        g.setColor(0xF3F3F3);
        if (leftLabel != null) {
            // The bottom anchor sits half the spare bar height above the screen bottom, which
            // centres the text. With a 320 px screen, a 25 px bar and a 16 px font, (25 - 16) / 2
            // = 4, so text bottoms at y 316.
            g.drawString(leftLabel, 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
    if (centerLabel != null) {
            g.drawString(centerLabel, screenWidth / 2, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
    if (rightLabel != null) {
            g.drawString(rightLabel, screenWidth - 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Same bar as drawBottomBar but without a centre label; paintDialog and paintProgress use it.
     */
    protected final void drawBottomBarSimple(String leftLabel, String rightLabel, Graphics g) {
        g.setColor(0x0D688F);
        g.drawLine(0, canvas.getHeight() - bottomBarHeight, canvas.getWidth(), canvas.getHeight() - bottomBarHeight);
        g.setColor(0x262626);
        g.fillRect(0, canvas.getHeight() - bottomBarHeight + 1, canvas.getWidth(), bottomBarHeight - 1);
        g.setFont(font);
        g.setColor(0xF3F3F3);
        if (leftLabel != null) {
            g.drawString(leftLabel, 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (rightLabel != null) {
            g.drawString(rightLabel, screenWidth - 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Tests a touch point against the right third of the bottom bar.
     */
    public static boolean hitRightRegion(int x, int y) {
        return rightRegion.contains(x, y);
    }

    public static boolean hitLeftRegion(int x, int y) {
        return leftRegion.contains(x, y);
    }

    public static boolean hitMidRegion(int x, int y) {
        return midRegion.contains(x, y);
    }

    /**
     * Each tab mode first paints the background, then the divider, then the four tab images with
     * the selected one in its slot. Icons are drawn over the tabs, and the selected tab gets its
     * pressed icon plus a blue label. Slots after the selected one use the AfterSelected offsets.
     */
    protected void paintMode(Graphics g) {
        switch (mode) {
            case 1: { // plain title bar
                // Mode 1 outlines the bar in black and centres the title vertically using the
                // spare bar height: (27 - 16) / 2 = 5 for a 16 px font.
                int centerX = canvas.getWidth() / 2;
                int labelY = (topBarHeight - fontHeight) / 2;
                g.setColor(0x000000);
                g.drawRect(0, 0, canvas.getWidth(), topBarHeight);
                g.setColor(0xD4EDF9);
                g.setFont(font);
                g.drawString(title, centerX, labelY, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 2: { // chats tab selected
                this.paintTabBackground(g);
                this.paintTabDivider(g);
                // Chats is selected in slot 0, so quoters, finder and more start at the wider
                // offsets.
                this.drawTabs(g, this.selectedTabImage, 0, this.unselectedTabImage, this.tabStepSelected, this.unselectedTabImage, this.thirdTabAfterSelectedX, this.unselectedTabImage, this.fourthTabAfterSelectedX);
                int iconX = this.tabsX + this.chatsPressedX;
                g.drawImage(this.chatsPressedIcon, iconX, this.chatsPressedY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x368EBA);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.TAB_CHATS), iconX + this.chatsPressedWidth + 4, this.chatsTextY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.quotersIcon, this.tabsX + this.tabStepSelected + this.quotersIconX, this.quotersIconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.finderIcon, this.tabsX + this.thirdTabAfterSelectedX + this.finderIconX, this.finderIconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.moreUnselIcon, this.tabsX + this.fourthTabAfterSelectedX + this.moreUnselX, this.finderPressedY, Graphics.TOP | Graphics.LEFT);
                // The quoters badge sits 3 px right of the quoters icon and is drawn only while
                // new contacts exist.
                this.drawBadgeAt(g, this.tabsX + this.tabStepSelected + this.quotersIconX + this.quotersIconWidth + 3);
                this.paintNewBadge(g);
                break;
            }
            case 3:
            case 7: { // title over the bar image
                int centerX = canvas.getWidth() / 2;
                int labelY = (topBarHeight - fontHeight) / 2;
                // Tiles the bar image from x 0 at the top edge; the anchor value 0 in the call is
                // TOP | LEFT.
                for (int i = 0; i < this.tabBgRepeat; i++) {
                    g.drawImage(this.barBgTop, i * this.barBgTop.getWidth(), 0, 0);
                }
                g.setColor(0x368CB9);
                g.setFont(font);
                g.setColor(0xFFFFFF);
                g.drawString(title, centerX, labelY, Graphics.TOP | Graphics.HCENTER);
                break;
            }
            case 4: { // quoters tab selected
                this.paintTabBackground(g);
                this.paintTabDivider(g);
                // Quoters is selected, so it starts at tabStep after one unselected tab, and
                // finder and more follow at the wider offsets.
                this.drawTabs(g, this.unselectedTabImage, 0, this.selectedTabImage, this.tabStep, this.unselectedTabImage, this.thirdTabAfterSelectedX, this.unselectedTabImage, this.fourthTabAfterSelectedX);
                g.drawImage(this.chatsIcon, this.tabsX + this.chatsIconX, this.chatsIconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.moreUnselIcon, this.tabsX + this.fourthTabAfterSelectedX + this.moreUnselX, this.finderPressedY, Graphics.TOP | Graphics.LEFT);
                int iconX = this.tabsX + this.tabStep + this.quotersPressedX;
                g.drawImage(this.quotersPressedIcon, iconX, this.quotersPressedY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x368EBA);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.TAB_QUOTERS), iconX + this.quotersPressedWidth + 4, this.quotersTextY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.finderIcon, this.tabsX + this.thirdTabAfterSelectedX + this.finderIconX, this.finderIconY, Graphics.TOP | Graphics.LEFT);
                this.paintPinnedBadge(g);
                this.paintNewBadge(g);
                break;
            }
            case 5: { // finder tab selected
                this.paintTabBackground(g);
                this.paintTabDivider(g);
                // Finder is selected at thirdTabX after two unselected tabs; only more comes after
                // it, at fourthTabAfterSelectedX.
                this.drawTabs(g, this.unselectedTabImage, 0, this.unselectedTabImage, this.tabStep, this.selectedTabImage, this.thirdTabX, this.unselectedTabImage, this.fourthTabAfterSelectedX);
                g.drawImage(this.chatsIcon, this.tabsX + this.chatsIconX, this.chatsIconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.quotersIcon, this.tabsX + this.tabStep + this.quotersIconX, this.quotersIconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.moreUnselIcon, this.tabsX + this.fourthTabAfterSelectedX + this.moreUnselX, this.finderPressedY, Graphics.TOP | Graphics.LEFT);
                int iconX = this.tabsX + this.thirdTabX + this.finderPressedX;
                g.drawImage(this.finderPressedIcon, iconX, this.finderPressedY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x368EBA);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.TAB_FINDER), iconX + this.finderPressedWidth + 4, this.finderTextY, Graphics.TOP | Graphics.LEFT);
                this.paintPinnedBadge(g);
                this.drawBadgeAt(g, this.tabsX + this.tabStep + this.quotersIconX + this.quotersIconWidth + 3);
                break;
            }
            case 6: { // more tab selected
                this.paintTabBackground(g);
                this.paintTabDivider(g);
                // More is selected in the last slot, so every earlier tab uses the plain
                // unselected offsets.
                this.drawTabs(g, this.unselectedTabImage, 0, this.unselectedTabImage, this.tabStep, this.unselectedTabImage, this.thirdTabX, this.selectedTabImage, this.fourthTabX);
                g.drawImage(this.chatsIcon, this.tabsX + this.chatsIconX, this.chatsIconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.quotersIcon, this.tabsX + this.tabStep + this.quotersIconX, this.quotersIconY, Graphics.TOP | Graphics.LEFT);
                g.drawImage(this.finderIcon, this.tabsX + 2 * this.tabStep + this.finderUnselX, this.finderPressedY, Graphics.TOP | Graphics.LEFT);
                // Moves the more icon left by half the width of the literal "More" plus 2 px so
                // the icon and the localized label that follows fit together inside the selected
                // tab.
                int iconX = this.tabsX + this.fourthTabX + this.moreSelX - this.font.stringWidth("More") / 2 - 2;
                g.drawImage(this.moreSelIcon, iconX, this.finderPressedY, Graphics.TOP | Graphics.LEFT);
                g.setColor(0x368EBA);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.TAB_MORE), iconX + this.finderPressedWidth + 4, this.finderTextY, Graphics.TOP | Graphics.LEFT);
                this.paintPinnedBadge(g);
                this.drawBadgeAt(g, this.tabsX + this.tabStep + this.quotersIconX + this.quotersIconWidth + 3);
                // In this mode the finder tab is unselected at 2 * tabStep, so the finder badge is
                // placed from those offsets rather than the ones in paintNewBadge.
                if (!badgeHidden && FindMenuScreen.hasThirdOption) {
                    g.drawImage(this.newBadgeIcon, this.tabsX + 2 * this.tabStep + this.finderUnselX + this.finderIconWidth + 3, this.finderIconY, Graphics.TOP | Graphics.LEFT);
                }
                break;
            }
        }
    }

    /**
     * Fills the strip from just below the top bar, listAreaHeight tall, and draws the thumb at the
     * trackY and trackHeight the caller computes from its scroll position.
     */
    protected final void drawScrollBar(int trackY, int trackHeight, Graphics g) {
        g.setColor(0xF5F7F8);
        g.fillRect(this.screenWidth - 1 - this.scrollMarginX, topBarHeight + 2, this.scrollMarginX, this.listAreaHeight);
        g.setColor(0x3484C4);
        g.fillRect(this.screenWidth - this.scrollMarginX, trackY, this.scrollBarWidth, trackHeight);
    }

    /**
     * Takes effect on the next paint; no repaint is requested here.
     */
    public final void setMode(int newMode) {
        this.mode = newMode;
    }    public final synchronized void setTitle(String titleText) {
        this.title = titleText;
    }

    /** Paints modal if visible. */
    protected void paintDialog(Graphics g) {
        // Draws only while the dialog is visible, limited to the area above the bottom bar, then
        // repaints the bar with the dialog's own left label and a blank right label.
        if (this.dialog.isVisible()) {
            this.dialog.paint(this.screenHeight - bottomBarHeight, g);
            drawBottomBarSimple(this.dialog.getLeftLabel(), "", g);
        }
    }

    /**
     * Handles the dialog's confirm by its DialogType code. PLAIN, CONTACT, LOADING, UPDATE and
     * RESET only hide the dialog, and CONFIRM also starts logout. Any other code, such as the menu
     * and input dialogs, leaves it open.
     */
    public void onItemIndex(Object command, int index) {
        if (this.dialog.getCode() == DialogType.PLAIN_DIALOG) {
            this.dialog.hide();
            return;
        }
        
        if (this.dialog.getCode() == DialogType.CONTACT_DIALOG) {
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.LOADING_DIALOG) {
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.UPDATE_DIALOG) {
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.RESET_DIALOG) {
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.CONFIRM_DIALOG) {
            this.dialog.hide();
            // The progress panel is opened before the logout task is launched, so it is in place
            // while the task runs; openProgress also puts the canvas into idle.
            openProgress(DialogType.CHAT_LIST, this, LocaleManager.getLocalizedString(ShortConstants.CHAT_LIST_TITLE), null);
            (new SettingsController()).launchLogoutTask();
        }
    }

    /**
     * The bar is drawn before the panel so the panel paints over it. CHAT_LIST progress passes
     * true to the panel's paint, every other code passes false.
     */
    protected final void paintProgress(Graphics g) {
        drawBottomBarSimple(this.progressPanel.getLeftLabel(), this.progressPanel.getRightLabel(), g);
        if (this.progressPanel.getCode() == DialogType.CHAT_LIST) {
            this.progressPanel.paint(this.screenHeight, g, true);
            return;
        }
        this.progressPanel.paint(this.screenHeight, g, false);
    }

    /**
     * Single-item callbacks are ignored; only onItemIndex reacts to dialog choices.
     */
    public void onItem(Object item) {}

    /**
     * Sets the static flag that shows the chats-tab badge, then asks for a repaint so it appears
     * at once.
     */
    public final void activate() {
        active = true;
        canvas.requestRepaint();
    }

    public final void deactivate() {
        active = false;
        canvas.requestRepaint();
    }

    /**
     * Unlike drawBottomBar it fills the whole bar with no blue top line, and the left label
     * appears only when selected is positive, so 0 or a negative value hides it.
     */
    protected final void drawBottomBarEnabled(String leftLabel, String rightLabel, String centerLabel, Graphics g, int selected) {
        g.setColor(0x262626);
        g.fillRect(0, canvas.getHeight() - bottomBarHeight, canvas.getWidth(), bottomBarHeight);
        g.setFont(font);
        g.setColor(0xF3F3F3);
        if (leftLabel != null && selected > 0) {
            g.drawString(leftLabel, 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
    if (centerLabel != null) {
            g.drawString(centerLabel, screenWidth / 2, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.HCENTER);
        }
    if (rightLabel != null) {
            g.drawString(rightLabel, screenWidth - 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Two-label form of drawBottomBarEnabled; the left label again needs selected greater than 0.
     */
    protected final void drawBottomBarLeft(String leftLabel, String rightLabel, Graphics g, int selected) {
        g.setColor(0x262626);
        g.fillRect(0, canvas.getHeight() - bottomBarHeight, canvas.getWidth(), bottomBarHeight);
        g.setFont(font);
        g.setColor(0xF3F3F3);
        if (leftLabel != null && selected > 0) {
            g.drawString(leftLabel, 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
    if (rightLabel != null) {
            g.drawString(rightLabel, screenWidth - 3, screenHeight - (bottomBarHeight - fontHeight) / 2, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Repeats the background tabBgRepeat times from x 0 so it spans the whole width.
     */
    private void paintTabBackground(Graphics g) {
        for (int i = 0; i < this.tabBgRepeat; i++) {
            g.drawImage(this.tabBgImage, i * this.tabBgTileWidth, 0, 0);
        }
    }

    /**
     * Shown only when the badge is not hidden by config and the find menu reports a third option;
     * the x offset assumes finder sits after a selected earlier tab, as in modes 2 and 4.
     */
    private void paintNewBadge(Graphics g) {
        if (!badgeHidden && FindMenuScreen.hasThirdOption) {
            g.drawImage(this.newBadgeIcon, this.tabsX + this.thirdTabAfterSelectedX + this.finderIconX + this.finderIconWidth + 3, this.finderIconY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the badge at the given x, on the quoters icon row, only while
     * ContactItem.newContactCount is above zero.
     */
    private void drawBadgeAt(Graphics g, int x) {
        if (ContactItem.newContactCount > 0) {
            g.drawImage(this.newBadgeIcon, x, this.quotersIconY, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Shown whenever the static active flag is set, 3 px right of the chats icon.
     */
    private void paintPinnedBadge(Graphics g) {
        if (active) {
            g.drawImage(this.newBadgeIcon, this.tabsX + this.chatsIconX + this.chatsIconWidth + 3, this.chatsIconY, Graphics.TOP | Graphics.LEFT);
        }
    }
    

    /**
     * The clip is saved first and restored last, so the caller's clip is unchanged afterwards. The
     * mid track tiles and thumb tiles are each clipped to their own band so a last partial tile
     * cannot spill out. The caps are drawn last with a full-screen clip so they cover the track
     * ends.
     */
    protected final void drawScrollArea(Graphics g, int x, int y, int bottomY, int scrollY, int scrollHeight) {
        int savedX = g.getClipX();
        int savedY = g.getClipY();
        int savedW = g.getClipWidth();
        int savedH = g.getClipHeight();
        int tileY = y + scrollImageHeight;
        // The track runs from below the top cap to just above the bottom cap. For y 30, a 6 px top
        // cap, bottomY 200 and a 6 px bottom cap: tileY 36 and tileHeight (200 - 6) - 36 + 1 =
        // 159.
        int tileHeight = (bottomY - scrollBottomHeight) - tileY + 1;
        // Rounds up so a partial tile is drawn and then clipped. For 159 px and 10 px tiles, 159 /
        // 10 = 15 with remainder 9, giving 16 tiles whose last 1 px is cut off.
        int tileCountMid = tileHeight / this.scrollMidTileHeight;
        if (tileHeight % this.scrollMidTileHeight != 0) {
            tileCountMid++;
        }
        // The thumb tile count is rounded up the same way, using scrollHeight.
        int tileCountFoot = scrollHeight / this.scrollFootHeight;
        if (scrollHeight % this.scrollFootHeight != 0) {
            tileCountFoot++;
        }
        g.setClip(x, tileY, scrollImageWidth, tileHeight);
        for (int i = 0; i < tileCountMid; i++) {
            g.drawImage(this.scrollImages[1], x, tileY + i * this.scrollMidTileHeight, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(x, scrollY, scrollImageWidth, scrollHeight);
        for (int i = 0; i < tileCountFoot; i++) {
            // Thumb tiles are drawn 1 px right of x, so they sit inside the track.
            g.drawImage(this.scrollImages[3], x + 1, scrollY + i * this.scrollFootHeight, Graphics.TOP | Graphics.LEFT);
        }
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        g.drawImage(this.scrollImages[0], x, y, Graphics.TOP | Graphics.LEFT);
        // The bottom cap's top is bottomY - scrollBottomHeight + 1, so its last row lands on
        // bottomY.
        g.drawImage(this.scrollImages[2], x, bottomY - scrollBottomHeight + 1, Graphics.TOP | Graphics.LEFT);
        g.setClip(savedX, savedY, savedW, savedH);
    }

    /**
     * Draws a grey line on the background's last row and a blue line on the row above; paintMode
     * calls this before the tabs, so the tabs are drawn over these rows.
     */
    private void paintTabDivider(Graphics g) {
        g.setColor(0x4C4C4C);
        g.drawLine(0, this.tabBgHeight - 1, this.screenWidth, this.tabBgHeight - 1);
        g.setColor(0x0B5799);
        g.drawLine(0, this.tabBgHeight - 2, this.screenWidth, this.tabBgHeight - 2);
    }

    /**
     * Each tab hit test uses the unselected tab size, with the chats icon row as its top edge, at
     * the slot's x offset.
     */
    public final boolean hitChatsTab(int px, int py) {
        // First slot, at tabsX.
        return Screen.inRect(px, py, this.tabsX, this.chatsIconY, this.unselectedTabWidth, this.unselectedTabHeight);
    }

    public final boolean hitChatsIcon(int px, int py) {
        // Tests the second slot as laid out when the first tab is selected, i.e. starting at
        // tabStepSelected.
        return Screen.inRect(px, py, this.tabsX + this.tabStepSelected, this.chatsIconY, this.unselectedTabWidth, this.unselectedTabHeight);
    }

    public final boolean hitQuotersTab(int px, int py) {
        // Second slot as laid out when no earlier tab is selected.
        return Screen.inRect(px, py, this.tabsX + this.tabStep, this.chatsIconY, this.unselectedTabWidth, this.unselectedTabHeight);
    }

    public final boolean hitFinderTab(int px, int py) {
        // Third slot at the offset used when an earlier tab is selected.
        return Screen.inRect(px, py, this.tabsX + this.thirdTabAfterSelectedX, this.chatsIconY, this.unselectedTabWidth, this.unselectedTabHeight);
    }

    public final boolean hitMoreTab(int px, int py) {
        // Fourth slot at the offset used when an earlier tab is selected.
        return Screen.inRect(px, py, this.tabsX + this.fourthTabAfterSelectedX, this.chatsIconY, this.unselectedTabWidth, this.unselectedTabHeight);
    }

    public final boolean hitFinderIcon(int px, int py) {
        // Starts at the unselected finder icon's x inside the third slot, not at the slot's left
        // edge, and keeps a full tab width from there.
        return Screen.inRect(px, py, this.tabsX + 2 * this.tabStep + this.finderUnselX, this.chatsIconY, this.unselectedTabWidth, this.unselectedTabHeight);
    }

    /**
     * The first image is always drawn at tabsX; the other three are offset from tabsX by their
     * given x and share tabsY.
     */
    private void drawTabs(Graphics g, Image tab1Img, int tab1X, Image tab2Img, int tab2X, Image tab3Img, int tab3X, Image tab4Img, int tab4X) {
        g.drawImage(tab1Img, this.tabsX, this.tabsY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(tab2Img, this.tabsX + tab2X, this.tabsY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(tab3Img, this.tabsX + tab3X, this.tabsY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(tab4Img, this.tabsX + tab4X, this.tabsY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Paints three nested rectangles: the outer grey bar tabHeight tall, a dark box inset by
     * insetOuter and a light box inset by insetInner. On a 240 px screen these are 240 x 36, 230 x
     * 26 at 5 px and 228 x 24 at 6 px. The text field, the icon and an optional mode hint go
     * inside.
     */
    protected final void drawInputBar(Graphics g, TextInputField inputField, int y) {
    g.setColor(0x9FACB8);
        g.fillRect(0, y, this.screenWidth, tabHeight);
    g.setColor(0x545454);
        g.fillRect(this.insetOuter, y + this.insetOuter, this.screenWidth - (this.insetOuter << 1), tabHeight - (this.insetOuter << 1));
    g.setColor(0xF5F7F8);
    g.fillRect(this.insetInner, y + this.insetInner, this.screenWidth - (this.insetInner << 1), tabHeight - (this.insetInner << 1));
    g.setColor(0x588296);
    inputField.hideFrame(false);
    // The field starts 6 px right of the icon and is vertically centred using its current height.
    // Its width leaves room for both insets, the icon, the width of "ABC" for the hint, and 9 px
    // of spacing.
    int bx = this.insetInner + this.searchIcon.getWidth() + 6;
    int by = y + (tabHeight - inputField.getBounds().height) / 2;
    int bw = canvas.getWidth() - (this.insetInner << 1) - this.searchIconWidth - this.font.stringWidth("ABC") - 9;
        inputField.setBounds(bx, by, bw);
        inputField.paint(g);
    // Drawn after the field so the icon stays on top, vertically centred on the bar.
    g.drawImage(this.searchIcon, this.insetInner + 3, y + tabHeight / 2, Graphics.VCENTER | Graphics.LEFT);
        String modeText = "";
        // Input mode hint is shown only on devices without touch
        if (!canvas.hasPointerEvents()) {
            int tmp = inputField.getMode();
            if (tmp == 0) {
                modeText = "123";
            }
            else if (tmp == TextInputField.MODE_UPPER) {
                modeText = "ABC";
            }
            else if (tmp == TextInputField.MODE_MULTI_TAP) {
                modeText = "abc";
            }
        g.setColor(0x0F94CC);
        g.drawString(modeText, this.screenWidth - this.insetInner - this.font.stringWidth("ABC") - 3, y + (tabHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    /** Stores the contact and shows a prompt. */
    public void onStoreHalfFull(Streamable item) {
        this.contact = (StoredRecord)item;
        // CONTACT_DIALOG is one of the codes that onItemIndex only hides when OK is chosen.
        this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.STORE_HALF_FULL), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.CONTACT_DIALOG, this);
    }

    /**
     * Hands the record to the session before showing the cleared notice, so that call finishes
     * before the dialog appears; UPDATE_DIALOG is then only hidden on OK.
     */
    public void onStoreNearlyFull(Streamable item) {
        this.contact = (StoredRecord)item;
        this.session.updateMessage(this.contact, true);
        this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.STORE_CLEARED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.UPDATE_DIALOG, this);
    }

    /**
     * Shows the half-full notice under LOADING_DIALOG, which onItemIndex only hides.
     */
    public void onMediaStoresHigh() {
        this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.STORE_HALF_FULL), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.LOADING_DIALOG, this);
    }

    public void onMediaStoresFull() {
        // A failure to delete is printed and ignored; the counter is still reset and the cleared
        // notice is still shown.
        try {
            RecordStoreUtil.deleteMediaStores();
        } catch (Exception e) {
            e.printStackTrace();
        }
    ChatManager.counter = 0;
        this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.STORE_CLEARED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.RESET_DIALOG, this);
    }

    public final void onMenuAction(int action) {
        // Closes progress on whatever screen is current, which may not be this one; that screen
        // must be a BaseScreen or the cast throws ClassCastException.
        BaseScreen screen = (BaseScreen)canvas.getCurrentScreen();
        screen.closeProgress();
        // 0 shows the menu prompt, 1 shows the configured server URL with only OK, and 2 and 3
        // show it with OK and Cancel. Any other action shows no dialog but still makes this the
        // current screen.
        switch (action) {
            case 0: {
                this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.MENU_PROMPT), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.MENU_DIALOG, this);
                break;
            }
            case 1: {
                this.dialog.show(AppConfig.serverUrl, LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.MENU_INFO_DIALOG, this);
                break;
            }
            case 2: {
                this.dialog.show(AppConfig.serverUrl, LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.INPUT_DIALOG_ALT, this);
                // falls through
            }
            case 3: {
                this.dialog.show(AppConfig.serverUrl, LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.INPUT_DIALOG, this);
                break;
            }
        }
        // Done after the dialog is set up, so the first frame of this screen already includes it.
        canvas.setScreen(this, false);
        canvas.requestRepaint();
    }

    /**
     * Each known position stores the result as AppConfig.deviceId and reopens an input dialog
     * titled with the given text: positions 1 and 2 use INPUT_DIALOG, position 3 uses
     * INPUT_DIALOG_ALT. Other positions only repaint.
     */
    public final void onInputResult(int pos, String title, String result) {
        switch (pos) {
            case 1: {
                AppConfig.deviceId = result;
                this.dialog.show(title, LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.INPUT_DIALOG, this);
                break;
            }
            case 2: {
                AppConfig.deviceId = result;
                this.dialog.show(title, LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.INPUT_DIALOG, this);
                break;
            }
            case 3: {
                AppConfig.deviceId = result;
                this.dialog.show(title, LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.INPUT_DIALOG_ALT, this);
                break;
            }
        }
        canvas.requestRepaint();
    }

    public void exit() {
        // Leaving a screen delegates to the canvas's screen stack; subclasses may override it.
        canvas.updateScreenStack();
    }

    public final void showConfirm() {
        // Only CONFIRM_DIALOG makes onItemIndex start logout when OK is chosen.
        this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_PROMPT), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.CONFIRM_DIALOG, this);
        canvas.requestRepaint();
    }

    /**
     * Resets the panel's selection to the first entry and marks the canvas idle; closeProgress
     * undoes the idle flag, so each open should be paired with a close.
     */
    public final void openProgress(int code, ItemCallback listener, String title, String rightLabel) {
        this.progressPanel.open(code, listener);
        this.progressPanel.setLeftLabel(title);
        this.progressPanel.setRightLabel(rightLabel);
        this.progressPanel.selectedIndex = 0;
        canvas.idle = true;
    }

    public final void closeProgress() {
        // Does nothing when the panel is already closed, so calling it twice is harmless and
        // leaves idle untouched.
        if (this.progressPanel.isOpen()) {
            this.progressPanel.close();
            canvas.idle = false;
        }
    }

    public static void fillColorRect(Graphics g, int color, int x, int y, int width, int height) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public static ItemData loadConfig() {
        // Returns null when no profile record is stored; otherwise it deserializes into a fresh
        // ItemData.
        byte[] data = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
        if (data != null) {
            ItemData cfg = new ItemData();
            RecordStoreUtil.deserialize(cfg, data);
            return cfg;
        }
        return null;
    }

    /**
     * False when no profile is stored; otherwise true only when the stored country code equals the
     * fixed string compared here.
     */
    public static boolean isVersionOk() {
        ItemData cfg = loadConfig();
        if (cfg == null) {
            return false;
        }
        return cfg.countryCode.equals("62");
    }

    /**
     * False both when no profile is stored and when the stored account is an empty string.
     */
    public static boolean hasAccount() {
        ItemData cfg = loadConfig();
        if (cfg == null) {
            return false;
        }
        if (cfg.account.equals("")) {
            return false;
        }
        return true;
    }

    /** Opens the web page, then closes the app. */
    public final void openWebsite() {
        // If the platform cannot handle the request, the exception is printed and the app exits
        // anyway.
        try {
            canvas.midlet.platformRequest("http://chat.example/ecfb/");
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
        com.tencent.qute.AppContext.getInstance().exitApp();
    }
}
