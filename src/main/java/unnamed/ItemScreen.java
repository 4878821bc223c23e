package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemScreen extends ChatTabScreen {

    public ItemData item;
    public ObjectList listener;
    public ChatImages resources;
    public byte mode2;
    public int iconWidth;
    public int posX;
    public int posY;
    public int scrollX;
    public int scrollY;
    public int itemWidth;
    public int bottomY;
    public int sideWidth;
    public static int iconSize = 20;
    public static boolean showHint = false;
    private int textColor;
    Image defaultIcon;
    int cellWidth;
    private String clippedName;
    public boolean dirty;

    public ItemScreen() {
        listener = new ObjectList();
        resources = ChatImages.getInstance();
        mode2 = (byte) 27;
        iconWidth = resources.barBottomNormal.getWidth();
        posX = 0;
        posY = 0;
        scrollX = 0;
        scrollY = 0;
        itemWidth = 0;
        bottomY = canvas.getHeight()
                - Math.max(fontHeight + 2, ChatTabScreen.bottomBarHeight)
                - 35;
        sideWidth = canvas.getWidth() / 4 * 3;
        textColor = 14411499;
    }

    protected final void paintMode(Graphics g) {
        int i = 0;
        int iconWidth = resources.barTop.getWidth();
        while (iconWidth * i <= canvas.getWidth()) {
            g.drawImage(resources.barTop, i * iconWidth, 0, 0);
            i++;
        }
        if (item.uin != AppConfig.secondNoticeUin
                && item.uin != AppConfig.firstNoticeUin) {
            // defaultIcon holds three frames side by side; the clip shows one of them
            int cellWidth = this.cellWidth / 3;
            String label = item.label;
            g.setClip(cellWidth, 3,
                    this.cellWidth / 3, defaultIcon.getHeight());
            if (item.inactive) {
                g.drawImage(defaultIcon,
                        cellWidth - (this.cellWidth / 3 << 1), 3, 0);
            } else if (label.equals(LocaleManager.getLocalizedString(
                    ShortConstants.MALE_CODE).trim())) {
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
                g.drawImage(defaultIcon, cellWidth
                        - this.cellWidth / 3, 3, 0);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        g.setColor(textColor);
        if (item.uin == AppConfig.secondNoticeUin
                || item.uin == AppConfig.firstNoticeUin) {
            g.drawString(LocaleManager
                    .getLocalizedString(ShortConstants.NOTICE_NAME),
                    screenWidth / 2, 3, 17);
        } else {
            g.drawString(item.name, (this.cellWidth / 3 << 1) + 5,
                    3, 0);
            if (item.statusText.length() > 0 && !item.statusText.equals("")
                    && !item.inactive) {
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

    public final void refreshItems() {
        if (listener == null) {
            return;
        }
        for (int i = 0; i < listener.size(); i++) {
            PopupBubble popupbubble = (PopupBubble) listener.get(i);
            popupbubble.reset();
        }
    }
}
