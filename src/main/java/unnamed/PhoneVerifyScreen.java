/*
 * Drives phone binding: the user picks a country, types a phone number, requests a verification
 * code and then types and submits that code. selectedRow (0 country, 1 phone, 2 get-code button, 3
 * code) steers painting, key moves and activation. Typing happens in a native TextBox whose
 * commands come back through commandAction. A valid code request starts VerifyCountdownThread with
 * this screen; the static accessors at the end expose countdown, sending and locked to it.
 * ServiceRequester callbacks deliver the server outcomes to showError and onSubmitResult.
 */
package unnamed;

import com.tencent.qute.AppContext;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class PhoneVerifyScreen extends BaseScreen implements CommandListener {

    private Image countryIcon = null;
    private Image phoneIcon = null;
    private Image dropdownIcon = null;
    private Image getCodeIcon = null;
    private Image backgroundImage;

    private TextBox inputBox = null;

    private EditField phoneField = null;
    private EditField countryCodeField = null;
    private EditField codeField = null;
    private EditField countryField = null;

    private PhoneValidator validator = null;
    /**
     * Created by the first valid code request; submit starts a thread only while this is null, so
     * later requests resend without restarting the countdown.
     */
    VerifyCountdownThread countdownThread = null;

    /**
     * Touch target for the get-code button, two icon widths wide and centred on centerX, one third
     * of the icon tall, matching the band that paintDialog clips to.
     */
    private HitArea getCodeArea;

    /**
     * submit sets sending, locked and countdown together; the accessors below let the countdown
     * thread read and clear them.
     */
    private boolean sending;
    /**
     * While true, up and down keys, focus changes by pointer, the get-code row, and taps on the
     * country and phone fields are all ignored.
     */
    private boolean locked;
    private int countdown = 0;

    private int iconHeight;
    private int iconWidth;

    /**
     * Static, so all instances share it; each constructor recomputes it from the current screen
     * width.
     */
    private static int centerX;

    private int selectedRow = 0;
    private int rowGap;
    private int countryRowY;
    private int phoneRowY;
    private int getCodeRowY;
    private int codeRowY;
    private int labelX;
    private int fieldX;
    private int bgRows;
    private int bgCols;
    private int bgHeight;
    private int bgWidth;

    /**
     * Armed by event 257 or by a tap on a soft region; handleKey acts only while it is set and
     * clears it at the end, so one arming yields one key action.
     */
    private boolean pressPending = false;

    private static final String titleText = LocaleManager.getLocalizedString(ShortConstants.BIND_TITLE);

    private static final String hintText = LocaleManager.getLocalizedString(ShortConstants.BIND_HINT);

    private static final String okLabel = LocaleManager.getLocalizedString(ShortConstants.OK);

    private static final String invalidPhoneText = LocaleManager.getLocalizedString(ShortConstants.INVALID_PHONE);

    private static final String laterLabel = LocaleManager.getLocalizedString(ShortConstants.LATER);

    private static final String cancelLabel = LocaleManager.getLocalizedString(ShortConstants.CANCEL);

    private static final String countryRequiredText = LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED);

    public PhoneVerifyScreen() {
        dropdownIcon = Utils.loadImage("/icon_Drop-down.png");
        getCodeIcon = Utils.loadImage("/bt_getCode.png");
        countryIcon = Utils.loadImage("/icon_countrySelect.png");
        phoneIcon = Utils.loadImage("/icon_phoneNumber.png");
        backgroundImage = Utils.loadImage("/search_bg.png");

        bgHeight = backgroundImage.getHeight();
        bgWidth = backgroundImage.getWidth();

        // One more tile than fits in each direction, so the last partial tile still covers the
        // edge; a 290 px area with 64 px tiles gives 290/64 = 4, plus 1, 5 rows.
        bgRows = (screenHeight - topBarHeight) / bgHeight + 1;
        bgCols = screenWidth / bgWidth + 1;

        iconHeight = getCodeIcon.getHeight();
        iconWidth = getCodeIcon.getWidth();

        setMode(3);
        setTitle(LocaleManager.getLocalizedString(ShortConstants.BIND_TITLE));

        validator = new PhoneValidator();
        centerX = screenWidth >> 1;

        // Spreads the leftover height over five gaps: 90 for three 30 px field rows, 32 for the
        // title band, and one third of the icon for the button. With height 320, bars of 30 and a
        // 60 px icon: (320-30-30-90-32-20)/5 = 23.
        rowGap = (screenHeight - topBarHeight - bottomBarHeight - 90 - 32 - iconHeight / 3) / 5;
        // The country and phone icons sit at x 20; fieldX leaves room after labelX for the
        // dialing-code field, sized to the width of "+12345".
        labelX = 10 + countryIcon.getWidth() + 20;
        fieldX = labelX + font.stringWidth("+12345") + 10;

        // Rows stack down from the title band; with a top bar of 30 and rowGap 23 they land at 85,
        // 138, 191 and 191+20+23 = 234.
        countryRowY = topBarHeight + 32 + rowGap;
        phoneRowY = countryRowY + 30 + rowGap;
        getCodeRowY = phoneRowY + 30 + rowGap;
        codeRowY = getCodeRowY + iconHeight / 3 + rowGap;

        // Two icon widths because paintDialog draws the icon and then a mirrored copy of it at
        // centerX, giving one button twice the width of the image.
        getCodeArea = new HitArea(centerX - iconWidth, getCodeRowY, iconWidth << 1, iconHeight / 3);

        EditField.setColors(0x00FFFFFF, 0x000F94CC, 0x00075D75, 0x00C4C4C4, 0x00F0F0F0,
                0x00A5B4C2);
        phoneField = new EditField(LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT), 16,
                EditField.defaultMode, null);
        countryField = new EditField(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT), 30,
                EditField.defaultMode, dropdownIcon);
        countryCodeField = new EditField(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_CODE_HINT), 10,
                EditField.defaultMode, null);
        codeField = new EditField(LocaleManager.getLocalizedString(ShortConstants.CODE_HINT), 16,
                EditField.defaultMode, null);

        phoneField.setHeight(30);
        countryCodeField.setHeight(30);
        countryCodeField.setSelected(true);
        codeField.setHeight(30);
        countryField.setHeight(30);

        countryField.setIconVisible(true);

        int countryW = screenWidth - labelX - 20;
        countryField.setBounds(labelX, countryRowY, countryW);

        int prefixW = font.stringWidth("+12345");
        countryCodeField.setBounds(labelX, phoneRowY, prefixW);

        int phoneW = screenWidth - fieldX - 20;
        phoneField.setBounds(fieldX, phoneRowY, phoneW);
        codeField.setBounds(20, codeRowY, screenWidth - 40);

        char[] savedPhone = ConfigReader.readChars(ConfigKeys.phoneKey);
        char[] savedCountryCode = ConfigReader.readChars(ConfigKeys.countryCodeKey);
        char[] savedCountry = ConfigReader.readChars(ConfigKeys.countryNameKey);
        // Restores all three saved values and puts focus on the code row only when phone, code and
        // country name were all stored; if any one is missing, none are restored.
        if (savedPhone != null && savedCountryCode != null && savedCountry != null) {
            String phoneNo = String.valueOf(savedPhone);
            selectedRow = 3;
            phoneField.setText(phoneNo);
            String countryCode = String.valueOf(savedCountryCode);
            String country = String.valueOf(savedCountry);
            countryCodeField.setText(countryCode);
            countryField.setText(country);
        }
    }

    protected final void paintDialog(Graphics g) {
        g.setColor(0x00F5F7F8);
        g.fillRect(0, 0, screenWidth, screenHeight);
        PanelDraw.drawTiled(g, bgRows, bgCols, bgWidth, bgHeight, topBarHeight,
                backgroundImage);
        // Each field is painted selected only when its row has focus; the dialing-code field is
        // always painted unselected.
        g.drawImage(countryIcon, 20, countryRowY + 4, 0);
        if (selectedRow == 0) {
            countryField.paint(true, g);
        } else {
            countryField.paint(false, g);
        }
        countryCodeField.paint(false, g);
        g.drawImage(phoneIcon, 20, phoneRowY + 4, 0);
        if (selectedRow == 1) {
            phoneField.paint(true, g);
        } else {
            phoneField.paint(false, g);
        }

        if (selectedRow == 3) {
            codeField.paint(true, g);
        } else {
            codeField.paint(false, g);
        }

        // The button image holds three bands, each one third of the icon tall, and the clip shows
        // just one. Drawing the image up by 0, one or two thirds picks the normal, focused or
        // countdown band; with a 60 px icon the countdown draws at getCodeRowY+2-40, so image rows
        // 40–59 show. Transform 2 is the mirror, giving the right half.
        if (countdown > 0) {
            g.setClip(centerX - iconWidth, getCodeRowY + 2, iconWidth << 1, iconHeight / 3);
            g.setColor(0x00FFFFFF);
            g.drawImage(getCodeIcon, centerX - iconWidth, (getCodeRowY + 2 - 2 * iconHeight / 3), 20);
            g.drawRegion(getCodeIcon, 0, 0, iconWidth, iconHeight, 2, centerX,
                    (getCodeRowY + 2 - 2 * iconHeight / 3), 20);
            // The clip is reset before the label so the text is not cut to the button band; anchor
            // 17 centres the text horizontally on centerX at its top edge.
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawString((new StringBuffer(String.valueOf(countdown))).append(
                    LocaleManager.getLocalizedString(ShortConstants.SECONDS)).toString(), centerX + 2,
                    getCodeRowY + 6, 17);
        } else {
            g.setClip(centerX - iconWidth, getCodeRowY + 2, iconWidth << 1, iconHeight / 3);
            if (selectedRow == 2) {
                g.setColor(0x00FFFFFF);
                g.drawImage(getCodeIcon, centerX - iconWidth, getCodeRowY + 2 - iconHeight / 3, 20);
                g.drawRegion(getCodeIcon, 0, 0, iconWidth, iconHeight, 2, centerX, getCodeRowY + 2
                        - iconHeight / 3, 20);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.GET_CODE), centerX + 2,
                        getCodeRowY + 6, 17);
            } else {
                g.setColor(0x00FFFFFF);
                g.drawImage(getCodeIcon, centerX - iconWidth, getCodeRowY + 2, 20);
                g.drawRegion(getCodeIcon, 0, 0, iconWidth, iconHeight, 2, centerX, getCodeRowY + 2, 20);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.GET_CODE), centerX + 2,
                        getCodeRowY + 6, 17);
            }
            g.setClip(0, 0, screenWidth, screenHeight);
        }
        paintMode(g);
        PanelDraw.drawTitle(g, titleText, topBarHeight, 32, font, screenWidth);
        // The bottom bar labels follow the active overlay: a visible dialog first, then an open
        // progress panel, and otherwise plain OK and Cancel.
        if (dialog.isVisible()) {
            dialog.paint(screenHeight - bottomBarHeight, g);
            drawBottomBarSimple(dialog.getLeftLabel(), dialog.getRightLabel(), g);
        } else if (progressPanel.isOpen()) {
            drawBottomBarSimple(progressPanel.getLeftLabel(), progressPanel.getRightLabel(), g);
            progressPanel.paint(screenHeight, g, true);
        } else {
            drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.OK),
                    LocaleManager.getLocalizedString(ShortConstants.CANCEL), g);
        }
    }

    /**
     * Routes a key by priority: a visible dialog, then an open progress panel, then the left soft
     * key to activate the focused row, then the right soft key back to a new LoginScreen, then
     * game actions. LEFT and RIGHT game actions do nothing, and UP and DOWN stay within rows 0 to
     * 3.
     */
    private void handleKey(int key, int gameAction) {
        if (!pressPending) {
            return;
        }
        if (dialog.isVisible()) {
            dialog.onKey(key);
        } else if (progressPanel.isOpen()) {
            progressPanel.keyPressed(key);
        } else if (canvas.isLeftKey(key)) {
            activateSelected();
        } else if (canvas.isRightKey(key)) {
            canvas.setScreen(new LoginScreen(), false);
        } else if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT) {
            if (gameAction == Canvas.FIRE) {
                activateSelected();
            } else if (gameAction == Canvas.UP) {
                if (locked) {
                    return;
                }
                if (selectedRow > 0) {
                    selectedRow--;
                }
            } else if (gameAction == Canvas.DOWN) {
                if (locked) {
                    return;
                }
                if (selectedRow < 3) {
                    selectedRow++;
                }
            }
        }
        pressPending = false;
    }

    /**
     * A country counts as chosen once the country field text differs from its hint; rows 1, 2 and
     * 3 show the country-required dialog until then. Row 0 opens picker 0 flagged for phone
     * verification, and row 2 does nothing while locked.
     */
    private void activateSelected() {
        switch (selectedRow) {
        case 0:
            screens.getPickerScreen(0).forPhoneVerify = true;
            canvas.setScreen(screens.getPickerScreen(0), false);
            break;
        case 1:
            if (countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                dialog.show(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED),
                        LocaleManager.getLocalizedString(ShortConstants.OK), "", DialogType.COUNTRY_REQUIRED,
                        this);
            } else {
                openInputBox();
            }
            break;
        case 2:
            if (locked) {
                return;
            }
            if (countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                dialog.show(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED),
                        LocaleManager.getLocalizedString(ShortConstants.OK), "", DialogType.COUNTRY_REQUIRED,
                        this);
            } else {
                submit();
            }
            break;
        case 3:
            if (countryField.getText().equals(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                dialog.show(LocaleManager.getLocalizedString(ShortConstants.COUNTRY_REQUIRED), okLabel, "",
                        DialogType.COUNTRY_REQUIRED, this);
            } else {
                openInputBox();
            }
            break;
        }
    }

    private void submit() {
        String countryCode = countryCodeField.getText();
        String phoneNo = phoneField.getText();
        // Validator results 0, 1 and 2 all show the invalid-phone dialog and only 3 goes on; any
        // other value just repaints.
        switch (PhoneValidator.validate(countryCode, phoneNo)) {
        case 1:
            dialog.show(invalidPhoneText, okLabel, "", DialogType.INVALID_PHONE, this);
            break;
        case 0:
            dialog.show(invalidPhoneText, okLabel, "", DialogType.INVALID_PHONE, this);
            break;
        case 2:
            dialog.show(invalidPhoneText, okLabel, "", DialogType.INVALID_PHONE, this);
            break;
        case 3:
            // On the first valid request this starts a 30-second countdown, moves focus to the
            // code row and locks navigation; the bind request below is sent on every valid submit,
            // with the phone, dialing code and country name.
            if (countdownThread == null) {
                selectedRow = 3;
                countdown = 30;
                sending = true;
                countdownThread = new VerifyCountdownThread(this);
                countdownThread.start();
                locked = true;
                canvas.idle = true;
            }
            (new ServiceRequester()).sendBindRequest(phoneNo, countryCode, countryField.getText());
            break;
        }
        canvas.requestRepaint();
    }

    /**
     * Always returns false. Type 257 only arms pressPending, 258 runs the key through handleKey,
     * 260 moves focus to the field under (wParam, lParam), and 262 acts on a tap at that point.
     */
    public final boolean handleEvent(MessageEvent event) {
        int eventType = event.getEventType();
        int key = event.wParam;
        // Derived from wParam for every event, though only the 258 branch uses it.
        int gameAction = canvas.getGameAction(key);
        switch (eventType) {
        case 258:
            handleKey(key, gameAction);
            break;
        case 260:
            int x = event.wParam;
            int y = event.lParam;
            // Focus does not follow the pointer while a dialog or progress panel is up or while
            // locked.
            if (dialog.isVisible() || progressPanel.isOpen() || locked) {
                break;
            }
            if (countryField.getBounds().contains(x, y)) {
                selectedRow = 0;
            } else if (phoneField.getBounds().contains(x, y)) {
                selectedRow = 1;
            } else if (codeField.getBounds().contains(x, y)) {
                selectedRow = 3;
            } else if (getCodeArea.contains(x, y)) {
                selectedRow = 2;
            }
            break;
        case 262:
            x = event.wParam;
            y = event.lParam;
            // Soft-region taps arm pressPending first, because handleKey returns at once
            // otherwise. The left and right regions pass the first soft-key code as both key and
            // game action, and the middle one passes key 8 with FIRE.
            if (hitLeftRegion(x, y)) {
                pressPending = true;
                handleKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
            } else if (hitRightRegion(x, y)) {
                pressPending = true;
                handleKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
            } else if (hitMidRegion(x, y)) {
                pressPending = true;
                handleKey(8, Canvas.FIRE);
            } else if (dialog.isVisible() || progressPanel.isOpen()) {
                return false;
            } else {
                if (countryField.getBounds().contains(x, y)) {
                    if (!locked) {
                        screens.getPickerScreen(0).forPhoneVerify = true;
                        canvas.setScreen(AppContext.getInstance().getPickerScreen(0), false);
                    }
                } else if (phoneField.getBounds().contains(x, y)) {
                    if (!locked) {
                        if (countryField.getText().equals(
                                LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                            dialog.show(countryRequiredText, okLabel, "", DialogType.COUNTRY_REQUIRED, this);
                        } else {
                            openInputBox();
                        }
                    }
                } else if (codeField.getBounds().contains(x, y)) {
                    // Unlike the country and phone fields, the code field opens whether or not
                    // locked is set, so a code can be typed during the countdown.
                    if (countryField.getText().equals(
                            LocaleManager.getLocalizedString(ShortConstants.COUNTRY_HINT))) {
                        dialog.show(countryRequiredText, okLabel, "", DialogType.COUNTRY_REQUIRED, this);
                    } else {
                        openInputBox();
                    }
                } else if (getCodeArea.contains(x, y) && !locked) {
                    submit();
                }
            }
            break;
        case 257:
            pressPending = true;
            break;
        }

        return false;
    }

    /**
     * Runs the base handler first, then acts on the dialog code: EXIT_CONFIRM exits the app and
     * returns without hiding. RETURN_HOME and RETURN_LOGIN both clear loggedIn; the first resets
     * the register screen to its first page and the second opens a new LoginScreen. Every path
     * except exit ends by hiding the dialog.
     */
    public final void onItemIndex(Object dialogId, int buttonId) {
        super.onItemIndex(dialogId, buttonId);
        if (dialog.getCode() == DialogType.EXIT_CONFIRM) {
            AppContext.getInstance().exitApp();
            return;
        } else if (dialog.getCode() == DialogType.RETURN_HOME) {
            RegisterScreen.loggedIn = false;
            screens.getRegisterScreen().setupFirstPage();
            canvas.setScreen(screens.getRegisterScreen(), false);
        } else if (dialog.getCode() == DialogType.RETURN_LOGIN) {
            RegisterScreen.loggedIn = false;
            canvas.setScreen(new LoginScreen(), false);
        }
        dialog.hide();
    }

    /**
     * Only the EXIT_CONFIRM dialog is hidden from here, which lets its second button dismiss it
     * without exiting.
     */
    public final void onItem(Object selectedItem) {
        if (dialog.getCode() == DialogType.EXIT_CONFIRM) {
            dialog.hide();
        }
    }

    /**
     * Commands are told apart by comparing label text with localized strings, so the OK, Submit
     * and Cancel strings must stay distinct. Each branch returns the display to this screen.
     */
    public final void commandAction(Command cmd, Displayable d) {
        String label = cmd.getLabel();
        // The OK command copies the typed text into the phone field only if row 1 still has focus.
        if (label.equals(okLabel)) {
            if (selectedRow == 1) {
                phoneField.setText(inputBox.getString());
            }

            canvas.setScreen(this, false);
        } else if (label.equals(LocaleManager.getLocalizedString(ShortConstants.SUBMIT))) {
            // Submit comes only from the code box; the phone is checked again before sending, so a
            // bad number stops the code check here as well.
            if (selectedRow == 3) {
                codeField.setText(inputBox.getString());
                canvas.setScreen(this, false);
                String code = codeField.getText();
                String phone = phoneField.getText();
                // Validator results 0 to 2 show the invalid-phone dialog; any other value needs a
                // non-empty code, then opens the progress panel and sends the code check with the
                // dialing code.
                switch (PhoneValidator.validate(countryCodeField.getText(), phone)) {
                default:
                    if (code == null || code.length() == 0) {
                        dialog.show(LocaleManager.getLocalizedString(ShortConstants.CODE_ERROR), okLabel, "",
                                DialogType.CODE_ERROR, this);
                        canvas.requestRepaint();
                    } else {
                        openProgress(DialogType.PROGRESS, this,
                                LocaleManager.getLocalizedString(ShortConstants.VERIFYING), null);
                        (new ServiceRequester())
                                .sendVerifyCode(phone, code, countryCodeField.getText());
                    }
                    break;
                case 0:
                case 1:
                case 2:
                    dialog.show(invalidPhoneText, okLabel, "", DialogType.INVALID_PHONE, this);
                    canvas.requestRepaint();
                    break;
                }
            }
        } else if (label.equals(cancelLabel)) {
            canvas.setScreen(this, false);
        }
    }

    /**
     * Opens the native text box for the focused row; any row other than 1 or 3 does nothing. Each
     * box holds up to 16 characters and reports to commandAction.
     */
    private void openInputBox() {
        switch (selectedRow) {
        case 1:
            inputBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.PHONE_INPUT_TITLE), "", 16, TextField.PHONENUMBER);
            String text = phoneField.getText();
            phoneField.setHint(LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT));
            // The hint text shown in an empty field counts as empty, so it is not copied into the
            // box.
            if (Utils.hasText(text) && !text.equals("")
                    && !text.equals(LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT))) {
                inputBox.setString(text);
            }

            inputBox.addCommand(new Command(okLabel, Command.OK, 1));
            inputBox.addCommand(new Command(cancelLabel, Command.BACK, 1));
            inputBox.setCommandListener(this);
            canvas.showDisplayable(inputBox, false);
            break;
        case 3:
            // A stored phone number, as saved by sendBindRequest or present when the constructor
            // ran, is required before a code can be typed.
            if (ConfigReader.readChars(ConfigKeys.phoneKey) == null) {
                dialog.show(LocaleManager.getLocalizedString(ShortConstants.PHONE_MISSING), okLabel, "",
                        DialogType.PHONE_MISSING, this);
                return;
            } else {
                inputBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.CODE_INPUT_TITLE), "", 16, TextField.NUMERIC);
                text = codeField.getText();
                codeField.setHint(LocaleManager.getLocalizedString(ShortConstants.CODE_HINT));
                if (Utils.hasText(text) && !text.equals("")
                        && !text.equals(LocaleManager.getLocalizedString(ShortConstants.CODE_HINT))) {
                    inputBox.setString(text);
                }

                inputBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.SUBMIT),
                        Command.OK, 1));
                inputBox.addCommand(new Command(cancelLabel, Command.BACK, 1));
                inputBox.setCommandListener(this);
                canvas.showDisplayable(inputBox, false);
                break;
            }
        }
    }

    /**
     * Sets the country name and dialing code together; once the name differs from the hint, rows 1
     * to 3 stop asking for a country.
     */
    public final void fillFields(String countryCode, String country) {
        countryField.setText(country);
        countryCodeField.setText(countryCode);
    }

    /**
     * Maps a code-request result to a dialog. 2001 leads back to the register screen and 2002 back
     * to login through onItemIndex. Result 1 shows a message with OK and Later under EXIT_CONFIRM,
     * where onItemIndex exits the app and onItem just hides it. 2 and any other value show plain
     * error dialogs.
     */
    public final void showError(int result) {
        switch (result) {

        case 2001:
            dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_ERROR_2001), okLabel, null,
                    DialogType.RETURN_HOME, this);
            return;

        case 2002:
            dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_ERROR_2002), okLabel, null,
                    DialogType.RETURN_LOGIN, this);
            return;

        case 2:
            dialog.show("send sms failed,server Push", okLabel, null, DialogType.ERROR,
                    this);
            return;
        case 1:
            dialog.show(LocaleManager.getLocalizedString(ShortConstants.CODE_SENT_EXIT), okLabel, laterLabel,
                    DialogType.EXIT_CONFIRM, this);
            return;

        default:
            dialog.show(LocaleManager.getLocalizedString(ShortConstants.REQUEST_FAILED), okLabel, null,
                    DialogType.ERROR, this);
            return;
        }
    }

    /**
     * Closes the progress panel before reading the result. 1 marks the user logged in, resets the
     * register screen to its first page, drops the request listener and switches to that screen; 2
     * shows the code-error dialog; any other value shows a general failure.
     */
    public final void onSubmitResult(int result) {
        closeProgress();
        switch (result) {
        case 1:
            RegisterScreen.loggedIn = true;
            screens.getRegisterScreen().setupFirstPage();
            SessionState.getInstance().requestListener = null;
            canvas.setScreen(screens.getRegisterScreen(), false);
            break;
        case 2:
            dialog.show(LocaleManager.getLocalizedString(ShortConstants.CODE_ERROR), okLabel, null,
                    DialogType.ERROR, this);
            break;
        default:
            dialog.show(LocaleManager.getLocalizedString(ShortConstants.REQUEST_FAILED), okLabel, null,
                    DialogType.ERROR, this);
            break;
        }
    }

    // Accessors for the countdown thread.
    static boolean isSending(PhoneVerifyScreen screen) {
        return screen.sending;
    }

    static int getCountdown(PhoneVerifyScreen screen) {
        return screen.countdown;
    }

    static void setCountdown(PhoneVerifyScreen screen, int value) {
        screen.countdown = value;
    }

    static void clearSending(PhoneVerifyScreen screen, boolean value) {
        // The value argument is ignored; sending always becomes false.
        screen.sending = false;
    }

    static void clearLocked(PhoneVerifyScreen screen, boolean value) {
        // The value argument is ignored; locked always becomes false, which unlocks row moves and
        // the get-code row.
        screen.locked = false;
    }

    static AppCanvas getDisplay(PhoneVerifyScreen screen) {
        return screen.canvas;
    }
}
