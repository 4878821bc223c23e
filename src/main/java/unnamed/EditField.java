/*
 * Single-line text box that keeps its content in a StringBuffer and paints it into a HitArea
 * rectangle. When the content is empty, the hint is shown instead. setText and setHint both
 * refresh the cached display string and its pixel width, which paint uses to choose between
 * drawing the text left-aligned or truncating it with "..." and right-aligning it. The colours are
 * static and stay 0 until setColors is called, so any field painted before that call uses colour 0
 * everywhere.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 通用可编辑文本框
public final class EditField {
    private String hint;
    /**
     * The text actually drawn, either the buffer contents or the hint; textWidth caches its width
     * in the shared font.
     */
    private String displayText;
    private Image icon;
    private HitArea bounds;
    private int textWidth;
    /**
     * Enforced only by setText; the constructor keeps an initial text of any length.
     */
    private int maxLength;
    private StringBuffer buffer;
    /**
     * When true, paint skips the background and border but still draws the text and the icon.
     */
    public boolean hidden;
    private boolean selected;
    private boolean iconVisible;
    /**
     * Type 0 makes setText accept only an empty string or one that Long.parseLong accepts, such as
     * "42" or "-7".
     */
    private int type;
    private int textHeight;

    private static int colorIndex;
    private static Font font;
    private static int padding;
    private static int iconGap;
    private static int whiteColor;
    private static int borderColor;
    private static int textColor;
    private static int fillColor;
    private static int hintColor;
    private static int disabledColor;
    public static int defaultMode;

    // The arguments are ignored; a fixed set of colours is applied.
    public static final void setColors(int index, int firstIndex, int lastIndex,
                                       int color1, int color2, int color3) {
        // Replaces the zeros set in the static block; paint reads these shared values for every
        // field.
        whiteColor = 16777215;
        textColor = 1021132;
        borderColor = 482677;
        fillColor = 15790320;
        hintColor = 12895428;
        disabledColor = 10859714;
    }

    static {
        colorIndex = 0;
        defaultMode = 1;

        padding = 3;
        iconGap = 2;

        whiteColor = 0;
        borderColor = 0;
        textColor = 0;
        fillColor = 0;
        hintColor = 0;
        disabledColor = 0;
        font = TextDraw.regularFont;
        font.getHeight();
    }

    /**
     * The starting width is the text width plus padding on both sides, so a 40-pixel text gives
     * 46; the height starts at 30. A null icon leaves the field null.
     */
    public EditField(String initialText, int maxLength, int type, Image icon) {
        this.hidden = false;
        this.selected = false;
        this.iconVisible = false;
        this.hint = "";
        this.type = 0;
        this.textHeight = font.getHeight();
        this.textWidth = 0;

        if (icon != null) {
            this.icon = icon;
        }
        this.buffer = new StringBuffer(initialText);
        this.maxLength = maxLength;
        this.bounds = new HitArea();
        this.bounds.width = (font.stringWidth(initialText) + (padding << 1));
        this.bounds.height = 30;
        this.type = type;
        refreshDisplayText();
    }

    /**
     * Changes position and width only; the height set earlier is kept.
     */
    public final void setBounds(int x, int y, int width) {
        this.bounds.x = x;
        this.bounds.y = y;
        this.bounds.width = width;
    }

    public final void setHeight(int height) {
        this.bounds.height = height;
    }

    public final String getText() {
        return this.buffer.toString();
    }

    public final void setText(String text) {
        // A null text is treated as empty, which clears the field.
        if (text == null) {
            text = "";
        }
        // A non-numeric value returns silently, so the previous text stays unchanged.
        if (this.type == 0) {
            try {
                if (!text.equals("")) {
                    Long.parseLong(text);
                }
            } catch (Exception exception) {
                return;
            }
        }
        this.buffer = new StringBuffer(text);
        // Extra characters are cut rather than rejected; with a maxLength of 5, "1234567" becomes
        // "12345".
        if (this.buffer.length() > this.maxLength)
            this.buffer.setLength(this.maxLength);
        refreshDisplayText();
    }

    // Always selects, whatever the argument.
    public final void setSelected(boolean s) {
        this.selected = true;
    }

    // Always shows the icon, whatever the argument.
    public final void setIconVisible(boolean v) {
        this.iconVisible = true;
    }

    /**
     * Must run after every change to the buffer or the hint, because paint relies on displayText
     * and textWidth.
     */
    private void refreshDisplayText() {
        this.displayText = this.buffer.toString();
        if (this.displayText.equals("")) {
            this.displayText = this.hint;
        }
        this.textWidth = font.stringWidth(this.displayText);
    }

    /**
     * The active state uses whiteColor for the fill and borderColor for the outline; when
     * inactive, a selected field uses its own fixed pair of colours, and any other field uses
     * fillColor and hintColor.
     */
    public final void paint(boolean active, Graphics graphics) {
        if (!this.hidden) {
            if (active) {
                graphics.setColor(whiteColor);
                graphics.fillRect(this.bounds.x, this.bounds.y,
                        this.bounds.width, this.bounds.height);
                graphics.setColor(borderColor);
            } else {
                graphics.setColor(this.selected ? 10859714 : fillColor);
                graphics.fillRect(this.bounds.x, this.bounds.y,
                        this.bounds.width, this.bounds.height);
                graphics.setColor(this.selected ? 9345959 : hintColor);
            }
            graphics.drawRect(this.bounds.x, this.bounds.y,
                    this.bounds.width, this.bounds.height);
        }
        graphics.setColor(active ? textColor : (this.selected ? 16777215 : disabledColor));
        // Three pixels of inset on each side; text that fits is drawn at x+3 with anchor TOP|LEFT
        // (20), vertically centred.
        if (this.textWidth < this.bounds.width - 6) {
            TextDraw.drawText(this.displayText, this.bounds.x + 3,
                    this.bounds.y + (this.bounds.height - this.textHeight) / 2, 20, graphics);
        } else {
            // Room left for the text once "..." is reserved; for a 100-wide box and a 12-pixel
            // ellipsis, this leaves 82.
            int maxWidth = this.bounds.width - 6 - font.stringWidth("...");
            String string = this.displayText;
            if ((string != null) && (string.length() > 0) && (maxWidth > 0)) {
                int width = this.textWidth;
                // Removes one trailing character at a time and re-measures until the start of the
                // text fits, then appends "...".
                while (width > maxWidth) {
                    string = string.substring(0, Math.max(0, string.length() - 1));
                    width = font.stringWidth(string);
                }
                string = string + "...";
            }
            // Anchor 24 is TOP|RIGHT, so the truncated text ends 3 pixels inside the right edge;
            // an empty string, or a maxWidth of 0 or less, is drawn without "...".
            TextDraw.drawText(string, this.bounds.x + this.bounds.width - 3,
                    this.bounds.y + (this.bounds.height - this.textHeight) / 2, 24, graphics);
        }
        // Anchor 0 is treated as TOP|LEFT, so the icon's top edge sits 1 pixel above the vertical
        // middle, 6 pixels in from the right edge.
        if ((this.iconVisible) && (this.icon != null))
            graphics.drawImage(this.icon, this.bounds.x + this.bounds.width -
                            this.icon.getWidth() - 6,
                    this.bounds.y + this.bounds.height / 2 - 1, 0);
    }

    public final void setHint(String hint) {
        this.hint = hint;
        // Recomputed at once so that an empty field shows the new hint on the next paint.
        refreshDisplayText();
    }

    /**
     * Returns the field's own HitArea, so callers that change it move or resize this field.
     */
    public final HitArea getBounds() {
        return this.bounds;
    }

}
