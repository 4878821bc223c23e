/*
 * Screen for looking up by number: it draws a wrapped description and an in-canvas edit field, and
 * opens a native phone-number TextBox when the field is activated. Confirming the TextBox copies
 * its text back and classifies it with SearchController.checkNumberType. It then either shows a
 * TipPanel message or opens a progress panel and starts a search, and showMessage turns a result
 * code into a message. Keys act on release only after a press was recorded in pressPending.
 * setupLayout creates inputField, so it must run before the first paint.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class FindByNumberScreen extends BaseScreen implements CommandListener {
    /**
     * Shared tip panel for prompts and results; while it is visible it takes all input and draws
     * its own bottom bar.
     */
    private TipPanel messageDialog = new TipPanel();
    private EditField inputField = null;
    private TextBox editor;
    /**
     * Set to one line height plus 12; it is used as the edit field's height and is added twice to
     * the frame height.
     */
    private int listPadding;
    /**
     * Field initializers run after the superclass constructor, so font is already set at this
     * point.
     */
    private final int lineHeight = super.font.getHeight();
    private int contentWidth;
    private Vector lines;
    private int lineCount;
    private int listTop;
    private SearchController searchController;
    private String defaultText;
    private String confirmLabel;
    private String backLabel;
    private String invalidNumberText;
    private String boxTitle;
    /**
     * Set by a key press or a soft-region tap and cleared by handleKey, so a release without an
     * earlier press does nothing.
     */
    private boolean pressPending;

    public FindByNumberScreen() {
        this.contentWidth = this.canvas.getWidth();
        this.listTop = BaseScreen.topBarHeight + 20;
        this.defaultText = LocaleManager.getLocalizedString(ShortConstants.NUMBER_HINT);
        this.confirmLabel = LocaleManager.getLocalizedString(ShortConstants.CONFIRM);
        this.backLabel = LocaleManager.getLocalizedString(ShortConstants.BACK);
        this.pressPending = false;
        this.searchController = new SearchController();
        this.setMode(3);
        this.setTitle(LocaleManager.getLocalizedString(ShortConstants.FIND_BY_NUMBER));
        this.listPadding = this.lineHeight + 12;
        EditField.setColors(16777215, 1021132, 482677, 12895428, 15790320, 10859714);
    }

    public final void setupLayout() {
        this.defaultText = LocaleManager.getLocalizedString(ShortConstants.NUMBER_HINT);
        this.boxTitle = LocaleManager.getLocalizedString(ShortConstants.PHONE_INPUT_TITLE);
        this.inputField = new EditField(LocaleManager.getLocalizedString(ShortConstants.NUMBER_HINT), 20, EditField.defaultMode, null);
        // Text wraps to the width less 20 pixels on each side, matching the x of 20 used when
        // drawing.
        this.lines = GfxUtil.wrapText(LocaleManager.getLocalizedString(ShortConstants.NUMBER_DESCRIPTION), super.font, this.canvas.getWidth() - 40);
        this.lineCount = this.lines.size();
        // The field sits 30 pixels below the top of the last text line. For example, with a top
        // bar of 30, a 16-pixel font and three lines: 30 + 20 + 2 × 19 + 30 = 118.
        final int fieldY = BaseScreen.topBarHeight + 20 + (this.lineCount - 1) * (super.font.getHeight() + 3) + 30;
        this.inputField.setHeight(this.listPadding);
        this.inputField.setBounds(20, fieldY, super.screenWidth - 40);
        this.invalidNumberText = LocaleManager.getLocalizedString(ShortConstants.NUMBER_INVALID);
        this.setTitle(LocaleManager.getLocalizedString(ShortConstants.FIND_BY_NUMBER));
    }

    protected final void paintDialog(final Graphics graphics) {
        BaseScreen.fillColorRect(graphics, 16119800, 0, 0, super.screenWidth, super.screenHeight);
        this.paintMode(graphics);
        graphics.setColor(13817304);
        // Three rounded rectangles, each one pixel further in and two pixels shorter, form a
        // frame. The height is 6 + lines × (font + 3) + 2 × listPadding, so three lines with a
        // 16-pixel font give 6 + 57 + 56 = 119.
        graphics.fillRoundRect(10, this.listTop - 10, this.contentWidth - 20, 6 + this.lineCount * (this.font.getHeight() + 3) + 2 * this.listPadding, 8, 8);
        graphics.setColor(15857661);
        graphics.fillRoundRect(11, this.listTop - 9, this.contentWidth - 20 - 2, 4 + this.lineCount * (this.font.getHeight() + 3) + 2 * this.listPadding, 8, 8);
        graphics.setColor(15201019);
        graphics.fillRoundRect(12, this.listTop - 8, this.contentWidth - 20 - 4, 2 + this.lineCount * (this.font.getHeight() + 3) + 2 * this.listPadding, 8, 8);
        graphics.setColor(5800598);
        for (int i = 0; i < this.lineCount; ++i) {
            final char[] line = (char[])this.lines.elementAt(i);
            final int lineY = this.listTop + i * (this.font.getHeight() + 3);
            TextDraw.drawChars(line, 0, line.length, 20, lineY, 20, graphics);
        }
        this.inputField.paint(true, graphics);
        // The hint is set after painting, so a changed defaultText shows from the next repaint.
        this.inputField.setHint(this.defaultText);
        // Overlays are drawn last and return early so only one bottom bar is painted; the dialog
        // takes precedence over progress.
        if (this.messageDialog.isVisible()) {
            this.messageDialog.paint(super.screenHeight - BaseScreen.bottomBarHeight, graphics);
            this.drawBottomBarSimple(this.messageDialog.getLeftLabel(), this.messageDialog.getRightLabel(), graphics);
            return;
        }
        if (super.progressPanel.isOpen()) {
            super.paintProgress(graphics);
            return;
        }
        this.drawBottomBarSimple("", LocaleManager.getLocalizedString(ShortConstants.CANCEL), graphics);
    }

    private void openTextBox() {
        this.editor = new TextBox(this.boxTitle, "", 19, TextField.PHONENUMBER);
        final String text;
        // The editor is prefilled only with real input, so the hint shown in an empty field is
        // never copied into it.
        if (Utils.hasText(text = this.inputField.getText()) && !text.equals("") && !text.equals(this.defaultText)) {
            this.editor.setString(text);
        }
        this.editor.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1));
        this.editor.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.CANCEL), Command.BACK, 1));
        // Commands from the editor arrive at this screen's commandAction.
        this.editor.setCommandListener(this);
        this.canvas.showDisplayable(this.editor, false);
    }

    private void handleKey(final int keyCode, final int gameAction) {
        if (!this.pressPending) {
            return;
        }
        // A visible dialog gets the key first, then an open progress panel; only otherwise do the
        // soft keys and FIRE act.
        if (this.messageDialog.isVisible()) {
            this.messageDialog.onKey(keyCode);
        }
        else if (super.progressPanel.isOpen()) {
            super.progressPanel.keyPressed(keyCode);
        }
        else if (!this.canvas.isLeftKey(keyCode)) {
            if (this.canvas.isRightKey(keyCode)) {
                this.canvas.setScreen(this.screens.getFindMenuScreen(), false);
            }
            else if (gameAction == Canvas.FIRE) {
                this.openTextBox();
            }
        }
        // Cleared on every path, so one press yields at most one action.
        this.pressPending = false;
    }

    @Override
    public final boolean handleEvent(final MessageEvent messageEvent) {
        final int eventType = messageEvent.getEventType();
        final int wParam = messageEvent.wParam;
        // Computed for every event but used only by the key-release case.
        final int gameAction = this.canvas.getGameAction(wParam);
        switch (eventType) {
            // pointer event: wParam and lParam hold the coordinates
            case 262: {
                final int x = messageEvent.wParam;
                final int y = messageEvent.lParam;
                if (this.messageDialog.isVisible()) {
                    this.messageDialog.onPointer(x, y);
                    break;
                }
                // Soft-key regions act at once by setting the pending flag and calling handleKey
                // directly, in place of a press and release pair.
                if (BaseScreen.hitLeftRegion(x, y)) {
                    this.pressPending = true;
                    this.handleKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                    break;
                }
                if (BaseScreen.hitRightRegion(x, y)) {
                    this.pressPending = true;
                    this.handleKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                    break;
                }
                if (BaseScreen.hitMidRegion(x, y)) {
                    this.pressPending = true;
                    this.handleKey(8, Canvas.FIRE);
                    break;
                }
                // A tap on the field opens the editor only when no overlay is showing.
                if (this.messageDialog.isVisible() || this.progressPanel.isOpen() || !this.inputField.getBounds().contains(x, y)) {
                    break;
                }
                this.openTextBox();
                break;
            }
            // key released: handled only after a matching press
            case 258: {
                this.handleKey(wParam, gameAction);
                break;
            }
            // key pressed
            case 257: {
                this.pressPending = true;
                break;
            }
        }
        // Returns false whichever case ran.
        return false;
    }

    @Override
    public final void onItemIndex(Object dialog, final int n) {
        super.onItemIndex(dialog, n);
        // Closing a prompt or notice rebuilds the layout of the screen returned by screens,
        // replacing its edit field, and shows that screen. A result message is only hidden.
        if (this.messageDialog.getCode() == DialogType.CLOSE_PROMPT || this.messageDialog.getCode() == DialogType.CLOSE_NOTICE || this.messageDialog.getCode() == DialogType.CLOSE_OTHER) {
            this.messageDialog.hide();
            this.screens.getFindByNumberScreen().setupLayout();
            this.canvas.setScreen(this.screens.getFindByNumberScreen(), false);
        }
        else if (this.messageDialog.getCode() == DialogType.RESULT_MESSAGE) {
            this.messageDialog.hide();
        }
    }

    @Override
    public final void onItem(final Object o) {
        // Progress callback: it closes the panel only for the search wait.
        if (super.progressPanel.getCode() == DialogType.SEARCH_WAIT) {
            this.closeProgress();
        }
    }

    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        final String label;
        // Commands are told apart by comparing labels with newly localized strings, so the locale
        // must match the one used when openTextBox built them.
        if ((label = command.getLabel()).equals(LocaleManager.getLocalizedString(ShortConstants.OK))) {
            this.inputField.setText(this.editor.getString());
            // The editor is cleared after its text is copied, and this screen is shown again
            // before the outcome is decided.
            this.editor.setString("");
            this.canvas.setScreen(this, false);
            ConfigLoader.init(4);
            final String text;
            // Codes 1, 2 and 4 show the invalid-number prompt, 3 shows the not-found notice and 5
            // starts the search behind a progress panel. Any other code only updates the field.
            switch (SearchController.checkNumberType(text = this.inputField.getText())) {
                case 3: {
                    this.closeProgress();
                    this.messageDialog.show(LocaleManager.getLocalizedString(ShortConstants.NUMBER_NOT_FOUND), this.confirmLabel, "", DialogType.CLOSE_NOTICE, this);
                    this.canvas.requestRepaint();
                    break;
                }
                case 1: {
                    this.closeProgress();
                    this.messageDialog.show(this.invalidNumberText, this.confirmLabel, "", DialogType.CLOSE_PROMPT, this);
                    this.canvas.requestRepaint();
                    break;
                }
                case 2:
                case 4: {
                    // Unlike cases 1 and 3, these clear the canvas idle flag and do not close the
                    // progress panel.
                    this.canvas.idle = false;
                    this.messageDialog.show(this.invalidNumberText, this.confirmLabel, "", DialogType.CLOSE_PROMPT, this);
                    this.canvas.requestRepaint();
                    break;
                }
                case 5: {
                    // The progress panel opens before the search starts, with this screen as the
                    // callback for onItem.
                    this.openProgress(DialogType.SEARCH_WAIT, this, LocaleManager.getLocalizedString(ShortConstants.SEARCHING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
                    this.searchController.searchByText(text);
                    break;
                }
            }
        }
        else if (label.equals(LocaleManager.getLocalizedString(ShortConstants.CANCEL))) {
            // Cancel returns to this screen without changing the field's text.
            this.canvas.setScreen(this, false);
        }
    }

    public final void showMessage(final int result) {
        // Closes the search progress before the outcome is shown.
        this.closeProgress();
        this.canvas.requestRepaint();
        String message = null;
        // Codes 5, 1, 2 and 2001 each pick a message; any other code passes null as the message
        // text.
        switch (result) {
            case 5: {
                message = LocaleManager.getLocalizedString(ShortConstants.NUMBER_NOT_FOUND);
                break;
            }
            case 1: {
                message = LocaleManager.getLocalizedString(ShortConstants.NUMBER_RESULT_1);
                break;
            }
            case 2: {
                message = LocaleManager.getLocalizedString(ShortConstants.NUMBER_RESULT_2);
                break;
            }
            case 2001: {
                message = LocaleManager.getLocalizedString(ShortConstants.NUMBER_RESULT_2001);
                break;
            }
        }
        this.messageDialog.show(message, this.confirmLabel, null, DialogType.RESULT_MESSAGE, this);
    }
}
