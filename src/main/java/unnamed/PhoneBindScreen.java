/*
 * Drives a phone-binding screen: the user picks a country, enters a phone number, requests an SMS
 * code and then enters that code for verification. The index selectedRow (0 country, 1 phone, 2
 * get-code button, 3 code) is shared by key navigation, touch handling, painting and the TextBox
 * editors. Key input is two-step: a press event arms pressPending and the following release acts
 * on it. A valid submit starts BindCountdownThread and sets busy, and static accessors at the end
 * expose the countdown fields. Dialog callbacks route to login, settings or app exit using flags
 * stored through ConfigReader.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Acts as the CommandListener for the TextBox editors it opens itself.
 */
public final class PhoneBindScreen extends BaseScreen implements CommandListener {
    private Image countryIcon;
    private Image phoneIcon;
    private Image dropDownIcon;
    private Image getCodeIcon;
    private Image backgroundImage;

    /**
     * Focused row: 0 country, 1 phone, 2 get-code button, 3 code field. Arrow keys keep it within
     * 0..3, and the prefix field is never focusable.
     */
    private int selectedRow;
    /**
     * Top edges of the four rows, computed once in the constructor from itemSpacing; the fields
     * and the button hit area are positioned from them.
     */
    private int countryRowY;
    private int phoneRowY;
    private int getCodeRowY;
    private int codeRowY;
    /**
     * Touch rectangle for the get-code button, used by both pointer press and pointer release.
     */
    private HitArea getCodeArea;
    private int itemSpacing;

    private EditField phoneField;
    private EditField prefixField;
    private EditField codeField;
    /**
     * Set when a countdown starts and cleared only through stopTimer.
     */
    private boolean timerRunning;
    /**
     * Non-null while a countdown thread exists; submitPhone starts a new thread only when this is
     * null, and clearCountdown resets it.
     */
    private BindCountdownThread countdown;
    /**
     * While true, arrow navigation, pointer-press focus changes, the get-code button and the
     * country and phone touch actions are ignored; it is cleared only through clearBusy.
     */
    private boolean busy;
    /**
     * A positive value switches the button to its countdown look showing these seconds;
     * submitPhone sets it to 30.
     */
    private int secondsLeft;
    private PhoneValidator validator;
    private int pendingCount;
    private int iconHeight;
    private int iconWidth;
    private int labelWidth;
    private int fieldX;
    private int bgHeight;
    private int bgWidth;
    private int bgRows;
    private int bgCols;
    private boolean hasPendingInput;
    private EditField countryField;
    /**
     * The native editor currently shown for the phone or code row; commandAction reads its text
     * when a command returns.
     */
    private TextBox textBox;
    private int maxScroll;
    /**
     * Changed only by UP and DOWN, one scrollStep at a time, starting from topBarHeight.
     */
    private int scrollOffset;
    private int scrollStep;

    private static final String okLabel;

    private static final String invalidPhoneText;

    private static final String laterLabel;
    /**
     * Of the labels, only this one is refreshed by reloadStrings; the TextBox Cancel commands and
     * commandAction both use it.
     */
    private static String cancelLabel;

    private static String countryRequiredText;

    /**
     * Public flag: when true, the right soft key shows Cancel and returns to settings, and the
     * flag is cleared on leaving that way.
     */
    public static boolean fromSettings;

    /**
     * Armed by a key press (event 257) or a soft-key touch and consumed by handleKeyAction, so
     * each release acts at most once.
     */
    private boolean pressPending;
    private int keyCounter;
    /**
     * Half the screen width, the centre line of the get-code button; it is static, so the last
     * constructed screen sets it.
     */
    private static int centerX;
    /**
     * Must be non-null whenever fromSettings is true; a non-empty value overrides the country and
     * prefix in the constructor.
     */
    public static String settingsCountry;
    /**
     * Country code stored as the client type when the user skips binding while recordKeyK is 0.
     */
    public static String profileCountryCode;

    static {
        okLabel = LocaleManager.getLocalizedString(ShortConstants.OK);
        invalidPhoneText = LocaleManager.getLocalizedString(ShortConstants.INVALID_PHONE);
        laterLabel = LocaleManager.getLocalizedString(ShortConstants.LATER);
        cancelLabel = LocaleManager.getLocalizedString(ShortConstants.CANCEL);
        countryRequiredText = LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED);
    }

    private String defaultCodeText;
    private String defaultPhoneText;
    private String defaultCountryText;

    public PhoneBindScreen() {
        this.selectedRow = 0;
        this.countryField = null;

        this.secondsLeft = 0;

        this.pendingCount = 0;

        // Lower limit for scrollOffset: the screen height above the bottom bar.
        this.maxScroll = this.screenHeight - BaseScreen.bottomBarHeight;
        this.scrollOffset = BaseScreen.topBarHeight;
        this.scrollStep = 38;

        this.defaultCodeText = LocaleManager.getLocalizedString(ShortConstants.CODE_HINT);
        this.defaultPhoneText = LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT);
        this.defaultCountryText = LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT);

        this.pressPending = false;
        this.keyCounter = 0;
        this.hasPendingInput = false;

        // Called before the fields exist, so its null guard skips resetting field texts and only
        // the hint strings and cancel label are set.
        this.reloadStrings();
        this.validator = new PhoneValidator();
        this.setMode(3);

        this.dropDownIcon = Utils.loadImage("/icon_Drop-down.png");
        this.getCodeIcon = Utils.loadImage("/bt_getCode.png");
        // The button image holds three states stacked vertically, each iconHeight / 3 tall;
        // paintDialog clips to one of them.
        this.iconHeight = this.getCodeIcon.getHeight();
        this.iconWidth = this.getCodeIcon.getWidth();
        this.countryIcon = Utils.loadImage("/icon_countrySelect.png");
        this.phoneIcon = Utils.loadImage("/icon_phoneNumber.png");
        this.backgroundImage = Utils.loadImage("/search_bg.png");

        this.bgHeight = this.backgroundImage.getHeight();
        this.bgWidth = this.backgroundImage.getWidth();
        // One extra row and column cover any remainder: with 280 pixels below the top bar and
        // 50-pixel tiles, 280 / 50 + 1 = 6 rows.
        this.bgRows = (this.screenHeight - BaseScreen.topBarHeight) / this.bgHeight + 1;
        this.bgCols = this.screenWidth / this.bgWidth + 1;

        // Static colours shared by every EditField, set before the fields here are built.
        EditField.setColors(0xFFFFFF, 0x0F94CC, 0x075D75, 0xC4C4C4, 0xF0F0F0, 0xA5B4C2);

        this.setMode(3);
        this.setTitle(LocaleManager.getLocalizedString(ShortConstants.BIND_TITLE));
        this.validator = new PhoneValidator();

        centerX = this.screenWidth >> 1;
        // Free height after both bars, the 32-pixel hint, three 30-pixel fields and one button
        // strip, split into 5 gaps. Example: height 320, bars 30 each, iconHeight 99: (320 - 30 -
        // 30 - 90 - 32 - 33) / 5 = 21.
        this.itemSpacing = (this.screenHeight - BaseScreen.topBarHeight - BaseScreen.bottomBarHeight - 90 - 32 - this.iconHeight / 3) / 5;

        this.labelWidth = 10 + this.countryIcon.getWidth() + 20;
        this.fieldX = this.labelWidth + this.font.stringWidth("+12345") + 10;

        // Rows stack below the 32-pixel hint: each field row is 30 pixels tall and the button row
        // iconHeight / 3, each followed by itemSpacing.
        this.countryRowY = BaseScreen.topBarHeight + 32 + this.itemSpacing;
        this.phoneRowY = this.countryRowY + 30 + this.itemSpacing;
        this.getCodeRowY = this.phoneRowY + 30 + this.itemSpacing;
        this.codeRowY = this.getCodeRowY + this.iconHeight / 3 + this.itemSpacing;

        this.phoneField = new EditField(this.defaultPhoneText, 20, EditField.defaultMode, null);
        this.countryField = new EditField(this.defaultCountryText, 30, EditField.defaultMode, this.dropDownIcon);
        this.prefixField = new EditField(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_CODE_HINT), 10, EditField.defaultMode, null);
        this.codeField = new EditField(this.defaultCodeText, 20, EditField.defaultMode, null);

        this.phoneField.setHeight(30);
        this.prefixField.setHeight(30);
        this.prefixField.setSelected(true);
        this.codeField.setHeight(30);
        this.countryField.setHeight(30);
        this.countryField.setIconVisible(true);

        this.labelWidth = 10 + this.countryIcon.getWidth() + 20;
        // The country field runs from the label column to 20 pixels before the right edge. The
        // prefix field shares the phone row and is just wide enough for "+12345", and the phone
        // field starts 10 pixels after it.
        this.countryField.setBounds(this.labelWidth, this.countryRowY, this.screenWidth - this.labelWidth - 20);
        this.prefixField.setBounds(this.labelWidth, this.phoneRowY, this.font.stringWidth("+12345"));
        this.fieldX = this.labelWidth + this.font.stringWidth("+12345") + 10;
        this.phoneField.setBounds(this.fieldX, this.phoneRowY, this.screenWidth - this.fieldX - 20);
        // The code row has no icon, so its field spans the screen with 20-pixel margins.
        this.codeField.setBounds(20, this.codeRowY, this.screenWidth - 40);
        this.selectedRow = 0;

        // Touch target for the get-code button, 33 pixels tall, with the same 20-pixel side
        // margins as the code field.
        this.getCodeArea = new HitArea(20, this.getCodeRowY, super.screenWidth - 40, 33);

        char[] savedPhoneChars = ConfigReader.readChars(ConfigKeys.phoneKey);
        char[] savedPrefixChars = ConfigReader.readChars(ConfigKeys.countryCodeKey);
        char[] savedCountryChars = ConfigReader.readChars(ConfigKeys.countryNameKey);

        // Saved values are restored only when phone, prefix and country were all stored; focus
        // then starts on the code row.
        if (savedPhoneChars != null && savedPrefixChars != null && savedCountryChars != null) {
            String savedPhoneStr = String.valueOf(savedPhoneChars);
            this.phoneField.setText(savedPhoneStr);
            String savedPrefixStr = String.valueOf(savedPrefixChars);
            this.prefixField.setText(savedPrefixStr);
            String savedCountryStr = String.valueOf(savedCountryChars);
            this.countryField.setText(savedCountryStr);

            this.selectedRow = 3;
        }

        // When opened from settings with a non-empty country, that country replaces any saved one
        // and the prefix is rebuilt as "+" plus its code; equals throws if settingsCountry is null
        // here.
        if (fromSettings && !settingsCountry.equals("")) {
            this.countryField.setText(settingsCountry);
            this.prefixField.setText(new StringBuffer().append("+").append(Utils.getCountryCode(settingsCountry)).toString());
        }
    }

    /**
     * Paints back to front: plain fill, tiled background below the top bar, row icons and fields,
     * the get-code button, the hint strip, then the bottom bar. Bottom bar labels come from the
     * visible dialog, else the open progress panel, else OK with Cancel when opened from settings,
     * or OK with Skip otherwise.
     */
    protected final void paintDialog(final Graphics g) {
        g.setColor(0xF5F7F8);
        g.fillRect(0, 0, super.screenWidth, super.screenHeight);

        this.setTitle(LocaleManager.getLocalizedString(ShortConstants.BIND_TITLE));
        PanelDraw.drawTiled(g, this.bgRows, this.bgCols, this.bgWidth, this.bgHeight, BaseScreen.topBarHeight, this.backgroundImage);

        g.drawImage(this.countryIcon, 20, this.countryRowY + 4, 0);
        if (this.selectedRow == 0) {
            this.countryField.paint(true, g);
        } else {
            this.countryField.paint(false, g);
        }
        // The prefix field is painted unfocused in every state; it is only set through fillFields,
        // the saved prefix or the settings country.
        this.prefixField.paint(false, g);

        g.drawImage(this.phoneIcon, 20, this.phoneRowY + 4, 0);
        if (this.selectedRow == 1) {
            this.phoneField.paint(true, g);
        } else {
            this.phoneField.paint(false, g);
        }

        if (this.selectedRow == 3) {
            this.codeField.paint(true, g);
        } else {
            this.codeField.paint(false, g);
        }
        // Countdown look: the bottom strip of the button image, with the remaining seconds in
        // place of the get-code text.
        if (this.secondsLeft > 0) {
            // The clip is one strip tall and two icons wide, centred on centerX; the left half is
            // the image and the right half its mirror.
            g.setClip(PhoneBindScreen.centerX - this.iconWidth, this.getCodeRowY + 2, this.iconWidth << 1, this.iconHeight / 3);

            g.setColor(0xFFFFFF);
            // Shifted up by two strips so the clip shows the bottom state: with iconHeight 99 the
            // image starts 66 pixels above the clip, and its rows 66 to 98 show.
            g.drawImage(this.getCodeIcon, PhoneBindScreen.centerX - this.iconWidth, this.getCodeRowY + 2 - 2 * this.iconHeight / 3, Graphics.TOP | Graphics.LEFT);
            // Transform 2 is Sprite.TRANS_MIRROR, which flips the image horizontally to form the
            // button's right half.
            g.drawRegion(this.getCodeIcon, 0, 0, this.iconWidth, this.iconHeight, 2, PhoneBindScreen.centerX, this.getCodeRowY + 2 - 2 * this.iconHeight / 3, Graphics.TOP | Graphics.LEFT);
            // Restores the full clip so the text and everything painted afterwards is not cut to
            // the button strip.
            g.setClip(0, 0, super.screenWidth, super.screenHeight);

            // The white set before the images is the text colour; the text is centred vertically
            // in the strip by (iconHeight / 3 - fontHeight) / 2.
            g.drawString(new StringBuffer().append(this.secondsLeft).append(LocaleManager.getLocalizedString(ShortConstants.SECONDS)).toString(), centerX + 2,
                    this.getCodeRowY + 2 + (this.iconHeight / 3 - this.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        } else {
            g.setClip(PhoneBindScreen.centerX - this.iconWidth, this.getCodeRowY + 2, this.iconWidth << 1, this.iconHeight / 3);
            // The focused button uses the middle strip (shifted up one strip); the unfocused
            // button uses the top strip at offset 0.
            if (this.selectedRow == 2) {
                g.setColor(0xFFFFFF);
                g.drawImage(this.getCodeIcon, PhoneBindScreen.centerX - this.iconWidth, this.getCodeRowY + 2 - this.iconHeight / 3, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(this.getCodeIcon, 0, 0, this.iconWidth, this.iconHeight, 2, PhoneBindScreen.centerX, this.getCodeRowY + 2 - this.iconHeight / 3, Graphics.TOP | Graphics.LEFT);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.GET_CODE), PhoneBindScreen.centerX + 2, this.getCodeRowY + 2 + (this.iconHeight / 3 - this.fontHeight) / 2,
                        Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0xFFFFFF);
                g.drawImage(this.getCodeIcon, PhoneBindScreen.centerX - this.iconWidth, this.getCodeRowY + 2, Graphics.TOP | Graphics.LEFT);
                g.drawRegion(this.getCodeIcon, 0, 0, this.iconWidth, this.iconHeight, 2, PhoneBindScreen.centerX, this.getCodeRowY + 2, Graphics.TOP | Graphics.LEFT);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.GET_CODE), PhoneBindScreen.centerX + 2, this.getCodeRowY + 2 + (this.iconHeight / 3 - this.fontHeight) / 2,
                        Graphics.TOP | Graphics.HCENTER);
            }
            g.setClip(0, 0, super.screenWidth, super.screenHeight);

        }

        this.paintMode(g);

        // The hint strip is painted after the rows, at the top bar edge and 32 pixels tall,
        // matching the 32 pixels reserved in itemSpacing.
        PanelDraw.drawTitle(g, LocaleManager.getLocalizedString(ShortConstants.BIND_HINT), BaseScreen.topBarHeight, 32, this.font, this.screenWidth);
        // The dialog is painted before its bottom bar, while the progress panel is painted after
        // the bar and so over it.
        if (super.dialog.isVisible()) {
            super.dialog.paint(super.screenHeight - BaseScreen.bottomBarHeight, g);
            this.drawBottomBarSimple(super.dialog.getLeftLabel(), super.dialog.getRightLabel(), g);
        } else if (super.progressPanel.isOpen()) {
            this.drawBottomBarSimple(super.progressPanel.getLeftLabel(), super.progressPanel.getRightLabel(), g);
            super.progressPanel.paint(super.screenHeight, g, true);
        } else if (PhoneBindScreen.fromSettings) {
            this.drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), g);
        } else {
            this.drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.SKIP), g);
        }
    }

    /**
     * Acts on a key release only if a press armed pressPending. An open dialog, then an open
     * progress panel, takes the key before any screen action. The left soft key activates the
     * focused row, and the right soft key leaves, either back to settings or by skipping binding.
     */
    private void handleKeyAction(final int keyCode, final int action) {
        if (!this.pressPending) {
            return;
        }
        if (super.dialog.isVisible()) {
            super.dialog.onKey(keyCode);
        } else if (super.progressPanel.isOpen()) {
            super.progressPanel.keyPressed(keyCode);
        } else {
            if (this.canvas.isLeftKey(keyCode)) {
                this.activateSelected();
            } else if (this.canvas.isRightKey(keyCode)) {
                // From settings, the right key only returns to settings, clearing the flag first.
                if (PhoneBindScreen.fromSettings) {
                    PhoneBindScreen.fromSettings = false;
                    this.canvas.setScreen(this.screens.getSettingsScreen(), false);
                } else {
                    ConfigReader.writeInt(ConfigKeys.recordKeyM, 0);
                    // Skipping binding: recordKeyK is 1 when a code request was left pending
                    // before an exit (set in onItemIndex). With 0, the profile country code
                    // becomes the client type, its "+" form is stored as the prefix and a
                    // validator run starts behind a progress panel. Otherwise, the country code is
                    // read from the stored profile record, the flag is reset and a login session
                    // starts.
                    if (ConfigReader.readInt(ConfigKeys.recordKeyK) == 0) {
                        AppConfig.clientType = PhoneBindScreen.profileCountryCode;
                        String phoneWithPrefix = new StringBuffer().append("+").append(AppConfig.clientType).toString();
                        ConfigReader.writeChars(ConfigKeys.countryCodeKey, phoneWithPrefix.toCharArray());
                        this.sendVerification();
                        this.validator.start(0);
                    } else {
                        // The stored profile bytes are deserialized into an ItemData only to read
                        // its countryCode.
                        byte[] profileBytes = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
                        ItemData profileData = new ItemData();
                        RecordStoreUtil.deserialize(profileData, profileBytes);
                        AppConfig.clientType = profileData.countryCode;
                        String phoneWithPrefix = new StringBuffer().append("+").append(AppConfig.clientType).toString();
                        ConfigReader.writeChars(ConfigKeys.countryCodeKey, phoneWithPrefix.toCharArray());
                        ConfigReader.writeInt(ConfigKeys.recordKeyK, 0);
                        new LoginController().startSession();
                    }
                }
            } else {
                switch (action) {
                    case Canvas.UP: {
                        // Navigation is frozen while busy; UP stops at row 0 and DOWN at row 3.
                        // scrollOffset moves by scrollStep only inside its limits, e.g. from a
                        // topBarHeight of 30, one DOWN gives 68.
                        if (!this.busy && this.selectedRow > 0) {
                            --this.selectedRow;
                            if (this.scrollOffset > BaseScreen.topBarHeight) {
                                this.scrollOffset -= this.scrollStep;
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    case Canvas.DOWN: {
                        if (!this.busy && this.selectedRow < 3) {
                            ++this.selectedRow;
                            if (this.scrollOffset < this.maxScroll) {
                                this.scrollOffset += this.scrollStep;
                                break;
                            }
                            break;
                        }
                        break;
                    }
                    // FIRE does the same as the left soft key.
                    case Canvas.FIRE: {
                        this.activateSelected();
                        break;
                    }
                }
            }
        }
        // Disarmed after every handled release, so one press yields at most one action.
        this.pressPending = false;
    }

    /**
     * Performs the focused row's action. The country row opens the picker. The phone and code rows
     * first require a chosen country, detected by the country field no longer showing the
     * localized hint, and otherwise show a COUNTRY_REQUIRED dialog. The button submits unless a
     * countdown has made the screen busy.
     */
    private void activateSelected() {
        switch (this.selectedRow) {
            case 0: {
                this.canvas.setScreen(this.screens.getPickerScreen(0), false);
                break;
            }
            case 1: {
                if (this.countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                    super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED), LocaleManager.getLocalizedString(ShortConstants.OK), "", DialogType.CONFIRM, this);
                } else {
                    this.openEditor();
                }
                break;
            }
            case 2: {
                if (this.busy) {
                    return;
                }
                if (!this.countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                    this.submitPhone();
                    break;
                }
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED), LocaleManager.getLocalizedString(ShortConstants.OK), "", DialogType.CONFIRM, this);
                break;
            }
            case 3: {
                if (!this.countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                    this.openEditor();
                } else {
                    super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED), PhoneBindScreen.okLabel, "", DialogType.CONFIRM, this);
                }
                break;
            }
        }
    }

    /**
     * Validates prefix and phone: PhoneValidator.validate results 0 to 2 get one error dialog, 3
     * sends the request, and any other result only repaints.
     */
    private void submitPhone() {
        final String prefix = this.prefixField.getText();
        final String phone = this.phoneField.getText();
        switch (PhoneValidator.validate(prefix, phone)) {
            case 0:
            case 1:
            case 2: {
                super.dialog.show(PhoneBindScreen.invalidPhoneText, PhoneBindScreen.okLabel, "", DialogType.ERROR, this);
                break;
            }
            case 3: {
                // Only a valid submit with no live countdown starts the 30-second timer, moves
                // focus to the code row and sets busy and canvas.idle; the request itself is sent
                // on every valid submit.
                if (this.countdown == null) {
                    this.selectedRow = 3;
                    this.secondsLeft = 30;
                    this.timerRunning = true;
                    (this.countdown = new BindCountdownThread(this)).start();
                    this.busy = true;
                    this.canvas.idle = true;
                }
                // Sends phone, prefix and country name with request type 1001, then shows a
                // SUCCESS dialog, whose branch in onItemIndex records the pending request and
                // exits the app.
                this.validator.submit(1001, phone, prefix, this.countryField.getText());
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CODE_SENT), PhoneBindScreen.okLabel, PhoneBindScreen.laterLabel, DialogType.SUCCESS, this);
                break;
            }
        }
        this.canvas.requestRepaint();
    }

    /**
     * Closes the progress panel and shows the TIP dialog; onItemIndex handles its choice, either
     * starting a validator run or finishing binding depending on recordKeyK.
     */
    public final void showTip() {
        super.closeProgress();
        super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_TIP), LocaleManager.getLocalizedString(ShortConstants.OK), "", DialogType.TIP, this);
    }

    /**
     * Maps error codes -1, 1, 3 and 4 to NOTICE dialogs with only an OK label; any other code just
     * closes the progress panel and repaints. onItem leaves notice dialogs open, and onItemIndex
     * hides them.
     */
    public final void onErrorCode(final int errorCode) {
        super.closeProgress();
        switch (errorCode) {
            case -1: {
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_ERROR_NETWORK), PhoneBindScreen.okLabel, null, DialogType.NOTICE, this);
                break;
            }
            case 1: {
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_ERROR_1), PhoneBindScreen.okLabel, null, DialogType.NOTICE, this);
                break;
            }
            case 3: {
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_ERROR_3), PhoneBindScreen.okLabel, null, DialogType.NOTICE, this);
                break;
            }
            case 4: {
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_ERROR_4), PhoneBindScreen.okLabel, null, DialogType.NOTICE, this);
                break;
            }
        }
        this.canvas.requestRepaint();
    }

    /**
     * Results 0 and 1 are handled identically. The contacts screen reloads and refreshes, then
     * shows an empty message when there are no local entries, or otherwise its history panel with
     * QuotersScreen flagged for reload, and finally becomes current. Other values only close the
     * progress panel.
     */
    public final void onContactsLoaded(final int i) {
        super.closeProgress();
        switch (i) {
            case 0:
                this.screens.getContactsScreen().loadRecords();
                this.screens.getContactsScreen().refreshList();
                if (EntryRegistry.countLocalEntries() == 0) {
                    this.screens.getContactsScreen().showNoResultMessage();
                } else {
                    this.screens.getContactsScreen().showHistoryPanel();
                    QuotersScreen.reloadPending = true;
                }
                this.canvas.setScreen(this.screens.getContactsScreen(), false);
                break;
            case 1: {
                this.screens.getContactsScreen().loadRecords();
                this.screens.getContactsScreen().refreshList();
                if (EntryRegistry.countLocalEntries() == 0) {
                    this.screens.getContactsScreen().showNoResultMessage();
                } else {
                    this.screens.getContactsScreen().showHistoryPanel();
                    QuotersScreen.reloadPending = true;
                }
                this.canvas.setScreen(this.screens.getContactsScreen(), false);
                break;
            }
        }
    }

    /**
     * Dispatches raw events by type: 257 arms a key press, 258 acts on the release, 260 moves
     * focus on a pointer press and 262 acts on a pointer release. For key events wParam is the key
     * code; for pointer events wParam and lParam are x and y. Always returns false.
     */
    public final boolean handleEvent(final MessageEvent event) {
        int type = event.getEventType();
        int keyCode = event.wParam;
        // Computed for every event, but only the key-release path uses it.
        int gameAction = this.canvas.getGameAction(keyCode);
        switch (type) {
            case 257: {
                this.pressPending = true;
                break;
            }
            case 258:
                this.handleKeyAction(keyCode, gameAction);
                break;
            case 260: {
                // pointer pressed: move the selection to the touched row
                int x = event.wParam;
                int y = event.lParam;
                // A pointer press only changes focus, and only with no dialog, no progress panel
                // and no countdown; the first row whose bounds contain the point wins.
                if (!super.dialog.isVisible() && !super.progressPanel.isOpen() && !this.busy) {
                    if (this.countryField.getBounds().contains(x, y)) {
                        this.selectedRow = 0;
                        break;
                    }
                    if (this.phoneField.getBounds().contains(x, y)) {
                        this.selectedRow = 1;
                        break;
                    }
                    if (this.getCodeArea.contains(x, y)) {
                        this.selectedRow = 2;
                        break;
                    }
                    if (this.codeField.getBounds().contains(x, y)) {
                        this.selectedRow = 3;
                    }
                }
                break;
            }
            case 262: {
                // pointer released: soft keys act like key presses, rows are activated
                int x = event.wParam;
                int y = event.lParam;
                // Soft-key touches arm pressPending and go through the key path with the first
                // configured left or right key code, so they reuse the soft-key handling.
                if (BaseScreen.hitLeftRegion(x, y)) {
                    this.pressPending = true;
                    this.handleKeyAction(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                    break;
                }
                if (BaseScreen.hitRightRegion(x, y)) {
                    this.pressPending = true;
                    this.handleKeyAction(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                    break;
                }
                // Rows react only to touches outside the three bottom-bar regions while no dialog
                // or progress panel is open.
                if (!(BaseScreen.hitLeftRegion(x, y) || BaseScreen.hitMidRegion(x, y) || BaseScreen.hitRightRegion(x, y)) && !super.dialog.isVisible() && !super.progressPanel.isOpen()) {
                    if (this.getCodeArea.contains(x, y)) {
                        // The button, country and phone rows ignore taps during a countdown; the
                        // code row below does not, so the code can be typed while waiting.
                        if (!this.busy) {
                            if (this.countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                                super.dialog.show(PhoneBindScreen.countryRequiredText, PhoneBindScreen.okLabel, "", DialogType.CONFIRM, this);
                                break;
                            }
                            this.submitPhone();
                        }
                        break;
                    }
                    if (this.countryField.getBounds().contains(x, y)) {
                        if (!this.busy) {
                            // Opens picker screen 0, the same picker as the country row's key
                            // action.
                            this.canvas.setScreen(com.tencent.qute.AppContext.getInstance().getPickerScreen(0), false);
                        }
                        break;
                    }
                    if (this.phoneField.getBounds().contains(x, y)) {
                        if (!this.busy) {
                            if (this.countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                                super.dialog.show(PhoneBindScreen.countryRequiredText, PhoneBindScreen.okLabel, "", DialogType.CONFIRM, this);
                                break;
                            }
                            // openEditor picks the editor from selectedRow, so this relies on the
                            // preceding pointer press having focused the same field.
                            this.openEditor();
                        }
                        break;
                    }
                    if (this.codeField.getBounds().contains(x, y)) {
                        if (this.countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                            super.dialog.show(PhoneBindScreen.countryRequiredText, PhoneBindScreen.okLabel, "", DialogType.CONFIRM, this);
                            break;
                        }
                        this.openEditor();
                    }
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    public final void onItemIndex(final Object item, final int itemIndex) {
        // The base handler runs first; the dialog code then decides the follow-up.
        super.onItemIndex(item, itemIndex);
        if (super.dialog.getCode() == DialogType.SUCCESS) {
            // the user leaves to read the SMS: the next start logs in and comes back here (LoginController.startSession)
            ConfigReader.writeInt(ConfigKeys.recordKeyK, 1);
            com.tencent.qute.AppContext.getInstance().exitApp();
        } else if (this.dialog.getCode() == DialogType.TIP) {
            this.dialog.hide();
            if (ConfigReader.readInt(ConfigKeys.recordKeyK) == 0) {
                this.sendVerification();
                this.validator.start(1);
            } else {
                ConfigReader.writeInt(ConfigKeys.recordKeyK, 0);
                if (PhoneBindScreen.fromSettings) {
                    PhoneBindScreen.fromSettings = false;
                    // Arms the settings screen and feeds it an UP with key code 999 before showing
                    // it, after copying the saved phone into its first profile row.
                    this.screens.getSettingsScreen().pressPending = true;
                    this.screens.getSettingsScreen().handleKey(999, Canvas.UP);
                    char[] savedPhoneChars;
                    if ((savedPhoneChars = ConfigReader.readChars(ConfigKeys.phoneKey)) != null) {
                        this.screens.getSettingsScreen().profileRows[0].setText(String.valueOf(savedPhoneChars));
                    }
                    this.canvas.setScreen(this.screens.getSettingsScreen(), false);
                } else {
                    new LoginController().startSession();
                }
            }
        } else {
            // Any other dialog, including notices and errors, is simply hidden.
            this.dialog.hide();
        }
    }

    /**
     * BACK hides the dialog and clears canvas.idle, which submitPhone set; EXIT clears the screen
     * caches; NOTICE and TIP dialogs stay open here; any other code hides the dialog.
     */
    public final void onItem(final Object i) {
        if (super.dialog.getCode() == DialogType.BACK) {
            this.dialog.hide();
            this.canvas.idle = false;
        } else if (this.dialog.getCode() == DialogType.EXIT) {
            this.screens.clearCaches();
        } else if (this.dialog.getCode() == DialogType.NOTICE || this.dialog.getCode() == DialogType.TIP) {
            // nothing
        } else {
            this.dialog.hide();
        }
    }

    /**
     * Receives the TextBox commands, matched by label text. The phone editor's OK copies its text
     * into the phone field only while row 1 is focused, the code editor's SUBMIT verifies, and
     * Cancel returns without copying.
     */
    public final void commandAction(final Command cmd, final Displayable disp) {
        String label;
        if ((label = cmd.getLabel()).equals(PhoneBindScreen.okLabel)) {
            if (this.selectedRow == 1) {
                this.phoneField.setText(this.textBox.getString());
            }
            this.canvas.setScreen(this, false);
        } else if (label.equals(LocaleManager.getLocalizedString(ShortConstants.SUBMIT))) {
            // SUBMIT is acted on only with the code row focused. The code is copied, this screen
            // is shown again, and the phone is re-validated before verification.
            if (this.selectedRow == 3) {
                this.codeField.setText(this.textBox.getString());
                this.canvas.setScreen(this, false);
                String code = this.codeField.getText();

                String phoneNum = this.phoneField.getText();
                switch (PhoneValidator.validate(this.prefixField.getText(), phoneNum)) {

                    case 0:
                    case 1:
                    case 2: {
                        this.dialog.show(PhoneBindScreen.invalidPhoneText, PhoneBindScreen.okLabel, "", DialogType.ERROR, this);
                        this.canvas.requestRepaint();
                        break;
                    }
                    default: {
                        // Only a code of exactly four characters is sent: "123" gets the
                        // CODE_ERROR dialog, while "1234" opens the verifying progress panel,
                        // calls verify and returns without requesting a repaint.
                        if (code != null && code.length() != 0 && code.length() == 4) {
                            this.openProgress(DialogType.CHAT_LIST, this, LocaleManager.getLocalizedString(ShortConstants.VERIFYING), null);
                            this.validator.verify(phoneNum, this.prefixField.getText(), code);
                            return;
                        }
                        this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CODE_ERROR), PhoneBindScreen.okLabel, "", DialogType.INVALID_CODE, this);
                        this.canvas.requestRepaint();
                        break;
                    }
                }
            }
        } else if (label.equals(cancelLabel)) {
            this.canvas.setScreen(this, false);
        }
    }

    /**
     * Opens a native TextBox for the focused phone or code row, with this screen as its command
     * listener; other rows do nothing. The box is prefilled only when the field holds real input
     * rather than its hint.
     */
    private void openEditor() {
        switch (this.selectedRow) {
            case 1: {
                // Phone entry: up to 16 characters with the PHONENUMBER constraint, plus OK and
                // Cancel commands.
                this.textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.PHONE_INPUT_TITLE), "", 16, TextField.PHONENUMBER);
                String phoneText = this.phoneField.getText();
                this.phoneField.setHint(LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT));
                if (Utils.hasText(phoneText) && !phoneText.equals("") && !phoneText.equals(LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT))) {
                    this.textBox.setString(phoneText);
                }
                this.textBox.addCommand(new Command(PhoneBindScreen.okLabel, Command.OK, 1));
                this.textBox.addCommand(new Command(PhoneBindScreen.cancelLabel, Command.BACK, 1));
                this.textBox.setCommandListener(this);
                this.canvas.showDisplayable(this.textBox, false);
                break;
            }
            case 3: {
                // The code editor opens only once a phone has been stored under phoneKey;
                // otherwise a PHONE_MISSING dialog is shown.
                if (ConfigReader.readChars(ConfigKeys.phoneKey) != null) {
                    this.textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.CODE_INPUT_TITLE), "", 16, TextField.NUMERIC);
                    String codeText = this.codeField.getText();
                    this.codeField.setHint(LocaleManager.getLocalizedString(ShortConstants.CODE_HINT));
                    if (Utils.hasText(codeText) && !codeText.equals("") && !codeText.equals(LocaleManager.getLocalizedString(ShortConstants.CODE_HINT))) {
                        this.textBox.setString(codeText);
                    }
                    this.textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.SUBMIT), Command.OK, 1));
                    this.textBox.addCommand(new Command(PhoneBindScreen.cancelLabel, Command.BACK, 1));
                    this.textBox.setCommandListener(this);
                    this.canvas.showDisplayable(this.textBox, false);
                    return;
                }
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PHONE_MISSING), PhoneBindScreen.okLabel, "", DialogType.MISSING_FIELD, this);
                break;
            }
        }
    }

    /**
     * Sets the country and its prefix together and moves focus back to the country row.
     */
    public final void fillFields(final String prefix, final String country) {
        this.countryField.setText(country);
        this.prefixField.setText(prefix);
        this.selectedRow = 0;
    }

    /**
     * Only opens the RETURN-type progress panel with the SEARCHING text; each caller starts the
     * validator right after.
     */
    private void sendVerification() {
        super.openProgress(DialogType.RETURN, this, LocaleManager.getLocalizedString(ShortConstants.SEARCHING), null);
    }

    /**
     * Re-reads the localized hints and the cancel label. Once the fields exist, it also resets all
     * three to their hints, discarding entered text; the prefix field is left unchanged.
     */
    public final void reloadStrings() {
        this.defaultCodeText = LocaleManager.getLocalizedString(ShortConstants.CODE_HINT);
        this.defaultPhoneText = LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT);
        this.defaultCountryText = LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT);
        PhoneBindScreen.cancelLabel = LocaleManager.getLocalizedString(ShortConstants.CANCEL);
        if (this.codeField != null && this.phoneField != null && this.countryField != null) {
            this.codeField.setText(this.defaultCodeText);
            this.phoneField.setText(this.defaultPhoneText);
            this.countryField.setText(this.defaultCountryText);
        }
    }

    /**
     * Package-private static accessors that give other classes in the package access to the
     * private countdown state.
     */
    static boolean isTimerRunning(final PhoneBindScreen screen) {
        return screen.timerRunning;
    }

    static int getSecondsLeft(final PhoneBindScreen screen) {
        return screen.secondsLeft;
    }

    static void setSecondsLeft(final PhoneBindScreen screen, final int seconds) {
        screen.secondsLeft = seconds;
    }

    /**
     * The boolean argument is not read; the flag is always cleared.
     */
    static void stopTimer(final PhoneBindScreen screen, final boolean running) {
        screen.timerRunning = false;
    }

    /**
     * Clearing this lets the next valid submit start a new countdown; the thread argument is not
     * read.
     */
    static void clearCountdown(final PhoneBindScreen screen, final BindCountdownThread thread) {
        screen.countdown = null;
    }

    /**
     * Re-enables navigation and the get-code button; the argument is not read, and busy always
     * becomes false.
     */
    static void clearBusy(final PhoneBindScreen screen, final boolean busy) {
        screen.busy = false;
    }

    static AppCanvas getCanvas(final PhoneBindScreen screen) {
        return screen.canvas;
    }

}
