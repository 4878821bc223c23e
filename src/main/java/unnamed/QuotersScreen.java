/*
 * Runs the friend-list screen: a two-page PagedList fed from the static allRecords vector
 * (ContactSyncManager.getFriendItems) and recentRecords (getLocalItems), with a search bar whose
 * text filters both pages through ContactSyncManager.filterByKeyword. handleEvent sends key and
 * pointer input to the first open layer in a fixed order: the dialog, then the active ScrollMenu,
 * then the progress panel. Only when none is open does input reach the soft keys, tabs, search
 * field and list. Menu entries and keys arrive in onSelected as action codes. Actions that need
 * confirmation show a dialog whose code is read back in onItemIndex or onItem, and request
 * outcomes come back through onMenuResult, showSaveResult and showDeleteConfirm. The static
 * selectedCells and selectionMode let other code hand in cells that onShow pins to the top of the
 * first page until restoreSelection or resetSearchState clears them.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import com.tencent.qute.AppContext;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

/**
 * The action codes given to each NamedEntry in buildMenu match the cases of onSelected, and the
 * CommandListener side serves the TextBox opened by tapping the search field.
 */
public final class QuotersScreen extends BaseScreen implements MenuListener, CommandListener {
	/**
	 * Issues the block, unblock, delete, upload and sync requests started from this screen.
	 */
	private ContactSyncManager contactSync;
	/**
	 * First list page. loadRecords, reloadAll and resetSearchState replace it with a fresh,
	 * name-sorted vector, and since it is static the newest list is seen by every instance.
	 */
	public static Vector allRecords = new Vector();
	/**
	 * Second list page, refreshed only by loadRecords; when it is empty, action 2 goes to the find
	 * screen instead of the invite screen.
	 */
	public Vector recentRecords = new Vector();
	/**
	 * Filtered copies of the two pages produced by the last refreshResults call.
	 */
	private Vector matchedRecords = new Vector();
	private Vector matchedRecentRecords = new Vector();
	private int lastIndex = 0;
	/**
	 * The list begins directly under the top bar.
	 */
	private final int listTop = BaseScreen.topBarHeight;
	/**
	 * Rebuilt by buildMenu for the selected contact on every open.
	 */
	private ScrollMenu popupMenu;
	/**
	 * Shown instead of popupMenu when the list has no items.
	 */
	private ScrollMenu bottomMenu;
	/**
	 * Whichever menu buildMenu last opened; it stays null until the first buildMenu call, which is
	 * why every use is null-checked.
	 */
	private ScrollMenu activeMenu;
	private Image searchIcon = null;
	private Command cancelCommand;
	private Command saveCommand;
	private TextInputField inputField;
	/**
	 * Set when the TextBox is opened from a tap on the search field; a later tap on the right soft
	 * region clears it and only returns to this screen.
	 */
	private boolean textBoxOpen;
	/**
	 * The no-contacts message, pre-wrapped into char[] lines; it is painted only while the list is
	 * empty.
	 */
	private Vector wrappedLines;
	private TextBox textBox;
	private PagedList listView;
	/**
	 * Consumed in onItemIndex when a RETURN_TO_SEARCH dialog is confirmed: it is cleared, and then
	 * either the session info or the empty-list prompt is shown.
	 */
	public static boolean reloadPending;
	private SettingsController settingsController;
	/**
	 * Makes showSessionInfo show its dialog at most once per instance.
	 */
	private boolean statsShown;
	/**
	 * 1 after an unblock request (action 7) and 0 after a block request (ACTION_ADD). onMenuResult
	 * uses it to choose the setBlocked value and the message wording.
	 */
	private int pickMode;
	/**
	 * Contact targeted by the pending block or unblock request; onMenuResult clears it after a
	 * successful result.
	 */
	private ItemData selectedRecord;
	/**
	 * Set by event 257 and required by event 258, so a 258 with no 257 before it is ignored; it is
	 * reset after each handled 258.
	 */
	private boolean keyPressed;
	/**
	 * Static, so the last non-empty search text survives across instances.
	 */
	private static String lastQuery = "";
	private String editedText;
	/**
	 * Pixel insets of the search bar's outer and inner rectangles. Each is applied on both sides,
	 * hence the shift by one when sizing.
	 */
	private int borderInset;
	private int innerInset;
	/**
	 * Cells another screen wants pinned at the top of page 0. selectionMode is 0 until onShow has
	 * inserted them and 1 afterwards.
	 */
	public static Vector selectedCells = new Vector();
	private static int selectionMode;
	/**
	 * Recomputed on each paint: it is true only when the list is non-empty and the selected
	 * contact is not local. It gates the right soft key's OPEN action (onSelected(3)).
	 */
	private boolean canAddRecord;

	public QuotersScreen() {
		this.cancelCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.CANCEL), Command.BACK, 1);
		this.saveCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1);
		this.inputField = new TextInputField(this.canvas, "", 17,
				TextInputField.MODE_ALPHA);
		this.textBoxOpen = false;
		this.wrappedLines = null;
		this.textBox = null;
		this.settingsController = new SettingsController();
		this.pickMode = 0;
		this.keyPressed = false;
		this.editedText = "";
		this.borderInset = 5;
		this.innerInset = 6;
		this.canAddRecord = false;

		// ContactItem.init runs before the list is sized from ContactItem.selectedHeight and
		// ContactItem.rowHeight.
		ContactItem.init(super.screenWidth, super.screenHeight);

		this.contactSync = new ContactSyncManager();

		// Wraps to the canvas width less 24 pixels and FontConfig.spacing.
		this.wrappedLines = GfxUtil.wrapText(LocaleManager.getLocalizedString(ShortConstants.NO_QUTERS),
				super.font, AppCanvas.getInstance().getWidth() - 24 - FontConfig.spacing);

		this.searchIcon = Utils.loadImage("/sousuo.png");

		TextInputField.initColors(16624640, 16777215, 5661549, 482677, 12895428, 15790320, 10859714);
 
		// Records must be loaded before the pages are added below, or the list would start with
		// the static field's earlier contents.
		this.loadRecords();

		this.canvas.idle = false;

		this.inputField.setText("");
		// The field starts editing and focused, so digit and letter keys go straight into the
		// search text without a tap.
		this.inputField.setEditing(true);
		this.inputField.setFocused(true);
		this.inputField.hideFrame(false);

		this.listView = new PagedList();
		this.listView.renderMode = 0;
		this.listView.autoAlign = true;
		// The list fills the space between the top bar and the search bar, which occupies the
		// tabHeight strip above the bottom bar. For example, a 320-pixel screen with a 30-pixel
		// top bar, a 30-pixel bottom bar and a 40-pixel tab strip gives a 220-pixel list.
		this.listView.setBounds(0, this.listTop, super.screenWidth,
				super.screenHeight
						- BaseScreen.topBarHeight
						- BaseScreen.bottomBarHeight - BaseScreen.tabHeight,
				ContactItem.selectedHeight, ContactItem.rowHeight, 16119800);

		this.listView.clear();
		this.listView.addPage(allRecords);
		this.listView.addPage(recentRecords);
		this.listView.rebuildIndex();
		this.listView.reset();
		this.listView.layout();
	}

	/**
	 * Recomputes row geometry on every show. If cells were handed in through selectedCells, the
	 * first show (selectionMode 0) refreshes each cell's contact and pins the cells to page 0. Any
	 * later show goes through resetSearchState instead, which drops them.
	 */
	protected final void onShow(boolean visible) {
		ContactItem.computeLayout(this.listView.selectedRowHeight, this.listView.rowHeight);

		if (selectedCells.size() > 0)
			if (selectionMode == 0) {
				int j;
				for (j = 0; j < selectedCells.size(); j++) {
					ContactItem cell = (ContactItem) selectedCells
							.elementAt(j);

					Hashtable temp;
					for (Enumeration keys = (temp = EntryRegistry.getEntries())
							.keys(); keys.hasMoreElements();) {
						ItemData contact = (ItemData) temp
								.get(keys.nextElement());

						// Matches by uin, and the first registry entry found wins; a cell whose
						// uin is not in the registry keeps its old contact object.
						if (cell.contact.uin == contact.uin) {
							cell.contact = contact;
							break;
						}
					}
				}

				Vector page = (Vector) this.listView.pages.elementAt(0);
				int count = selectedCells.size();
				// Each cell is inserted at index 0, so the order is reversed: cells A, B, C end up
				// at the top as C, B, A.
				for (j = 0; j < count; j++)
					page.insertElementAt(selectedCells.elementAt(j), 0);

				this.listView.rebuildIndex();
				this.listView.reset();
				this.listView.layout();

				// Marks the cells as inserted, so the next onShow clears them instead of inserting
				// them a second time.
				selectionMode = 1;
			} else {
				resetSearchState();
			}

		this.canvas.requestRepaint();
	}

	/**
	 * Paints in layers: background, list, empty-list message, scroll bar and search bar. Then at
	 * most one overlay (dialog, menu or progress panel) is painted with its own bottom bar, each
	 * returning early. With no overlay, the bottom-bar labels depend on whether the list is empty
	 * and whether the field holds text.
	 */
	protected final void paintDialog(Graphics g) {
		g.setColor(16119800);
		g.fillRect(0, 0, super.screenWidth, super.screenHeight);

		setMode(4);
		paintMode(g);
		this.listView.paint(g);

		if (this.listView.itemCount <= 0) {
			g.setColor(5800598);
			int i = 0;
			for (int k = this.wrappedLines.size(); i < k; i++) {
				char[] line = (char[]) this.wrappedLines.elementAt(i);
				int lineY;
				if ((lineY = this.canvas.getHeight() / 3 + 15 + i * (super.font.getHeight() + 3)) >= BaseScreen.topBarHeight + 3
						&& lineY < this.canvas.getHeight()
								- BaseScreen.bottomBarHeight) {
					TextDraw.drawChars(line, 0, line.length, 10,
							lineY, 20,
							g);
				}
			}
		}

		// The scroll bar appears only when there are more items than one page holds.
		if (this.listView.itemCount > this.listView.pageSize) {
			super.drawScrollArea(g,
					super.screenWidth - BaseScreen.scrollImageWidth - 1,
					this.listView.top, this.listView.bottom,
					this.listView.thumbPos, this.listView.thumbSize);
		}

		g.setColor(16119800);

		g.fillRect(
				0,

				this.canvas.getHeight() - BaseScreen.bottomBarHeight
						- BaseScreen.tabHeight + 3,

				this.canvas.getWidth(), 24);

		// barTop is the top of the search bar, which is the tabHeight strip directly above the
		// bottom bar.
		int barTop = this.canvas.getHeight()
				- BaseScreen.bottomBarHeight - BaseScreen.tabHeight;
		g.setColor(10464440);
		g.fillRect(0, barTop, this.canvas.getWidth(),
				BaseScreen.tabHeight);

		// The outer rectangle is inset by 5 pixels and the inner one by 6, leaving a 1-pixel
		// frame. On a 240-pixel canvas the outer rectangle spans x=5 for 230 pixels and the inner
		// one spans x=6 for 228 pixels.
		g.setColor(5526612);
		g.fillRect(0 + this.borderInset, barTop
				+ this.borderInset, this.canvas.getWidth()
				- (this.borderInset << 1), BaseScreen.tabHeight
				- (this.borderInset << 1));

		g.setColor(16119800);
		g.fillRect(0 + this.innerInset, barTop
				+ this.innerInset, this.canvas.getWidth()
				- (this.innerInset << 1), BaseScreen.tabHeight
				- (this.innerInset << 1));

		g.setColor(5800598);

		this.inputField.hideFrame(false);
		// The field starts 6 pixels past the icon and is centred vertically, since the subtraction
		// binds before the shift: (tabHeight - fieldHeight) >> 1. Its width leaves room for the
		// icon and for the width of "ABC" used by the mode label on the right.
		this.inputField
				.setBounds(
						this.innerInset + this.searchIcon.getWidth() + 6,
						barTop
								+ (BaseScreen.tabHeight - this.inputField
										.getBounds().height >> 1),
						this.canvas.getWidth()
								- (this.innerInset << 1)
								- this.searchIcon.getWidth()
								- super.font.stringWidth("ABC") - 9);
		this.inputField.paint(g);

		// Anchor 6 is Graphics.LEFT | Graphics.VCENTER, so the icon is centred on the bar's middle
		// line.
		g.drawImage(this.searchIcon, this.innerInset + 3,
				barTop + (BaseScreen.tabHeight >> 1), 6);

		String modeText = "";
		// The input-mode label is drawn only on devices without pointer events. Mode 0 shows
		// "123", MODE_UPPER shows "ABC", MODE_MULTI_TAP shows "abc", and any other mode leaves the
		// label empty.
		if (!this.canvas.hasPointerEvents()) {
			int i;
			if ((i = this.inputField.getMode()) == 0) {
				modeText = "123";
			} else if (i == TextInputField.MODE_UPPER) {
				modeText = "ABC";
			} else if (i == TextInputField.MODE_MULTI_TAP) {
				modeText = "abc";
			}
			g.setColor(1021132);
			g.drawString(modeText, this.canvas.getWidth()
					- this.innerInset
					- super.font.stringWidth("ABC") - 3, barTop
					+ (BaseScreen.tabHeight - super.fontHeight >> 1), 20);
		}

		if (super.dialog.isVisible()) {
			super.dialog.paint(super.screenHeight
					- BaseScreen.bottomBarHeight, g);
			drawBottomBarSimple(super.dialog.getLeftLabel(),
					super.dialog.getRightLabel(), g);
			return;
		}

		if ((this.activeMenu != null) && (this.activeMenu.isVisible())) {
			this.activeMenu.paint(g);
			drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.MENU), LocaleManager
					.getLocalizedString(ShortConstants.BACK),
					LocaleManager.getLocalizedString(ShortConstants.OK), g);
			return;
		}

		if (super.progressPanel.isOpen()) {
			drawBottomBarSimple(super.progressPanel.getLeftLabel(),
					super.progressPanel.getRightLabel(), g);
			if (super.progressPanel.getCode() == DialogType.TYPE_PANEL) {
				super.progressPanel.paint(super.screenHeight,
						g, true);
				return;
			}
			super.progressPanel.paint(super.screenHeight,
					g, false);

			return;
		}

		// With an empty list, search text offers CLEAR with no third action; without text,
		// ADD_FRIENDS is offered instead. Either half of the text test means the field holds text.
		if (this.listView.itemCount <= 0) {
			if ((this.inputField.isEditing())
					&& ((!"".equals(this.inputField.getText())) || (this.inputField
							.getText().length() != 0))) {
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), LocaleManager
						.getLocalizedString(ShortConstants.CLEAR), null,
						g);
				return;
			}

			drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), null, LocaleManager
					.getLocalizedString(ShortConstants.ADD_FRIENDS), g);

			return;
		}

		if ((this.inputField.isEditing())
				&& ((!"".equals(this.inputField.getText())) || (this.inputField
						.getText().length() != 0))) {
			drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), LocaleManager
					.getLocalizedString(ShortConstants.CLEAR), LocaleManager
							.getLocalizedString(ShortConstants.SEND_MESSAGE),
					g);
		} else {
			// Always true here, since the empty-list case returned above; the selected row decides
			// whether OPEN is offered.
			if (this.listView.itemCount > 0) {
				this.canAddRecord = (!((ContactItem) this.listView.getSelected()).contact.local);
			} else {
				this.canAddRecord = false;
			}

			drawBottomBar(
					LocaleManager.getLocalizedString(ShortConstants.SELECT),
					this.canAddRecord ? LocaleManager.getLocalizedString(ShortConstants.OPEN)
							: null,
							LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE),
							g);
		}
	}

	/**
	 * Always returns false after forwarding the event to the base class. Key events are handled on
	 * 258 only after a 257 has armed keyPressed, while pointer events 260, 261 and 262 carry x in
	 * wParam and y in lParam.
	 */
	public final boolean handleEvent(MessageEvent event) {
		super.handleEvent(event);
		int messageType = event.getEventType();
		int keyCode = event.wParam;
		int gameAction = this.canvas.getGameAction(keyCode);

		switch (messageType) {
		case 257:
			this.keyPressed = true;
			break;

		case 258:
			if (this.keyPressed) {
				// on small screens backspace acts as the right soft key while text is entered
				if ((AppConfig.isSmallScreen) && (keyCode == 8)
						&& (this.inputField.isEditing())
						&& (this.inputField.getText().length() != 0)) {
					keyCode = -7;
				}

				// The first open layer takes the key: dialog, then menu, then progress panel. Only
				// after that do the soft keys, text keys and arrows apply.
				if (super.dialog.isVisible()) {
					super.dialog.onKey(keyCode);
				} else if ((this.activeMenu != null)
						&& (this.activeMenu.isVisible())) {
					this.activeMenu.handleKey(keyCode);
				} else if (super.progressPanel.isOpen()) {
					super.progressPanel.keyPressed(keyCode);
				} else if (this.canvas.isLeftKey(keyCode))
					buildMenu();
				else if (this.canvas.isRightKey(keyCode)) {
					// With search text present, the right key is passed to the field to consume.
					// lastQuery is then updated, or the hint is turned back on if the field is now
					// empty, and the list is refiltered. Without text, the key opens the selected
					// contact only when canAddRecord allows it.
					if ((this.inputField.isEditing())
							&& (this.inputField.getText().length() != 0)) {
						if (AppConfig.isSmallScreen)
							this.inputField.keyPressedAlpha(keyCode);
						else {
							this.inputField.keyPressed(keyCode);
						}

						String currentText;
						if (((!(currentText = this.inputField.getText())
								.equals(lastQuery))) && (!currentText.equals("")))
							lastQuery = currentText;
						else if ((currentText.equals(""))
								|| (this.inputField.getText().length() == 0)) {
							this.inputField.hintShown = true;
						}

						refreshResults();
						this.canvas.setScreen(this, false);
					}

					else if (this.canAddRecord)
						onSelected(3);
				} else if (((keyCode >= 48) && (keyCode <= 57)) || (keyCode == 35)) {
					this.inputField.keyPressed(keyCode);
					onInputChanged();
				} else if (((keyCode >= 97) && (keyCode <= 122)) || (keyCode == -53)) {
					this.inputField.keyPressedAlpha(keyCode);

					onInputChanged();
				}

				else if (gameAction == Canvas.UP) {
					this.listView.moveUp();
				} else if (gameAction == Canvas.DOWN) {
					this.listView.moveDown();
				} else if (gameAction == Canvas.LEFT) {
					restoreSelection();

					this.canvas
							.setScreen(this.screens.getChatsScreen(), false);

					SessionState.getInstance().getSender().countUsage(
							ResultCodes.CODE_10003);
				} else if (gameAction == Canvas.RIGHT) {
					restoreSelection();

					this.canvas
							.setScreen(this.screens.getFindMenuScreen(), false);
				} else if (gameAction == Canvas.FIRE) {
					if (this.listView.itemCount > 0)
						ContactSyncManager
								.openChatWith(((ContactItem) this.listView
										.getSelected()).contact);
					else {
						onSelected(2);
					}
				}

				this.keyPressed = false;
			}
		// A handled 258 falls through to here and only breaks.
		default:
			break;
		case 260:
			int pointerX = event.wParam;
			int pointerY = event.lParam;
			// A press reaches the menu or the list only when no dialog or progress panel is open.
			if ((!super.dialog.isVisible()) && (!super.progressPanel.isOpen())) {
				if ((this.activeMenu != null) && (this.activeMenu.isVisible())) {
					this.activeMenu.selectAtPoint(pointerX, pointerY);
				} else if (Screen.inRect(pointerX, pointerY,
						this.listView.left, this.listView.top,
						this.listView.width, this.listView.height)) {
					this.listView.onPressAt(pointerX, pointerY);
				}
			}
			break;
		case 261:
			pointerX = event.wParam;
			pointerY = event.lParam;
			if (super.dialog.isVisible()) {
				super.dialog.onPointerDragged(pointerX, pointerY);
			} else if ((!super.progressPanel.isOpen())
					&& ((this.activeMenu == null) || (!this.activeMenu
							.isVisible()))) {
				// A drag leaving the list clears touchActive, so the release that follows may
				// count as a tap on the tabs, search field or soft regions.
				if (this.listView.itemCount > 0) {
					if (Screen.inRect(pointerX, pointerY, this.listView.left,
							this.listView.top, this.listView.width,
							this.listView.height)) {
						this.listView.onDragAt(pointerX, pointerY);
					} else
						this.listView.touchActive = false;
				}
			}

			break;
		// Release handling follows the same layer order as keys. Tabs, the search field and the
		// middle region are ignored while the list reports touchActive, and a release inside the
		// list is resolved by onReleaseAt.
		case 262:
			pointerX = event.wParam;
			pointerY = event.lParam;
			if (super.dialog.isVisible()) {
				super.dialog.onPointer(pointerX, pointerY);
			} else if (super.progressPanel.isOpen()) {
				super.progressPanel.pointerReleased(pointerX, pointerY);
			} else if ((this.activeMenu != null) && (this.activeMenu.isVisible())) {
				this.activeMenu.onPointerPressed(pointerX, pointerY);
			} else if (hitLeftRegion(pointerX, pointerY)) {
				if (!this.listView.touchActive)
					buildMenu();
			}

			else if (hitRightRegion(pointerX, pointerY)) {
				if ((this.inputField.isEditing())
						&& (this.inputField.getText().length() != 0)) {
					// Repeats the right-key path, using AppCanvas.rightKeys[0] as the key code.
					if (AppConfig.isSmallScreen)
						this.inputField.keyPressedAlpha(AppCanvas.rightKeys[0]);
					else {
						this.inputField.keyPressed(AppCanvas.rightKeys[0]);
					}

					String currentText;
					if (((!(currentText = this.inputField.getText())
							.equals(lastQuery))) && (!currentText.equals("")))
						lastQuery = currentText;
					else if ((currentText.equals(""))
							|| (this.inputField.getText().length() == 0)) {
						this.inputField.hintShown = true;
					}

					refreshResults();
					this.canvas.setScreen(this, false);
				}

				else if (this.textBoxOpen) {
					this.textBoxOpen = false;
					this.canvas.setScreen(this, false);
				} else if (!this.listView.touchActive) {
					if (this.canAddRecord)
						onSelected(3);
				}
			}

			else if ((!this.listView.touchActive)
					&& (hitChatsTab(pointerX, pointerY))) {
				restoreSelection();

				this.canvas
						.setScreen(this.screens.getChatsScreen(), false);
			} else if ((!this.listView.touchActive)
					&& (hitFinderTab(pointerX, pointerY))) {
				restoreSelection();

				this.canvas
						.setScreen(this.screens.getFindMenuScreen(), false);
			} else if ((!this.listView.touchActive)
					&& (hitMoreTab(pointerX, pointerY))) {
				this.settingsController.populateView();

				this.canvas
						.setScreen(this.screens.getSettingsScreen(), false);
			} else if ((!this.listView.touchActive)
					&& (this.inputField.getBounds().contains(pointerX,
							pointerY))) {
				// Opens a TextBox holding the current text, limited to 17 characters like the
				// field, with constraint 0 (TextField.ANY). Its OK and cancel commands come back
				// through commandAction.
				this.textBoxOpen = true;
				this.inputField.setEditing(true);
				this.inputField.hideFrame(false);
				this.editedText = this.inputField.getText();
				this.textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.SEARCH),
						this.editedText, 17, 0);
				this.textBox.addCommand(this.saveCommand);
				this.textBox.addCommand(this.cancelCommand);
				this.textBox.setCommandListener(this);
				this.canvas.showDisplayable(this.textBox, false);
			} else if ((!this.listView.touchActive)
					&& (hitMidRegion(pointerX, pointerY))) {
				if (this.listView.itemCount > 0) {
					ContactSyncManager
							.openChatWith(((ContactItem) this.listView
									.getSelected()).contact);
				} else {
					onSelected(2);
				}
			} else if (Screen.inRect(pointerX, pointerY,
					this.listView.left, this.listView.top,
					this.listView.width, this.listView.height)) {
				// A result of -2 runs action 2 and -1 does nothing. Any other value opens a chat
				// with the selected contact.
				switch (this.listView.onReleaseAt(pointerX, pointerY)) {
				case -2:
					onSelected(2);
					return false;
				case -1:
					return false;
				default:
					ContactSyncManager
							.openChatWith(((ContactItem) this.listView
									.getSelected()).contact);
				}

			}

		}

		return false;
	}

	/**
	 * Runs a menu or key action code. Codes 5 and 6 only show a confirmation dialog; the delete or
	 * block request is sent later from onItemIndex once that dialog's code comes back confirmed.
	 */
	public final void onSelected(int action) {
		switch (action) {
		case 2:
			byte[] profileData = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
			RecordStoreUtil.deserialize(new ItemData(),
					profileData);

			// With no local records, action 2 goes to the find screen; otherwise it goes to the
			// invite screen with check boxes turned on.
			if (this.recentRecords.size() == 0) {
				this.canvas
						.setScreen(this.screens.getFindMenuScreen(), false);
			} else {
				this.canvas
						.setScreen(this.screens.getInviteScreen(), false);

				PagedList.showCheckBoxes = true;
				SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10494);
			}

			return;
		case 7:
			// Unblock: keeps the contact for onMenuResult and shows an ACTION_CHAT_LIST progress
			// panel. It sends the request with flag 0, and pickMode 1 makes the result read as an
			// unblock. The usage count is sent even when the list is empty.
			if (this.listView.itemCount > 0) {
				this.selectedRecord = ((ContactItem) this.listView
						.getSelected()).contact;
				openProgress(DialogType.ACTION_CHAT_LIST, this, LocaleManager
						.getLocalizedString(ShortConstants.PROCESSING), LocaleManager.getLocalizedString(ShortConstants.BACK));
				this.contactSync.sendBlockRequest(this.selectedRecord, 0, 0);
				this.pickMode = 1;
			}
			SessionState.getInstance().getSender().countUsage(
					ResultCodes.CODE_10503);
			break;
		case 5:
			super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.DELETE_FRIEND_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK),
					LocaleManager.getLocalizedString(ShortConstants.BACK), DialogType.ACTION_REMOVE,
					this);
			break;
		case 3:
			// Reached only while canAddRecord is true, which paintDialog sets only for a non-empty
			// list.
			this.contactSync.openChat(
					((ContactItem) this.listView.getSelected()).contact, 0);
			break;
		case 1:
			SessionState.getInstance().getSender().countUsage(
					ResultCodes.CODE_10004);

			// The upload runs under a SYNC_PROGRESS panel, whose back action is handled in onItem.
			showHistoryPanel();
			break;
		case 6:
			super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BLOCK_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager
					.getLocalizedString(ShortConstants.BACK), DialogType.ACTION_ADD,
					this);
			break;
		case 4:
			if (this.listView.itemCount > 0) {
				ContactSyncManager
						.openChatWith(((ContactItem) this.listView
						.getSelected()).contact);
			}
			break;
		}
	}

	/**
	 * Handles confirmation of the current dialog. Codes are tested in order and the first match
	 * wins; CLOSE_ONLY, NOTICE and EXIT_AFTER are left open here and closed in onItem.
	 */
	public final void onItemIndex(Object item, int index) {
		super.onItemIndex(item, index);

		if (super.dialog.getCode() == DialogType.CONFIRM_EMPTY) {
			super.dialog.hide();
			onSelected(2);
			return;
		}
		if (super.dialog.getCode() == DialogType.EXIT_APP) {
			AppContext.getInstance().exitApp();
			return;
		}
		if ((super.dialog.getCode() == DialogType.RETURN_TO_SEARCH)) {
			super.dialog.hide();

			// The flag is consumed only on this path, so the follow-up prompt appears once.
			if (reloadPending) {
				reloadPending = false;

				if (hasSavedSession())
					showSessionInfo();
				else {
					showNoResultMessage();
				}
			}
			this.canvas.setScreen(this, false);
			return;
		}
		if (super.dialog.getCode() == DialogType.CLOSE_ONLY)
			return;
		if (super.dialog.getCode() == DialogType.SHOW_HOME) {
			super.dialog.hide();
			this.canvas.setScreen(AppContext.getInstance().getContactsScreen(), false);
			return;
		}
		if ((super.dialog.getCode() == DialogType.NOTICE)
				|| (super.dialog.getCode() == DialogType.EXIT_AFTER))
			return;
		if (super.dialog.getCode() == DialogType.INFO) {
			super.dialog.hide();
		} else {
			if ((super.dialog.getCode() == DialogType.INPUT_DIALOG)
					|| (super.dialog.getCode() == DialogType.INPUT_DIALOG_ALT)) {
				// AppConfig.deviceId is passed to platformRequest, and the app exits whether or
				// not the request throws.
				super.dialog.hide();
				try {
					this.canvas.getMidlet().platformRequest(
							AppConfig.deviceId);
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
				AppContext.getInstance().exitApp();
			} else if (super.dialog.getCode() == DialogType.ALERT) {
				super.dialog.hide();
			} else if ((super.dialog.getCode() == DialogType.HINT)
					|| (super.dialog.getCode() == DialogType.HINT_ALT)) {
				super.dialog.hide();
			} else if (super.dialog.getCode() == DialogType.RELOAD_SEARCH) {
				super.dialog.hide();

				this.canvas.setScreen(this.screens.getInviteScreen(), false);

				PagedList.showCheckBoxes = true;
				SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10494);
			} else if (super.dialog.getCode() == DialogType.ACTION_ADD) {
				super.dialog.hide();
				openProgress(DialogType.ACTION_OPEN_AFTER, this, LocaleManager
						.getLocalizedString(ShortConstants.PROCESSING), LocaleManager.getLocalizedString(ShortConstants.BACK));
				if (this.listView.itemCount > 0) {
					this.selectedRecord = ((ContactItem) this.listView
							.getSelected()).contact;
					this.contactSync.sendBlockRequest(this.selectedRecord, 1, 0);
					this.pickMode = 0;
				}
			} else if (super.dialog.getCode() == DialogType.ACTION_REMOVE) {
				super.dialog.hide();
				openProgress(DialogType.ACTION_OPEN_CHAT, this, LocaleManager
						.getLocalizedString(ShortConstants.PROCESSING), LocaleManager.getLocalizedString(ShortConstants.BACK));
				this.contactSync.deleteFriend(((ContactItem) this.listView
						.getSelected()).contact);
			}
		}
	}

	/**
	 * Handles the other dialog or panel button, testing dialog codes first and then the progress
	 * panel code. The panel is closed at the end only when the panel code is WAITING, when the
	 * dialog code is WAIT_NOTICE, or when the panel shows one of the three contact-action codes;
	 * every other path returns first.
	 */
	public final void onItem(Object item) {
		super.onItem(item);

		if (super.dialog.getCode() == DialogType.EXIT_APP) {
			super.dialog.hide();
			return;
		}
		if (super.dialog.getCode() == DialogType.OPEN_SESSION) {
			super.dialog.hide();
			this.canvas.idle = false;
			return;
		}
		if (super.dialog.getCode() == DialogType.CLOSE_ONLY) {
			super.dialog.hide();
			return;
		}
		if (super.dialog.getCode() == DialogType.SHOW_HOME) {
			super.dialog.hide();
			return;
		}
		if (super.dialog.getCode() == DialogType.NOTICE) {
			super.dialog.hide();
			return;
		}
		if (super.dialog.getCode() == DialogType.EXIT_AFTER) {
			AppContext.getInstance().exitApp();
			return;
		}

		// Backing out of an upload or sync panel closes it and may show the session info.
		if (super.progressPanel.getCode() == DialogType.SYNC_PROGRESS) {
			closeProgress();
			if (hasSavedSession())
				showSessionInfo();
			this.canvas.requestRepaint();
			return;
		}

		if (super.progressPanel.getCode() != DialogType.WAITING) {
			if (super.dialog.getCode() == DialogType.INPUT_DIALOG) {
				super.dialog.hide();
				if (hasSavedSession())
					showSessionInfo();
				this.canvas.idle = false;
				return;
			}
			if (super.dialog.getCode() == DialogType.INPUT_DIALOG_ALT) {
				this.screens.exitApp();
				return;
			}
			if (super.dialog.getCode() != DialogType.WAIT_NOTICE) {
				if (super.dialog.getCode() == DialogType.RELOAD_SEARCH) {
					super.dialog.hide();
					return;
				}
				if ((super.dialog.getCode() == DialogType.ACTION_ADD)
						|| (super.dialog.getCode() == DialogType.ACTION_REMOVE)) {
					super.dialog.hide();
					return;
				}
				if ((super.progressPanel.getCode() != DialogType.ACTION_CHAT_LIST)
						&& (super.progressPanel.getCode() != DialogType.ACTION_OPEN_AFTER)
						&& (super.progressPanel.getCode() != DialogType.ACTION_OPEN_CHAT))
					return;
			}
		}

		closeProgress();
	}

	/**
	 * Cancel returns to this screen unchanged. OK with non-empty text copies the text into the
	 * field and refilters, while OK with empty text leaves the field as it was. Any other command,
	 * or OK with no TextBox, is ignored.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command != this.cancelCommand) {
			if (command != this.saveCommand || this.textBox == null) return;
			if (!this.textBox.getString().equals("")) {
				this.inputField.hintShown = false;
				this.inputField.setText(this.textBox.getString());
				this.inputField.composing = false;
				refreshResults();
				this.inputField.setFocused(true);
			}
		}
		this.canvas.setScreen(this, false);
	}

	/**
	 * Filters both source vectors by the current field text and rebuilds the list from the
	 * matches, so page structure stays the same with fewer rows. An empty list results when
	 * nothing matches.
	 */
	private void refreshResults() {
		String keyword = this.inputField.getText();

		this.matchedRecords = ContactSyncManager.filterByKeyword(
				allRecords, keyword);
		this.matchedRecentRecords = ContactSyncManager.filterByKeyword(
				this.recentRecords, keyword);

		this.listView.clear();
		this.listView.addPage(this.matchedRecords);
		this.listView.addPage(this.matchedRecentRecords);

		this.listView.rebuildIndex();
		this.listView.reset();

		SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10008);
	}

	/**
	 * Replaces both source vectors. The list keeps showing the old pages until refreshList or
	 * resetSearchState rebuilds it.
	 */
	public final void loadRecords() {
		allRecords = ContactSyncManager.getFriendItems();
		ContactSyncManager.sortByName(allRecords);

		this.recentRecords = ContactSyncManager.getLocalItems();
		ContactSyncManager.sortByName(this.recentRecords);
	}

	/**
	 * Refreshes only the friend page, leaving recentRecords as they were.
	 */
	public final void reloadAll() {
		allRecords = ContactSyncManager.getFriendItems();
		ContactSyncManager.sortByName(allRecords);
	}

	public final void showHistoryPanel() {
		openProgress(DialogType.SYNC_PROGRESS, this, LocaleManager.getLocalizedString(ShortConstants.UPLOADING_CONTACTS), LocaleManager.getLocalizedString(ShortConstants.BACK));

		this.contactSync.uploadContacts(
				EntryRegistry.getLocalEntries());
	}

	/**
	 * Starts a sync under the same SYNC_PROGRESS code as the upload, so onItem's back handling
	 * covers both.
	 */
	public final void confirmClear() {
		openProgress(DialogType.SYNC_PROGRESS, this, LocaleManager.getLocalizedString(ShortConstants.REFRESHING), LocaleManager.getLocalizedString(ShortConstants.BACK));

		this.contactSync.startSync();
	}

	/**
	 * Reloads records, closes the progress panel and rebuilds the list, then reports the count.
	 * For i = 12 the message reads COUNT_PREFIX, " 12 ", COUNT_SUFFIX. The dialog uses
	 * RETURN_TO_SEARCH, so confirming it goes through the reloadPending check in onItemIndex.
	 */
	public final void showSaveResult(int i) {
		loadRecords();

		closeProgress();
		this.canvas.requestRepaint();

		refreshList();

		super.dialog.show(new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.COUNT_PREFIX))).append(" ")
				.append(i).append(" ")
				.append(LocaleManager.getLocalizedString(ShortConstants.COUNT_SUFFIX)).toString(),
				LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.RETURN_TO_SEARCH, this);

		ConfigLoader.init(8);
	}

	/**
	 * Rebuilds the unfiltered list from both source vectors, discarding any search filter.
	 */
	public final void refreshList() {
		this.listView.clear();
		this.listView.addPage(allRecords);
		this.listView.addPage(this.recentRecords);

		this.listView.rebuildIndex();
		this.listView.reset();
	}

	/**
	 * Shown only for an empty list; confirming its CONFIRM_EMPTY code runs action 2 from
	 * onItemIndex.
	 */
	public final void showNoResultMessage() {
		if (this.listView.itemCount == 0)
			super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.NO_QUTERS), LocaleManager.getLocalizedString(ShortConstants.OK), null,
					DialogType.CONFIRM_EMPTY, this);
		this.canvas.requestRepaint();
	}

	/**
	 * Every call refilters and repaints, since the second test holds whenever the first fails.
	 * lastQuery is updated only when the text differs from it or is empty.
	 */
	private void onInputChanged() {
		String currentText = "";

		this.inputField.hintShown = false;

		if ((!(currentText = this.inputField.getText()).equals(lastQuery)) || (currentText.equals(""))) {
			lastQuery = currentText;
			refreshResults();
			this.canvas.setScreen(this, false);
		}
		else if (currentText.equals(lastQuery)) {
			refreshResults();
			this.canvas.setScreen(this, false);
		}
	}

	/**
	 * Clears pinned cells only after onShow has inserted them (selectionMode not 0); cells still
	 * waiting to be inserted are kept for the next onShow.
	 */
	private void restoreSelection() {
		if ((selectedCells.size() > 0) && (selectionMode != 0))
			resetSearchState();
	}

	/**
	 * Reloads the friend page and rebuilds the list unfiltered, ignoring the field text, then
	 * drops the pinned cells and returns selectionMode to 0.
	 */
	private void resetSearchState() {
		allRecords = ContactSyncManager.getFriendItems();
		ContactSyncManager.sortByName(allRecords);

		this.listView.clear();
		this.listView.addPage(allRecords);
		this.listView.addPage(this.recentRecords);
		this.listView.rebuildIndex();
		this.listView.reset();
		this.listView.layout();

		selectedCells.removeAllElements();
		selectionMode = 0;
	}

	/**
	 * Closes the progress panel, then reports success when all is true and failure otherwise. Both
	 * messages use RETURN_TO_SEARCH.
	 */
	public final void showDeleteConfirm(boolean all) {
		closeProgress();
		String promptText;
		if (all)
			promptText = LocaleManager.getLocalizedString(ShortConstants.DELETE_DONE);
		else
			promptText = LocaleManager.getLocalizedString(ShortConstants.DELETE_FAILED);
		super.dialog.show(promptText,
				LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.RETURN_TO_SEARCH, this);
	}

	/**
	 * Creates both menus once, then rebuilds popupMenu for the selected contact on each open. A
	 * local contact gets no delete or block entries, a blocked contact gets unblock (7), and any
	 * other contact gets block (6). An empty list opens bottomMenu instead.
	 */
	private void buildMenu() {
		if (this.popupMenu == null) {
			this.popupMenu = new ScrollMenu(this.canvas, 2);

			this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 4,
					this, 0));
			this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 5,
					this, 0));
			this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 6,
					this, 0));
			this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIENDS), 2,
					this, 0));
			this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FIND_CONTACTS), 1,
					this, 0));

			// Each menu's top is recomputed after its entries change, because its height follows
			// the entry count. With a 320-pixel canvas, a 30-pixel bottom bar and a 100-pixel
			// menu, the top is 192, so the menu overlaps the bar by 2 pixels.
			this.popupMenu.setTop(
					0,
					this.canvas.getHeight() - BaseScreen.bottomBarHeight
							- this.popupMenu.getHeight() + 2);

			this.bottomMenu = new ScrollMenu(this.canvas, 2);
			this.bottomMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FIND_CONTACTS), 1,
					this, 0));
			this.bottomMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIENDS), 2,
					this, 0));
			this.bottomMenu.setTop(
					0,
					this.canvas.getHeight() - BaseScreen.bottomBarHeight
							- this.bottomMenu.getHeight() + 2);

			this.activeMenu = this.popupMenu;
		}

		if (this.listView.itemCount > 0) {
			ItemData selectedRecord = ((ContactItem) this.listView.getSelected()).contact;

			if (selectedRecord.local) {
				this.popupMenu.clear();
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 4,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIENDS), 2,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FIND_CONTACTS), 1,
						this, 0));

				this.popupMenu.setTop(
						0,
						this.canvas.getHeight()
								- BaseScreen.bottomBarHeight
								- this.popupMenu.getHeight() + 2);
			} else if (selectedRecord.blocked) {
				this.popupMenu.clear();
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 4,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 5,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 7,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIENDS), 2,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FIND_CONTACTS), 1,
						this, 0));

				this.popupMenu.setTop(
						0,
						this.canvas.getHeight()
								- BaseScreen.bottomBarHeight
								- this.popupMenu.getHeight() + 2);
			} else {
				this.popupMenu.clear();
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 4,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 5,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 6,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIENDS), 2,
						this, 0));
				this.popupMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FIND_CONTACTS), 1,
						this, 0));

				this.popupMenu.setTop(
						0,
						this.canvas.getHeight()
								- BaseScreen.bottomBarHeight
								- this.popupMenu.getHeight() + 2);
			}

			this.activeMenu = this.popupMenu;
			this.activeMenu.setVisible(true);
		} else {
			this.activeMenu = this.bottomMenu;
			this.activeMenu.setVisible(true);
		}
	}

	/**
	 * Receives a block or unblock outcome, with index 0 meaning success. On success, the contact's
	 * blocked state and the blocked entry list are updated to match pickMode, and the message
	 * reads, for example, BLOCK, the name, then DONE_SUFFIX. Any other index picks the failure
	 * text by pickMode.
	 */
	public final void onMenuResult(int index) {
		String message = "";
		closeProgress();

		switch (index) {
		case 0:
			if (this.selectedRecord != null) {
				if (this.pickMode == 0) {
					this.contactSync.setBlocked(this.selectedRecord, true);

					EntryRegistry.getBlockedEntries().addElement(
							this.selectedRecord);
					message = new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.BLOCK)))
							.append(" ").append(this.selectedRecord.name)
							.append(" ")
							.append(LocaleManager.getLocalizedString(ShortConstants.DONE_SUFFIX)).toString();
				} else {
					this.contactSync.setBlocked(this.selectedRecord, false);

					// Unblocked contacts are removed from the blocked list by uin rather than by
					// object.
					ContactSyncManager.removeBlocked(this.selectedRecord.uin);
					message = new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK)))
							.append(" ").append(this.selectedRecord.name)
							.append(" ")
							.append(LocaleManager.getLocalizedString(ShortConstants.DONE_SUFFIX)).toString();
				}

				this.selectedRecord = null;
			}

			super.dialog.show(message, LocaleManager.getLocalizedString(ShortConstants.OK), null,
					DialogType.RETURN_TO_SEARCH, this);

			break;
		default:
			if (this.pickMode == 0)
				message = LocaleManager.getLocalizedString(ShortConstants.BLOCK_FAILED);
			else {
				message = LocaleManager.getLocalizedString(ShortConstants.UNBLOCK_FAILED);
			}
			break;
		}

		super.dialog.show(message, LocaleManager.getLocalizedString(ShortConstants.OK), null,
				DialogType.RETURN_TO_SEARCH, this);
	}

	/**
	 * True only when the stored flag is set, the stored count is above zero, and at least one
	 * local entry exists.
	 */
	public static boolean hasSavedSession() {
		boolean hasSession = false;

		hasSession = ConfigReader.readBool(ConfigKeys.freeSmsActiveKey);
		int temp = ConfigReader.readInt(ConfigKeys.freeSmsLeftKey);

		if ((hasSession) && (temp > 0) && (EntryRegistry.countLocalEntries() > 0)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds "start-end" from the two stored times, followed by the prefix, the stored count and
	 * the suffix. It uses RELOAD_SEARCH, so confirming opens the invite screen in onItemIndex and
	 * backing out only hides it in onItem.
	 */
	public final void showSessionInfo() {
		if (!this.statsShown) {
			int sessionCount = ConfigReader.readInt(ConfigKeys.freeSmsLeftKey);
			long sessionStart = ConfigReader.readLong(ConfigKeys.freeSmsStartKey);
			long sessionEnd = ConfigReader.readLong(ConfigKeys.freeSmsEndKey);

			String startStr = Utils.formatTime(sessionStart);
			String endStr = Utils.formatTime(sessionEnd);

			String infoText = new StringBuffer(String.valueOf(startStr)).append('-')
					.append(endStr)
					.append(LocaleManager.getLocalizedString(ShortConstants.FREE_SMS_PREFIX))
					.append(sessionCount)
					.append(LocaleManager.getLocalizedString(ShortConstants.FREE_SMS_SUFFIX)).toString();

			super.dialog.show(infoText,
					LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.BACK),
					DialogType.RELOAD_SEARCH, this);

			this.statsShown = true;
		}
	}
}
