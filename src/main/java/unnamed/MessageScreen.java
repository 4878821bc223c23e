/*
 * Draws a chat screen's header: a tiled top bar, then either a centered notice title for the two
 * notice UINs or the contact's avatar, name and status text. The constructor derives layout values
 * from the canvas and font. paintMode reads item, defaultIcon and cellWidth, which the constructor
 * does not set, so they must be assigned before painting. refreshItems resets every bubble held in
 * the bubbles list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MessageScreen extends BaseScreen {

    public ItemData item;
    public ObjectList bubbles;
    public ChatImages resources;
    public byte listTop;
    public int iconWidth;
    public int bubbleCount;
    public int scrollStep;
    public int expandedIndex;
    public int selectedIndex;
    public int scrollDelta;
    public int bottomY;
    public int bubbleTextWidth;
    public static int playDuration = 20;
    public static boolean playing = false;
    private int textColor;
    Image defaultIcon;
    int cellWidth;
    private String clippedName;
    public boolean dirty;

    public MessageScreen() {
        bubbles = new ObjectList();
        resources = ChatImages.getInstance();
        listTop = (byte) 27;
        iconWidth = resources.barBottomNormal.getWidth();
        bubbleCount = 0;
        scrollStep = 0;
        expandedIndex = 0;
        selectedIndex = 0;
        scrollDelta = 0;
        // Leaves room for the taller of one text line plus 2 px and the bottom bar, then 35 px
        // more. For example, height 320, fontHeight 16 and a bar of 20 give 320 - 20 - 35 = 265.
        bottomY = canvas.getHeight()
                - Math.max(fontHeight + 2, BaseScreen.bottomBarHeight)
                - 35;
        // Divides before multiplying, so the result is rounded down to a multiple of 3: a width of
        // 250 gives 62 * 3 = 186, not 187.
        bubbleTextWidth = canvas.getWidth() / 4 * 3;
        textColor = 14411499;
    }

    protected final void paintMode(Graphics g) {
        int i = 0;
        int iconWidth = resources.barTop.getWidth();
        // Keeps tiling while a tile's start is still on screen, so the last tile may reach past
        // the right edge.
        while (iconWidth * i <= canvas.getWidth()) {
            g.drawImage(resources.barTop, i * iconWidth, 0, 0);
            i++;
        }
        // The avatar cell is drawn only for items that match neither notice UIN.
        if (item.uin != AppConfig.secondNoticeUin
                && item.uin != AppConfig.firstNoticeUin) {
            // defaultIcon holds three frames side by side; the clip shows one of them
            int cellWidth = this.cellWidth / 3;
            String label = item.label;
            g.setClip(cellWidth, 3,
                    this.cellWidth / 3, defaultIcon.getHeight());
            // With c = cellWidth / 3 and the clip at x = c, an inactive item shows the third
            // frame: the strip starts at c - 2c, so image columns 2c to 3c fall inside the clip.
            if (item.inactive) {
                g.drawImage(defaultIcon,
                        cellWidth - (this.cellWidth / 3 << 1), 3, 0);
            } else if (label.equals(LocaleManager.getLocalizedString(
                    ShortConstants.MALE_CODE).trim())) {
                // Avatar bytes are decoded and scaled to 20 x 20 on every paint. Without an
                // avatar, this branch draws the strip at x = c, which shows its first frame.
                if (item.avatar != null && item.avatar.length > 0) {
                    Image avatar = Image.createImage(item.avatar, 0,
                            item.avatar.length);
                    g.drawImage(
                            ChatImages.stretchImage(avatar,
                                    20, 20),
                            cellWidth, 3, 0);
                } else {
                    g.drawImage(defaultIcon, cellWidth, 3, 0);
                }
            } else if (item.avatar != null && item.avatar.length > 0) {
                Image avatar = Image.createImage(item.avatar, 0,
                        item.avatar.length);
                g.drawImage(
                        ChatImages.stretchImage(avatar, 20,
                                20), cellWidth, 3, 0);
            } else {
                // The strip starts at x = 0 here, so its second frame lands in the clip.
                g.drawImage(defaultIcon, cellWidth
                        - this.cellWidth / 3, 3, 0);
            }
            // Restores the full-screen clip so the text below is not cut to the icon cell.
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        g.setColor(textColor);
        if (item.uin == AppConfig.secondNoticeUin
                || item.uin == AppConfig.firstNoticeUin) {
            // Anchor 17 is HCENTER | TOP, which centers the title at mid-screen.
            g.drawString(LocaleManager
                    .getLocalizedString(ShortConstants.NOTICE_NAME),
                    screenWidth / 2, 3, 17);
        } else {
            g.drawString(item.name, (this.cellWidth / 3 << 1) + 5,
                    3, 0);
            // Status text is drawn only when it is non-empty and the item is not inactive. It is
            // placed 10 px after the name, which itself starts 5 px right of the 2c-wide icon
            // area.
            if (item.statusText.length() > 0 && !item.statusText.equals("")
                    && !item.inactive) {
                // The result is kept in clippedName. It is computed from the status text's start x
                // and the screen width.
                clippedName = TextUtil
                        .truncateToWidth(
                                item.statusText,
                                (this.cellWidth / 3 << 1)
                                        + 15
                                        + font.stringWidth(item.name),
                                screenWidth);
                g.drawString(clippedName,
                        (this.cellWidth / 3 << 1) + 15
                                + font.stringWidth(item.name), 3, 0);
            }
        }
    }

    /**
     * Resets each bubble in list order and does nothing when the list is null.
     */
    public final void refreshItems() {
        if (bubbles == null) {
            return;
        }
        for (int i = 0; i < bubbles.size(); i++) {
            MessageBubble popupbubble = (MessageBubble) bubbles.get(i);
            popupbubble.reset();
        }
    }
}
