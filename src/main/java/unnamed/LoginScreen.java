/*
 * Login UI with two states. screenState 0 shows a logo with sign-up and log-in buttons, and state
 * 1 shows a username/password form with a submit button and a forgot-password line. handleEvent
 * turns events into handleKey calls. handleKey sends keys first to an open dialog, menu or
 * progress panel, and otherwise moves selectedIndex or acts on it. Text is typed in a native
 * TextBox, whose commands come back through commandAction. Submit checks the input, chooses an
 * account type and calls loginController.connect, which answers through onValue on failure or
 * openHomeScreen on success.
 */
package unnamed;

import com.tencent.qute.AppContext;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Serves as its own menu, dialog, login-result and TextBox command listener, so every callback
 * decides what to do from screenState, selectedIndex or the dialog code.
 */
public final class LoginScreen extends BaseScreen implements MenuListener,
		LoginSuccessListener, CommandListener, LoginErrorListener {
	private Image logoImage;
	private Image backgroundImage;
	private int tileRows;
	private int tileCols;
	private int backgroundHeight;
	private int backgroundWidth;
	private EditField usernameField = null;
	private EditField passwordField = null;
	private int forgotPasswordY;
	private HitArea forgotPasswordButton;
	private HitArea submitButton;
	private HitArea registerButton;
	private HitArea loginButton;
	private int logoY;
	private int margin = 20;
	private int formTop;
	/**
	 * Fields and buttons are inset by margin. The panel starts 8 px further out so it frames them:
	 * 20 - 8 = 12.
	 */
	private int formLeft = margin - 8;
	private int formHeight;
	/**
	 * Reads the inherited canvas, so the superclass must have set canvas before these initializers
	 * run. The panel is the screen width minus 12 px on each side.
	 */
	private int formWidth = this.canvas.getWidth() - formLeft
			- formLeft;
	private int rowGap = 6;
	/**
	 * Static like screenState, so focus survives a new LoginScreen. In state 0 it runs 0..1 (sign
	 * up, log in); in state 1 it runs 0..3 (username, password, submit, forgot password).
	 */
	private static int selectedIndex = 0;
	private static final String forgotPasswordLabel = LocaleManager
			.getLocalizedString(ShortConstants.FORGOT_PASSWORD);
	private static final String submitLabel = LocaleManager
			.getLocalizedString(ShortConstants.LOG_IN);
	private static final String usernamePrompt = LocaleManager
			.getLocalizedString(ShortConstants.USERNAME_PROMPT);
	private static final String passwordPrompt = LocaleManager
			.getLocalizedString(ShortConstants.PASSWORD_PROMPT);
	private TextBox inputBox;
	private static final String okLabel = LocaleManager
			.getLocalizedString(ShortConstants.OK);
	private static final String backLabel = LocaleManager
			.getLocalizedString(ShortConstants.BACK);
	private static final String emptyUsernameMessage = LocaleManager
			.getLocalizedString(ShortConstants.EMPTY_USERNAME_MESSAGE);
	private static final String emptyPasswordMessage = LocaleManager
			.getLocalizedString(ShortConstants.EMPTY_PASSWORD_MESSAGE);
	private static final String userNotFoundMessage = LocaleManager
			.getLocalizedString(ShortConstants.USER_NOT_FOUND_MESSAGE);
	private static final String networkErrorMessage = LocaleManager
			.getLocalizedString(ShortConstants.NETWORK_ERROR_MESSAGE);
	private static final String serverBusyMessage = LocaleManager
			.getLocalizedString(ShortConstants.SERVER_BUSY_MESSAGE);
	private static final String serverErrorMessage = LocaleManager
			.getLocalizedString(ShortConstants.SERVER_ERROR_MESSAGE);
	/**
	 * Holds the real typed password. The password field only ever shows a mask or the prompt, so
	 * submit reads this value and not the field's text.
	 */
	private String password;
	private String username;
	private int focusColor = 11533170;
	private int normalColor = 15461355;
	private int panelColor = 16448250;
	private LoginController loginController = new LoginController();
	/**
	 * Set by event type 257 and by the pointer shortcuts, and cleared at the end of handleKey.
	 * handleKey does nothing while it is false.
	 */
	private boolean pressPending = false;
	/**
	 * 0 shows the logo buttons and any other value shows the form. This class assigns only 0 and
	 * 1.
	 */
	public static int screenState = 0;
	private ScrollMenu menu;

	public LoginScreen() {
		backgroundImage = Utils
				.loadImage("/search_bg.png");
		logoImage = Utils
				.loadImage("/logo_Qute.png");
		// On screens under 300 px the form state does not draw the logo, so the form starts 20 px
		// down instead of below the logo.
		if (screenHeight >= 300) {
			formTop = logoImage.getHeight() + 20;
		} else {
			formTop = 20;
		}
		loginController.setErrorListener(this);
		loginController.setListener(this);

		// Three 30-px rows plus four gaps: 90 + 24 = 114. The rows sit at formTop+6, formTop+42
		// and formTop+78, so submit ends at formTop+108, 6 px above the panel's bottom edge.
		formHeight = 90 + rowGap * 4;
		backgroundHeight = backgroundImage.getHeight();
		backgroundWidth = backgroundImage.getWidth();
		// The extra tile in each direction covers the leftover strip. For example, height 320 with
		// 64-px tiles gives 320/64 + 1 = 6 rows.
		tileRows = super.screenHeight / backgroundHeight + 1;
		tileCols = super.screenWidth / backgroundWidth + 1;
		EditField.setColors(16777215, 1021132, 482677, 12895428, 15790320,
				10859714);
		usernameField = new EditField(Utils.getLoginName(), 40,
				EditField.defaultMode, null);
		passwordField = new EditField(passwordPrompt, 26,
				EditField.defaultMode, null);
		usernameField.setHint(usernamePrompt);
		usernameField.setHeight(30);
		passwordField.setHeight(30);
		usernameField.setBounds(margin, formTop + rowGap,
				super.screenWidth - margin - margin);
		passwordField.setBounds(margin, formTop + rowGap * 2 + 30,
				super.screenWidth - margin - margin);

		submitButton = new HitArea(margin, formTop + rowGap * 3 + 30 + 30,
				super.screenWidth - margin - margin, 30);
		// Puts the forgot-password text above the bottom bar: two font lines up on screens under
		// 320 px, three otherwise, then 5 px more.
		forgotPasswordY = ((screenHeight - BaseScreen.bottomBarHeight) - (super.fontHeight * (screenHeight < 320 ? 2
				: 3))) - 5;

		// The hit band is 30 px tall and is centred on the text line by moving it up half the
		// spare height.
		forgotPasswordButton = new HitArea(margin, forgotPasswordY
				- ((30 - super.fontHeight) >> 1), super.screenWidth - margin
				- margin, 30);
		if (super.screenHeight >= 240) {
			// For tall screens, e.g. h=320, the logo is at (320-230)/2 = 45, the register button
			// 40 px below the logo and the log-in button 50 px below that.
			logoY = (super.screenHeight - 230) / 2;
			registerButton = new HitArea(margin, logoY + logoImage.getHeight() + 40,
					super.screenWidth - margin - margin, 30);
			loginButton = new HitArea(margin, registerButton.y + 30 + 20,
					super.screenWidth - margin - margin, 30);
		} else {
			// For short screens, the space left after the logo and two 30-px buttons is split into
			// three gaps. For h=220 and a 40-px logo: gap 40, logoY 0, register at 120, log-in at
			// 190, ending at 220.
			int gap = (super.screenHeight - logoImage.getHeight() - 60) / 3;
			// Whatever the integer division left over is halved and used as the logo's top offset.
			logoY = super.screenHeight - logoImage.getHeight() - 60 - gap*3;
			logoY = logoY >> 1;

			registerButton = new HitArea(margin, logoY + logoImage.getHeight()
					+ (gap << 1), super.screenWidth - margin - margin, 30);
			loginButton = new HitArea(margin, registerButton.y + 30 + gap,
					super.screenWidth - margin - margin, 30);
		}
		// Entry ids 0..2 are the values onSelected switches on.
		if (menu == null) {
			menu = new ScrollMenu(this.canvas, 2);
			menu.add(new NamedEntry(LocaleManager
					.getLocalizedString(ShortConstants.MENU_WEBSITE), 0, this,
					0));
			menu.add(new NamedEntry(LocaleManager
					.getLocalizedString(ShortConstants.MENU_HELP), 1, this,
					0));
			menu.add(new NamedEntry(LocaleManager
					.getLocalizedString(ShortConstants.MENU_EXIT), 2, this,
					0));
			// The menu's bottom edge sits 2 px below the top of the bottom bar.
			menu.setTop(0, (this.canvas.getHeight() - BaseScreen.bottomBarHeight)
					- menu.getHeight() + 2);
		}
	}

	/**
	 * Fills, outlines and labels a rounded button. The label is centred on x (anchor HCENTER|TOP =
	 * 17) and moved down by (height - font height)/2.
	 */
	private void drawButton(Graphics g, HitArea btn, String label,
			boolean selected) {
		g.setColor(selected ? focusColor : normalColor);
		g.fillRoundRect(btn.x, btn.y, btn.width, btn.height, 8, 8);
		g.setColor(10592673);
		g.drawRoundRect(btn.x, btn.y, btn.width, btn.height, 8, 8);

		g.setColor(678782);
		g.drawString(label, btn.x + (btn.width / 2), btn.y
				+ ((btn.height - super.font.getHeight()) / 2), 17);
	}

	/**
	 * Draws the tiled background, then the content for the current state, then at most one overlay
	 * in this order of priority: dialog, menu, progress panel. When none is open, state 1 gets the
	 * menu/back/OK bottom bar.
	 */
	protected final void paintDialog(Graphics g) {
		PanelDraw.drawTiled(g, tileRows, tileCols, backgroundWidth, backgroundHeight, 0, backgroundImage);
		switch (screenState) {
		case 0:
			g.drawImage(logoImage, super.screenWidth >> 1, logoY, 17);
			drawButton(g, registerButton, LocaleManager
					.getLocalizedString(ShortConstants.SIGN_UP),
					selectedIndex == 0);
			drawButton(g, loginButton, LocaleManager
					.getLocalizedString(ShortConstants.LOG_IN),
					selectedIndex == 1);
			// Returning here skips the overlay section below, so that section runs only in the
			// form state.
			return;
		default:
			if (super.screenHeight >= 300) {
				g.drawImage(logoImage, super.screenWidth / 2, 10, 17);
			}

			g.setColor(panelColor);
			g.fillRoundRect(formLeft, formTop, formWidth, formHeight, 8, 8);
			g.setColor(0);
			g.drawRoundRect(formLeft, formTop, formWidth, formHeight, 8, 8);

			if (selectedIndex == 0) {
				usernameField.paint(true, g);
			} else {
				usernameField.paint(false, g);
			}
			if (selectedIndex == 1) {
				passwordField.paint(true, g);
			} else {
				passwordField.paint(false, g);
			}
			// Paints the same rectangle as submitButton. A label y of top + 15 - fontHeight/2
			// centres the text in the 30-px height.
			if (selectedIndex == 2) {
				g.setColor(focusColor);
				g.fillRoundRect(margin, formTop + rowGap * 3 + 30 + 30,
						super.screenWidth - margin - margin, 30, 8, 8);
				g.setColor(10592673);
				g.drawRoundRect(margin, formTop + rowGap * 3 + 30 + 30,
						super.screenWidth - margin - margin, 30, 8, 8);
				g.setColor(678782);
				g.drawString(submitLabel, formLeft + (formWidth / 2), formTop
						+ rowGap * 3 + 30 + 30 + 15 - super.font.getHeight()
						/ 2, 17);
			} else {
				g.setColor(normalColor);
				g.fillRoundRect(margin, formTop + rowGap * 3 + 30 + 30,
						super.screenWidth - margin - margin, 30, 8, 8);
				g.setColor(10592673);
				g.drawRoundRect(margin, formTop + rowGap * 3 + 30 + 30,
						super.screenWidth - margin - margin, 30, 8, 8);
				g.setColor(678782);
				g.drawString(submitLabel, formLeft + (formWidth / 2), formTop
						+ rowGap * 3 + 30 + 30 + 15 - super.font.getHeight()
						/ 2, 17);
			}

			if (selectedIndex == 3) {
				g.setColor(1021132);
			} else {
				g.setColor(678782);
			}
			// bottom text khong co nen
			g.drawString(forgotPasswordLabel, formLeft + (formWidth / 2),
					forgotPasswordY + 4, 17);
			break;
		}

		if (super.dialog.isVisible()) {
			super.dialog.paint(screenHeight - BaseScreen.bottomBarHeight, g);
			drawBottomBarSimple(super.dialog.getLeftLabel(),
					super.dialog.getRightLabel(), g);
		} else if (menu != null && menu.isVisible()) {
			menu.paint(g);
			drawBottomBar(
					LocaleManager.getLocalizedString(ShortConstants.SELECT),
					LocaleManager.getLocalizedString(ShortConstants.CANCEL),
					LocaleManager.getLocalizedString(ShortConstants.OK), g);
		} else if (super.progressPanel.isOpen()) {
			drawBottomBarSimple(super.progressPanel.getLeftLabel(),
					super.progressPanel.getRightLabel(), g);
			super.progressPanel.paint(screenHeight, g, true);
		} else {
			switch (screenState) {
			case 0:
				break;
			case 1:
				drawBottomBar(
						LocaleManager.getLocalizedString(ShortConstants.MENU),
						LocaleManager.getLocalizedString(ShortConstants.BACK),
						LocaleManager.getLocalizedString(ShortConstants.OK), g);
			}
		}
	}

	/**
	 * OK copies the TextBox text to the field chosen by selectedIndex. The username field shows
	 * the text, or its prompt when empty; the password field shows a fixed mask or its prompt, and
	 * the real text goes into password. OK and back both return to this screen, and the paste
	 * command does nothing.
	 */
	public final void commandAction(Command cmd, Displayable displayable) {
		String label = cmd.getLabel();
		if (label.equals(okLabel)) {
			if (selectedIndex == 0) {
				if (!inputBox.getString().equals("")) {
					usernameField.setText(inputBox.getString());
				} else {
					usernameField.setText(usernamePrompt);
				}
				username = inputBox.getString();
			} else if (selectedIndex == 1) {
				if (!inputBox.getString().equals("")) {
					passwordField.setText("******");
				} else {
					passwordField.setText(passwordPrompt);
				}
				password = inputBox.getString();
			}
			this.canvas.setScreen(this, false);
		} else if (!label.equals(LocaleManager
				.getLocalizedString(ShortConstants.PASTE))) {
			if (label.equals(backLabel)) {
				this.canvas.setScreen(this, false);
			}
		}
	}

	/**
	 * Always returns false. Type 257 only arms pressPending, and 258 then runs handleKey, so a 258
	 * with no 257 before it is ignored.
	 */
	public final boolean handleEvent(MessageEvent event) {
		int type = event.getEventType();
		int keyCode = event.wParam;
		int gameAction = this.canvas.getGameAction(keyCode);
		int x;
		int y;
		switch (type) {
		case 257:
			pressPending = true;
			break;
		case 258:
			handleKey(keyCode, gameAction);
			break;
		case 260:
			x = event.wParam;
			y = event.lParam;

			// Type 260 reaches only the menu, and only in the form state.
			switch (screenState) {
			case 1:
				if (menu != null && menu.isVisible()) {
					menu.selectAtPoint(x, y);
				}
			}
			break;
		case 262:
			x = event.wParam;
			y = event.lParam;

			// Pointer routing checks the progress panel before the menu, unlike handleKey. In
			// state 1 the soft-key regions replay the matching key after arming pressPending,
			// because handleKey needs it set.
			if (super.dialog.isVisible()) {
				super.dialog.onPointer(x, y);
			} else if (super.progressPanel.isOpen()) {
				super.progressPanel.pointerReleased(x, y);
			} else if (menu != null && menu.isVisible()) {
				menu.onPointerPressed(x, y);
			} else if (screenState == 1 && this.hitLeftRegion(x, y)) {
				pressPending = true;
				handleKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
			} else if (screenState == 1 && this.hitRightRegion(x, y)) {
				pressPending = true;
				handleKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
			} else if (screenState == 1 && this.hitMidRegion(x, y)) {
				pressPending = true;
				handleKey(8, Canvas.FIRE);
			} else {
				switch (screenState) {
				case 0:
					if (registerButton.contains(x, y)) {
						this.screens.getRegisterScreen().setupFirstPage();
						// Resets the static focus before switching to registration, so this screen
						// starts on the first button when shown again.
						selectedIndex = 0;
						this.canvas.setScreen(this.screens.getRegisterScreen(),
								false);
					} else if (loginButton.contains(x, y)) {
						screenState = 1;
						selectedIndex = 0;
					}
					break;
				case 1:
					if (usernameField.getBounds().contains(x, y)) {
						selectedIndex = 0;
						openInputBox();
					} else if (passwordField.getBounds().contains(x,
							y)) {
						selectedIndex = 1;
						openInputBox();
					} else if (forgotPasswordButton.contains(x, y)) {
						selectedIndex = 3;
						super.dialog
								.show(LocaleManager
										.getLocalizedString(ShortConstants.FORGOT_PASSWORD_MESSAGE),
										LocaleManager
												.getLocalizedString(ShortConstants.OK),
										LocaleManager
												.getLocalizedString(ShortConstants.CANCEL),
										DialogType.FORGOT_PASSWORD, this);
					} else if (submitButton.contains(x, y)) {
						selectedIndex = 2;
						pressPending = true;
						handleKey(8, Canvas.FIRE);
					}
				}
			}
		}

		return false;
	}

	/**
	 * Overlays get the key first. Otherwise the left soft key opens the menu, and the right soft
	 * key leaves the form for state 0 with the log-in button focused. LEFT and RIGHT game actions
	 * are ignored.
	 */
	private void handleKey(int keyCode, int gameAction) {
		if (!pressPending) {
			return;
		}
		if (super.dialog.isVisible()) {
			super.dialog.onKey(keyCode);
		} else if (menu != null && menu.isVisible()) {
			menu.handleKey(keyCode);
		} else if (super.progressPanel.isOpen()) {
			super.progressPanel.keyPressed(keyCode);
		} else if (this.canvas.isLeftKey(keyCode)) {
			switch (screenState) {
			case 1:
				menu.setVisible(true);
			}
		} else if (this.canvas.isRightKey(keyCode)) {
			switch (screenState) {
			case 1:
				screenState = 0;
				selectedIndex = 1;
			}
		} else if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT) {
			if (gameAction == Canvas.FIRE) {
				switch (screenState) {
				case 0:
					switch (selectedIndex) {
					case 0:
						this.screens.getRegisterScreen().setupFirstPage();
						this.canvas.setScreen(this.screens.getRegisterScreen(),
								false);
						break;
					case 1:
						screenState = 1;
						selectedIndex = 0;
					}
					break;
				case 1:
					switch (selectedIndex) {
					case 0:
						openInputBox();
						break;
					case 1:
						openInputBox();
						break;
					case 2:
						username = usernameField.getText();
						boolean inputValid = false;
						// Checks in order: a username that is empty or still the prompt; a
						// password that is non-empty but under 5 characters, which gets the
						// user-not-found message; an empty password. Only a username plus a
						// password of 5 or more characters gets through.
						if (username == null || username.equals("")
								|| username.equals(usernamePrompt)) {
							super.dialog.show(emptyUsernameMessage, okLabel,
									null, DialogType.EMPTY_USERNAME, this);
						} else if (password != null && !password.equals("")) {
							if (password.length() < 5) {
								super.dialog.show(userNotFoundMessage,
										okLabel, null, DialogType.LOGIN_ERROR, this);
							} else {
								inputValid = true;
							}
						} else {
							super.dialog.show(emptyPasswordMessage, okLabel,
									null, DialogType.EMPTY_PASSWORD, this);
						}

						if (inputValid) {
							String account = username;
							boolean isEmail = false;

							// An account containing '@' anywhere counts as e-mail.
							for (int i = 0; i < account.length(); ++i) {
								if (account.charAt(i) == '@') {
									isEmail = true;
									break;
								}
							}

							// an account with '@' logs in as e-mail (1004), otherwise as phone number (1003)
							if (isEmail) {
								username = username.toLowerCase();
								loginController.connect(password, (short) 1004,
										username);
								super.openProgress(DialogType.LOGGING_IN, this,
										LocaleManager
												.getLocalizedString(ShortConstants.LOGGING_IN),
										LocaleManager
												.getLocalizedString(ShortConstants.CANCEL));
							} else if (Utils.isNumeric(username)
									&& username.length() <= 15) {
								// Reached when the account is digits only and at most 15 long,
								// e.g. a 10-digit number. A name like "ann" matches neither branch
								// and gets the account error dialog.
								super.openProgress(DialogType.LOGGING_IN, this,
										LocaleManager
												.getLocalizedString(ShortConstants.LOGGING_IN),
										LocaleManager
												.getLocalizedString(ShortConstants.CANCEL));
								loginController.connect(password, (short) 1003,
										username);
							} else {
								super.dialog.show(networkErrorMessage, okLabel,
										null, DialogType.ACCOUNT_ERROR, this);
							}
						}
						break;
					case 3:
						super.dialog
								.show(LocaleManager
										.getLocalizedString(ShortConstants.FORGOT_PASSWORD_MESSAGE),
										LocaleManager
												.getLocalizedString(ShortConstants.OK),
										LocaleManager
												.getLocalizedString(ShortConstants.CANCEL),
										DialogType.FORGOT_PASSWORD, this);
					}
				}
			} else if (gameAction == Canvas.UP) {
				// UP stops at 0 in both states. DOWN stops at 1 in state 0 and at 3 in state 1.
				if (selectedIndex > 0) {
					--selectedIndex;
				}
			} else if (gameAction == Canvas.DOWN) {
				switch (screenState) {
				case 0:
					if (selectedIndex <= 0) {
						++selectedIndex;
					}
					break;
				case 1:
					if (selectedIndex < 3) {
						++selectedIndex;
					}
				}
			}
		}

		// Cleared on every path past the guard, so the next key needs a new 257 event.
		pressPending = false;
	}

	/**
	 * Replaces the canvas with a native TextBox for the selected field. The limits 40 and 26 match
	 * the EditField sizes, and commandAction brings the canvas back.
	 */
	private void openInputBox() {
		String label;
		switch (selectedIndex) {
		case 0:
			inputBox = new TextBox(usernamePrompt, "", 40, TextField.ANY);
			inputBox.addCommand(new Command(okLabel, Command.OK, 1));
			inputBox.addCommand(new Command(backLabel, Command.BACK, 1));
			inputBox.setCommandListener(this);
			// Fills in the box only with real text, not the prompt used as a placeholder.
			if (!(label = usernameField.getText()).equals("")
					&& !label.equals(usernamePrompt)) {
				inputBox.setString(label);
			}
			this.canvas.showDisplayable(inputBox, false);
			break;
		case 1:
			inputBox = new TextBox(passwordPrompt, "", 26, TextField.ANY);
			inputBox.addCommand(new Command(okLabel, Command.OK, 1));
			inputBox.addCommand(new Command(backLabel, Command.BACK, 1));
			inputBox.setCommandListener(this);
			// no password typed yet: MicroEmulator's TextBox.setString rejects null
			if (password != null) {
				inputBox.setString(password);
			}
			this.canvas.showDisplayable(inputBox, false);
		}
	}

	/**
	 * Handles the dialog's confirming choice. It acts on the dialog code rather than on its
	 * arguments, and the i argument is overwritten.
	 */
	public final void onItemIndex(Object obj, int i) {
		String lang;
		if (super.dialog.getCode() == DialogType.FORGOT_PASSWORD) {
			// Locale record 1 selects "ind" and any other value "en". The choice is appended as
			// the language flag of the recovery page address.
			i = ConfigReader
					.readInt(ConfigKeys.localeRecordKey);
			lang = "en";
			if (i == 1) {
				lang = "ind";
			}
			try {
				String url = new StringBuffer(
						"http://m.messenger.example/dl/getpwd.jsp?appid=YOUR_APP_ID&languageFlg=")
						.append(lang).toString();
				// If the platform cannot open the address, the dialog closes and the app stays
				// open. Otherwise usage is counted and the app exits.
				this.canvas.midlet.platformRequest(url);
			} catch (ConnectionNotFoundException e) {
				e.printStackTrace();
				super.dialog.hide();
				return;
			}

			SessionState.getInstance().getSender()
					.countUsage(ResultCodes.FORGOT_PASSWORD_OPENED);
			AppContext.getInstance().exitApp();
		} else if (super.dialog.getCode() == DialogType.EXIT) {
			AppContext.getInstance().exitApp();
		} else if (super.dialog.getCode() == DialogType.OPEN_WEBSITE) {
			openWebsite();
		} else {
			super.dialog.hide();
		}
	}

	/**
	 * For the exit, website and forgot-password codes this only hides the dialog. Other codes
	 * leave it open.
	 */
	public final void onItem(Object obj) {
		if (super.dialog.getCode() == DialogType.EXIT) {
			super.dialog.hide();
		} else if (super.dialog.getCode() == DialogType.OPEN_WEBSITE) {
			super.dialog.hide();
		} else if (super.dialog.getCode() == DialogType.FORGOT_PASSWORD) {
			super.dialog.hide();
		}
	}

	/**
	 * Login failure from the controller. The progress panel always closes; then 2001 shows the
	 * network message, 2006 user not found, 2005 server error and 2 server busy. Any other code
	 * shows nothing.
	 */
	public final void onValue(int type) {
		super.closeProgress();
		switch (type) {
		case 2001:
			super.dialog.show(networkErrorMessage, okLabel, null,
					DialogType.ACCOUNT_ERROR, this);
			return;
		case 2006:
			super.dialog.show(userNotFoundMessage, okLabel, null, DialogType.LOGIN_ERROR,
					this);
			return;
		case 2005:
			super.dialog.show(serverErrorMessage, okLabel, null, DialogType.LOGIN_ERROR,
					this);
			return;
		case 2:
			super.dialog.show(serverBusyMessage, okLabel, null, DialogType.LOGIN_ERROR,
					this);
		default:

		}
	}

	/**
	 * Login success: closes the progress panel and moves to a new ConnectingScreen.
	 */
	public final void openHomeScreen() {
		super.closeProgress();
		this.canvas.setScreen(new ConnectingScreen(), false);
	}

	/**
	 * Uses the menu ids from the constructor: 0 asks to confirm the website, 1 opens
	 * AboutScreen(2), 2 asks to confirm exit. The answers come back through onItemIndex and
	 * onItem.
	 */
	public final void onSelected(int index) {
		switch (index) {
		case 0:
			super.dialog.show(
					LocaleManager.getLocalizedString(ShortConstants.CONFIRM_WEBSITE),
					LocaleManager.getLocalizedString(ShortConstants.OK),
					LocaleManager.getLocalizedString(ShortConstants.CANCEL),
					DialogType.OPEN_WEBSITE, this);
			return;
		case 1:
			this.canvas.setScreen(new AboutScreen(2), false);
			return;
		case 2:
			super.dialog.show(
					LocaleManager.getLocalizedString(ShortConstants.EXIT_QUESTION),
					LocaleManager.getLocalizedString(ShortConstants.OK),
					LocaleManager.getLocalizedString(ShortConstants.CANCEL),
					DialogType.EXIT, this);
			return;
		default:
		}
	}
}
