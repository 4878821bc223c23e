package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FindMenuScreen extends ChatTabScreen {
    private Image sellButtonBg;
    private Image unsellButtonBg;
    private Image findIcon;
    private Image findIconSelected;
    private Image qutepinIconPressed;
    private Image qutepinIcon;
    private Image schoolIcon;
    private Image schoolIconPressed;
    private Image newBadgeIcon2;
    private Image bodyBackground;
    private int bodyTileWidth;
    private int bodyTileHeight;
    private int bodyRows;
    private int bodyColumns;
    private int bodyOffsetX;
    private int bodyOffsetY;
    private int firstButtonY;
    private int secondButtonY;
    private int thirdButtonY;
    private int textBaseline;
    private int centerX;
    private int firstGap = 24;
    private int buttonGap = 12;
    private int[] firstButtonRect;
    private int[] thirdButtonRect;
    private int[] secondButtonRect;
    private int iconOffsetY;
    private SettingsController menuState;
    private SearchController saveTask;
    public int selectedIndex;
    public static boolean hasThirdOption;
    public static boolean autoStart;

    public FindMenuScreen() {
        this.menuState = new SettingsController();
        this.saveTask = new SearchController();
        this.sellButtonBg = ImageLoader.loadImage("/imgBGFindButtonBeSell.png");
        this.unsellButtonBg = ImageLoader.loadImage("/imgBGFindButtonUnSell.png");
        this.findIcon = ImageLoader.loadImage("/imgIconFindButton1.png");
        this.findIconSelected = ImageLoader.loadImage("/imgIconFindButton1Sel.png");
        this.qutepinIcon = ImageLoader.loadImage("/icon_Qutepin.png");
        this.qutepinIconPressed = ImageLoader.loadImage("/icon_Qutepin_press.png");
        this.schoolIcon = ImageLoader.loadImage("/icon-school-nor.png");
        this.schoolIconPressed = ImageLoader.loadImage("/icon-school-press.png");
        if (!ChatTabScreen.badgeHidden) {
            this.newBadgeIcon2 = ImageLoader.loadImage("/imgIconFindNew.png");
        }
        this.bodyBackground = ImageLoader.loadImage("/imgBGFindBody.png");
        this.bodyTileWidth = this.bodyBackground.getWidth();
        this.bodyTileHeight = this.bodyBackground.getHeight();
        final int bodyHeight = screenHeight - ChatTabScreen.topBarHeight - ChatTabScreen.bottomBarHeight;
        this.bodyRows = bodyHeight / this.bodyTileHeight + ((bodyHeight % this.bodyTileHeight == 0) ? 0 : 1);
        this.bodyColumns = screenWidth / this.bodyTileWidth + (((screenWidth % this.bodyTileWidth == 0) ? 0 : 1));
        this.bodyOffsetX = (screenWidth - this.bodyColumns * this.bodyTileWidth >> 1);
        this.bodyOffsetY = ChatTabScreen.topBarHeight - (this.bodyRows * this.bodyTileHeight - bodyHeight >> 1);
        this.centerX = screenWidth >> 1;

        // small screens spread the three buttons evenly over the body
        if (screenHeight < 320) {
            firstGap = (bodyHeight - 3 * this.sellButtonBg.getHeight()) / 4;
            this.buttonGap = firstGap;
        }

        this.firstButtonY = ChatTabScreen.topBarHeight + firstGap;
        final int buttonHeight = this.sellButtonBg.getHeight();
        iconOffsetY = buttonHeight >> 1;
        this.secondButtonY = this.firstButtonY + buttonHeight + this.buttonGap;
        this.thirdButtonY = this.secondButtonY + buttonHeight + this.buttonGap;
        this.textBaseline = buttonHeight - this.fontHeight >> 1;
        this.firstButtonRect = new int[]{screenWidth - this.sellButtonBg.getWidth() >> 1, this.firstButtonY, this.sellButtonBg.getWidth(), this.sellButtonBg.getHeight()};
        this.secondButtonRect = new int[]{this.firstButtonRect[0], this.secondButtonY, this.firstButtonRect[2], this.firstButtonRect[3]};
        this.thirdButtonRect = new int[]{this.firstButtonRect[0], this.thirdButtonY, this.firstButtonRect[2], this.firstButtonRect[3]};
    }

    @Override
    protected final void onShow(final boolean b) {
        canvas.requestRepaint();
    }

    @Override
    protected final void paintDialog(final Graphics graphics) {
        graphics.setColor(16119800);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        final Graphics tileGraphics = graphics;
        final FindMenuScreen tileScreen = this;
        for (int i = 0; i < tileScreen.bodyRows; ++i) {
            for (int j = 0; j < tileScreen.bodyColumns; ++j) {
                tileGraphics.drawImage(tileScreen.bodyBackground, tileScreen.bodyOffsetX + j * tileScreen.bodyTileWidth, tileScreen.bodyOffsetY + i * tileScreen.bodyTileHeight, 20);
            }
        }
        setMode(5);
        paintMode(graphics);
        final Graphics buttonGraphics = graphics;
        final FindMenuScreen buttonScreen = this;
        switch (selectedIndex) {
            case 0: {
                drawButton(buttonGraphics, buttonScreen.sellButtonBg, buttonScreen.centerX, buttonScreen.firstButtonY);
                buttonGraphics.setColor(16777215);
                buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.firstButtonY + buttonScreen.textBaseline, 20);
                drawButton(buttonGraphics, buttonScreen.unsellButtonBg, buttonScreen.centerX, buttonScreen.secondButtonY);
                buttonGraphics.setColor(5658198);
                buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.QUTEPIN), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.secondButtonY + buttonScreen.textBaseline, 20);
                if (FindMenuScreen.hasThirdOption) {
                    drawButton(buttonGraphics, buttonScreen.unsellButtonBg, buttonScreen.centerX, buttonScreen.thirdButtonY);
                    buttonGraphics.setColor(5658198);
                    buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.thirdButtonY + buttonScreen.textBaseline, 20);
                    break;
                }
                break;
            }
            case 1: {
                drawButton(buttonGraphics, buttonScreen.unsellButtonBg, buttonScreen.centerX, buttonScreen.firstButtonY);
                buttonGraphics.setColor(5658198);
                buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.firstButtonY + buttonScreen.textBaseline, 20);
                drawButton(buttonGraphics, buttonScreen.sellButtonBg, buttonScreen.centerX, buttonScreen.secondButtonY);
                buttonGraphics.setColor(16777215);
                buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.QUTEPIN), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.secondButtonY + buttonScreen.textBaseline, 20);
                if (FindMenuScreen.hasThirdOption) {
                    drawButton(buttonGraphics, buttonScreen.unsellButtonBg, buttonScreen.centerX, buttonScreen.thirdButtonY);
                    buttonGraphics.setColor(5658198);
                    buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.thirdButtonY + buttonScreen.textBaseline, 20);
                    break;
                }
                break;
            }
            case 2: {
                drawButton(buttonGraphics, buttonScreen.unsellButtonBg, buttonScreen.centerX, buttonScreen.firstButtonY);
                buttonGraphics.setColor(5658198);
                buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.firstButtonY + buttonScreen.textBaseline, 20);
                drawButton(buttonGraphics, buttonScreen.unsellButtonBg, buttonScreen.centerX, buttonScreen.secondButtonY);
                buttonGraphics.setColor(5658198);
                buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.QUTEPIN), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.secondButtonY + buttonScreen.textBaseline, 20);
                if (FindMenuScreen.hasThirdOption) {
                    drawButton(buttonGraphics, buttonScreen.sellButtonBg, buttonScreen.centerX, buttonScreen.thirdButtonY);
                    buttonGraphics.setColor(16777215);
                    buttonGraphics.drawString(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL), buttonScreen.firstButtonRect[0] + buttonScreen.findIconSelected.getWidth() + 17, buttonScreen.thirdButtonY + buttonScreen.textBaseline, 20);
                    break;
                }
                break;
            }
        }
        buttonGraphics.drawImage(buttonScreen.selectedIndex == 0 ? buttonScreen.findIconSelected : buttonScreen.findIcon, buttonScreen.firstButtonRect[0] + 10, buttonScreen.firstButtonY + buttonScreen.iconOffsetY, 6);
        buttonGraphics.drawImage(buttonScreen.selectedIndex == 1 ? buttonScreen.qutepinIconPressed : buttonScreen.qutepinIcon, buttonScreen.firstButtonRect[0] + 10, buttonScreen.secondButtonY + buttonScreen.iconOffsetY, 6);
        if (FindMenuScreen.hasThirdOption) {
            buttonGraphics.drawImage(buttonScreen.selectedIndex == 2 ? buttonScreen.schoolIconPressed : buttonScreen.schoolIcon, buttonScreen.firstButtonRect[0] + 10, buttonScreen.thirdButtonY + buttonScreen.iconOffsetY, 6);
            if (!ChatTabScreen.badgeHidden) {
                buttonGraphics.drawImage(buttonScreen.newBadgeIcon2, buttonScreen.thirdButtonRect[0] + buttonScreen.thirdButtonRect[2] - 15, buttonScreen.thirdButtonY - 5, 24);
            }
        }
        if (dialog.isVisible()) {
            dialog.paint(screenHeight - ChatTabScreen.bottomBarHeight, graphics);
            drawBottomBarSimple(dialog.getTitle(), dialog.getHint(), graphics);
        }
        else if (chatList.isOpen()) {
            super.paintChatList(graphics);
        }
        else {
            drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.OK), null, graphics);
        }
    }

    private static void drawButton(final Graphics graphics, final Image image, final int x, final int y) {
        graphics.drawImage(image, x, y, 17);
    }

    @Override
    public final boolean handleEvent(final MessageEvent messageEvent) {
        super.handleEvent(messageEvent);
        final int eventType = messageEvent.getEventType();
        final int wParam = messageEvent.wParam;
        final int gameAction = canvas.getGameAction(wParam);
        switch (eventType) {
            case 258: {
                final int action = gameAction;
                final int keyCode = wParam;
                final FindMenuScreen screen = this;
                if (screen.dialog.isVisible()) {
                    screen.dialog.onKey(keyCode);
                    break;
                }
                if (screen.chatList.isOpen()) {
                    screen.chatList.keyPressed(keyCode);
                    break;
                }
                if (screen.canvas.isLeftKey(keyCode)) {
                    screen.activateSelection();
                    break;
                }
                if (screen.canvas.isRightKey(keyCode)) {
                    break;
                }
                if (action == 1) {
                    screen.selectedIndex--;
                    if (screen.selectedIndex < 0) {
                        screen.selectedIndex = (FindMenuScreen.hasThirdOption ? 2 : 1);
                    }
                    break;
                }
                if (action == 6) {
                    screen.selectedIndex++;
                    if (screen.selectedIndex > (FindMenuScreen.hasThirdOption ? 2 : 1)) {
                        screen.selectedIndex = 0;
                    }
                    break;
                }
                if (action == 2) {
                    screen.navigateHome();
                    break;
                }
                if (action == 5) {
                    screen.menuState.populateView();
                    screen.canvas.setScreen(screen.screens.getSettingsScreen(), false);
                    break;
                }
                if (action == 8) {
                    screen.activateSelection();
                    break;
                }
                break;
            }
            case 260: {
                // a press only moves the selection to the touched button
                final int x = messageEvent.wParam;
                final int y = messageEvent.lParam;
                final FindMenuScreen screen = this;
                if (screen.dialog.isVisible()) {
                    break;
                }
                if (screen.chatList.isOpen()) {
                    break;
                }
                if (Screen.contains(x, y, screen.firstButtonRect)) {
                    switch (screen.selectedIndex) {
                        case 1: {
                            screen.selectedIndex = 0;
                            return false;
                        }
                        case 2: {
                            screen.selectedIndex = 0;
                            return false;
                        }
                    }
                }
                else if (Screen.contains(x, y, screen.secondButtonRect)) {
                    switch (screen.selectedIndex) {
                        case 0: {
                            screen.selectedIndex = 1;
                            return false;
                        }
                        case 2: {
                            screen.selectedIndex = 1;
                            return false;
                        }
                    }
                }
                else if (FindMenuScreen.hasThirdOption && Screen.contains(x, y, screen.thirdButtonRect)) {
                    switch (screen.selectedIndex) {
                        case 0: {
                            screen.selectedIndex = 2;
                            return false;
                        }
                        case 1: {
                            screen.selectedIndex = 2;
                            return false;
                        }
                    }
                }
                break;
            }
            case 262: {
                // a release activates a button only if it is already selected
                final int x = messageEvent.wParam;
                final int y = messageEvent.lParam;
                final FindMenuScreen screen = this;
                if (screen.dialog.isVisible()) {
                    screen.dialog.onPointer(x, y);
                    break;
                }
                if (screen.chatList.isOpen()) {
                    screen.chatList.pointerReleased(x, y);
                    break;
                }
                if (ChatTabScreen.hitLeftRegion(x, y)) {
                    screen.activateSelection();
                    break;
                }
                if (ChatTabScreen.hitRightRegion(x, y)) {
                    break;
                }
                if (screen.hitChatsTab(x, y)) {
                    screen.canvas.setScreen(screen.screens.getChatsScreen(), false);
                    break;
                }
                if (screen.hitQuotersTab(x, y)) {
                    screen.navigateHome();
                    break;
                }
                if (screen.hitMoreTab(x, y)) {
                    screen.menuState.populateView();
                    screen.canvas.setScreen(screen.screens.getSettingsScreen(), false);
                    break;
                }
                if (Screen.contains(x, y, screen.firstButtonRect)) {
                    switch (screen.selectedIndex) {
                        case 0: {
                            screen.activateSelection();
                            return false;
                        }
                    }
                }
                else if (Screen.contains(x, y, screen.secondButtonRect)) {
                    switch (screen.selectedIndex) {
                        case 1: {
                            screen.activateSelection();
                            return false;
                        }
                    }
                }
                else if (FindMenuScreen.hasThirdOption && Screen.contains(x, y, screen.thirdButtonRect)) {
                    switch (screen.selectedIndex) {
                        case 2: {
                            screen.activateSelection();
                            break;
                        }
                    }
                }
                break;
            }
        }
        return false;
    }

    private void activateSelection() {
        if (this.selectedIndex == 0) {
            this.screens.getFindScreen();
            Inventory.loadRegion();
            Inventory.reloadPending = true;
            Inventory.byCode = false;
            this.screens.getFindScreen().list.clear();
            this.canvas.setScreen(this.screens.getFindScreen(), false);
            SessionState.getInstance().getSender().countUsage(ResultCodes.FIND_SELECTED);
        }
        else if (this.selectedIndex == 1) {
            this.screens.getFindByNumberScreen().setupLayout();
            this.canvas.setScreen(this.screens.getFindByNumberScreen(), false);
        }
        else {
            ChatTabScreen.badgeHidden = true;
            ConfigReader.writeBool(ConfigKeys.recordKeyN, true);
            if (ImageLoader.regionTable != null) {
                final ItemData loadConfig = ChatTabScreen.loadConfig();
                if (!loadConfig.region.equals("")) {
                    Inventory.codeValue = Integer.parseInt(loadConfig.region);
                }
            }
            final int version = ConfigReader.readInt(ConfigKeys.recordKeyT);
            this.openChatList(DialogType.SEARCH_PROGRESS, this, LocaleManager.getLocalizedString(ShortConstants.SEARCHING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
            this.saveTask.startSearch(version, "62", 1, 1);
            SessionState.getInstance().getSender().countUsage(ResultCodes.SCHOOL_SEARCH);
        }
    }

    @Override
    public final void onItemIndex(final Object o, final int index) {
        super.onItemIndex(o, index);
        switch (this.selectedIndex) {
            case 2: {
                if (this.dialog.getCode() == DialogType.SEARCH_FAILED) {
                    this.dialog.hide();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onItem(final Object o) {
        switch (this.selectedIndex) {
            case 2: {
                if (this.chatList.getCode() == DialogType.SEARCH_PROGRESS) {
                    this.finishChatList();
                    this.saveTask.stopSearch();
                }
                break;
            }
            default:
                break;
        }
    }

    public final void onServerResponse(final int n, final int recordKeyT, final Vector vector) {
        this.finishChatList();
        switch (n) {
            case 0: {
                if (FindMenuScreen.autoStart) {
                    Inventory.byCode = true;
                    Inventory.reloadPending = true;
                    this.screens.getFindScreen().list.clear();
                    this.canvas.setScreen(this.screens.getFindScreen(), false);
                    return;
                }
                this.canvas.setScreen(this.screens.getPickerScreen(3), false);
                return;
            }
            case 1: {
                ConfigReader.writeInt(ConfigKeys.recordKeyT, recordKeyT);
                ImageLoader.regionTable = null;
                ImageLoader.regionTable = new String[vector.size()][2];
                byte[] byteArray = null;
                // keeps the regions in memory and serializes them as code/name UTF pairs
                try {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    for (int i = 0; i < vector.size(); ++i) {
                        final RegionInfo regionInfo = (RegionInfo) vector.elementAt(i);
                        ImageLoader.regionTable[i][0] = regionInfo.getRegionCode();
                        dataOutputStream.writeUTF(ImageLoader.regionTable[i][0]);
                        ImageLoader.regionTable[i][1] = regionInfo.getRegionName();
                        dataOutputStream.writeUTF(ImageLoader.regionTable[i][1]);
                    }
                    byteArray = byteArrayOutputStream.toByteArray();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                ConfigReader.writeBytes(ConfigKeys.recordKeyU, byteArray);
                ConfigReader.writeInt(ConfigKeys.recordKeyV, vector.size());
                final ItemData loadConfig = ChatTabScreen.loadConfig();
                if (!loadConfig.region.equals("")) {
                    Inventory.codeValue = Integer.parseInt(loadConfig.region);
                }
                if (FindMenuScreen.autoStart) {
                    Inventory.byCode = true;
                    Inventory.reloadPending = true;
                    this.screens.getFindScreen().list.clear();
                    this.canvas.setScreen(this.screens.getFindScreen(), false);
                    return;
                }
                this.canvas.setScreen(this.screens.getPickerScreen(3), false);
                return;
            }
            case 2: {
                this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SEARCH_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.SEARCH_FAILED, this);
                break;
            }
            default:
                break;
        }
    }

    private void navigateHome() {
        this.canvas.setScreen(this.screens.getContactsScreen(), false);
    }

    static {
        FindMenuScreen.hasThirdOption = false;
        FindMenuScreen.autoStart = false;
    }
}
