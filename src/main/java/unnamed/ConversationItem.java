/*
 * Draws one row of a conversation list: a title cut to 12 characters, an unread badge, the latest
 * message preview with its time, and an avatar clipped from a three-frame icon strip or a decoded
 * custom image. Shared images and bar heights are static and loaded when the first item is built.
 * The caller positions each row with setBarX and setBarY before paint, and these derive the text
 * and time coordinates. A pressed row gets a tiled background and a taller bar; an unpressed row
 * gets a separator line.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ConversationItem {

    public String displayText;

    public ItemData avatarInfo;
    public String genderCode;
    public ConversationRecord conversation;
    private ChatImages chatImages = ChatImages.getInstance();
    private final Font font;
    private final int fontHeight;
    /**
     * Bar heights shared by every row; setBarSize replaces both when the first item is built.
     */
    public static int normalHeight = 43;
    public static int pressedHeight = 50;
    private final int screenWidth;
    private final int screenHeight;
    private final int tileCount;
    public boolean pressed;
    public int barX;
    public int barY;
    public final int rightEdge;
    private int lineY;
    private int nameY;
    private int timeY;
    private int textStartX;
    private int rightX;
    /**
     * Width of one frame of the default avatar strip, which holds three frames side by side.
     */
    private static int iconWidth;
    private static int iconHeight;
    private static int iconHalfHeight;
    private static int halfPressedHeight;
    private static int halfNormalHeight;
    private static Image barBackground = null;
    private static Image newsIcon = null;
    private static Image defaultAvatar = null;
    private static Image noticeIcon = null;
    public boolean useDefaultAvatar;
    private Image customAvatar;
    private String shortText;
    private String drawText;

    public ConversationItem() {
        this.avatarInfo = new ItemData();
        this.genderCode = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE);
        this.font = TextDraw.regularFont;
        this.fontHeight = font.getHeight();
        this.pressed = false;
        this.screenWidth = AppCanvas.getInstance().getWidth();
        this.screenHeight = AppCanvas.getInstance().getHeight();
        this.rightEdge = screenWidth - 6;
        this.rightX = screenWidth - 10;
        this.tileCount = screenWidth / 20;
        this.useDefaultAvatar = false;
        
        // Runs only while the shared images are unloaded, so later items reuse them. A screen
        // height of 240 gives a 46-pixel normal bar and any other height gives 43; the pressed
        // height is the background image height.
        if (barBackground == null) {
            barBackground = Utils.loadImage("/bgbar_personalinfo.png");
            newsIcon = Utils.loadImage("/icon_newsNum.png");
            defaultAvatar = BaseScreen.checkCardIcon;
            iconWidth = defaultAvatar.getWidth() / 3;
            iconHeight = defaultAvatar.getHeight();
            iconHalfHeight = iconHeight >> 1;
            noticeIcon = Utils.loadImage("/notice_icon.png");
            switch (screenHeight) {
                case 240:
                    normalHeight = 46;
                    break;
                case 320:
                    normalHeight = 43;
                    break;
                default:
                    normalHeight = 43;
            }
            setBarSize(barBackground.getHeight(), normalHeight);
        }

    }

    public static void setBarSize(int height, int normalHeight) {
        pressedHeight = height;
        ConversationItem.normalHeight = normalHeight;
        halfPressedHeight = pressedHeight >> 1;
        halfNormalHeight = ConversationItem.normalHeight >> 1;
    }

    /**
     * Draws the pressed background in two clipped halves: the lower half anchored BOTTOM|LEFT (36)
     * at y + pressedHeight, the upper half TOP|LEFT (20) at y, with tiles 20 pixels apart. The
     * caller's clip is saved and restored.
     */
    private void drawTiles(Graphics g, int x, int y, int numTiles) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(0, y + halfPressedHeight, screenWidth, halfPressedHeight);

        int i;
        for (i = 0; i < numTiles; ++i) {
            g.drawImage(barBackground, i * 20, y + pressedHeight, 36);
        }

        g.setClip(0, y, screenWidth, halfPressedHeight);

        for (i = 0; i < numTiles; ++i) {
            g.drawImage(barBackground, i * 20, y, 20);
        }

        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final int getBarHeight() {
        return this.pressed ? pressedHeight : normalHeight;
    }

    public final void setBarX(int x) {
        this.barX = x;
        // Text starts after a 3-pixel margin, one icon frame and another 3 pixels.
        this.textStartX = barX + 3 + iconWidth + 3;
    }

    public final void setBarY(int y) {
        this.barY = y;
        this.timeY = this.barY + 5;
        this.lineY = this.barY + normalHeight;
        // nameY lies above the bar; paint adds the bar height, so the preview line ends 5 pixels
        // above the bar bottom. Example: barY 100, normal height 43, font 16 gives 100 - 5 - 16 +
        // 43 = 122.
        this.nameY = this.barY - 5 - fontHeight;
    }

    public final void paint(Graphics g) {
        this.drawText = this.displayText;
        // Titles longer than 12 characters keep 11 and get "...", so a 15-character name becomes
        // 14 characters.
        if (this.drawText.length() > 12) this.drawText = new StringBuffer(String.valueOf(this.drawText.substring(0, 11))).append("...").toString();

        if (pressed) {
            drawTiles(g, 0, barY, tileCount);
            g.setColor(0);
            drawMessage(g, nameY + pressedHeight);
            drawAvatar(g, barX + 3, barY + halfPressedHeight, genderCode);
            // The title color is set after drawMessage because drawMessage leaves the time color
            // on the Graphics.
            g.setColor(16777215);
        } else {
            g.setColor(11776947);
            g.drawLine(barX, lineY, this.rightEdge, lineY);
            g.setColor(10921638);
            drawMessage(g, nameY + normalHeight);
            drawAvatar(g, barX + 3, barY + halfNormalHeight, genderCode);
            g.setColor(0);
        }

        g.drawString(drawText, textStartX, barY + 5, 20);
        // The badge is bottom-anchored (36) at timeY + fontHeight, 10 pixels after the title; the
        // count is drawn white, centered (TOP|HCENTER, 17), 12 pixels right of the badge's left
        // edge.
        if (conversation.unreadCount > 0) {
            int x = textStartX + font.stringWidth(drawText) + 10;
            g.drawImage(newsIcon, x, timeY + fontHeight, 36);
            g.setColor(255, 255, 255);
            g.drawString(String.valueOf(conversation.unreadCount), x + 10 + 2, timeY, 17);
        }

    }

    private void drawMessage(Graphics g, int y) {
        if (conversation.latestMessage == null) {
            return;
        }
        // Type 1 is drawn as an emoticon when its name matches EmojiPanel.emoCodes: index j picks
        // the 22x22 cell at x = j*22 of the emoticon strip. A name with no match is drawn as text.
        if (conversation.latestMessage.type == 1) {
            String code = conversation.latestMessage.name;
            int count = EmojiPanel.emoCodes.length;
            int emoIndex = -1;
            for (int j = 0; j < count; ++j) {
                if (code.equals(EmojiPanel.emoCodes[j])) {
                    emoIndex = j;
                    break;
                }
            }

            if (emoIndex != -1) {
                GfxUtil.drawAnchoredImage(this.chatImages.emo, textStartX, y, emoIndex * 22, 0, 22, 22, 20, g);
            } else {
                g.drawString(conversation.latestMessage.name, textStartX, y, 0);
            }
        } else if (conversation.latestMessage.type == 0 || conversation.latestMessage.type == 3 || conversation.latestMessage.type == 4) {
            shortText = conversation.latestMessage.name;
            // Names over 20 characters keep 19 and get "...", so 25 characters become 22.
            if (conversation.latestMessage.name.length() > 20) {
                shortText = new StringBuffer(String.valueOf(shortText.substring(0, 19))).append("...").toString();
            }

            g.drawString(shortText, textStartX, y, 0);
        } else if (conversation.latestMessage.type == 2) {
            g.drawString(LocaleManager.getLocalizedString(ShortConstants.PENDING_MESSAGE), textStartX, y, 0);
        }

        // Other message types draw no preview but still draw the time, right-aligned (anchor 24)
        // at rightX.
        g.setColor(5329233);
        g.drawString(Utils.formatTime(conversation.latestMessage.savedTime, true), rightX, timeY, 24);
    }

    private void drawAvatar(Graphics g, int x, int y, String gender) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        // The clip limits drawing to one frame-sized box, so drawing the strip at x, x - iconWidth
        // or x - 2*iconWidth shows its first, second or third frame. Anchor 6 centers vertically
        // on y.
        g.setClip(x, y - iconHalfHeight, iconWidth, iconHeight);

        if (useDefaultAvatar) {
            g.drawImage(defaultAvatar, x - (iconWidth << 1), y, 6);
        } else if (conversation.peerUin != AppConfig.secondNoticeUin && conversation.peerUin != AppConfig.secondServiceUin) {
            if (gender.equals(LocaleManager.getLocalizedString(ShortConstants.MALE_CODE))) {
                if (avatarInfo.avatar != null && avatarInfo.avatar.length > 0) {
                    // The custom image is decoded and stretched to 32x32 once and cached, so later
                    // changes to avatarInfo.avatar do not reach this item.
                    if (customAvatar == null) {
                        customAvatar = Image.createImage(this.avatarInfo.avatar, 0, this.avatarInfo.avatar.length);
                        customAvatar = ChatImages.stretchImage(customAvatar, 32, 32);
                    }

                    g.drawImage(customAvatar, x, y, 6);
                } else {
                    g.drawImage(defaultAvatar, x, y, 6);
                }

                drawIconIfEnabled(g, ContactItem.vipIcon, x + iconWidth, y + iconHalfHeight, 40);
            } else {
                if (avatarInfo.avatar != null && avatarInfo.avatar.length > 0) {
                    if (customAvatar == null) {
                        customAvatar = Image.createImage(this.avatarInfo.avatar, 0, this.avatarInfo.avatar.length);
                        customAvatar = ChatImages.stretchImage(customAvatar, 32, 32);
                    }

                    g.drawImage(customAvatar, x, y, 6);
                } else {
                    g.drawImage(defaultAvatar, x - iconWidth, y, 6);
                }

                drawIconIfEnabled(g, ContactItem.vipIcon, x + iconWidth, y + iconHalfHeight, 40);
            }
        } else {
            g.drawImage(noticeIcon, x, y, 6);
        }

        g.setClip(clipX, clipY, clipW, clipH);
    }

    private void drawIconIfEnabled(Graphics g, Image icon, int x, int y, int anchor) {
        // faceFlag must not be null; only the value "1" draws the icon.
        if (avatarInfo.faceFlag.equals("1")) {
            g.drawImage(icon, x, y, anchor);
        }
    }
}
