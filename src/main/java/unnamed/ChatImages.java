/*
 * Loads the chat screen's images once and keeps them in a single lazily created instance, and also
 * offers a pixel-by-pixel image scaler. The first getInstance call runs the constructor, which
 * loads every resource and derives the sendAndReceive sizes; later calls return that same object.
 * stretchImage is static and works on any image without the instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ChatImages {
    public Image emo;
    public Image headDefaultRichTxt;
    public Image barTop;
    public Image barBottomPress;
    public Image barBottomNormal;
    public Image tick;
    public Image voice;
    public Image sendAndReceive;
    /**
     * One sixth of the sendAndReceive width, using integer division; for example, a width of 124
     * gives 20, and the leftover 4 pixels are dropped.
     */
    public int segmentWidth;
    public int height;
    private int width;
    public Image voiceFacePress;
    public Image voiceFaceNormal;
    public Image micIcon;
    public Image micIcon03;
    public Image tipBgTop;
    public Image tipBgNormal;
    public Image tipBgTopFlipped;
    private static ChatImages instance;

    private ChatImages() {
        this.emo = Utils.loadImage("/emo.png");
        this.headDefaultRichTxt = Utils.loadImage("/img8HeadDefaultRichTxt.png");
        this.barTop = Utils.loadImage("/bgbar_top.png");
        this.barBottomPress = Utils.loadImage("/bar_history_press.png");
        this.barBottomNormal = Utils.loadImage("/bar_history_nor.png");
        this.tick = Utils.loadImage("/gou (2).png");
        this.voice = Utils.loadImage("/vioce.png");
        this.sendAndReceive = Utils.loadImage("/sendandrecive.png");
        // Height and width are read right after sendAndReceive is loaded, so that image must be
        // present before segmentWidth can be derived.
        this.height = this.sendAndReceive.getHeight();
        this.width = this.sendAndReceive.getWidth();
        this.segmentWidth = (this.width / 6);
        this.voiceFacePress = Utils.loadImage("/bt_vioce_text_face_press.png");
        this.voiceFaceNormal = Utils.loadImage("/bt_vioce_text_face_nor.png");
        this.tipBgTop = Utils.loadImage("/tipBg_top.png");
        this.tipBgNormal = Utils.loadImage("/tipBg_nor.png");
        // Built from the whole tipBgTop image with MIDP transform 3, which rotates it by 180
        // degrees, so tipBgTop must be loaded first.
        this.tipBgTopFlipped = Image.createImage(this.tipBgTop, 0, 0, this.tipBgTop.getWidth(), this.tipBgTop.getHeight(), 3);
        this.micIcon = Utils.loadImage("/icon_mic.png");
        this.micIcon03 = Utils.loadImage("/icon_mic_03.png");
    }

    /**
     * Creates the instance on the first call, which loads every image at that point; each later
     * call returns the same object.
     */
    public static ChatImages getInstance() {
        if (instance == null)
            instance = new ChatImages();
        return instance;
    }

    // Scales by drawing one clipped pixel at a time; a height of -1 keeps the aspect ratio.
    public static Image stretchImage(Image source, int targetWidth, int requestedHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int targetHeight = requestedHeight;
        // With -1 the height follows the width ratio; for a 10x8 source and a target width of 20,
        // the height is 20*8/10 = 16.
        if (requestedHeight == -1) {
            targetHeight = targetWidth * sourceHeight / sourceWidth;
        }
        Image scaled = Image.createImage(targetWidth, targetHeight);
        Graphics graphics = scaled.getGraphics();

        // Each destination pixel (column, row) is filled by clipping to that one pixel and
        // shifting the source so that its pixel (column*sourceWidth/targetWidth,
        // row*sourceHeight/targetHeight) lands on it.
        for (int row = 0; row < targetHeight; row++) {
            for (int column = 0; column < targetWidth; column++) {
                graphics.setClip(column, row, 1, 1);
                // Anchor 20 is TOP|LEFT; for a 10-wide source and a 20-wide target, column 5 gives
                // an offset of 5-2 = 3, so source pixel 2 is drawn at x 5.
                graphics.drawImage(source, column - column * sourceWidth / targetWidth, row - row * sourceHeight / targetHeight, 20);
            }

        }

        // Returns an immutable copy of the mutable drawing buffer.
        return Image.createImage(scaled);
    }

}
