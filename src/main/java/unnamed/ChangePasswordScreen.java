/*
 * Builds a three-field form for changing the password (old, new, confirm), draws it, and turns
 * keys, pointer events and text-box commands into edits and a submit. selectedIndex is the shared
 * cursor: arrow keys and taps set it, openEditor opens a TextBox for that field, and commandAction
 * writes the validated text back into the same field. Submitting with the left key checks the
 * fields against each other, then opens a waiting progress panel and hands the old and new text to
 * settingsController; onSelect later closes the panel and shows a success or failure dialog. The
 * base dialog and progress panel take input first whenever they are up.
 */
package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextField;

// 修改密码界面
public final class ChangePasswordScreen extends BaseScreen implements CommandListener {
    /**
     * Holds the TextBox opened by openEditor; commandAction reads its string, so it must be set
     * before an OK command arrives.
     */
    private javax.microedition.lcdui.TextBox inputBox; // 输入框
    
    // 密码输入框
    private EditField oldPasswordField = null;
    private EditField newPasswordField = null;
    private EditField confirmPasswordField = null;

    /**
     * Always 0, 1 or 2: key handling wraps within that range and taps only assign those values.
     */
    private int selectedIndex; // 当前选中的项目

    // 布局相关
    private static final int listTop = BaseScreen.topBarHeight + 20;
    /**
     * Rows sit 40 px apart from this line down; for example with topBarHeight 30, listTop is 50,
     * listStartY is 60 and the rows start at 60, 100 and 140.
     */
    private static final int listStartY = listTop + 10;
    private javax.microedition.lcdui.Image starIcon; // 星号图标

    // 标签
    private String oldPasswordLabel = LocaleManager.getLocalizedString(ShortConstants.OLD_PASSWORD);
    private String newPasswordLabel = LocaleManager.getLocalizedString(ShortConstants.NEW_PASSWORD);
    private String confirmPasswordLabel = LocaleManager.getLocalizedString(ShortConstants.CONFIRM_PASSWORD);

    private SettingsController settingsController = new SettingsController();
    /**
     * Set by event 257 or by a tap on a soft-key region and cleared at the end of handleKey, so
     * each arming lets at most one key through.
     */
    private boolean pressPending; // 按键按下标志
    
    public ChangePasswordScreen() {
        setMode(3);
        setTitle(LocaleManager.getLocalizedString(ShortConstants.CHANGE_PASSWORD));
        
        this.starIcon = Utils.loadImage("/icon_star.png");
        
        this.oldPasswordField = new EditField(this.oldPasswordLabel, 40, EditField.defaultMode, null);
        this.newPasswordField = new EditField(this.newPasswordLabel, 40, EditField.defaultMode, null);
        this.confirmPasswordField = new EditField(this.confirmPasswordLabel, 40, EditField.defaultMode, null);
        
        EditField.setColors(16777215, 1021132, 482677, 12895428, 15790320, 10859714);
        // Fields start 35 px in and are 70 px narrower than the screen, leaving a 35 px strip on
        // the right where paintDialog draws the star icons; the row y values here must match the
        // ones used for the stars.
        this.oldPasswordField.setBounds(35, listStartY, this.screenWidth - 70);
        this.newPasswordField.setBounds(35, listStartY + 30 + 10, this.screenWidth - 70);
        this.confirmPasswordField.setBounds(35, listStartY + 80, this.screenWidth - 70);
    }

    // 绘制用户信息界面
    protected final void paintDialog(javax.microedition.lcdui.Graphics g) {
        BaseScreen.fillColorRect(g, 15398399, 0, 0, this.screenWidth, this.screenHeight);
        
        this.paintMode(g);
        
        // The 130 px frame starts 10 px above the first row and, taking rows as 30 px tall as the
        // icon math does, ends 10 px below the third row (listTop + 120 against listTop + 130).
        PanelDraw.drawFrame(g, 25, listTop, this.screenWidth - 50, 130);
        
        // Only the field at selectedIndex is painted with the true flag, so the cursor shows as
        // one highlighted row.
        if (this.selectedIndex == 0) {
            this.oldPasswordField.paint(true, g);
        } else {
            this.oldPasswordField.paint(false, g);
        }

        if (this.selectedIndex == 1) {
            this.newPasswordField.paint(true, g);
        } else {
            this.newPasswordField.paint(false, g);
        }

        if (this.selectedIndex == 2) {
            this.confirmPasswordField.paint(true, g);
        } else {
            this.confirmPasswordField.paint(false, g);
        }
        
        // Centers the icon in a 30 px row: a 16 px icon gives (30 - 16) / 2 = 7, so it is drawn 7
        // px below each row top.
        int iconY = (30 - this.starIcon.getHeight()) / 2;
        // Anchor 20 is Graphics.TOP | LEFT (16 + 4), so x and y give the icon's top-left corner, 1
        // px into the right margin.
        g.drawImage(this.starIcon, this.screenWidth - 35 + 1, listStartY + iconY, 20);
        g.drawImage(this.starIcon, this.screenWidth - 35 + 1, listStartY + 30 + 10 + iconY, 20);
        g.drawImage(this.starIcon, this.screenWidth - 35 + 1, listStartY + 80 + iconY, 20);
        
        // The dialog wins over the progress panel, and the default Submit and Back labels appear
        // only when neither is showing.
        if (super.dialog.isVisible()) {
            super.dialog.paint(super.screenHeight - BaseScreen.bottomBarHeight, g);
            this.drawBottomBarSimple(super.dialog.getLeftLabel(), super.dialog.getRightLabel(), g);
        } else if (super.progressPanel.isOpen()) {
            super.paintProgress(g);
        } else {
            this.drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.SUBMIT), LocaleManager.getLocalizedString(ShortConstants.BACK), g);
        }
    }

    // 处理键盘事件
    private void handleKey(int keyCode, int gameAction) {
        // A key event counts only after pressPending was set by event 257 or by a soft-key tap.
        if (!this.pressPending) {
            return;
        }
        
        // Open overlays take the key first, in the same order paintDialog uses, so form keys never
        // act behind a dialog or progress panel.
        if (super.dialog.isVisible()) {
            super.dialog.onKey(keyCode);
        } else if (super.progressPanel.isOpen()) {
            super.progressPanel.keyPressed(keyCode);
        } else if (this.canvas.isLeftKey(keyCode)) {
            // Confirm must equal new, then old must differ from new; only when both pass is
            // anything sent. For example old "abc123", new "abc124", confirm "abc124" submits,
            // while confirm "abc125" shows the mismatch notice.
            if (this.confirmPasswordField.getText().equals(this.newPasswordField.getText())) {
                if (this.oldPasswordField.getText().equals(this.newPasswordField.getText())) {
                    super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SAME_PASSWORD), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.NOTICE, this);
                } else {
                    // The waiting panel is opened before the request is handed off; onSelect
                    // closes it when a result comes back and onItem closes it if it is dismissed
                    // while waiting.
                    this.openProgress(DialogType.WAITING, this, LocaleManager.getLocalizedString(ShortConstants.SUBMITTING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
                    this.settingsController.submitLogin(this.oldPasswordField.getText(), this.newPasswordField.getText());
                }
            } else {
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_MISMATCH), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.NOTICE, this);
            }
        } else if (this.canvas.isRightKey(keyCode)) {
            // The right soft key leaves without saving anything, going back to the settings
            // screen.
            this.canvas.setScreen(this.screens.getSettingsScreen(), false);
        } else if (gameAction != Canvas.RIGHT) {
            if (gameAction == Canvas.FIRE) {
                this.openEditor();
            } else if (gameAction != Canvas.LEFT) {
                if (gameAction == Canvas.DOWN) {
                    // DOWN wraps from 2 to 0, and UP below wraps the other way, from 0 to 2.
                    if (this.selectedIndex < 2) {
                        this.selectedIndex++;
                    } else {
                        this.selectedIndex = 0;
                    }
                } else if (gameAction == Canvas.UP) {
                    if (this.selectedIndex > 0) {
                        this.selectedIndex--;
                    } else {
                        this.selectedIndex = 2;
                    }
                }
            }
        }
        
        // Reached on every branch, overlay keys included, so the next key needs a fresh arming
        // event.
        this.pressPending = false;
    }

    // 打开编辑器
    private void openEditor() {
        // Each case builds a new TextBox titled with the field label, limited to 16 characters
        // with no input constraint, adds OK and Back and shows it; any other index does nothing.
        switch (this.selectedIndex) {
            case 0:
                String oldPasswordText = this.oldPasswordField.getText();
                // A field whose text still equals its label is treated as empty, so the label is
                // not offered as the starting text.
                if (oldPasswordText.equals(this.oldPasswordLabel)) {
                    oldPasswordText = "";
                }
                this.inputBox = new javax.microedition.lcdui.TextBox(this.oldPasswordLabel, oldPasswordText, 16, TextField.ANY);
                this.addCommands(this.inputBox);
                this.canvas.showDisplayable(this.inputBox, false);
                break;
            case 1:
                String newPasswordText = this.newPasswordField.getText();
                if (newPasswordText.equals(this.newPasswordLabel)) {
                    newPasswordText = "";
                }
                this.inputBox = new javax.microedition.lcdui.TextBox(this.newPasswordLabel, newPasswordText, 16, TextField.ANY);
                this.addCommands(this.inputBox);
                this.canvas.showDisplayable(this.inputBox, false);
                break;
            case 2:
                String confirmPasswordText = this.confirmPasswordField.getText();
                if (confirmPasswordText.equals(this.confirmPasswordLabel)) {
                    confirmPasswordText = "";
                }
                this.inputBox = new javax.microedition.lcdui.TextBox(this.confirmPasswordLabel, confirmPasswordText, 16, TextField.ANY);
                this.addCommands(this.inputBox);
                this.canvas.showDisplayable(this.inputBox, false);
        }
    }
    
    private void addCommands(javax.microedition.lcdui.Displayable display) {
        display.addCommand(new javax.microedition.lcdui.Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 0));
        display.addCommand(new javax.microedition.lcdui.Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 0));
        // Registers this screen as the listener, so the box's OK and Back reach commandAction,
        // which tells them apart by label text.
        display.setCommandListener(this);
    }

    // 关闭提示框
    public final void onItemIndex(Object obj, int id) {
        // The base class handles the choice first; then notice and result dialogs are simply
        // hidden, and any other dialog code is left to the base class.
        super.onItemIndex(obj, id);
        
        if (super.dialog.getCode() == DialogType.NOTICE) {
            super.dialog.hide();
        } else if (super.dialog.getCode() == DialogType.RESULT) {
            super.dialog.hide();
        }
    }
    
    public final void onItem(Object obj) {
        // Closes the progress panel only when it was opened as a waiting panel, as during submit.
        if (super.progressPanel.getCode() == DialogType.WAITING) {
            this.closeProgress();
        }
    }

    // 处理按键和触摸事件
    public final boolean handleEvent(MessageEvent msg) {
        int eventType = msg.getEventType();
        int keyCode = msg.wParam;
        // gameAction is computed from wParam for every event, though only the 258 branch uses it.
        int gameAction = this.canvas.getGameAction(keyCode);
        
        switch (eventType) {
            // 257 only arms pressPending; 258 then runs handleKey, so the key logic acts on the
            // second event of the pair.
            case 257:
                this.pressPending = true;
                break;
            case 258:
                this.handleKey(keyCode, gameAction);
                break;
            case 260: {
                int x = msg.wParam;
                int y = msg.lParam;
                // Event 260 only moves the cursor, and only when no overlay is up; a point outside
                // all three fields leaves it unchanged.
                if (!super.dialog.isVisible() && !super.progressPanel.isOpen()) {
                    if (this.oldPasswordField.getBounds().contains(x, y)) {
                        this.selectedIndex = 0;
                    } else if (this.newPasswordField.getBounds().contains(x, y)) {
                        this.selectedIndex = 1;
                    } else if (this.confirmPasswordField.getBounds().contains(x, y)) {
                        this.selectedIndex = 2;
                    }
                }
                break;
            }
            case 262: {
                int x = msg.wParam;
                int y = msg.lParam;
                // While the progress panel is open, event 262 is ignored entirely; otherwise an
                // open dialog gets the point first.
                if (!super.progressPanel.isOpen()) {
                    if (super.dialog.isVisible()) {
                        super.dialog.onPointer(x, y);
                    } else if (BaseScreen.hitLeftRegion(x, y)) {
                        // pressPending is set here because handleKey drops calls without it;
                        // passing the first code of leftKeys or rightKeys sends a tap in a
                        // soft-key region down the same submit or back path as the key.
                        this.pressPending = true;
                        this.handleKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                    } else if (BaseScreen.hitRightRegion(x, y)) {
                        this.pressPending = true;
                        this.handleKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                    } else if (this.oldPasswordField.getBounds().contains(x, y)) {
                        this.openEditor();
                    } else if (this.newPasswordField.getBounds().contains(x, y)) {
                        this.openEditor();
                    } else if (this.confirmPasswordField.getBounds().contains(x, y)) {
                        this.openEditor();
                    }
                }
                break;
            }
        }
        
        // Returns false for every event.
        return false;
    }

    // 处理命令动作
    public final void commandAction(javax.microedition.lcdui.Command cmd, javax.microedition.lcdui.Displayable display) {
        // Commands are matched by their localized label, so these strings must match the ones
        // addCommands used.
        String label = cmd.getLabel();
        // 返回
        if (!label.equals(LocaleManager.getLocalizedString(ShortConstants.BACK))) {
            // 确定
            if (!label.equals(LocaleManager.getLocalizedString(ShortConstants.OK))) {
                return;
            }
            // inputBox is the box openEditor built for the current selectedIndex, so the text goes
            // back to the field that was being edited.
            String inputText = this.inputBox.getString();
            switch (this.selectedIndex) {
                case 0:
                    // Invalid text returns before setScreen, so the form is not brought back;
                    // validateInput has already shown a warning alert.
                    if (!this.validateInput(LocaleManager.getLocalizedString(ShortConstants.OLD_PASSWORD_EMPTY), inputText)) {
                        return;
                    }
                    this.oldPasswordField.setText(inputText);
                    break;
                case 1:
                    if (!this.validateInput(LocaleManager.getLocalizedString(ShortConstants.NEW_PASSWORD_EMPTY), inputText)) {
                        return;
                    }
                    this.newPasswordField.setText(inputText);
                    break;
                case 2:
                    if (!this.validateInput(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_PASSWORD_EMPTY), inputText)) {
                        return;
                    }
                    this.confirmPasswordField.setText(inputText);
            }
        }
        // Reached after Back or after a valid OK; it returns to this form, keeping the field
        // unchanged on Back.
        this.canvas.setScreen(this, false);
    }
    
    // 校验输入：不能为空，长度需在 6 到 26 之间
    private boolean validateInput(String errorMsg, String input) {
        // Empty input gets the field-specific message; otherwise length decides. For example "abc"
        // (3 characters) and a 27-character entry both get the length alert, while "abcdef" (6)
        // passes.
        if (input.equals("") || input.length() == 0) {
            javax.microedition.lcdui.Alert alert = new javax.microedition.lcdui.Alert("", errorMsg, null, AlertType.WARNING);
            this.canvas.showDisplayable(alert, false);
            return false;
        }
        if (input.length() > 26 || input.length() < 6) {
            javax.microedition.lcdui.Alert alert = new javax.microedition.lcdui.Alert("", LocaleManager.getLocalizedString(ShortConstants.PASSWORD_LENGTH), null, AlertType.WARNING);
            this.canvas.showDisplayable(alert, false);
            return false;
        }
        return true;
    }

    // 提交结果回调
    public final void onSelect(int type) {
        // The progress panel is closed first so the result dialog shows alone.
        this.closeProgress();
        
        // Only type 1 counts as success and any other value shows the failure text; both dialogs
        // use the RESULT code, so onItemIndex hides them when dismissed.
        if (1 == type) {
            super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_CHANGED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.RESULT, this);
        } else {
            super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_CHANGE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), "", DialogType.RESULT, this);
        }
    }
}
