/*
 * Shows the blocked contacts as a paged list under a search box and narrows the list as the user
 * types. The constructor fills the list from allItems, which stays empty until reloadItems loads
 * the blocked items and refreshList rebuilds the pages. A key press only sets pendingKey, and the
 * release that follows runs handleKey, so a release with no press before it is ignored. Pointer
 * events go first to the dialog or progress panel and then to the soft-key regions, the search box
 * or the list. Opening an item shows a progress panel and sends a request; a result of code 0
 * takes the contact off the blocked list and refreshes this screen and the contacts screen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

// 通讯录搜索界面
public final class BlockListScreen extends BaseScreen implements CommandListener {
	// ---- 依赖引用 ----
	private ContactSyncManager store;           // 联系人数据管理
	/**
	 * Only the touch path calls populateView before it switches to the settings screen; the right
	 * soft key switches without calling it.
	 */
	private SettingsController settingsController;  // 返回主界面前刷新视图所用的控制器

	// ---- 数据列表 ----
	private Vector allItems = new Vector();      // 全部通讯录项
	/**
	 * applyFilter replaces this on every call with the matches for the current text; filtering
	 * never changes allItems.
	 */
	private Vector filteredItems = new Vector(); // 过滤后的项

	// ---- 分页列表 ----
	private PagedList itemList;                  // 分页列表控件

	// ---- 命令 ----
	private Command backCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 1); // 返回命令（TextBox 界面用）
	private Command okCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1);     // 确认命令（TextBox 界面用）

	// ---- 状态 ----
	private int state = 0;
	/**
	 * Holds the search text copied when the popup TextBox opens, and the TextBox starts with this
	 * text.
	 */
	private String queryText = "";               // 查询文本

	// ---- 界面元素 ----
	private int listHeight = super.screenHeight - BaseScreen.bottomBarHeight - BaseScreen.tabHeight; // 输入框绘制位置
	private final int listTop = BaseScreen.topBarHeight;
	/**
	 * The 17 here is the same number given as the popup TextBox's maximum size at creation.
	 */
	private TextInputField searchBox = new TextInputField(super.canvas, "", 17, TextInputField.MODE_ALPHA); // 搜索输入框
	/**
	 * A new TextBox is created on each tap of the search box; commandAction acts on OK only while
	 * this is non-null.
	 */
	private TextBox editBox = null;              // 弹窗编辑框（点击搜索框后弹出）
	/**
	 * Set when an item is opened and read later by onDialogResult; it is cleared only after a
	 * result with code 0.
	 */
	private ItemData selectedItem;               // 当前选中的联系人数据

	// ---- 按键按下标志，释放时据此处理 ----
	private boolean pendingKey = false;

	// ---- 上一次搜索的查询词 ----
	private static String lastQuery = "";

	// 构造函数：初始化输入框与分页列表
	public BlockListScreen() {
		// 初始化联系人项布局尺寸
		ContactItem.init(super.screenWidth, super.screenHeight);

		// 初始化搜索输入框
		super.canvas.idle = false;
		// The box starts empty, in editing mode and focused, so typed keys go straight into it.
		searchBox.setText("");
		searchBox.setEditing(true);
		searchBox.setFocused(true);
		searchBox.hideFrame(false);

		// 创建数据管理对象
		store = new ContactSyncManager();
		settingsController = new SettingsController();

		// 初始化分页列表
		itemList = new PagedList();
		itemList.renderMode = 0;
		itemList.autoAlign = true;
		// The list fills the space between the top bar and the bottom bar plus tab, using the row
		// heights set by ContactItem.init; paintDialog uses the same colour value as its
		// background fill.
		itemList.setBounds(0, listTop,
				super.screenWidth,
				super.screenHeight - BaseScreen.topBarHeight - BaseScreen.bottomBarHeight - BaseScreen.tabHeight,
				ContactItem.selectedHeight,
				ContactItem.rowHeight,
				16119800);
		// allItems is still empty at this point, so the list has no rows until reloadItems and
		// refreshList are called.
		itemList.clear();
		itemList.addPage(allItems);
		itemList.rebuildIndex();
		itemList.reset();
		itemList.layout();
	}

	// 绘制通讯录搜索主界面
	protected final void paintDialog(Graphics g) {
		super.paintDialog(g);

		// 填充背景色
		g.setColor(16119800);
		g.fillRect(0, 0, super.screenWidth, super.screenHeight);

		// 绘制顶部栏和底部栏
		super.setTitle(LocaleManager.getLocalizedString(ShortConstants.BLOCK_LIST));
		super.setMode(3);
		super.paintMode(g);

		// 绘制分页列表内容
		itemList.paint(g);

		// 绘制滚动条
		if (itemList.itemCount > itemList.pageSize) {
			// The scrollbar is drawn only when there are more rows than fit on one page, e.g. 12
			// items with a page size of 8.
			super.drawScrollArea(g, super.screenWidth - BaseScreen.scrollImageWidth - 1,
					itemList.top, itemList.bottom, itemList.thumbPos, itemList.thumbSize);
		}

		// 绘制输入框（位于 listHeight 位置）
		super.drawInputBar(g, searchBox, listHeight);

		// 按优先级绘制底部栏和覆盖层
		if (super.dialog.isVisible()) {
			super.dialog.paint(super.screenHeight - BaseScreen.bottomBarHeight, g);
			super.drawBottomBarSimple(super.dialog.getLeftLabel(), super.dialog.getRightLabel(), g);
			return;
		}
		if (super.progressPanel.isOpen()) {
			super.drawBottomBarSimple(super.progressPanel.getLeftLabel(), super.progressPanel.getRightLabel(), g);
			if (super.progressPanel.getCode() == DialogType.EXPANDED) {
				super.progressPanel.paint(super.screenHeight, g, true);
				return;
			}
			super.progressPanel.paint(super.screenHeight, g, false);
			return;
		}

		// 搜索框正在编辑且输入非空时
		if (searchBox.isEditing() && (!"".equals(searchBox.getText()) || searchBox.getText().length() != 0)) {
			if (itemList.itemCount > 0) {
				super.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPEN),
						LocaleManager.getLocalizedString(ShortConstants.CLEAR),
						LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
			} else {
				super.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.CLEAR), "", g);
			}
		} else {
			// 默认状态
			if (itemList.itemCount > 0) {
				super.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPEN),
						LocaleManager.getLocalizedString(ShortConstants.BACK),
						LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
			} else {
				super.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
			}
		}
	}

	// 从通讯录存储重新加载数据
	public final void reloadItems() {
		// Replaces allItems with the blocked items sorted by name; the list does not change until
		// refreshList runs.
		allItems = ContactSyncManager.getBlockedItems();
		ContactSyncManager.sortByName(allItems);
	}

	// 重建分页索引并重置
	public final void refreshList() {
		// Shows all of allItems whatever the search text is, and resets the list position.
		itemList.clear();
		itemList.addPage(allItems);
		itemList.rebuildIndex();
		itemList.reset();
	}

	// 处理按键（按键释放事件中调用，需先有按下事件）
	private void handleKey(int keyCode, int gameAction) {
		int action = gameAction;
		int key = keyCode;

		// 未记录按下事件时不处理
		if (!pendingKey) {
			return;
		}

		// 小屏幕特殊处理：编辑中键值 8 按 -7 处理
		if (AppConfig.isSmallScreen && key == 8 && searchBox.isEditing() && searchBox.getText().length() != 0) {
			key = -7;
		}

		// 对话框打开时交给对话框
		if (super.dialog.isVisible()) {
			super.dialog.onKey(key);
			pendingKey = false;
			return;
		}

		// 功能列表打开时交给功能列表
		if (super.progressPanel.isOpen()) {
			super.progressPanel.keyPressed(key);
			pendingKey = false;
			return;
		}

		// 软键
		if (super.canvas.isLeftKey(key)) {
			// 左软键：打开选中的联系人
			if (this.itemList.itemCount > 0) {
				// Shows a CONFIRM_OPEN panel with a Cancel label, then sends the request for the
				// selected contact; selectedItem is kept so that onDialogResult can update it.
				super.openProgress(DialogType.CONFIRM_OPEN, this,
						LocaleManager.getLocalizedString(ShortConstants.SEARCHING),
						LocaleManager.getLocalizedString(ShortConstants.CANCEL));
				selectedItem = ((ContactItem) this.itemList.getSelected()).contact;
				store.sendBlockRequest(selectedItem, 0, 1);
				SessionState.getInstance().getSender().countUsage(ResultCodes.SEARCH_OPEN);
			}
		} else if (super.canvas.isRightKey(key)) {
			// 右软键：编辑中交给输入框处理，否则返回
			if (searchBox.isEditing() && searchBox.getText().length() != 0) {
				if (AppConfig.isSmallScreen) {
					searchBox.keyPressedAlpha(key);
				} else {
					searchBox.keyPressed(key);
				}
				// 记录上次查询词，输入清空时显示提示
				String query = searchBox.getText();
				if (!query.equals(lastQuery) && !query.equals("")) {
					lastQuery = query;
				} else if (query.equals("") || searchBox.getText().length() == 0) {
					searchBox.hintShown = true;
				}
				// 重新过滤
				applyFilter();
				// 重新显示本界面
				super.canvas.setScreen(this, false);
			} else {
				// 返回主界面
				super.canvas.setScreen(super.screens.getSettingsScreen(), false);
			}
		} else if (key >= 48 && key <= 57 || key == 35) {
			// 数字键 0-9 及 #：过滤
			searchBox.keyPressed(key);
			handleQueryChange();
		} else if (key >= 97 && key <= 122 || key == -53) {
			// 字母键 a-z：过滤
			searchBox.keyPressedAlpha(key);
			handleQueryChange();
		} else if (action == 1) {
			// 上方向键
			this.itemList.moveUp();
		} else if (action == 6) {
			// 下方向键
			this.itemList.moveDown();
		} else if (action == 2) {
			// 左方向键（无操作）
		} else if (action == 5) {
			// 右方向键（无操作）
		} else if (action == 8) {
			// 选中键：编辑
			if (this.itemList.itemCount > 0) {
				store.openChat(
						((ContactItem) this.itemList.getSelected()).contact, 5);
			}
		}
		// 处理完毕，清除按下标志
		pendingKey = false;
	}

	// 处理搜索关键词变化：清除提示 → 过滤 → 刷新界面
	private void handleQueryChange() {
		// Both branches refilter and redraw; lastQuery is reassigned only when the text differs
		// from it or is empty.
		searchBox.hintShown = false;
		String query = searchBox.getText();
		if (query.equals(lastQuery) && !query.equals("")) {
			if (query.equals(lastQuery)) {
				applyFilter();
				super.canvas.setScreen(this, false);
			}
			return;
		}
		lastQuery = query;
		applyFilter();
		super.canvas.setScreen(this, false);
	}

	// 输入事件分发入口：按键按下时置标志、释放时处理；触屏事件分派给各区域
	public final boolean handleEvent(MessageEvent event) {
		super.handleEvent(event);
		int eventType = event.getEventType();
		int keyCode = event.wParam;
		// Only the key-release case uses gameAction; for pointer events wParam holds the x
		// coordinate.
		int gameAction = super.canvas.getGameAction(keyCode);

		switch (eventType) {
			case 257:
				// 按键按下：记录标志
				pendingKey = true;
				break;

			case 258:
				// 按键释放：处理按键
				handleKey(keyCode, gameAction);
				break;

			case 260: {
				// 触屏按下：分派给内容区
				int tx = event.wParam;
				int ty = event.lParam;
				// A press reaches the list only when no dialog or progress panel is open.
				if (!this.dialog.isVisible() && !this.progressPanel.isOpen()) {
					if (BaseScreen.inRect(tx, ty, this.itemList.left, this.itemList.top,
							this.itemList.width, this.itemList.height)) {
						this.itemList.onPressAt(tx, ty);
					}
				}
				break;
			}

			case 261: {
				// 触屏滑动：分派给内容区
				int tx = event.wParam;
				int ty = event.lParam;
				if (this.dialog.isVisible()) {
					this.dialog.onPointerDragged(tx, ty);
				} else if (!this.progressPanel.isOpen() && this.itemList.itemCount > 0) {
					if (BaseScreen.inRect(tx, ty, this.itemList.left, this.itemList.top,
							this.itemList.width, this.itemList.height)) {
						this.itemList.onDragAt(tx, ty);
					} else {
						// A drag that leaves the list clears touchActive, so the release after it
						// can hit the soft-key regions and the search box again.
						this.itemList.touchActive = false;
					}
				}
				break;
			}

			case 262: {
				// 触屏放开：分派给各区域
				int tx = event.wParam;
				int ty = event.lParam;

				// 对话框或功能列表打开时优先处理，其余区域不再处理
				if (this.dialog.isVisible()) {
					this.dialog.onPointer(tx, ty);
				} else if (this.progressPanel.isOpen()) {
					this.progressPanel.pointerReleased(tx, ty);
				} else if (BaseScreen.hitLeftRegion(tx, ty)) {
					// Works like the left soft key, but does nothing while touchActive is still
					// set from a list drag.
					if (!this.itemList.touchActive && this.itemList.itemCount > 0) {
						this.openProgress(DialogType.CONFIRM_OPEN, this,
								LocaleManager.getLocalizedString(ShortConstants.SEARCHING),
								LocaleManager.getLocalizedString(ShortConstants.CANCEL));
						this.store.sendBlockRequest(this.selectedItem = ((ContactItem) this.itemList.getSelected()).contact, 0, 1);
					}
				} else if (BaseScreen.hitRightRegion(tx, ty)) {
					// 等同于按右软键
					if (this.searchBox.isEditing() && this.searchBox.getText().length() != 0) {
						// Passes the first right soft key code to the search box, the same input
						// the physical right key gives, then applies the same lastQuery rules as
						// handleKey.
						int key = AppCanvas.rightKeys[0];
						if (AppConfig.isSmallScreen) {
							this.searchBox.keyPressedAlpha(key);
						} else {
							this.searchBox.keyPressed(key);
						}
						String query = this.searchBox.getText();
						if (query.equals(lastQuery) || query.equals("")) {
							if (query.equals("") || this.searchBox.getText().length() == 0) {
								this.searchBox.hintShown = true;
							}
						} else {
							lastQuery = query;
						}
						this.applyFilter();
						this.canvas.setScreen(this, false);
					} else if (!this.itemList.touchActive) {
						// Refreshes the settings view, then returns to the settings screen.
						this.settingsController.populateView();
						this.canvas.setScreen(this.screens.getSettingsScreen(), false);
					}
				} else if (!this.itemList.touchActive &&
						this.searchBox.getBounds().contains(tx, ty)) {
					// Opens a native TextBox with the current text; commandAction copies the
					// result back.
					this.searchBox.setEditing(true);
					this.searchBox.hideFrame(false);
					this.queryText = this.searchBox.getText();
					this.editBox = new TextBox(
							LocaleManager.getLocalizedString(ShortConstants.SEARCH),
							this.queryText, 17, TextField.ANY);
					this.editBox.addCommand(this.okCommand);
					this.editBox.addCommand(this.backCommand);
					this.editBox.setCommandListener(this);
					this.canvas.showDisplayable(this.editBox, false);
					// 触屏弹出编辑框，不继续后续区域处理
				} else if (!this.itemList.touchActive &&
						BaseScreen.hitMidRegion(tx, ty)) {
					// 等同于按选中键编辑
					if (this.itemList.itemCount > 0) {
						// pendingKey is set first because handleKey ignores calls without it; game
						// action 8 then leads to the branch that opens the chat.
						this.pendingKey = true;
						this.handleKey(-9999, 8);
					}
				} else if (BaseScreen.inRect(tx, ty, this.itemList.left, this.itemList.top,
						this.itemList.width, this.itemList.height)) {
					// Results -1 and -2 do nothing; any other result opens the selected contact,
					// as the select key does.
					int result = this.itemList.onReleaseAt(tx, ty);
					switch (result) {
						case -1:
						case -2:
							break;
						default:
							// 编辑模式
							if (this.itemList.itemCount > 0) {
								this.store.openChat(
										((ContactItem) this.itemList.getSelected()).contact, 5);
							}
							break;
					}
				}
				break;
			}
		}
		return false;
	}

	// 根据搜索关键词执行过滤，在 itemList 上重新填充匹配项
	private void applyFilter() {
		// Rebuilds the pages from allItems filtered by the current text; allItems itself stays as
		// it is.
		String query = searchBox.getText();
		filteredItems = ContactSyncManager.filterByKeyword(allItems, query);
		itemList.clear();
		itemList.addPage(filteredItems);
		itemList.rebuildIndex();
		itemList.reset();
	}

	// 列表项选中回调
	public final void onItemIndex(Object src, int index) {
		super.onItemIndex(src, index);
	}

	// 列表项确认：关闭功能列表
	public final void onItem(Object dlg) {
		super.onItem(dlg);
		// The panel is closed here only when it was opened with CONFIRM_OPEN.
		if (super.progressPanel.getCode() == DialogType.CONFIRM_OPEN) {
			super.closeProgress();
		}
	}

	// 处理 TextBox 编辑框的 OK/Back 命令
	public final void commandAction(Command cmd, Displayable dlg) {
		// Back leaves the search text as it was and only shows this screen again; any other
		// command, or OK after editBox is null, returns without switching screens.
		if (cmd == backCommand) {
			// 回到搜索界面
		} else if (cmd == okCommand && this.editBox != null) {
			// 确认输入：将 TextBox 内容同步到搜索框并过滤
			String inputText = this.editBox.getString();
			// Non-empty input replaces the search text; empty input clears it and shows the hint.
			// Both cases refilter.
			if (!inputText.equals("")) {
				searchBox.hintShown = false;
				searchBox.setText(this.editBox.getString());
				searchBox.composing = false;
				applyFilter();
				searchBox.setFocused(true);
			} else {
				searchBox.hintShown = true;
				searchBox.setText("");
				applyFilter();
			}
		} else {
			return;
		}
		super.canvas.setScreen(this, false);
	}

	// 对话框结果回调：处理后关闭功能列表
	public final void onDialogResult(int code) {
		// Only code 0 changes data; every code closes the progress panel.
		switch (code) {
			case 0:
				// 确认后：更新条目表并从待处理列表移除
				if (this.selectedItem != null) {
					// A positive key means the contact also has an entry in the registry; that
					// entry is saved with blocked cleared and the friend flag recomputed, and the
					// contacts screen reloads.
					int noteId = ContactSyncManager.findKeyOf(EntryRegistry.getEntries(), this.selectedItem.uin);
					if (noteId > 0) {
						this.selectedItem.isFriend = ContactSyncManager.isFriend(EntryRegistry.getEntries(), this.selectedItem.uin);
						this.selectedItem.blocked = false;
						QuterStore.save(this.selectedItem, noteId);
						EntryRegistry.getEntries().put(new Integer(noteId), this.selectedItem);
						super.screens.getContactsScreen().reloadAll();
						super.screens.getContactsScreen().refreshList();
					}
					// In every code-0 case the contact leaves the blocked entries, this list
					// reloads from the store, and the search box is cleared.
					EntryRegistry.getBlockedEntries().removeElement(this.selectedItem);
					reloadItems();
					refreshList();
					searchBox.hintShown = true;
					searchBox.setText("");
					searchBox.composing = false;
					this.selectedItem = null;
				}
				break;
		}
		super.closeProgress();
	}
}
