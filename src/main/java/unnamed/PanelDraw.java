package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing helpers shared by the screens: tiled backgrounds, framed boxes and panels, button rows
 * (Settings) and the hint strip under the title bar. Images are drawn with their top left corner at the
 * position; colours follow the blue/white look of BaseScreen.
 */
public final class PanelDraw {
    private static final int FRAME_FILL = 0xFFFFFF;
    private static final int FRAME_BORDER = 0xB7C9D6;
    private static final int PANEL_PRESSED = 0xD4EDF9;
    private static final int TEXT_NORMAL = 0x333333;
    private static final int TEXT_PRESSED = 0xFFFFFF;
    private static final int TITLE_FILL = 0xD4EDF9;
    private static final int TITLE_LINE = 0x9FACB8;
    private static final int TITLE_TEXT = 0x0D688F;

    private PanelDraw() {
    }

    /** Tiles image rows x cols times, tiles of tileW x tileH, starting at (0, top). */
    public static void drawTiled(Graphics g, int rows, int cols, int tileW, int tileH, int top, Image image) {
        if (image == null) {
            return;
        }
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                g.drawImage(image, j * tileW, top + i * tileH, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    /** A white box with a thin border and round corners. */
    public static void drawFrame(Graphics g, int x, int y, int width, int height) {
        g.setColor(FRAME_FILL);
        g.fillRoundRect(x, y, width, height, 8, 8);
        g.setColor(FRAME_BORDER);
        g.drawRoundRect(x, y, width, height, 8, 8);
    }

    /**
     * Up to three framed boxes of one width at x (the header, the list and an extra box of a profile
     * card); a box of height 0 or less is left out. pressed fills the first box in the pressed colour.
     */
    public static void drawPanel(Graphics g, int x, int y1, int y2, int y3, int width, int h1, int h2, int h3,
            boolean pressed) {
        if (h1 > 0) {
            drawFrame(g, x, y1, width, h1);
            if (pressed) {
                g.setColor(PANEL_PRESSED);
                // Inset by one pixel so the border drawn by drawFrame stays visible around the
                // pressed fill.
                g.fillRoundRect(x + 1, y1 + 1, width - 1, h1 - 1, 8, 8);
            }
        }
        if (h2 > 0) {
            drawFrame(g, x, y2, width, h2);
        }
        if (h3 > 0) {
            drawFrame(g, x, y3, width, h3);
        }
    }

    /**
     * A button row from x to the mirrored right margin, height h: bg is tiled across it, icon (may be null)
     * sits at the right end, the label is left aligned after a margin or centred.
     */
    public static void drawButton(Graphics g, int x, int y, int h, Image bg, Image icon, String label,
            boolean pressed, boolean centered) {
        // The right margin mirrors x. For example, a screen 240 wide with x 8 gives a row 224
        // wide.
        int width = AppCanvas.getInstance().getWidth() - (x << 1);
        // Saves the caller's clip because clipRect only narrows it; the clip is restored at the
        // end.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, width, h);
        if (bg != null && bg.getWidth() > 0) {
            int step = bg.getWidth();
            // The background is centred vertically. The last tile may run past the row end and is
            // cut by the clip.
            int top = y + (h - bg.getHeight()) / 2;
            for (int px = x; px < x + width; px += step) {
                g.drawImage(bg, px, top, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.setColor(pressed ? PANEL_PRESSED : FRAME_FILL);
            g.fillRect(x, y, width, h);
        }
        // Text must end 6 pixels before the right edge; an icon moves that limit left by its width
        // plus 4.
        int textRight = x + width - 6;
        if (icon != null) {
            g.drawImage(icon, x + width - 6, y + h / 2, Graphics.VCENTER | Graphics.RIGHT);
            textRight -= icon.getWidth() + 4;
        }
        if (label != null) {
            Font font = g.getFont();
            g.setColor(pressed ? TEXT_PRESSED : TEXT_NORMAL);
            int textY = y + (h - font.getHeight()) / 2;
            if (centered) {
                g.drawString(label, x + width / 2, textY, Graphics.TOP | Graphics.HCENTER);
            } else {
                // Only left aligned labels are clipped, so a long label stops before the icon.
                // Centred labels are not cut.
                g.clipRect(x, y, textRight - x, h);
                g.drawString(label, x + 10, textY, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /** The hint strip under the title bar: background, wrapped text centred, a line below. */
    public static void drawTitle(Graphics g, String text, int y, int h, Font font, int width) {
        g.setColor(TITLE_FILL);
        g.fillRect(0, y, width, h);
        g.setColor(TITLE_LINE);
        // The line sits on the bottom pixel row of the strip.
        g.drawLine(0, y + h - 1, width, y + h - 1);
        if (text == null || font == null) {
            return;
        }
        g.setFont(font);
        g.setColor(TITLE_TEXT);
        int lineHeight = font.getHeight();
        Vector lines = GfxUtil.wrapText(text, font, width - 8);
        // Draws at least one line and no more than fit in h. For example, h 40 with line height 16
        // allows 2 lines.
        int count = Math.max(1, Math.min(lines.size(), h / lineHeight));
        // Needed because count is never below 1; an empty vector would otherwise be read at index
        // 0.
        if (lines.size() == 0) {
            return;
        }
        // Centres the text block. If one line is taller than h, it starts above y.
        int textY = y + (h - count * lineHeight) / 2;
        for (int i = 0; i < count; i++) {
            char[] chars = (char[]) lines.elementAt(i);
            g.drawChars(chars, 0, chars.length, width / 2, textY + i * lineHeight, Graphics.TOP | Graphics.HCENTER);
        }
    }
}
