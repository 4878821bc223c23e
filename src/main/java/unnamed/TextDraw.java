/*
 * Static helpers that draw text on a Graphics, plus two shared fonts. drawText and drawChars
 * return without drawing when the text is null; drawChar has no such check.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextDraw {

  public static final Font regularFont;

  public static final Font smallFont;

  private static int lastWidth;

  private static int lastHeight;

  static {
    // Six fonts are requested but only two are kept. regularFont and smallFont use the same
    // arguments, which in MIDP mean system face, plain style and small size.
    Font.getFont(0, 0, 0);
    Font.getFont(0, 1, 0);
    regularFont = Font.getFont(0, 0, 8);
    Font.getFont(0, 1, 8);
    Font.getFont(0, 0, 16);
    Font.getFont(0, 1, 16);
    smallFont = Font.getFont(0, 0, 8);
    lastWidth = 0;
    lastHeight = 0;
  }

  private TextDraw() {
  }

  public static void drawText(String text, int x, int y, int anchor, Graphics g) {
    if (text == null) {
      return;
    }
    g.drawString(text, x, y, anchor);
  }

  public static void drawChar(char c, int x, int y, int anchor, Graphics g) {
    g.drawChar(c, x, y, anchor);
  }

  public static void drawChars(char[] text, int start, int length, int x, int y, int anchor, Graphics g) {
    if (text == null) {
      return;
    }
    g.drawChars(text, start, length, x, y, anchor);
  }

}
