package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.CommandListener;

// 用户信息界面
public final class UserInfoScreen extends ChatTabScreen implements CommandListener {
    private javax.microedition.lcdui.TextBox inputBox; // 输入框
    
    // 用户信息输入框
    private EditField nameItem = null;
    private EditField phoneItem = null;
    private EditField mailItem = null;

    private int selectedIndex; // 当前选中的项目

    // 布局相关
    private static final int listTop = ChatTabScreen.topBarHeight + 20;
    private static final int listStartY = listTop + 10;
    private javax.microedition.lcdui.Image starIcon; // 星号图标

    // 标签
    private String nameLabel = LocaleManager.getLocalizedString(ShortConstants.OLD_PASSWORD);
    private String phoneLabel = LocaleManager.getLocalizedString(ShortConstants.NEW_PASSWORD);
    private String mailLabel = LocaleManager.getLocalizedString(ShortConstants.CONFIRM_PASSWORD);

    private SettingsController dialogHelper = new SettingsController();
    private boolean keyPressed; // 按键按下标志
    
    public UserInfoScreen() {
        setMode(3);
        setTitle(LocaleManager.getLocalizedString(ShortConstants.CHANGE_PASSWORD));
        
        this.starIcon = ImageLoader.loadImage("/icon_star.png");
        
        this.nameItem = new EditField(this.nameLabel, 40, EditField.defaultMode, null);
        this.phoneItem = new EditField(this.phoneLabel, 40, EditField.defaultMode, null);
        this.mailItem = new EditField(this.mailLabel, 40, EditField.defaultMode, null);
        
        EditField.setColors(16777215, 1021132, 482677, 12895428, 15790320, 10859714);
        this.nameItem.setBounds(35, listStartY, this.screenWidth - 70);
        this.phoneItem.setBounds(35, listStartY + 30 + 10, this.screenWidth - 70);
        this.mailItem.setBounds(35, listStartY + 80, this.screenWidth - 70);
    }

    // 绘制用户信息界面
    protected final void paintDialog(javax.microedition.lcdui.Graphics g) {
        ChatTabScreen.fillColorRect(g, 15398399, 0, 0, this.screenWidth, this.screenHeight);
        
        this.paintMode(g);
        
        DrawUtil2.drawFrame(g, 25, listTop, this.screenWidth - 50, 130);
        
        if (this.selectedIndex == 0) {
            this.nameItem.paint(true, g);
        } else {
            this.nameItem.paint(false, g);
        }

        if (this.selectedIndex == 1) {
            this.phoneItem.paint(true, g);
        } else {
            this.phoneItem.paint(false, g);
        }

        if (this.selectedIndex == 2) {
            this.mailItem.paint(true, g);
        } else {
            this.mailItem.paint(false, g);
        }
        
        int iconY = (30 - this.starIcon.getHeight()) / 2;
        g.drawImage(this.starIcon, this.screenWidth - 35 + 1, listStartY + iconY, 20);
        g.drawImage(this.starIcon, this.screenWidth - 35 + 1, listStartY + 30 + 10 + iconY, 20);
        g.drawImage(this.starIcon, this.screenWidth - 35 + 1, listStartY + 80 + iconY, 20);
        
        if (super.dialog.isVisible()) {
            super.dialog.paint(super.screenHeight - ChatTabScreen.bottomBarHeight, g);
            this.drawBottomBarSimple(super.dialog.getTitle(), super.dialog.getHint(), g);
        } else if (super.chatList.isOpen()) {
            super.paintChatList(g);
        } else {
            this.drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.SUBMIT), LocaleManager.getLocalizedString(ShortConstants.BACK), g);
        }
    }

    // 处理键盘事件
    private void handleKey(int keyCode, int gameAction) {
        if (!this.keyPressed) {
            return;
        }
        
        if (super.dialog.isVisible()) {
            super.dialog.onKey(keyCode);
        } else if (super.chatList.isOpen()) {
            super.chatList.keyPressed(keyCode);
        } else if (this.canvas.isLeftKey(keyCode)) {
            if (this.mailItem.getText().equals(this.phoneItem.getText())) {
                if (this.nameItem.getText().equals(this.phoneItem.getText())) {
                    super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SAME_PASSWORD), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.NOTICE, this);
                } else {
                    this.openChatList(DialogType.WAITING, this, LocaleManager.getLocalizedString(ShortConstants.SUBMITTING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
                    this.dialogHelper.submitLogin(this.nameItem.getText(), this.phoneItem.getText());
                }
            } else {
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_MISMATCH), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.NOTICE, this);
            }
        } else if (this.canvas.isRightKey(keyCode)) {
            this.canvas.setScreen(this.screens.getSettingsScreen(), false);
        } else if (gameAction != 5) {
            if (gameAction == 8) {
                this.openEditor();
            } else if (gameAction != 2) {
                if (gameAction == 6) {
                    if (this.selectedIndex < 2) {
                        this.selectedIndex++;
                    } else {
                        this.selectedIndex = 0;
                    }
                } else if (gameAction == 1) {
                    if (this.selectedIndex > 0) {
                        this.selectedIndex--;
                    } else {
                        this.selectedIndex = 2;
                    }
                }
            }
        }
        
        this.keyPressed = false;
    }

    // 打开编辑器
    private void openEditor() {
        switch (this.selectedIndex) {
            case 0:
                String nameText = this.nameItem.getText();
                if (nameText.equals(this.nameLabel)) {
                    nameText = "";
                }
                this.inputBox = new javax.microedition.lcdui.TextBox(this.nameLabel, nameText, 16, 0);
                this.addCommands(this.inputBox);
                this.canvas.showDisplayable(this.inputBox, false);
                break;
            case 1:
                String phoneText = this.phoneItem.getText();
                if (phoneText.equals(this.phoneLabel)) {
                    phoneText = "";
                }
                this.inputBox = new javax.microedition.lcdui.TextBox(this.phoneLabel, phoneText, 16, 0);
                this.addCommands(this.inputBox);
                this.canvas.showDisplayable(this.inputBox, false);
                break;
            case 2:
                String mailText = this.mailItem.getText();
                if (mailText.equals(this.mailLabel)) {
                    mailText = "";
                }
                this.inputBox = new javax.microedition.lcdui.TextBox(this.mailLabel, mailText, 16, 0);
                this.addCommands(this.inputBox);
                this.canvas.showDisplayable(this.inputBox, false);
        }
    }
    
    private void addCommands(javax.microedition.lcdui.Displayable display) {
        display.addCommand(new javax.microedition.lcdui.Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 0));
        display.addCommand(new javax.microedition.lcdui.Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 0));
        display.setCommandListener(this);
    }

    // 关闭提示框
    public final void onItemIndex(Object obj, int id) {
        super.onItemIndex(obj, id);
        
        if (super.dialog.getCode() == DialogType.NOTICE) {
            super.dialog.hide();
        } else if (super.dialog.getCode() == DialogType.RESULT) {
            super.dialog.hide();
        }
    }
    
    public final void onItem(Object obj) {
        if (super.chatList.getCode() == DialogType.WAITING) {
            this.finishChatList();
        }
    }

    // 处理按键和触摸事件
    public final boolean handleEvent(MessageEvent msg) {
        int eventType = msg.getEventType();
        int keyCode = msg.wParam;
        int gameAction = this.canvas.getGameAction(keyCode);
        
        switch (eventType) {
            case 257:
                this.keyPressed = true;
                break;
            case 258:
                this.handleKey(keyCode, gameAction);
                break;
            case 260: {
                int x = msg.wParam;
                int y = msg.lParam;
                if (!super.dialog.isVisible() && !super.chatList.isOpen()) {
                    if (this.nameItem.getBounds().contains(x, y)) {
                        this.selectedIndex = 0;
                    } else if (this.phoneItem.getBounds().contains(x, y)) {
                        this.selectedIndex = 1;
                    } else if (this.mailItem.getBounds().contains(x, y)) {
                        this.selectedIndex = 2;
                    }
                }
                break;
            }
            case 262: {
                int x = msg.wParam;
                int y = msg.lParam;
                if (!super.chatList.isOpen()) {
                    if (super.dialog.isVisible()) {
                        super.dialog.onPointer(x, y);
                    } else if (ChatTabScreen.hitLeftRegion(x, y)) {
                        this.keyPressed = true;
                        this.handleKey(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
                    } else if (ChatTabScreen.hitRightRegion(x, y)) {
                        this.keyPressed = true;
                        this.handleKey(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
                    } else if (this.nameItem.getBounds().contains(x, y)) {
                        this.openEditor();
                    } else if (this.phoneItem.getBounds().contains(x, y)) {
                        this.openEditor();
                    } else if (this.mailItem.getBounds().contains(x, y)) {
                        this.openEditor();
                    }
                }
                break;
            }
        }
        
        return false;
    }

    // 处理命令动作
    public final void commandAction(javax.microedition.lcdui.Command cmd, javax.microedition.lcdui.Displayable display) {
        String label = cmd.getLabel();
        // 返回
        if (!label.equals(LocaleManager.getLocalizedString(ShortConstants.BACK))) {
            // 确定
            if (!label.equals(LocaleManager.getLocalizedString(ShortConstants.OK))) {
                return;
            }
            String inputText = this.inputBox.getString();
            switch (this.selectedIndex) {
                case 0:
                    if (!this.validateInput(LocaleManager.getLocalizedString(ShortConstants.OLD_PASSWORD_EMPTY), inputText)) {
                        return;
                    }
                    this.nameItem.setText(inputText);
                    break;
                case 1:
                    if (!this.validateInput(LocaleManager.getLocalizedString(ShortConstants.NEW_PASSWORD_EMPTY), inputText)) {
                        return;
                    }
                    this.phoneItem.setText(inputText);
                    break;
                case 2:
                    if (!this.validateInput(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_PASSWORD_EMPTY), inputText)) {
                        return;
                    }
                    this.mailItem.setText(inputText);
            }
        }
        this.canvas.setScreen(this, false);
    }
    
    // 校验输入：不能为空，长度需在 6 到 26 之间
    private boolean validateInput(String errorMsg, String input) {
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
        this.finishChatList();
        
        if (1 == type) {
            super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_CHANGED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.RESULT, this);
        } else {
            super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_CHANGE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), "", DialogType.RESULT, this);
        }
    }
}
