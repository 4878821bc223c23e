package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The Chats tab (tab mode 2): the recent conversations, newest first, as ConversationManager builds them from the
 * message cache (one ConversationItem row each). Fire, the left soft key or a tap opens one through
 * ConversationManager.openItem, which clears its unread count; the right soft key deletes one after a prompt
 * (ConversationManager.removeItem). RIGHT or a tap on a tab moves to the other tabs. As a ScreenListener it is told
 * by ScreenEventDispatcher when a message arrives while it is shown. The unread mark on its tab is
 * BaseScreen.activate()/deactivate().
 */
public final class ChatsScreen extends BaseScreen implements ScreenListener {
    /** Scratch contact cell that SearchController fills and adds to the Quoters list. */
    public static ContactItem currentItem;

    private PagedList listView;
    private Vector items;
    private SettingsController settings;
    /**
     * True only between a key press on this screen and its release.
     */
    private boolean keyPressed;

    public ChatsScreen() {
        this.settings = new SettingsController();
        this.keyPressed = false;
        this.listView = new PagedList();
        this.listView.renderMode = 2;
        // Registered once here, so onMessagesChanged reaches this screen for every message.
        screens.getScreenEventDispatcher().addListener(this);
        update();
    }

    /** Reloads the conversations from ConversationManager and lays the list out again (cursor on the newest). */
    public final void update() {
        this.items = ConversationManager.getInstance().buildItems();
        this.listView.clear();
        this.listView.addPage(this.items);
        relayout();
    }

    /** Fits the list between the tab bar and the soft-key bar with the row heights of ConversationItem. */
    public final void relayout() {
        // No tab bar is subtracted, so the list fills everything between the top bar and the
        // bottom bar.
        this.listView.setBounds(0, BaseScreen.topBarHeight, super.screenWidth,
                super.screenHeight - BaseScreen.topBarHeight - BaseScreen.bottomBarHeight,
                ConversationItem.pressedHeight, ConversationItem.normalHeight, 16119800);
        this.listView.rebuildIndex();
        this.listView.reset();
        this.listView.layout();
    }

    /** Rebuilds the list (after a message, a deletion or new contact details) and repaints. */
    public final void refreshList() {
        update();
        this.canvas.requestRepaint();
    }

    /** A message arrived while this tab is shown. */
    public final void onMessagesChanged() {
        refreshList();
    }

    protected final void paintDialog(Graphics g) {
        g.setColor(16119800);
        g.fillRect(0, 0, super.screenWidth, super.screenHeight);
        setMode(2);
        paintMode(g);
        this.listView.paint(g);
        // The scroll bar is drawn only when the rows do not fit on one page.
        if (this.listView.itemCount > this.listView.pageSize) {
            drawScrollArea(g, super.screenWidth - BaseScreen.scrollImageWidth - 1, this.listView.top,
                    this.listView.bottom, this.listView.thumbPos, this.listView.thumbSize);
        }
        // An open dialog comes before the progress panel. Each draws its own bottom bar and
        // returns early.
        if (this.dialog.isVisible()) {
            this.dialog.paint(super.screenHeight - BaseScreen.bottomBarHeight, g);
            drawBottomBarSimple(this.dialog.getLeftLabel(), this.dialog.getRightLabel(), g);
            return;
        }
        if (this.progressPanel.isOpen()) {
            paintProgress(g);
            return;
        }
        if (this.listView.itemCount > 0) {
            drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.OPEN),
                    LocaleManager.getLocalizedString(ShortConstants.DELETE), g);
        } else {
            drawBottomBarSimple(null, null, g);
        }
    }

    public final boolean handleEvent(MessageEvent event) {
        int keyCode = event.wParam;
        // keyCode and x both read wParam. Which meaning applies depends on the event type.
        int x = event.wParam;
        int y = event.lParam;
        switch (event.getEventType()) {
            case 257:
                this.keyPressed = true;
                break;
            case 258: {
                // only a key pressed on this screen counts: the release of the key that brought us here does not
                if (!this.keyPressed) {
                    break;
                }
                // Cleared before the key is handled, so one press causes at most one action.
                this.keyPressed = false;
                int action = this.canvas.getGameAction(keyCode);
                if (this.dialog.isVisible()) {
                    this.dialog.onKey(keyCode);
                } else if (this.progressPanel.isOpen()) {
                    this.progressPanel.keyPressed(keyCode);
                } else if (this.canvas.isLeftKey(keyCode)) {
                    openSelected();
                } else if (this.canvas.isRightKey(keyCode)) {
                    confirmDelete();
                } else if (action == 1) {
                    this.listView.moveUp();
                } else if (action == 6) {
                    this.listView.moveDown();
                } else if (action == 5) {
                    this.canvas.setScreen(this.screens.getContactsScreen(), false);
                } else if (action == 8) {
                    openSelected();
                }
                break;
            }
            case 260:
                if (this.dialog.isVisible()) {
                    // A dialog gets only the y of a press.
                    this.dialog.onPointerPressed(y);
                } else if (!this.progressPanel.isOpen() && this.listView.itemCount > 0
                        && Screen.inRect(x, y, this.listView.left, this.listView.top, this.listView.width, this.listView.height)) {
                    this.listView.onPressAt(x, y);
                }
                break;
            case 261:
                if (this.dialog.isVisible()) {
                    this.dialog.onPointerDragged(x, y);
                } else if (!this.progressPanel.isOpen() && this.listView.itemCount > 0) {
                    if (Screen.inRect(x, y, this.listView.left, this.listView.top, this.listView.width, this.listView.height)) {
                        this.listView.onDragAt(x, y);
                    } else {
                        this.listView.touchActive = false;
                    }
                }
                break;
            case 262: {
                if (this.dialog.isVisible()) {
                    this.dialog.onPointer(x, y);
                    break;
                }
                if (this.progressPanel.isOpen()) {
                    this.progressPanel.pointerReleased(x, y);
                    break;
                }
                // a drag that ends outside the list is not a tap
                boolean dragged = this.listView.touchActive;
                if (hitLeftRegion(x, y)) {
                    this.listView.touchActive = false;
                    if (!dragged) {
                        openSelected();
                    }
                } else if (hitRightRegion(x, y)) {
                    this.listView.touchActive = false;
                    if (!dragged) {
                        confirmDelete();
                    }
                } else if (!dragged && hitChatsIcon(x, y)) {
                    this.canvas.setScreen(this.screens.getContactsScreen(), false);
                } else if (!dragged && hitFinderTab(x, y)) {
                    this.canvas.setScreen(this.screens.getFindMenuScreen(), false);
                } else if (!dragged && hitMoreTab(x, y)) {
                    this.settings.populateView();
                    this.canvas.setScreen(this.screens.getSettingsScreen(), false);
                } else if (Screen.inRect(x, y, this.listView.left, this.listView.top, this.listView.width, this.listView.height)) {
                    // A negative result opens nothing.
                    if (this.listView.onReleaseAt(x, y) >= 0) {
                        openSelected();
                    }
                } else {
                    this.listView.touchActive = false;
                }
                break;
            }
        }
        return false;
    }

    private void openSelected() {
        if (this.listView.itemCount > 0) {
            // The cursor indexes the rows from the last buildItems call.
            ConversationManager.getInstance().openItem(this.listView.cursor);
        }
    }

    private void confirmDelete() {
        if (this.listView.itemCount > 0) {
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.DELETE_ALL_CONFIRM),
                    LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL),
                    DialogType.DELETE_CONFIRM, this);
        }
    }

    public final void onItemIndex(Object source, int index) {
        super.onItemIndex(source, index);
        // Removes the row under the cursor at the moment the dialog answers.
        if (this.dialog.getCode() == DialogType.DELETE_CONFIRM) {
            this.dialog.hide();
            // ConversationManager removes the stored messages and the cache entry, then has this list rebuilt
            ConversationManager.getInstance().removeItem(this.listView.cursor);
        }
    }

    /**
     * Hides the delete prompt without removing anything.
     */
    public final void onItem(Object source) {
        super.onItem(source);
        if (this.dialog.getCode() == DialogType.DELETE_CONFIRM) {
            this.dialog.hide();
        }
    }
}
