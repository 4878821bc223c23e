/*
 * A single label-and-value row. layout fixes its position and a 36-pixel height, and paint draws
 * the label, the value cut to the remaining width, and an optional separator line below.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRow {

  private static Font smallFont = TextDraw.smallFont;

  private String value = null;

  private String label = null;

  private int rowHeight = 0;

  private int width = 0;

  private int x = 0;

  private int y = 0;

  private String truncated = "";

  public boolean showSeparator = true;

  /**
   * Only label and value are kept; the canvas and index arguments do not affect the row.
   */
  public TextRow(AppCanvas canvas, String label, String value, int index) {
    AppCanvas.getInstance();
    this.value = value;
    this.label = label;
  }

  /**
   * x is always set to 10 and the row height to 36, whatever x and height are passed in.
   */
  public void layout(int x, int y, int width, int height) {
    this.x = 10;
    this.y = y;
    this.width = width;
    this.rowHeight = 36;
  }

  public final void paint(Graphics g) {
    // remaining width for the truncated value

    int labelWidth = smallFont.stringWidth(this.label) + 8 + this.x + 7;
    // The value gets the width minus the label width minus 25 when x is 10. For example, width 240
    // and a 40-pixel label leave 175 pixels, and the value is drawn starting at x 65. The label
    // must not be null, since stringWidth is called on it.
    this.truncated = TextUtil.ellipsizeToWidth(value, width - labelWidth);

    g.setColor(9013641);
    // Both strings are centred vertically in the row, with their top at y plus 18 minus half the
    // font height.
    g.drawString(this.label, x + 8, y + (this.rowHeight / 2 - smallFont.getHeight() / 2), 0);
    g.setColor(0);
    g.drawString(truncated, x + 8 + smallFont.stringWidth(label) + 7, y + (this.rowHeight / 2 - smallFont.getHeight() / 2), 0);
    if (showSeparator) {
      g.setColor(12304064);
      g.drawLine(x, y + this.rowHeight, x + width, y + this.rowHeight);
    }
  }
}
