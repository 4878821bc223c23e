/*
 * Implements a single-line editable text field for keypad devices: it keeps the text in a buffer,
 * draws a framed box with clipped text, a blinking cursor and an optional grey hint, and turns key
 * presses into characters. keyPressed handles the digit keys through multi-tap tables and
 * keyPressedAlpha handles QWERTY letter keys; both insert a pending character at the cursor
 * without advancing it, and commitPending later accepts it. A pending character is committed by
 * another key, by ending editing, or by paint after commitDelayTicks calls, while a static Ticker
 * keeps repaints coming. The tick counters and the ticker are static, so all instances share them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextInputField {
    /**
     * When true, paint draws the localized search hint over the text and never draws the cursor.
     */
    public boolean hintShown = true;
    private static int cursorBlinkLimit = 0;
    /**
     * Modes cycle 0, 1, 2 on the mode key because MODE_COUNT is 3; MODE_ALPHA and MODE_UPPER share
     * the value 2, so the third mode is upper-case multi-tap.
     */
    public static int MODE_ALPHA = 2;
    private static int MODE_COUNT = 3;
    public static int MODE_NUMBER = 0;
    public static int MODE_MULTI_TAP = 1;
    public static int MODE_UPPER = 2;
    private static int focusColor = 0;
    private static int white = 0;
    private static int textColor = 0;
    private static int blue = 0;
    private static int greyColor = 0;
    private static int borderColor = 0;
    private static int inputBackground = 0;
    /**
     * Created by the first constructor and shared by every field; it is started while a character
     * is pending and stopped on commit.
     */
    private static Ticker ticker = null;
    // multi-tap characters for the keys 0 to 9
    private static char[][] KEY_TABLE = new char[][]{
            {'+', '=', '*', '#', '%', '"', '^', '\\', '&', '~', '[', ']', '{', '}', '<', '>', '|', '`', '$', '0'},
            {'.', ',', '-', '_', '?', '!', '\'', '@', ':', ';', '/', '(', ')', '1', ' '},
            {'a', 'b', 'c', '2'},
            {'d', 'e', 'f', '3'},
            {'g', 'h', 'i', '4'},
            {'j', 'k', 'l', '5'},
            {'m', 'n', 'o', '6'},
            {'p', 'q', 'r', 's', '7'},
            {'t', 'u', 'v', '8'},
            {'w', 'x', 'y', 'z', '9'}
    };
    /**
     * Padding only sizes the initial box in the constructor; paint uses its own fixed inset of 3
     * pixels per side.
     */
    private static int paddingX = 3;
    private static int paddingY = 2;
    private AppCanvas host;
    private HitArea bounds;
    private Font font = TextDraw.regularFont;
    private int fontHeight;
    /**
     * Upper bound on text length, enforced by setText truncation and by the key handlers, which
     * count a pending character as part of the text.
     */
    private int maxLength;
    private StringBuffer text;
    private String displayText;
    /**
     * Index into text; while composing it points at the pending character, and commitPending moves
     * it one past.
     */
    private int cursorPos;
    /**
     * 0 means numeric-only: the mode keys do nothing and setText rejects non-numeric strings.
     */
    private int inputMode;
    private int mode;
    private int textWidth;
    /**
     * Pixel width of the text before the cursor, used to place the cursor line.
     */
    private int cursorX;
    /**
     * Holds the caller's clip while paint narrows it to the text area.
     */
    private HitArea savedClip;
    private boolean editing;
    private static int commitDelayMs = 1500;
    /**
     * Number of paint calls a pending character may wait, computed once as commitDelayMs divided
     * by the frame rate; if getFrameRate() returns 100, this is 15.
     */
    private static int commitDelayTicks = 0;
    /**
     * Paint calls since the last letter or digit key; reset by each such key and by commit.
     */
    private static int composingTicks = 0;
    private int lastKey;
    /**
     * Position in the pressed key's table row; cycling wraps at the row length, and commitPending
     * resets it to 0.
     */
    private int lastKeyCounter;
    /**
     * Character currently shown at cursorPos but not yet committed; 0 when there is none.
     */
    private char pendingChar;
    public boolean composing;
    private boolean focused;
    private boolean frameVisible;
    private boolean editLocked;
    /**
     * Time of the last multi-tap press; repeating the same key more than 1500 ms later starts a
     * new character instead of cycling.
     */
    private long lastKeyTime;
    /**
     * Indexed by key code minus 97; each row holds a letter and its alternate, and cycling
     * switches between the two.
     */
    private char[][] KEY_TABLE_ALPHA;

    public static void initColors(int focusColor, int white, int textColor, int blue, int greyColor, int borderColor, int inputBackground) {
        TextInputField.focusColor = 16624640;
        TextInputField.white = 16777215;
        TextInputField.textColor = 5661549;
        TextInputField.blue = 482677;
        TextInputField.borderColor = 12895428;
        TextInputField.inputBackground = 15790320;
        TextInputField.greyColor = 10859714;
    }

    /**
     * The first construction fixes commitDelayTicks from that canvas's frame rate and creates the
     * shared ticker; later instances reuse both, and a frame rate of 0 would throw
     * ArithmeticException at that division.
     */
    public TextInputField(AppCanvas canvas, String initialText, int maxLen, int inputMode) {
        if (ticker == null) {
            commitDelayTicks = commitDelayMs / canvas.getFrameRate();
            ticker = new Ticker();
        }

        this.fontHeight = this.font.getHeight();
        this.cursorPos = 0;
        this.inputMode = 0;
        this.mode = 0;
        this.textWidth = 0;
        this.cursorX = 0;
        this.savedClip = new HitArea();
        this.editing = false;
        this.lastKey = -1;
        this.lastKeyCounter = 0;
        this.pendingChar = 0;
        this.composing = false;
        this.focused = false;
        this.frameVisible = true;
        // letter keys of a QWERTY keypad: letter and the symbol sharing the key
        this.KEY_TABLE_ALPHA = new char[][]{{'a', 'a'}, {'b', '8'}, {'c', 'c'}, {'d', 'd'}, {'e', ')'}, {'f', '4'}, {'g', '5'}, {'h', '6'}, {'i', '+'}, {'j', '#'}, {'k', '-'}, {'l', '\''}, {'m', '0'}, {'n', '9'}, {'o', '='}, {'p', '`'}, {'q', '"'}, {'r', '1'}, {'s', 's'}, {'t', '2'}, {'u', '*'}, {'v', '7'}, {'w', '('}, {'x', 'x'}, {'y', '3'}, {'z', 'z'}};
        this.host = canvas;
        this.text = new StringBuffer(initialText);
        this.maxLength = maxLen;
        this.bounds = new HitArea();
        // The box starts as wide as the initial text plus 2·paddingX and as tall as the font plus
        // 2·paddingY, so a 12-pixel font gives 16.
        this.bounds.width = this.font.stringWidth(initialText) + (paddingX << 1);
        this.bounds.height = this.font.getHeight() + (paddingY << 1);
        this.inputMode = inputMode;
        // inputMode 0 selects MODE_NUMBER and any other value MODE_MULTI_TAP; the cursor still
        // starts at 0, not at the end of the initial text.
        this.mode = this.inputMode == 0 ? MODE_NUMBER : MODE_MULTI_TAP;
        this.updateLayout();
    }

    /**
     * Height stays as the constructor sized it; only position and width change.
     */
    public final void setBounds(int x, int y, int width) {
        this.bounds.x = x;
        this.bounds.y = y;
        this.bounds.width = width;
    }

    public final HitArea getBounds() {
        return this.bounds;
    }

    public final String getText() {
        return this.text.toString();
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setEditLocked(boolean flag) {
        this.editLocked = flag;
    }

    /**
     * For numeric fields the text must parse as a long, otherwise the call is ignored and the old
     * text stays: "12a" is rejected, while "" and "-5" are accepted. Longer text is cut to
     * maxLength and the cursor moves to the end.
     */
    public final void setText(String text) {
        if (text == null) {
            text = "";
        }

        if (this.inputMode == 0) {
            try {
                if (!text.equals("")) {
                    Long.parseLong(text);
                }
            } catch (Exception e) {
                return;
            }
        }

        this.text = new StringBuffer(text);
        if (this.text.length() > this.maxLength) {
            this.text.setLength(this.maxLength);
        }

        this.cursorPos = this.text.length();
        this.updateLayout();
    }

    /**
     * Recomputes the cached string and pixel widths, so it must follow any change to text or
     * cursorPos. The guard keeps substring in range when cursorPos is past the end.
     */
    private void updateLayout() {
        this.displayText = this.text.toString();
        this.textWidth = this.font.stringWidth(this.displayText);
        if (this.cursorPos < this.text.length() + 1) {
            this.cursorX = this.font.stringWidth(this.displayText.substring(0, this.cursorPos));
        }
    }

    /**
     * Leaving edit mode commits any pending character before cursorPos moves to the end, so that
     * character is kept. While the shared ticker is still active, the host is asked to update its
     * screen stack.
     */
    public final void setEditing(boolean editing) {
        this.editing = editing;
        if (!this.editing) {
            this.commitPending();
            this.updateLayout();
            if (TextInputField.ticker.isActive()) {
                this.host.updateScreenStack();
            }

            this.cursorPos = this.text.length();
        }

    }

    public final boolean isEditing() {
        return this.editing;
    }

    public final void hideFrame(boolean flag) {
        this.frameVisible = false;
    }

    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    public final void paint(Graphics g) {
        // Each paint while composing counts one tick; when composingTicks reaches commitDelayTicks
        // the pending character is committed, so the delay is measured in repaints, not
        // milliseconds.
        if (this.composing && ++composingTicks >= commitDelayTicks) {
            this.commitPending();
            this.updateLayout();
        }
        if (this.composing) {
            // the canvas sleeps between events; keep it painting until the pending character is committed
            ticker.start(this.host);
        }

        // A focused box gets a white fill, an inner focus outline and two outer blue outlines; an
        // unfocused box gets a plain fill and one border.
        if (this.frameVisible) {
            if (this.focused) {
                g.setColor(white);
                g.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                g.setColor(focusColor);
                g.drawRect(this.bounds.x + 1, this.bounds.y + 1, this.bounds.width - 2, this.bounds.height - 2);
                g.setColor(blue);
                g.drawRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                g.drawRect(this.bounds.x - 1, this.bounds.y - 1, this.bounds.width + 2, this.bounds.height + 2);
            } else {
                g.setColor(inputBackground);
                g.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                g.setColor(borderColor);
                g.drawRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
            }
        }

        g.setColor(textColor);
        // The clip is saved and narrowed to the box minus 3 pixels per side, so long text cannot
        // spill over the border, and it is restored after drawing.
        this.savedClip.set(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        g.setClip(this.bounds.x + 3, this.bounds.y, this.bounds.width - 6, this.bounds.height);
        // Text is vertically centred: with a box height of 16 and a font height of 12 it starts 2
        // pixels down. The anchor values 20 and 24 equal the Graphics TOP|LEFT and TOP|RIGHT
        // constants.
        if (this.textWidth < this.bounds.width - 6) {
            TextDraw.drawText(this.displayText, this.bounds.x + 3, this.bounds.y + (this.bounds.height - this.fontHeight) / 2, 20, g);
        } else {
            // text wider than the field: keep its end visible
            TextDraw.drawText(this.displayText, this.bounds.x + this.bounds.width - 3, this.bounds.y + (this.bounds.height - this.fontHeight) / 2, 24, g);
        }

        GfxUtil.restoreClip(this.savedClip, g);
        if (this.hintShown) {
            g.setColor(greyColor);
            TextDraw.drawText(LocaleManager.getLocalizedString(ShortConstants.SEARCH), this.bounds.x + 6, this.bounds.y + (this.bounds.height - this.fontHeight) / 2, 20, g);
        } else if (this.editing && this.focused && this.host.nextTick() % 20 != 0 && !this.composing) {
            g.setColor(textColor);
            if (this.textWidth < this.bounds.width - 6) {
                // With left-aligned text the cursor sits one pixel past the width of the text
                // before it.
                g.drawLine(this.bounds.x + 3 + this.cursorX + 1, this.bounds.y + (this.bounds.height - this.fontHeight) / 2 + 1, this.bounds.x + 3 + this.cursorX + 1, this.bounds.y + (this.bounds.height + this.fontHeight) / 2 - 1);
            } else {
                // With right-aligned text the cursor sits left of the right inset by the width of
                // the text after it: box width 100, textWidth 120 and cursorX 90 put it at x + 67.
                g.drawLine(this.bounds.x + this.bounds.width - 3 - (this.textWidth - this.cursorX), this.bounds.y + (this.bounds.height - this.fontHeight) / 2 + 1, this.bounds.x + this.bounds.width - 3 - (this.textWidth - this.cursorX), this.bounds.y + (this.bounds.height + this.fontHeight) / 2 - 1);
            }
        }

    }

    /**
     * Commits first, which moves the cursor past a pending character, so that character is the one
     * deleted; at position 0 nothing is deleted.
     */
    private void deleteChar() {
        this.commitPending();
        if (this.cursorPos > 0) {
            this.text.deleteCharAt(this.cursorPos - 1);
            --this.cursorPos;
            this.updateLayout();
        }

    }

    /**
     * While composing, the commit moves the cursor past the pending character and the decrement
     * puts it back before it, so the usual step lands one character further left: text "ab" with
     * 'b' pending at index 1 ends with the cursor at 0.
     */
    private void moveLeft() {
        if (this.composing) {
            this.commitPending();
            --this.cursorPos;
        }

        if (this.cursorPos > 0) {
            --this.cursorPos;
            this.updateLayout();
        }

    }

    /**
     * Same correction as in moveLeft: after the commit the cursor is back before the pending
     * character, so the step right lands just after it.
     */
    private void moveRight() {
        if (this.composing) {
            this.commitPending();
            --this.cursorPos;
        }

        if (this.cursorPos < this.text.length()) {
            ++this.cursorPos;
            this.updateLayout();
        }

    }

    // accepts the character being composed and moves the cursor past it
    private void commitPending() {
        if (this.composing) {
            this.composing = false;
            // The ticker and composingTicks are static, so committing in one field stops the
            // repaint ticker and clears the count for every field.
            ticker.stop();
            composingTicks = 0;
            this.pendingChar = 0;
            this.lastKey = -1;
            this.lastKeyCounter = 0;
            ++this.cursorPos;
        }

    }

    /**
     * Returns false when not editing, when # is pressed on an edit-locked field, or on UP and
     * DOWN, leaving those to the caller; every other key is consumed and returns true.
     */
    public final boolean keyPressed(int key) {
        if (!this.editing) {
            return false;
        } else {
            int gameAction = this.host.getGameAction(key);
            // # cycles the mode, committing first so the pending character keeps the case it was
            // typed in; numeric-only fields ignore it.
            if (key == Canvas.KEY_POUND) {
                if (this.editLocked) {
                    return false;
                }

                if (this.inputMode != 0) {
                    this.commitPending();
                    this.mode = (this.mode + 1) % MODE_COUNT;
                    this.updateLayout();
                }
            } else if (key == Canvas.KEY_STAR) {
                if (this.inputMode != 0 && this.text.length() < this.maxLength) {
                    this.commitPending();
                    this.updateLayout();
                }
            } else if ((this.host.isLeftKey(key))) {
                this.setEditing(false);
                this.focused = false;
            } else if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
                composingTicks = 0;
                // In number mode KEY_NUM0 to KEY_NUM9 are the character codes of '0' to '9', so
                // the key code cast to char is the digit. Each digit is still held as pending, so
                // the next digit commits it.
                if (this.mode == MODE_NUMBER) {
                    if (this.text.length() < this.maxLength) {
                        this.commitPending();
                        this.composing = true;
                        this.pendingChar = (char) key;
                        this.text.insert(this.cursorPos, this.pendingChar);
                        this.updateLayout();
                    }
                } else if (this.mode == MODE_MULTI_TAP || this.mode == MODE_UPPER) {
                    if (this.text.length() < this.maxLength) {
                        // Same key again: after more than 1500 ms the old character is committed
                        // and a new one starts at the row's first entry, because commitPending
                        // reset the counter; otherwise the counter advances and the character at
                        // cursorPos is replaced. Key 2 pressed quickly gives a, b, c, 2, then a
                        // again.
                        if (this.composing && this.lastKey == key) {
                            long now = System.currentTimeMillis();
                            if (now - this.lastKeyTime > 1500L) {
                                this.lastKeyTime = System.currentTimeMillis();
                                this.commitPending();
                                this.composing = true;
                                this.lastKey = key;
                                this.pendingChar = KEY_TABLE[key - Canvas.KEY_NUM0][this.lastKeyCounter];
                                if (this.mode == MODE_UPPER) {
                                    this.pendingChar = Character.toUpperCase(this.pendingChar);
                                }

                                this.text.insert(this.cursorPos, this.pendingChar);
                                this.updateLayout();
                            } else {
                                this.lastKeyTime = System.currentTimeMillis();
                                this.lastKeyCounter = (this.lastKeyCounter + 1) % KEY_TABLE[key - Canvas.KEY_NUM0].length;
                                this.pendingChar = KEY_TABLE[key - Canvas.KEY_NUM0][this.lastKeyCounter];
                                if (this.mode == MODE_UPPER) {
                                    this.pendingChar = Character.toUpperCase(this.pendingChar);
                                }

                                this.text.setCharAt(this.cursorPos, this.pendingChar);
                                this.updateLayout();
                            }
                        } else if (!this.composing) {
                            this.lastKeyTime = System.currentTimeMillis();
                            this.composing = true;
                            this.lastKey = key;
                            this.pendingChar = KEY_TABLE[key - Canvas.KEY_NUM0][this.lastKeyCounter];
                            if (this.mode == MODE_UPPER) {
                                this.pendingChar = Character.toUpperCase(this.pendingChar);
                            }

                            this.text.insert(this.cursorPos, this.pendingChar);
                            this.updateLayout();
                        } else {
                            this.lastKeyTime = System.currentTimeMillis();
                            this.commitPending();
                            this.composing = true;
                            this.lastKey = key;
                            this.pendingChar = KEY_TABLE[key - Canvas.KEY_NUM0][this.lastKeyCounter];
                            if (this.mode == MODE_UPPER) {
                                this.pendingChar = Character.toUpperCase(this.pendingChar);
                            }

                            this.text.insert(this.cursorPos, this.pendingChar);
                            this.updateLayout();
                        }
                    } else if (this.composing && this.lastKey == key) {
                        this.lastKeyCounter = (this.lastKeyCounter + 1) % KEY_TABLE[key - Canvas.KEY_NUM0].length;
                        this.pendingChar = KEY_TABLE[key - Canvas.KEY_NUM0][this.lastKeyCounter];
                        if (this.mode == MODE_UPPER) {
                            this.pendingChar = Character.toUpperCase(this.pendingChar);
                        }

                        this.text.setCharAt(this.cursorPos, this.pendingChar);
                        this.updateLayout();
                    } else {
                        this.commitPending();
                        this.updateLayout();
                    }
                }
            } else if (!(this.host.isSelectKey(key)) && !(this.host.isRightKey(key))) {
                if (gameAction == Canvas.LEFT) {
                    this.moveLeft();
                } else if (gameAction == Canvas.RIGHT) {
                    this.moveRight();
                } else if (gameAction == Canvas.FIRE) {
                    this.setEditing(false);
                } else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
                    return false;
                }
            } else {
                this.deleteChar();
            }

            return true;
        }
    }

    // digit printed on a QWERTY letter key, 'a' when the key has none
    private static char mapKeyToChar(int key) {
        byte ch = 97;
        // Key codes are the character codes of lower-case letters: 98 ('b') gives '8' and 102
        // ('f') gives '4'; letters without a digit keep 97 ('a'), which callers treat as no digit.
        switch (key) {
            case 98:
                ch = 56;
                break;
            case 102:
                ch = 52;
                break;
            case 103:
                ch = 53;
                break;
            case 104:
                ch = 54;
                break;
            case 109:
                ch = 48;
                break;
            case 110:
                ch = 57;
                break;
            case 114:
                ch = 49;
                break;
            case 116:
                ch = 50;
                break;
            case 118:
                ch = 55;
                break;
            case 121:
                ch = 51;
        }

        return (char) ch;
    }

    /**
     * Same flow as keyPressed for a QWERTY keypad whose letter keys send the codes 97 to 122;
     * returns false when not editing or on UP and DOWN, and true otherwise.
     */
    public final boolean keyPressedAlpha(int key) {
        boolean handled;
        if (!this.editing) {
            handled = false;
        } else {
            int gameAction = this.host.getGameAction(key);
            if (key == Canvas.KEY_POUND) {
                if (this.inputMode != 0) {
                    this.commitPending();
                    this.mode = (this.mode + 1) % MODE_COUNT;
                    this.updateLayout();
                }
            } else if (key == -53) {
                if (this.inputMode != 0) {
                    this.commitPending();
                    this.mode = (this.mode + 1) % MODE_COUNT;
                    this.updateLayout();
                }
            } else if (key == Canvas.KEY_STAR) {
                if (this.inputMode != 0 && this.text.length() < this.maxLength) {
                    this.commitPending();
                    this.updateLayout();
                }
            } else if ((this.host.isLeftKey(key))) {
                this.setEditing(false);
                this.focused = false;
            } else if (key >= 97 && key <= 122) {
                composingTicks = 0;
                if (this.mode == MODE_NUMBER) {
                    // Number mode accepts only letter keys that carry a digit; a 'a' result from
                    // mapKeyToChar means there is none, and the key is ignored without committing.
                    if (this.text.length() < this.maxLength && mapKeyToChar(key) != 'a') {
                        this.commitPending();
                        this.composing = true;
                        this.pendingChar = mapKeyToChar(key);
                        if (this.pendingChar != 'a') {
                            this.text.insert(this.cursorPos, this.pendingChar);
                            this.updateLayout();
                        }
                    }
                } else if (this.mode == MODE_MULTI_TAP || this.mode == MODE_UPPER) {
                    if (this.text.length() < this.maxLength) {
                        // Cycling wraps modulo 2, so quick repeats on 'b' give 'b', '8', 'b'; in
                        // upper mode the letter becomes 'B' and the symbol is unchanged.
                        if (this.composing && this.lastKey == key) {
                            long now = System.currentTimeMillis();
                            if (now - this.lastKeyTime > 1500L) {
                                this.lastKeyTime = System.currentTimeMillis();
                                this.commitPending();
                                this.composing = true;
                                this.lastKey = key;
                                this.pendingChar = this.KEY_TABLE_ALPHA[key - 97][this.lastKeyCounter];
                                if (this.mode == MODE_UPPER) {
                                    this.pendingChar = Character.toUpperCase(this.pendingChar);
                                }

                                this.text.insert(this.cursorPos, this.pendingChar);
                                this.updateLayout();
                            } else {
                                this.lastKeyTime = System.currentTimeMillis();
                                this.lastKeyCounter = (this.lastKeyCounter + 1) % 2;
                                this.pendingChar = this.KEY_TABLE_ALPHA[key - 97][this.lastKeyCounter];
                                if (this.mode == MODE_UPPER) {
                                    this.pendingChar = Character.toUpperCase(this.pendingChar);
                                }

                                this.text.setCharAt(this.cursorPos, this.pendingChar);
                                this.updateLayout();
                            }
                        } else if (!this.composing) {
                            this.lastKeyTime = System.currentTimeMillis();
                            this.composing = true;
                            this.lastKey = key;
                            this.pendingChar = this.KEY_TABLE_ALPHA[key - 97][this.lastKeyCounter];
                            if (this.mode == MODE_UPPER) {
                                this.pendingChar = Character.toUpperCase(this.pendingChar);
                            }

                            this.text.insert(this.cursorPos, this.pendingChar);
                            this.updateLayout();
                        } else {
                            this.lastKeyTime = System.currentTimeMillis();
                            this.commitPending();
                            this.composing = true;
                            this.lastKey = key;
                            this.pendingChar = this.KEY_TABLE_ALPHA[key - 97][this.lastKeyCounter];
                            if (this.mode == MODE_UPPER) {
                                this.pendingChar = Character.toUpperCase(this.pendingChar);
                            }

                            this.text.insert(this.cursorPos, this.pendingChar);
                            this.updateLayout();
                        }
                    } else if (this.composing && this.lastKey == key) {
                        this.lastKeyCounter = (this.lastKeyCounter + 1) % 2;
                        this.pendingChar = this.KEY_TABLE_ALPHA[key - 97][this.lastKeyCounter];
                        if (this.mode == MODE_UPPER) {
                            this.pendingChar = Character.toUpperCase(this.pendingChar);
                        }

                        this.text.setCharAt(this.cursorPos, this.pendingChar);
                        this.updateLayout();
                    } else {
                        this.commitPending();
                        this.updateLayout();
                    }
                }
            } else if (!(this.host.isSelectKey(key)) && !(this.host.isRightKey(key))) {
                if (gameAction == Canvas.LEFT) {
                    this.moveLeft();
                } else if (gameAction == Canvas.RIGHT) {
                    this.moveRight();
                } else if (gameAction == Canvas.FIRE) {
                    this.setEditing(false);
                } else if (gameAction == Canvas.UP || gameAction == Canvas.DOWN) {
                    return false;
                }
            } else {
                // The select key or the right soft key deletes the character before the cursor.
                this.deleteChar();
            }

            handled = true;
        }

        return handled;
    }
}
