/*
 * Shows a menu of up to three buttons (find friends, Qutepin, same school) over a tiled
 * background, and handles keys and touches to move between them and run the chosen one. The
 * constructor computes all layout once; paintDialog, handleEvent and activateSelection then share
 * selectedIndex as the single piece of selection state. The third button exists only while the
 * static hasThirdOption is set. Choosing it opens a progress panel and starts a search through
 * SearchController. The outcome arrives in onServerResponse, which may rebuild and persist the
 * region table before switching screens. onItem and onItemIndex handle cancelling that search and
 * dismissing its failure dialog.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FindMenuScreen extends BaseScreen {
    private Image selectedButtonBg;
    private Image unselectedButtonBg;
    private Image findIcon;
    private Image findIconSelected;
    private Image qutepinIconPressed;
    private Image qutepinIcon;
    private Image schoolIcon;
    private Image schoolIconPressed;
    private Image schoolNewBadge;
    private Image bodyBackground;
    private int bodyTileWidth;
    private int bodyTileHeight;
    private int bodyRows;
    private int bodyColumns;
    /**
     * Offsets of the tiled background grid. They are zero or negative, because the grid covers at
     * least the body and is centred over it.
     */
    private int bodyOffsetX;
    private int bodyOffsetY;
    private int firstButtonY;
    private int secondButtonY;
    private int thirdButtonY;
    /**
     * Vertical offset from a button's top that centres one line of text inside it, not an absolute
     * y.
     */
    private int textBaseline;
    private int centerX;
    /**
     * Space above the first button and between buttons; both are replaced on screens shorter than
     * 320 pixels.
     */
    private int firstGap = 24;
    private int buttonGap = 12;
    /**
     * Hit areas stored as {x, y, width, height}, all sized from the selected button image and
     * stacked at the three button y values.
     */
    private int[] firstButtonRect;
    private int[] thirdButtonRect;
    private int[] secondButtonRect;
    private int iconOffsetY;
    private SettingsController settingsController;
    private SearchController searchController;
    /**
     * Index of the highlighted button: 0 find friends, 1 Qutepin, 2 same school; keys and touches
     * reach 2 only when hasThirdOption is set.
     */
    public int selectedIndex;
    /**
     * Shows the third button and widens the selection range to 0 to 2; it is read on every paint
     * and event.
     */
    public static boolean hasThirdOption;
    /**
     * Read after a successful region response: true goes straight to the find screen, searching by
     * code, and false opens picker screen 3.
     */
    public static boolean autoStart;

    public FindMenuScreen() {
        this.settingsController = new SettingsController();
        this.searchController = new SearchController();
        this.selectedButtonBg = Utils.loadImage("/imgBGFindButtonBeSell.png");
        this.unselectedButtonBg = Utils.loadImage("/imgBGFindButtonUnSell.png");
        this.findIcon = Utils.loadImage("/imgIconFindButton1.png");
        this.findIconSelected = Utils.loadImage("/imgIconFindButton1Sel.png");
        this.qutepinIcon = Utils.loadImage("/icon_Qutepin.png");
        this.qutepinIconPressed = Utils.loadImage("/icon_Qutepin_press.png");
        this.schoolIcon = Utils.loadImage("/icon-school-nor.png");
        this.schoolIconPressed = Utils.loadImage("/icon-school-press.png");
        if (!BaseScreen.badgeHidden) {
            this.schoolNewBadge = Utils.loadImage("/imgIconFindNew.png");
        }
        this.bodyBackground = Utils.loadImage("/imgBGFindBody.png");
        this.bodyTileWidth = this.bodyBackground.getWidth();
        this.bodyTileHeight = this.bodyBackground.getHeight();
        final int bodyHeight = screenHeight - BaseScreen.topBarHeight - BaseScreen.bottomBarHeight;
        // Ceiling division, so the tiles cover the whole body; for example, a 250-pixel body with
        // 40-pixel tiles gives 6 + 1 = 7 rows (280 pixels).
        this.bodyRows = bodyHeight / this.bodyTileHeight + ((bodyHeight % this.bodyTileHeight == 0) ? 0 : 1);
        this.bodyColumns = screenWidth / this.bodyTileWidth + (((screenWidth % this.bodyTileWidth == 0) ? 0 : 1));
        // The shift binds more loosely than the minus, so this is half the negative or zero
        // overflow, which centres the grid.
        this.bodyOffsetX = (screenWidth - this.bodyColumns * this.bodyTileWidth >> 1);
        // Continuing the example, 30 extra pixels put the grid 15 above the top bar's lower edge,
        // with 15 hanging below the body.
        this.bodyOffsetY = BaseScreen.topBarHeight - (this.bodyRows * this.bodyTileHeight - bodyHeight >> 1);
        this.centerX = screenWidth >> 1;

        // small screens spread the three buttons evenly over the body
        if (screenHeight < 320) {
            // For example, a 200-pixel body with 40-pixel buttons gives (200 - 120) / 4 = 20 above
            // and between the three slots; the third slot is counted even when hasThirdOption is
            // false.
            firstGap = (bodyHeight - 3 * this.selectedButtonBg.getHeight()) / 4;
            this.buttonGap = firstGap;
        }

        this.firstButtonY = BaseScreen.topBarHeight + firstGap;
        final int buttonHeight = this.selectedButtonBg.getHeight();
        // Icons are drawn with VCENTER, so half the button height centres them on the button.
        iconOffsetY = buttonHeight >> 1;
        this.secondButtonY = this.firstButtonY + buttonHeight + this.buttonGap;
        this.thirdButtonY = this.secondButtonY + buttonHeight + this.buttonGap;
        // Parsed as (buttonHeight - fontHeight) / 2.
        this.textBaseline = buttonHeight - this.fontHeight >> 1;
        // x is (screenWidth - buttonWidth) / 2, which matches where drawButton centres the image
        // on centerX.
        this.firstButtonRect = new int[]{screenWidth - this.selectedButtonBg.getWidth() >> 1, this.firstButtonY, this.selectedButtonBg.getWidth(), this.selectedButtonBg.getHeight()};
        this.secondButtonRect = new int[]{this.firstButtonRect[0], this.secondButtonY, this.firstButtonRect[2], this.firstButtonRect[3]};
        this.thirdButtonRect = new int[]{this.firstButtonRect[0], this.thirdButtonY, this.firstButtonRect[2], this.firstButtonRect[3]};
    }

    @Override
    protected final void onShow(final boolean b) {
        canvas.requestRepaint();
    }

    @Override
    protected final void paintDialog(final Graphics graphics) {
        // Fills the whole screen first, clearing any area not covered by tiles or bars.
        graphics.setColor(16119800);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        for (int i = 0; i < this.bodyRows; ++i) {
            for (int j = 0; j < this.bodyColumns; ++j) {
                graphics.drawImage(this.bodyBackground, this.bodyOffsetX + j * this.bodyTileWidth, this.bodyOffsetY + i * this.bodyTileHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
        // setMode and paintMode run before the buttons, so the buttons and icons are drawn over
        // whatever they paint.
        setMode(5);
        paintMode(graphics);
        // Each case draws the chosen button with the selected image and text colour and the others
        // with the unselected ones; the third row appears only with hasThirdOption. An index
        // outside 0 to 2 draws no buttons, though the icons below are still drawn.
        switch (selectedIndex) {
            case 0: {
                drawButton(graphics, this.selectedButtonBg, this.centerX, this.firstButtonY);
                graphics.setColor(16777215);
                // Every label starts the selected find icon's width plus 17 pixels from the
                // button's left edge, so all rows line up whichever icon is shown.
                graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.firstButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                drawButton(graphics, this.unselectedButtonBg, this.centerX, this.secondButtonY);
                graphics.setColor(5658198);
                graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.QUTEPIN), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.secondButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                if (FindMenuScreen.hasThirdOption) {
                    drawButton(graphics, this.unselectedButtonBg, this.centerX, this.thirdButtonY);
                    graphics.setColor(5658198);
                    graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.thirdButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                break;
            }
            case 1: {
                drawButton(graphics, this.unselectedButtonBg, this.centerX, this.firstButtonY);
                graphics.setColor(5658198);
                graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.firstButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                drawButton(graphics, this.selectedButtonBg, this.centerX, this.secondButtonY);
                graphics.setColor(16777215);
                graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.QUTEPIN), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.secondButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                if (FindMenuScreen.hasThirdOption) {
                    drawButton(graphics, this.unselectedButtonBg, this.centerX, this.thirdButtonY);
                    graphics.setColor(5658198);
                    graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.thirdButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                break;
            }
            case 2: {
                drawButton(graphics, this.unselectedButtonBg, this.centerX, this.firstButtonY);
                graphics.setColor(5658198);
                graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.firstButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                drawButton(graphics, this.unselectedButtonBg, this.centerX, this.secondButtonY);
                graphics.setColor(5658198);
                graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.QUTEPIN), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.secondButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                if (FindMenuScreen.hasThirdOption) {
                    drawButton(graphics, this.selectedButtonBg, this.centerX, this.thirdButtonY);
                    graphics.setColor(16777215);
                    graphics.drawString(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL), this.firstButtonRect[0] + this.findIconSelected.getWidth() + 17, this.thirdButtonY + this.textBaseline, Graphics.TOP | Graphics.LEFT);
                    break;
                }
                break;
            }
        }
        // Icons come after the buttons so they sit on top, 10 pixels in from the left edge and
        // vertically centred.
        graphics.drawImage(this.selectedIndex == 0 ? this.findIconSelected : this.findIcon, this.firstButtonRect[0] + 10, this.firstButtonY + this.iconOffsetY, Graphics.VCENTER | Graphics.LEFT);
        graphics.drawImage(this.selectedIndex == 1 ? this.qutepinIconPressed : this.qutepinIcon, this.firstButtonRect[0] + 10, this.secondButtonY + this.iconOffsetY, Graphics.VCENTER | Graphics.LEFT);
        if (FindMenuScreen.hasThirdOption) {
            graphics.drawImage(this.selectedIndex == 2 ? this.schoolIconPressed : this.schoolIcon, this.firstButtonRect[0] + 10, this.thirdButtonY + this.iconOffsetY, Graphics.VCENTER | Graphics.LEFT);
            if (!BaseScreen.badgeHidden) {
                // The badge is anchored by its right edge 15 pixels inside the third button and 5
                // pixels above its top, so it overhangs the corner.
                graphics.drawImage(this.schoolNewBadge, this.thirdButtonRect[0] + this.thirdButtonRect[2] - 15, this.thirdButtonY - 5, Graphics.TOP | Graphics.RIGHT);
            }
        }
        // Only one bottom area is drawn: the dialog with its own labels, else the progress panel,
        // else an OK soft key.
        if (dialog.isVisible()) {
            dialog.paint(screenHeight - BaseScreen.bottomBarHeight, graphics);
            drawBottomBarSimple(dialog.getLeftLabel(), dialog.getRightLabel(), graphics);
        }
        else if (progressPanel.isOpen()) {
            super.paintProgress(graphics);
        }
        else {
            drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.OK), null, graphics);
        }
    }

    private static void drawButton(final Graphics graphics, final Image image, final int x, final int y) {
        graphics.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    @Override
    public final boolean handleEvent(final MessageEvent messageEvent) {
        // The base handler runs first and its result is ignored; this method returns false on
        // every path.
        super.handleEvent(messageEvent);
        final int eventType = messageEvent.getEventType();
        final int wParam = messageEvent.wParam;
        final int gameAction = canvas.getGameAction(wParam);
        switch (eventType) {
            // Key press: an open dialog, then the progress panel, take the key before the menu
            // sees it.
            case 258: {
                final int action = gameAction;
                final int keyCode = wParam;
                if (this.dialog.isVisible()) {
                    this.dialog.onKey(keyCode);
                    break;
                }
                if (this.progressPanel.isOpen()) {
                    this.progressPanel.keyPressed(keyCode);
                    break;
                }
                // The left soft key acts on the current button like fire; the right soft key does
                // nothing here.
                if (this.canvas.isLeftKey(keyCode)) {
                    this.activateSelection();
                    break;
                }
                if (this.canvas.isRightKey(keyCode)) {
                    break;
                }
                // Game action 1 moves up and wraps to the last button; with two buttons, going up
                // from 0 lands on 1.
                if (action == 1) {
                    this.selectedIndex--;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = (FindMenuScreen.hasThirdOption ? 2 : 1);
                    }
                    break;
                }
                // Game action 6 moves down and wraps back to 0 past the last button.
                if (action == 6) {
                    this.selectedIndex++;
                    if (this.selectedIndex > (FindMenuScreen.hasThirdOption ? 2 : 1)) {
                        this.selectedIndex = 0;
                    }
                    break;
                }
                // Actions 2 and 5 jump to the contacts and settings screens; settings are
                // populated before their screen is shown.
                if (action == 2) {
                    this.navigateHome();
                    break;
                }
                if (action == 5) {
                    this.settingsController.populateView();
                    this.canvas.setScreen(this.screens.getSettingsScreen(), false);
                    break;
                }
                if (action == 8) {
                    this.activateSelection();
                    break;
                }
                break;
            }
            case 260: {
                // a press only moves the selection to the touched button
                final int x = messageEvent.wParam;
                final int y = messageEvent.lParam;
                if (this.dialog.isVisible()) {
                    break;
                }
                if (this.progressPanel.isOpen()) {
                    break;
                }
                // Pressing the button that is already selected changes nothing; activation waits
                // for the release handler.
                if (Screen.contains(x, y, this.firstButtonRect)) {
                    switch (this.selectedIndex) {
                        case 1: {
                            this.selectedIndex = 0;
                            return false;
                        }
                        case 2: {
                            this.selectedIndex = 0;
                            return false;
                        }
                    }
                }
                else if (Screen.contains(x, y, this.secondButtonRect)) {
                    switch (this.selectedIndex) {
                        case 0: {
                            this.selectedIndex = 1;
                            return false;
                        }
                        case 2: {
                            this.selectedIndex = 1;
                            return false;
                        }
                    }
                }
                else if (FindMenuScreen.hasThirdOption && Screen.contains(x, y, this.thirdButtonRect)) {
                    switch (this.selectedIndex) {
                        case 0: {
                            this.selectedIndex = 2;
                            return false;
                        }
                        case 1: {
                            this.selectedIndex = 2;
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
                if (this.dialog.isVisible()) {
                    this.dialog.onPointer(x, y);
                    break;
                }
                if (this.progressPanel.isOpen()) {
                    this.progressPanel.pointerReleased(x, y);
                    break;
                }
                // Release checks run in priority order: dialog, progress panel, soft key regions,
                // the tabs, then the buttons.
                if (BaseScreen.hitLeftRegion(x, y)) {
                    this.activateSelection();
                    break;
                }
                if (BaseScreen.hitRightRegion(x, y)) {
                    break;
                }
                if (this.hitChatsTab(x, y)) {
                    this.canvas.setScreen(this.screens.getChatsScreen(), false);
                    break;
                }
                if (this.hitQuotersTab(x, y)) {
                    this.navigateHome();
                    break;
                }
                if (this.hitMoreTab(x, y)) {
                    this.settingsController.populateView();
                    this.canvas.setScreen(this.screens.getSettingsScreen(), false);
                    break;
                }
                // The press handler has already selected the touched button, so a tap that starts
                // and ends on the same button activates it on release; releasing on a button other
                // than the selected one does nothing.
                if (Screen.contains(x, y, this.firstButtonRect)) {
                    switch (this.selectedIndex) {
                        case 0: {
                            this.activateSelection();
                            return false;
                        }
                    }
                }
                else if (Screen.contains(x, y, this.secondButtonRect)) {
                    switch (this.selectedIndex) {
                        case 1: {
                            this.activateSelection();
                            return false;
                        }
                    }
                }
                else if (FindMenuScreen.hasThirdOption && Screen.contains(x, y, this.thirdButtonRect)) {
                    switch (this.selectedIndex) {
                        case 2: {
                            this.activateSelection();
                            break;
                        }
                    }
                }
                break;
            }
        }
        return false;
    }

    /**
     * Runs the action for selectedIndex; any value other than 0 or 1 takes the same-school path.
     */
    private void activateSelection() {
        if (this.selectedIndex == 0) {
            this.screens.getFindScreen();
            // Sets the results screen to reload without the code search and clears its list before
            // showing it, then counts the usage.
            SearchResultsScreen.loadRegion();
            SearchResultsScreen.reloadPending = true;
            SearchResultsScreen.byCode = false;
            this.screens.getFindScreen().list.clear();
            this.canvas.setScreen(this.screens.getFindScreen(), false);
            SessionState.getInstance().getSender().countUsage(ResultCodes.FIND_SELECTED);
        }
        else if (this.selectedIndex == 1) {
            // The layout is set up before the screen is shown, so its first paint uses it.
            this.screens.getFindByNumberScreen().setupLayout();
            this.canvas.setScreen(this.screens.getFindByNumberScreen(), false);
        }
        else {
            // Opening the school search hides the new badge permanently by saving the flag to
            // config.
            BaseScreen.badgeHidden = true;
            ConfigReader.writeBool(ConfigKeys.badgeHiddenKey, true);
            // The saved region, if any, becomes the search code; a non-empty region that isn't a
            // decimal integer makes parseInt throw NumberFormatException.
            if (Utils.regionTable != null) {
                final ItemData loadConfig = BaseScreen.loadConfig();
                if (!loadConfig.region.equals("")) {
                    SearchResultsScreen.codeValue = Integer.parseInt(loadConfig.region);
                }
            }
            // The version saved by onServerResponse in case 1 is what this sends on the next
            // search.
            final int version = ConfigReader.readInt(ConfigKeys.regionVersionKey);
            // This screen is passed as listener; onItem closes this panel and stops the search
            // while its code is SEARCH_PROGRESS.
            this.openProgress(DialogType.SEARCH_PROGRESS, this, LocaleManager.getLocalizedString(ShortConstants.SEARCHING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
            this.searchController.startSearch(version, "62", 1, 1);
            SessionState.getInstance().getSender().countUsage(ResultCodes.SCHOOL_SEARCH);
        }
    }

    @Override
    public final void onItemIndex(final Object o, final int index) {
        super.onItemIndex(o, index);
        // Only the school search shows the failure dialog, so the dialog is hidden only while that
        // option is selected.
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
        // Stops the running school search only while the progress panel opened by
        // activateSelection is still the one shown.
        switch (this.selectedIndex) {
            case 2: {
                if (this.progressPanel.getCode() == DialogType.SEARCH_PROGRESS) {
                    this.closeProgress();
                    this.searchController.stopSearch();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Handles the search outcome: 0 leaves the stored regions as they are, 1 replaces them, and 2
     * shows a failure dialog; the progress panel is closed for every code, including unknown ones.
     */
    public final void onServerResponse(final int n, final int regionVersion, final Vector vector) {
        this.closeProgress();
        switch (n) {
            case 0: {
                if (FindMenuScreen.autoStart) {
                    SearchResultsScreen.byCode = true;
                    SearchResultsScreen.reloadPending = true;
                    this.screens.getFindScreen().list.clear();
                    this.canvas.setScreen(this.screens.getFindScreen(), false);
                    return;
                }
                this.canvas.setScreen(this.screens.getPickerScreen(3), false);
                return;
            }
            case 1: {
                // The new version is saved so that the next search in activateSelection sends it.
                ConfigReader.writeInt(ConfigKeys.regionVersionKey, regionVersion);
                Utils.regionTable = null;
                // Each row holds a region code at [0] and its name at [1], one row per vector
                // element, in order.
                Utils.regionTable = new String[vector.size()][2];
                byte[] byteArray = null;
                // keeps the regions in memory and serializes them as code/name UTF pairs
                try {
                    final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    final DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    for (int i = 0; i < vector.size(); ++i) {
                        final RegionInfo regionInfo = (RegionInfo) vector.elementAt(i);
                        Utils.regionTable[i][0] = regionInfo.getRegionCode();
                        // writeUTF emits a two-byte length followed by modified UTF-8, the form
                        // DataReader.readUTF decodes; each entry is written as code then name, and
                        // the entry count is stored separately below.
                        dataOutputStream.writeUTF(Utils.regionTable[i][0]);
                        Utils.regionTable[i][1] = regionInfo.getRegionName();
                        dataOutputStream.writeUTF(Utils.regionTable[i][1]);
                    }
                    // The bytes are taken before closing; both streams are in memory only.
                    byteArray = byteArrayOutputStream.toByteArray();
                    dataOutputStream.close();
                    byteArrayOutputStream.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
                ConfigReader.writeBytes(ConfigKeys.regionListKey, byteArray);
                ConfigReader.writeInt(ConfigKeys.regionCountKey, vector.size());
                // As in activateSelection, the saved region becomes the search code, now against
                // the freshly loaded table.
                final ItemData loadConfig = BaseScreen.loadConfig();
                if (!loadConfig.region.equals("")) {
                    SearchResultsScreen.codeValue = Integer.parseInt(loadConfig.region);
                }
                // Both success codes route the same way from here: straight to the find screen or
                // to the picker.
                if (FindMenuScreen.autoStart) {
                    SearchResultsScreen.byCode = true;
                    SearchResultsScreen.reloadPending = true;
                    this.screens.getFindScreen().list.clear();
                    this.canvas.setScreen(this.screens.getFindScreen(), false);
                    return;
                }
                this.canvas.setScreen(this.screens.getPickerScreen(3), false);
                return;
            }
            case 2: {
                // This screen is passed as listener; onItemIndex hides the dialog when its code is
                // SEARCH_FAILED.
                this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SEARCH_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.SEARCH_FAILED, this);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shared by the left game action and the quoters tab.
     */
    private void navigateHome() {
        this.canvas.setScreen(this.screens.getContactsScreen(), false);
    }

    static {
        // Both flags start false, so by default only two buttons are shown and a successful
        // response opens the picker.
        FindMenuScreen.hasThirdOption = false;
        FindMenuScreen.autoStart = false;
    }
}
