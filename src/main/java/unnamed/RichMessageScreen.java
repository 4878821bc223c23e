/*
 * Shows one stored rich message: a header bar with sender icon, name and summary, wrapped text
 * with inline link markup and, for content kinds 1 and 3, a row of 60-pixel image tiles. The
 * constructor wraps the text, reads stored image data and creates one HitArea per link. drawText
 * and drawImages give those hit areas their positions in paint order, so the order in paintDialog
 * must match the constructor's index order. Keys and taps move selectedIndex over all links;
 * activating one either confirms and hands a web link to the platform or opens a profile. Missing
 * images are requested on background threads behind a progress panel.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.tencent.qute.AppContext;

public final class RichMessageScreen
extends BaseScreen {
    /**
     * Requests a profile from the network when openUserInfo finds no matching entry among the
     * recent profiles.
     */
    private ProfileFetcher friendRequests;
    /**
     * Index of the selected link, 0 to itemCount-1, counting text links and image tiles in one
     * sequence; drawText, drawImages and the FIRE or tap action all read it.
     */
    private int selectedIndex = 0;
    /**
     * Next hit area to receive a screen position while painting. Nothing here resets it, so
     * positions come from the earliest paints, and once it reaches itemCount later paints leave
     * the hit areas where they are.
     */
    private int hotspotIndex = 0;
    public static boolean loadingPaused = false;
    private ChatImages resources = ChatImages.getInstance();
    private ItemData item;
    private Image backgroundImage;
    private int bgHeight;
    private int bgWidth;
    private int rowCount;
    private int colCount;
    private Vector lines;
    private int lineCount;
    private int lineHeight = font.getHeight();
    private Vector hotspots;
    private int highlightColor = 16711680;
    private int normalColor = 11007;
    private int textColor = 5800598;
    private String text = "TELL \\ME *0http://www.baidu.com/* WORD *1http://www.ifeng.com*mmm *2http://www.sina.com.cn/*";
    private int layoutMode;
    private String[] urls;
    private int itemCount;
    private Image[] images;
    private int imageCount;
    private String[] titles;
    private String[] imageUrls;
    private String[] labels;
    private int margin = 2;
    private int top = 30;
    private MessageScreen opener;
    private int bgColor = 14411499;
    private Image headerImage;
    private int headerWidth;
    private String caption;
    private boolean pressed = false;
    private boolean clickPending;
    /**
     * Static, so shared by every instance: the number of images with no stored data when the
     * constructor ran. paintDialog closes the progress panel once it reads zero.
     */
    public static int missingCount;

    public RichMessageScreen(StoredRecord storedRecord, ItemData itemData, MessageScreen opener) {
        this.opener = opener;
        this.headerImage = smallSizeIcon;
        this.headerWidth = this.headerImage.getWidth();
        this.item = itemData;
        this.backgroundImage = Utils.loadImage("/search_bg.png");
        this.bgHeight = this.backgroundImage.getHeight();
        this.bgWidth = this.backgroundImage.getWidth();
        // One extra row and column cover the partial tile left by integer division; for example
        // 290 pixels of content height with 64-pixel tiles gives 4 rows plus 1, enough to reach
        // the bottom edge.
        this.rowCount = (this.screenHeight - topBarHeight) / this.bgHeight;
        this.rowCount++;
        this.colCount = this.screenWidth / this.bgWidth;
        ++this.colCount;
        this.labels = storedRecord.captions;
        this.friendRequests = new ProfileFetcher();
        this.text = storedRecord.text;
        this.layoutMode = storedRecord.contentKind;
        this.urls = storedRecord.links;
        this.itemCount = storedRecord.linkCount;
        // Text is wrapped to the canvas width minus the margin on both sides; each element of
        // lines is a char array that drawText walks one line at a time.
        this.lines = GfxUtil.wrapText(this.text, TextDraw.regularFont, this.canvas.getWidth() - (this.margin << 1));
        this.lineCount = this.lines.size();
        switch (this.layoutMode) {
            case 1: 
            case 3: {
                // Kinds 1 and 3 carry images. imageKeys name the stored records holding cached
                // image bytes, and a null read leaves that slot empty and counts it as missing.
                this.imageCount = storedRecord.imageUrls.length;
                this.imageUrls = storedRecord.imageUrls;
                this.titles = storedRecord.imageKeys;
                this.images = new Image[this.imageCount];
                missingCount = 0;
                for (int i = 0; i < this.titles.length; ++i) {
                    byte[] data;
                    if ((data = MessageStore.readFirstRecord(this.titles[i])) == null) {
                        ++missingCount;
                        this.images[i] = null;
                        continue;
                    }
                    this.images[i] = Image.createImage(data, 0, data.length);
                }
                // When every image is found in storage, no progress panel opens and no download
                // starts.
                if (missingCount <= 0) break;
                this.openProgress(DialogType.IMAGE_LOADING, this, LocaleManager.getLocalizedString(ShortConstants.LOADING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
                this.startImageLoading(0);
                break;
            }
        }
        // One HitArea per link, with index equal to its link number. Kind 3 puts the image links
        // first; other kinds put text links first and the imageCount image links last, so with 5
        // links and 2 images, links 0 to 2 are text and 3 and 4 are images.
        this.hotspots = new Vector(this.itemCount);
        int i = 0;
        while (i < this.itemCount) {
            if (this.layoutMode == 3) {
                if (i >= this.imageCount) {
                    // Text link areas start at the origin with the URL's string width and one font
                    // height; drawText later moves them to where the link text begins.
                    HitArea hitArea = new HitArea(0, 0, font.stringWidth(this.urls[i]), fontHeight);
                    hitArea.index = i;
                    this.hotspots.addElement(hitArea);
                } else {
                    // Image areas start empty and get their position and size from drawImages.
                    HitArea hitArea = new HitArea();
                    hitArea.index = i;
                    this.hotspots.addElement(hitArea);
                }
            } else if (i < this.itemCount - this.imageCount) {
                HitArea hitArea = new HitArea(0, 0, font.stringWidth(this.urls[i]), fontHeight);
                hitArea.index = i;
                this.hotspots.addElement(hitArea);
            } else {
                HitArea hitArea = new HitArea();
                hitArea.index = i;
                this.hotspots.addElement(hitArea);
            }
            ++i;
        }
    }

    /**
     * Draws the header bar: the top bar image tiled across the width, one third of the header
     * icon, the name and, for items not marked as own, a summary cut to the remaining width.
     */
    @Override
    protected final void paintMode(Graphics graphics) {
        int i;
        int tileWidth = this.resources.barTop.getWidth();
        // The loop condition uses <=, so one more tile is drawn to cover any partial width at the
        // right edge.
        for (i = 0; tileWidth * i <= this.canvas.getWidth(); ++i) {
            graphics.drawImage(this.resources.barTop, tileWidth * i, 0, 0);
        }
        int iconX = this.headerWidth / 3;
        String label = this.item.label;
        // The clip is a window one third of the icon wide, and the draw position picks which third
        // shows. With a 60-pixel icon the window is x 20 to 40, so drawing at -20 shows the right
        // third for own items, drawing at 20 shows the left third when the label matches the
        // localized MALE_CODE string, and drawing at 0 shows the middle third otherwise.
        graphics.setClip(iconX, 3, this.headerWidth / 3, this.headerImage.getHeight());
        if (this.item.isOwn) {
            graphics.drawImage(this.headerImage, iconX - (this.headerWidth / 3 << 1), 3, 0);
        } else if (label.equals(LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim())) {
            // A stored avatar replaces the icon; it is decoded from its bytes and stretched to 20
            // by 20 on every paint.
            if (this.item.avatar != null && this.item.avatar.length > 0) {
                Image image = Image.createImage(this.item.avatar, 0, this.item.avatar.length);
                graphics.drawImage(ChatImages.stretchImage(image, 20, 20), iconX, 3, 0);
            } else {
                graphics.drawImage(this.headerImage, iconX, 3, 0);
            }
        } else if (this.item.avatar != null && this.item.avatar.length > 0) {
            Image image = Image.createImage(this.item.avatar, 0, this.item.avatar.length);
            graphics.drawImage(ChatImages.stretchImage(image, 20, 20), iconX - this.headerWidth / 3, 3, 0);
        } else {
            graphics.drawImage(this.headerImage, iconX - this.headerWidth / 3, 3, 0);
        }
        // The clip has to go back to the full screen, or the name and summary would be cut to the
        // icon window.
        graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(this.bgColor);
        graphics.drawString(this.item.name, (this.headerWidth / 3 << 1) + 5, 3, 0);
        // The summary starts 10 pixels after the name and is truncated so it ends before the
        // screen edge.
        if (this.item.summary.length() > 0 && !this.item.summary.equals("") && !this.item.isOwn) {
            this.caption = TextUtil.truncateToWidth(this.item.summary, (this.headerWidth / 3 << 1) + 15 + font.stringWidth(this.item.name), this.screenWidth);
            graphics.drawString(this.caption, (this.headerWidth / 3 << 1) + 15 + font.stringWidth(this.item.name), 3, 0);
        }
    }

    /**
     * Paints the whole screen in order: tiled background, header, body laid out by content kind,
     * the header again, then the bottom bar belonging to the open dialog, the progress panel or
     * neither.
     */
    @Override
    protected final void paintDialog(Graphics graphics) {
        PanelDraw.drawTiled(graphics, this.rowCount, this.colCount, this.bgWidth, this.bgHeight, topBarHeight, this.backgroundImage);
        this.paintMode(graphics);
        // Kinds 0 and 2 have text only. Kind 1 puts the image row 6 pixels under the text, e.g. 3
        // lines of 16 pixels give y = 30 + 48 + 6 = 84. Kind 3 puts images first and text 70
        // pixels lower, below the 60-pixel tiles. Calling drawText before drawImages in kind 1,
        // and the reverse in kind 3, is what lines up the hit areas with the constructor's link
        // order.
        switch (this.layoutMode) {
            case 0: {
                this.drawText(graphics, this.margin, this.top);
                break;
            }
            case 1: {
                this.drawText(graphics, this.margin, this.top);
                this.drawImages(graphics, 0, this.top + this.lineCount * this.lineHeight + 6);
                break;
            }
            case 2: {
                this.drawText(graphics, this.margin, this.top);
                break;
            }
            case 3: {
                this.drawImages(graphics, 0, this.top);
                this.drawText(graphics, this.margin, this.top + 70);
                break;
            }
        }
        // The header is painted a second time so it stays on top of any body content drawn over
        // it.
        this.paintMode(graphics);
        // A visible dialog takes precedence over the progress panel; with neither open, only the
        // Back label is shown.
        if (this.dialog.isVisible()) {
            this.dialog.paint(this.screenHeight - bottomBarHeight, graphics);
            this.drawBottomBarSimple(this.dialog.getLeftLabel(), this.dialog.getRightLabel(), graphics);
        } else if (this.progressPanel.isOpen()) {
            this.drawBottomBarSimple(this.progressPanel.getLeftLabel(), this.progressPanel.getRightLabel(), graphics);
            this.progressPanel.paint(this.screenHeight, graphics, false);
            // The panel closes itself on the first paint after missingCount reaches zero.
            if (missingCount == 0) {
                this.closeProgress();
            }
        } else {
            drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, graphics);
        }
    }

    // Markup: '*' followed by a digit starts link N, a lone '*' ends it.
    private void drawText(Graphics graphics, int startX, int startY) {
        graphics.setColor(this.textColor);
        int x = startX;
        // starAtLineEnd holds a '*' that ended the previous line until the next character shows
        // whether it opens or closes a link; linkOpened and linkClosed tell the next drawn
        // character how to advance x past the skipped marker.
        boolean starAtLineEnd = false;
        boolean linkClosed = false;
        boolean linkOpened = false;
        boolean underline = false;
        int line = 0;
        while (line < this.lineCount) {
            char[] chars = (char[])this.lines.elementAt(line);
            int y = startY + line * this.lineHeight;
            int i = 0;
            while (i < chars.length) {
                if (starAtLineEnd) {
                    // A digit after a line-end '*' opens link N, shown in the highlight colour
                    // when N equals selectedIndex. Only one digit is read, so link numbers run 0
                    // to 9.
                    if ('9' >= chars[i] && chars[i] >= '0') {
                        linkOpened = true;
                        starAtLineEnd = false;
                        if (this.selectedIndex == Integer.parseInt(String.valueOf(chars[i]))) {
                            graphics.setColor(this.highlightColor);
                        } else {
                            graphics.setColor(this.normalColor);
                        }
                        ++i;
                        continue;
                    }
                    // Any other character means the star closed a link; this character is then
                    // drawn as plain text.
                    graphics.setColor(this.textColor);
                    underline = false;
                    starAtLineEnd = false;
                } else if (chars[i] == '*') {
                    // Mid-line, a '*' followed by a digit opens a link and consumes both
                    // characters, and a '*' followed by anything else closes one. A '*' as the
                    // last character defers the decision to the next line.
                    if (i < chars.length - 1) {
                        if ('9' >= chars[i + 1] && chars[i + 1] >= '0') {
                            linkOpened = true;
                            if (this.selectedIndex == Integer.parseInt(String.valueOf(chars[++i]))) {
                                graphics.setColor(this.highlightColor);
                            } else {
                                graphics.setColor(this.normalColor);
                            }
                        } else {
                            linkClosed = true;
                            graphics.setColor(this.textColor);
                        }
                    } else {
                        starAtLineEnd = true;
                        x = startX;
                    }
                    ++i;
                    continue;
                }
                // x moves by the width of the previously drawn character before each draw. After a
                // closing '*' that character is two back: for ab*c at 'c', chars[i-1] is the star
                // and chars[i-2] is 'b'.
                if (i != 0) {
                    if (linkClosed) {
                        underline = false;
                        linkClosed = false;
                        x += font.charWidth(chars[i - 2]);
                    } else if (linkOpened) {
                        underline = true;
                        linkOpened = false;
                        x += font.charWidth(chars[i - 1]);
                        // The first character of a link records where its hit area starts,
                        // consuming hit areas in link order.
                        if (this.hotspotIndex < this.itemCount) {
                            HitArea hitArea = (HitArea)this.hotspots.elementAt(this.hotspotIndex);
                            hitArea.x = x;
                            hitArea.y = y;
                            ++this.hotspotIndex;
                        }
                    } else {
                        x += font.charWidth(chars[i - 1]);
                    }
                }
                // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                TextDraw.drawChar(chars[i], x, y, 20, graphics);
                // Link characters are underlined one font height below their top edge.
                if (underline) {
                    graphics.drawLine(x, y + fontHeight, x + font.charWidth(chars[i]), y + fontHeight);
                }
                // x returns to the left margin after each line's last character.
                if (i == chars.length - 1) {
                    x = startX;
                }
                ++i;
            }
            ++line;
        }
    }

    /**
     * Draws each image as a 60-pixel cell from x, using a placeholder for missing images. Each
     * cell gets a caption band along the bottom, a two-pixel frame when it is selected, and a hit
     * area.
     */
    private void drawImages(Graphics graphics, int x, int y) {
        int i = 0;
        while (i < this.imageCount) {
            if (this.images[i] != null) {
                graphics.drawImage(this.images[i], x + i * 60, y, 0);
            } else {
                graphics.drawImage(this.resources.headDefaultRichTxt, x + i * 60, y, 0);
            }
            graphics.setColor(255, 255, 255);
            // The caption is truncated between the cell's left and right edges and centred 30
            // pixels in.
            String string = TextUtil.truncateToWidth(this.labels[i], x + i * 60, x + 60 * (i + 1));
            DrawUtil.fillBackground(graphics, x + i * 60, y + 60 - fontHeight, 60, fontHeight);
            graphics.drawString(string, x + i * 60 + 30, y + 60 - fontHeight, Graphics.TOP | Graphics.HCENTER);
            // In kind 3, image i is link i; otherwise the images are the last links, so with 5
            // links and 2 images, selectedIndex 4 frames image 1.
            if (this.layoutMode != 3) {
                if (this.selectedIndex - (this.itemCount - this.imageCount) == i) {
                    graphics.setColor(1144780);
                    graphics.drawRect(x + i * 60 + 1, y + 1, 58, 58);
                    graphics.drawRect(x + i * 60 + 2, y + 2, 56, 56);
                }
            } else if (this.selectedIndex == i) {
                graphics.setColor(1144780);
                graphics.drawRect(x + i * 60 + 1, y + 1, 58, 58);
                graphics.drawRect(x + i * 60 + 2, y + 2, 56, 56);
            }
            if (this.hotspotIndex < this.itemCount) {
                HitArea hitArea = (HitArea)this.hotspots.elementAt(this.hotspotIndex);
                hitArea.x = x + i * 60;
                hitArea.y = y;
                // The hit area matches the loaded image's size, or the full 60 by 60 cell for a
                // placeholder.
                if (this.images[i] != null) {
                    hitArea.width = this.images[i].getWidth();
                    hitArea.height = this.images[i].getHeight();
                } else {
                    hitArea.width = 60;
                    hitArea.height = 60;
                }
                ++this.hotspotIndex;
            }
            ++i;
        }
    }

    /**
     * Handles key and pointer events by event type and always returns false.
     */
    @Override
    public final boolean handleEvent(MessageEvent messageEvent) {
        int eventType = messageEvent.getEventType();
        int keyCode = messageEvent.wParam;
        int gameAction = this.canvas.getGameAction(keyCode);
        switch (eventType) {
            // A 257 event only arms pressed. The key action runs on a 258 event and only if
            // pressed is set, so a 258 that did not follow a 257 on this screen does nothing.
            case 257: {
                this.pressed = true;
                break;
            }
            case 258: {
                if (!this.pressed) break;
                // An open progress panel gets the key first, then a visible dialog. The left soft
                // key is ignored and the right soft key returns to the opener.
                if (this.progressPanel.isOpen()) {
                    this.progressPanel.keyPressed(keyCode);
                } else if (this.dialog.isVisible()) {
                    this.dialog.onKey(keyCode);
                } else if (!this.canvas.isLeftKey(keyCode)) {
                    if (this.canvas.isRightKey(keyCode)) {
                        this.canvas.setScreen(this.opener, false);
                        System.gc();
                    } else if (gameAction == Canvas.LEFT) {
                        if (this.selectedIndex > 0) {
                            --this.selectedIndex;
                        }
                    } else if (gameAction == Canvas.RIGHT) {
                        if (this.selectedIndex < this.itemCount - 1) {
                            ++this.selectedIndex;
                        }
                    } else if (gameAction == Canvas.UP) {
                        if (this.selectedIndex > 0) {
                            --this.selectedIndex;
                        }
                    } else if (gameAction == Canvas.DOWN) {
                        if (this.selectedIndex < this.itemCount - 1) {
                            ++this.selectedIndex;
                        }
                    } else if (gameAction == Canvas.FIRE && this.urls.length >= this.selectedIndex && this.urls[this.selectedIndex] != null) {
                        if (this.urls[this.selectedIndex].startsWith("h")) {
                            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.OPEN_LINK_PROMPT), LocaleManager.getLocalizedString(ShortConstants.CONFIRM), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.OPEN_URL, this);
                        } else if (this.urls[this.selectedIndex].indexOf("q://showUserInfo") >= 0) {
                            this.openUserInfo(this.urls[this.selectedIndex]);
                        }
                    }
                }
                this.pressed = false;
                break;
            }
            case 260: {
                int pointerX = messageEvent.wParam;
                int pointerY = messageEvent.lParam;
                if (this.dialog.isVisible() || this.progressPanel.isOpen()) break;
                int hitIndex = -1;
                // Every hit area is checked and the last match wins; with no match, the selection
                // and clickPending stay as they were.
                for (int i = 0; i < this.itemCount; ++i) {
                    HitArea hitArea = (HitArea)this.hotspots.elementAt(i);
                    if (hitArea.contains(pointerX, pointerY)) {
                        hitIndex = hitArea.index;
                    }
                }
                if (hitIndex == -1) break;
                this.selectedIndex = hitIndex;
                // The action waits for the 262 event, so a tap runs it on release.
                this.clickPending = true;
                break;
            }
            case 262: {
                int pointerX = messageEvent.wParam;
                int pointerY = messageEvent.lParam;
                if (this.dialog.isVisible()) {
                    this.dialog.onPointer(pointerX, pointerY);
                    break;
                }
                if (this.progressPanel.isOpen()) {
                    this.progressPanel.pointerReleased(pointerX, pointerY);
                    break;
                }
                // A pending tap runs the same link action as FIRE.
                if (this.clickPending && this.urls.length >= this.selectedIndex && this.urls[this.selectedIndex] != null) {
                    if (this.urls[this.selectedIndex].startsWith("h")) {
                        this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.OPEN_LINK_PROMPT), LocaleManager.getLocalizedString(ShortConstants.CONFIRM), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.OPEN_URL, this);
                    } else if (this.urls[this.selectedIndex].indexOf("q://showUserInfo") >= 0) {
                        this.openUserInfo(this.urls[this.selectedIndex]);
                    }
                }
                // A release in the right soft key region returns to the opener, independently of
                // any link action.
                if (BaseScreen.hitRightRegion(pointerX, pointerY)) {
                    this.canvas.setScreen(this.opener, false);
                    System.gc();
                }
                this.clickPending = false;
                break;
            }
        }
        return false;
    }

    private void openUserInfo(String link) {
        boolean found = false;
        String userIdText = Utils.extractUserId(link);
        // A missing or empty id leaves the screen unchanged; a non-numeric id makes Long.parseLong
        // throw NumberFormatException.
        if (userIdText == null || userIdText.equals("")) {
            return;
        }
        long userId = Long.parseLong(userIdText);
        Vector vector = ProfileFetcher.getRecentProfiles();
        if (vector != null && vector.size() > 0) {
            for (int i = 0; i < vector.size(); ++i) {
                ItemData itemData = (ItemData)vector.elementAt(i);
                if (itemData != null && itemData.uin == userId) {
                    found = true;
                    // The first matching entry wins. The profile screen is filled and reset before
                    // it is shown, and the visit is counted.
                    ProfileScreen chat = this.screens.getProfileScreen();
                    chat.contact = itemData;
                    chat.populate();
                    chat.resetScroll();
                    chat.mode = 4;
                    this.canvas.setScreen(chat, true);
                    SessionState.getInstance().getSender().countUsage(ResultCodes.OPEN_CHAT);
                    break;
                }
            }
        }
        if (!found) {
            this.friendRequests.requestProfile(userId);
        }
    }

    /**
     * Starts one background SendRequestTask for the first image slot at or after i that is still
     * null, then returns; if no slot is null it does nothing.
     */
    private void startImageLoading(int i) {
        while (i < this.imageCount) {
            if (this.images[i] == null) {
                String url = this.imageUrls[i];
                Thread thread = new Thread(new SendRequestTask(this, url, i));
                thread.start();
                return;
            }
            ++i;
        }
    }

    /**
     * Runs when the dialog's confirm choice is made. For OPEN_URL it hands the selected link to
     * the platform and then exits the app, even when the platform reports no handler.
     */
    @Override
    public final void onItemIndex(Object object, int index) {
        if (this.dialog.getCode() == DialogType.OPEN_URL) {
            String url = this.urls[this.selectedIndex];
            try {
                this.canvas.midlet.platformRequest(url);
            }
            catch (ConnectionNotFoundException connectionNotFoundException) {
                connectionNotFoundException.printStackTrace();
            }
            AppContext.getInstance().exitApp();
        }
    }

    /**
     * Runs on the other dialog choice: it hides the link dialog, or closes the image loading
     * panel.
     */
    @Override
    public final void onItem(Object object) {
        if (this.dialog.getCode() == DialogType.OPEN_URL) {
            this.dialog.hide();
            return;
        }
        if (this.progressPanel.getCode() == DialogType.IMAGE_LOADING) {
            this.closeProgress();
        }
    }

    /**
     * Package-level static accessors that give other code in the package the private image array,
     * the image keys and the loading step.
     */
    static Image[] getImages(RichMessageScreen screen) {
        return screen.images;
    }

    static String[] getTitles(RichMessageScreen screen) {
        return screen.titles;
    }

    static void startImageLoadingFor(RichMessageScreen screen, int from) {
        screen.startImageLoading(from);
    }
}
