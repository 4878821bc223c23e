/*
 * Shows a connecting screen: a tiled background, a wrapped message centered vertically, and a
 * search-style progress dialog that the constructor opens and paintDialog draws on top while it
 * stays open.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ConnectingScreen extends BaseScreen {

    private Image background;
    private int tileRows;
    private int tileCols;
    private int tileHeight;
    private int tileWidth;

    private String connectingText = LocaleManager.getLocalizedString(ShortConstants.CONNECTING);
    private String message = LocaleManager.getLocalizedString(ShortConstants.CONNECTING_TEXT);
    private int textX;
    private int textY;
    private Vector lines;
    private int lineHeight;
    private int lineCount;

    public ConnectingScreen() {
        this.textX = 20;
        this.lineHeight = font.getHeight() + 3;

        background = Utils.loadImage("/search_bg.png");

        tileHeight = background.getHeight();
        tileWidth = background.getWidth();
        // One extra row and column cover the partial tile at the edge: a height of 240 with
        // 50-pixel tiles gives 240/50 + 1 = 5 rows.
        tileRows = screenHeight / tileHeight + 1;
        tileCols = screenWidth / tileWidth + 1;

        openProgress(DialogType.SEARCH, this, connectingText, null);
        lines = GfxUtil.wrapText(message, font, canvas.getWidth() - 30);
        lineCount = lines.size();
        // Centers the block with integer halves: 3 lines of 19 pixels (16-pixel font plus 3) give
        // textY = height/2 - 19.
        this.textY = canvas.getHeight() / 2 - lineHeight * (lineCount / 2);
    }

    /**
     * The media-store callbacks are ignored on this screen.
     */
    public final void onMediaStoresHigh() {
    }

    protected final void paintDialog(Graphics graphics) {
        PanelDraw.drawTiled(graphics, tileRows, tileCols, tileWidth, tileHeight, 0, background);
        graphics.setColor(0);
        for (int i = 0; i < lineCount; ++i) {
            char[] chars = (char[]) lines.elementAt(i);
            TextDraw.drawChars(chars, 0, chars.length, textX, textY + i * lineHeight, Graphics.TOP | Graphics.LEFT, graphics);
        }

        // The bottom bar and dialog are drawn after the text so they cover it.
        if (progressPanel.isOpen()) {
            drawBottomBarSimple(progressPanel.getLeftLabel(), progressPanel.getRightLabel(), graphics);
            progressPanel.paint(screenHeight, graphics, true);
        }
    }

    public final void onStoreHalfFull(Streamable streamable) {
    }

    public final void onStoreNearlyFull(Streamable streamable) {
    }

    public final void onMediaStoresFull() {
    }

    public final void exit() {
        canvas.updateScreenStack();
    }
}
