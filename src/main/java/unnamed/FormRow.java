/*
 * Represents one selectable row that carries a code and a display label and paints itself onto the
 * shared canvas. When selected, it stretches a shared bar image across the row by drawing the
 * image's top half and bottom half in separate clips. When not selected, it draws a grey separator
 * line under the row instead. Callers position the row through rowY before calling paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FormRow {

    private String label;
    private String code;
    public boolean selected;
    private final int barWidth;
    private final int barHeight;
    public int rowY;
    public int currentHeight;
    public int rowWidth;
    private int tileWidth;
    private int tileCount;
    public static int rowHeight;
    public static int selectedRowHeight;
    private static Font labelFont;
    private int labelHeight;
    /**
     * Loaded by the first constructor and then shared by every row; its width drives tileCount.
     */
    private static Image barTile;

    public FormRow(final String code, final String label) {
        this.barWidth = AppCanvas.getInstance().getWidth();
        this.barHeight = AppCanvas.getInstance().getHeight();
        this.rowWidth = this.barWidth;
        this.labelHeight = FormRow.labelFont.getHeight();
        this.code = code;
        this.label = label;
        if (FormRow.barTile == null) {
            FormRow.barTile = Utils.loadImage("/bgbar_personalinfo.png");
        }
        this.tileWidth = FormRow.barTile.getWidth();
        // Ceiling of canvas width over tile width, so a partial last tile covers the right edge:
        // width 240 with 50-pixel tiles gives 4 + 1 = 5.
        this.tileCount = ((this.barWidth % this.tileWidth == 0) ? 0 : 1) + this.barWidth / this.tileWidth;
    }

    public final void paint(final Graphics g) {
        if (this.selected) {
            for (int i = 0; i < this.tileCount; ++i) {
                // The top half of the row shows the image's top edge; with height 46 this clip is
                // 23 pixels tall.
                g.setClip(i * this.tileWidth, this.rowY, this.tileWidth, FormRow.selectedRowHeight / 2);
                g.drawImage(FormRow.barTile, i * this.tileWidth, this.rowY, Graphics.LEFT | Graphics.TOP);
                g.setClip(i * this.tileWidth, this.rowY + FormRow.selectedRowHeight / 2, this.tileWidth, FormRow.selectedRowHeight - FormRow.selectedRowHeight / 2);
                // Anchored at the row's bottom so the image's bottom edge fills the remaining 46 -
                // 23 = 23 pixels, whatever the image height.
                g.drawImage(FormRow.barTile, i * this.tileWidth, this.rowY + FormRow.selectedRowHeight, Graphics.BOTTOM | Graphics.LEFT);
            }
            // The clip is reset to the full canvas so the label and later painting are not cut to
            // the last tile.
            g.setClip(0, 0, this.barWidth, this.barHeight);
            g.setColor(0x052438);
            // Both branches centre the label on selectedRowHeight; at class load it equals
            // rowHeight.
            g.drawString(this.label, 5, this.rowY + FormRow.selectedRowHeight / 2 - this.labelHeight / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0xB3B3B3);
            g.drawLine(0, this.rowY + FormRow.rowHeight, this.barWidth, this.rowY + FormRow.rowHeight);
            g.setColor(0x515151);
            g.drawString(this.label, 5, this.rowY + FormRow.selectedRowHeight / 2 - this.labelHeight / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void setRowY(final int rowY) {
        this.rowY = rowY;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getCode() {
        return this.code;
    }

    static {
        FormRow.rowHeight = 46;
        FormRow.selectedRowHeight = 46;
        FormRow.labelFont = TextDraw.regularFont;
    }
}
