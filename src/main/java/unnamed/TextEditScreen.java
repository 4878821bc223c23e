package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

public final class TextEditScreen extends ChatTabScreen implements CommandListener {
    private TipPanel dialog2 = new TipPanel();
    private EditField inputField = null;
    private TextBox editor;
    private int listPadding;
    private final int lineHeight = super.font.getHeight();
    private int contentWidth;
    private Vector lines;
    private int lineCount;
    private int listTop;
    private SearchController selector;
    private String defaultText;
    private String confirmLabel;
    private String backLabel;
    private String prompt;
    private String boxTitle;
    private boolean pressPending;

    public TextEditScreen() {
        this.contentWidth = this.canvas.getWidth();
        this.listTop = ChatTabScreen.topBarHeight + 20;
        this.defaultText = LocaleManager.getLocalizedString(ShortConstants.NUMBER_HINT);
        this.confirmLabel = LocaleManager.getLocalizedString(ShortConstants.CONFIRM);
        this.backLabel = LocaleManager.getLocalizedString(ShortConstants.BACK);
        this.pressPending = false;
        this.selector = new SearchController();
        this.setMode(3);
        this.setTitle(LocaleManager.getLocalizedString(ShortConstants.FIND_BY_NUMBER));
        this.listPadding = this.lineHeight + 12;
        EditField.setColors(16777215, 1021132, 482677, 12895428, 15790320, 10859714);
    }

    public final void setupLayout() {
        this.defaultText = LocaleManager.getLocalizedString(ShortConstants.NUMBER_HINT);
        this.boxTitle = LocaleManager.getLocalizedString(ShortConstants.PHONE_INPUT_TITLE);
        this.inputField = new EditField(LocaleManager.getLocalizedString(ShortConstants.NUMBER_HINT), 20, EditField.defaultMode, null);
        this.lines = GfxUtil.wrapText(LocaleManager.getLocalizedString(ShortConstants.NUMBER_DESCRIPTION), super.font, this.canvas.getWidth() - 40);
        this.lineCount = this.lines.size();
        final int n = ChatTabScreen.topBarHeight + 20 + (this.lineCount - 1) * (super.font.getHeight() + 3) + 30;
        this.inputField.setHeight(this.listPadding);
        this.inputField.setBounds(20, n, super.screenWidth - 40);
        this.prompt = LocaleManager.getLocalizedString(ShortConstants.NUMBER_INVALID);
        this.setTitle(LocaleManager.getLocalizedString(ShortConstants.FIND_BY_NUMBER));
    }

    protected final void paintDialog(final Graphics graphics) {
        ChatTabScreen.fillColorRect(graphics, 16119800, 0, 0, super.screenWidth, super.screenHeight);
        this.paintMode(graphics);
        final Graphics graphics2 = graphics;
        final TextEditScreen textEditScreen = this;
        graphics2.setColor(13817304);
        graphics2.fillRoundRect(10, textEditScreen.listTop - 10, textEditScreen.contentWidth - 20, 6 + textEditScreen.lineCount * (textEditScreen.font.getHeight() + 3) + 2 * textEditScreen.listPadding, 8, 8);
        graphics2.setColor(15857661);
        graphics2.fillRoundRect(11, textEditScreen.listTop - 9, textEditScreen.contentWidth - 20 - 2, 4 + textEditScreen.lineCount * (textEditScreen.font.getHeight() + 3) + 2 * textEditScreen.listPadding, 8, 8);
        graphics2.setColor(15201019);
        graphics2.fillRoundRect(12, textEditScreen.listTop - 8, textEditScreen.contentWidth - 20 - 4, 2 + textEditScreen.lineCount * (textEditScreen.font.getHeight() + 3) + 2 * textEditScreen.listPadding, 8, 8);
        graphics2.setColor(5800598);
        for (int i = 0; i < textEditScreen.lineCount; ++i) {
            final char[] array = (char[])textEditScreen.lines.elementAt(i);
            final int n = textEditScreen.listTop + i * (textEditScreen.font.getHeight() + 3);
            TextDraw.drawChars(array, 0, array.length, 20, n, 20, graphics2);
        }
        this.inputField.paint(true, graphics2);
        this.inputField.setHint(this.defaultText);
        if (this.dialog2.isVisible()) {
            this.dialog2.paint(super.screenHeight - ChatTabScreen.bottomBarHeight, graphics);
            this.drawBottomBarSimple(this.dialog2.getTitle(), this.dialog2.getHint(), graphics);
            return;
        }
        if (super.chatList.isOpen()) {
            super.paintChatList(graphics);
            return;
        }
        this.drawBottomBarSimple("", LocaleManager.getLocalizedString(ShortConstants.CANCEL), graphics);
    }

    private void openTextBox() {
        this.editor = new TextBox(this.boxTitle, "", 19, 3);
        final String text;
        if (ImageLoader.hasText(text = this.inputField.getText()) && !text.equals("") && !text.equals(this.defaultText)) {
            this.editor.setString(text);
        }
        this.editor.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 1));
        this.editor.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.CANCEL), 2, 1));
        this.editor.setCommandListener(this);
        this.canvas.showDisplayable(this.editor, false);
    }

    private void handleKey(final int n, final int n2) {
        if (!this.pressPending) {
            return;
        }
        if (this.dialog2.isVisible()) {
            this.dialog2.onKey(n);
        }
        else if (super.chatList.isOpen()) {
            super.chatList.keyPressed(n);
        }
        else if (!this.canvas.isLeftKey(n)) {
            if (this.canvas.isRightKey(n)) {
                this.canvas.setScreen(this.screens.getFindMenuScreen(), false);
            }
            else if (n2 == 8) {
                this.openTextBox();
            }
        }
        this.pressPending = false;
    }

    @Override
    public final boolean handleEvent(final MessageEvent messageEvent) {
        final int eventType = messageEvent.getEventType();
        final int wParam = messageEvent.wParam;
        final int gameAction = this.canvas.getGameAction(wParam);
        switch (eventType) {
            // pointer event: wParam and lParam hold the coordinates
            case 262: {
                final int wParam2 = messageEvent.wParam;
                final int lParam = messageEvent.lParam;
                final TextEditScreen textEditScreen = this;
                if (textEditScreen.dialog2.isVisible()) {
                    textEditScreen.dialog2.onPointer(wParam2, lParam);
                    break;
                }
                if (ChatTabScreen.hitLeftRegion(wParam2, lParam)) {
                    textEditScreen.pressPending = true;
                    textEditScreen.handleKey(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
                    break;
                }
                if (ChatTabScreen.hitRightRegion(wParam2, lParam)) {
                    textEditScreen.pressPending = true;
                    textEditScreen.handleKey(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
                    break;
                }
                if (ChatTabScreen.hitMidRegion(wParam2, lParam)) {
                    textEditScreen.pressPending = true;
                    textEditScreen.handleKey(8, 8);
                    break;
                }
                if (textEditScreen.dialog2.isVisible() || textEditScreen.chatList.isOpen() || !textEditScreen.inputField.getBounds().contains(wParam2, lParam)) {
                    break;
                }
                textEditScreen.openTextBox();
                break;
            }
            // key released: handled only after a matching press
            case 258: {
                this.handleKey(wParam, gameAction);
                break;
            }
            // key pressed
            case 257: {
                final TextEditScreen textEditScreen2 = this;
                textEditScreen2.pressPending = true;
                break;
            }
        }
        return false;
    }

    @Override
    public final void onItemIndex(Object dialog, final int n) {
        super.onItemIndex(dialog, n);
        if (this.dialog2.getCode() == DialogType.CLOSE_PROMPT || this.dialog2.getCode() == DialogType.CLOSE_NOTICE || this.dialog2.getCode() == DialogType.CLOSE_OTHER) {
            this.dialog2.hide();
            this.screens.getFindByNumberScreen().setupLayout();
            this.canvas.setScreen(this.screens.getFindByNumberScreen(), false);
        }
        else if (this.dialog2.getCode() == DialogType.RESULT_MESSAGE) {
            this.dialog2.hide();
        }
    }

    @Override
    public final void onItem(final Object o) {
        if (super.chatList.getCode() == DialogType.SEARCH_WAIT) {
            this.finishChatList();
        }
    }

    @Override
    public final void commandAction(final Command command, final Displayable displayable) {
        final String label;
        if ((label = command.getLabel()).equals(LocaleManager.getLocalizedString(ShortConstants.OK))) {
            this.inputField.setText(this.editor.getString());
            this.editor.setString("");
            this.canvas.setScreen(this, false);
            final TextEditScreen textEditScreen = this;
            ConfigLoader.init(4);
            final String text;
            switch (SearchController.checkNumberType(text = textEditScreen.inputField.getText())) {
                case 3: {
                    textEditScreen.finishChatList();
                    textEditScreen.dialog2.show(LocaleManager.getLocalizedString(ShortConstants.NUMBER_NOT_FOUND), textEditScreen.confirmLabel, "", DialogType.CLOSE_NOTICE, textEditScreen);
                    textEditScreen.canvas.requestRepaint();
                    break;
                }
                case 1: {
                    textEditScreen.finishChatList();
                    textEditScreen.dialog2.show(textEditScreen.prompt, textEditScreen.confirmLabel, "", DialogType.CLOSE_PROMPT, textEditScreen);
                    textEditScreen.canvas.requestRepaint();
                    break;
                }
                case 2:
                case 4: {
                    textEditScreen.canvas.idle = false;
                    textEditScreen.dialog2.show(textEditScreen.prompt, textEditScreen.confirmLabel, "", DialogType.CLOSE_PROMPT, textEditScreen);
                    textEditScreen.canvas.requestRepaint();
                    break;
                }
                case 5: {
                    textEditScreen.openChatList(DialogType.SEARCH_WAIT, textEditScreen, LocaleManager.getLocalizedString(ShortConstants.SEARCHING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
                    textEditScreen.selector.searchByText(text);
                    break;
                }
            }
        }
        else if (label.equals(LocaleManager.getLocalizedString(ShortConstants.CANCEL))) {
            this.canvas.setScreen(this, false);
        }
    }

    public final void showMessage(final int n) {
        this.finishChatList();
        this.canvas.requestRepaint();
        String s = null;
        switch (n) {
            case 5: {
                s = LocaleManager.getLocalizedString(ShortConstants.NUMBER_NOT_FOUND);
                break;
            }
            case 1: {
                s = LocaleManager.getLocalizedString(ShortConstants.NUMBER_RESULT_1);
                break;
            }
            case 2: {
                s = LocaleManager.getLocalizedString(ShortConstants.NUMBER_RESULT_2);
                break;
            }
            case 2001: {
                s = LocaleManager.getLocalizedString(ShortConstants.NUMBER_RESULT_2001);
                break;
            }
        }
        this.dialog2.show(s, this.confirmLabel, null, DialogType.RESULT_MESSAGE, this);
    }
}
