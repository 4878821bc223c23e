package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FormRow {

    private String label;
    private String hint;
    public boolean selected;
    private final int barWidth;
    private final int barHeight;
    public int rowY;
    public int rowX;
    public int rowWidth;
    private int tileWidth;
    private int tileCount;
    public static int rowHeight;
    public static int rowHeightAlt;
    private static Font labelFont;
    private int labelHeight;
    private static Image barTile;

    public FormRow(final String hint, final String label) {
        this.barWidth = AppCanvas.getInstance().getWidth();
        this.barHeight = AppCanvas.getInstance().getHeight();
        this.rowWidth = this.barWidth;
        this.labelHeight = FormRow.labelFont.getHeight();
        this.hint = hint;
        this.label = label;
        if (FormRow.barTile == null) {
            FormRow.barTile = ImageLoader.loadImage("/bgbar_personalinfo.png");
        }
        this.tileWidth = FormRow.barTile.getWidth();
        final int barWidth = this.barWidth;
        final int tileWidth = this.tileWidth;
        final int n = ((barWidth % tileWidth == 0) ? 0 : 1) + barWidth / tileWidth;
        this.tileCount = n;
    }

    public final void paint(final Graphics g) {
        if (this.selected) {
            final int rowY = this.rowY;
            final int tileCount = this.tileCount;
            final int n = rowY;
            final int n2 = 0;
            final Graphics g2 = g;
            final FormRow formRow = this;
            for (int i = 0; i < tileCount; ++i) {
                g2.setClip(n2 + i * formRow.tileWidth, n, formRow.tileWidth, FormRow.rowHeightAlt / 2);
                g2.drawImage(FormRow.barTile, n2 + i * formRow.tileWidth, n, 4 | 16);
                g2.setClip(n2 + i * formRow.tileWidth, n + FormRow.rowHeightAlt / 2, formRow.tileWidth, FormRow.rowHeightAlt - FormRow.rowHeightAlt / 2);
                g2.drawImage(FormRow.barTile, n2 + i * formRow.tileWidth, n + FormRow.rowHeightAlt, 32 | 4);
            }
            g2.setClip(0, 0, formRow.barWidth, formRow.barHeight);
            g.setColor(0x052438);
            g.drawString(this.label, 5, this.rowY + FormRow.rowHeightAlt / 2 - this.labelHeight / 2, Graphics.TOP | Graphics.LEFT);
        } else {
            g.setColor(0xB3B3B3);
            g.drawLine(0, this.rowY + FormRow.rowHeight, this.barWidth, this.rowY + FormRow.rowHeight);
            g.setColor(0x515151);
            g.drawString(this.label, 5, this.rowY + FormRow.rowHeightAlt / 2 - this.labelHeight / 2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public final void setRowY(final int rowY) {
        this.rowY = rowY;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getHint() {
        return this.hint;
    }

    static {
        FormRow.rowHeight = 46;
        FormRow.rowHeightAlt = 46;
        FormRow.labelFont = TextDraw.regularFont;
    }
}
