package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Search results screen: a tab header row (tabMode 0) above a paged list of ContactItem rows
 * (tabMode 1). The static fields carry the search parameters between screens and runs.
 */
public final class SearchResultsScreen extends BaseScreen implements MenuListener {
	private int tabImageHeight;
	private Image[] tabImages;
	private ScrollMenu onlineMenu;
	private ScrollMenu offlineMenu;
	
	private ScrollMenu activeMenu;
	
	/**
	 * True makes the next runSearch start again at offset 0 and clear finished. False makes it
	 * fetch the next page.
	 */
	public static boolean reloadPending = true;
	public static ContactItem selectedItem = null;
	private Vector results;
	public static short regionCode;
	public static String regionName;
	/**
	 * Start of the current page. It grows by batchSize on each next-page search: 0, 20, 40 with
	 * the default 20.
	 */
	public static int offset = 0;
	public static int batchSize = 20;
	public static short searchType;
	public static boolean byCode = false;
	public static int codeValue = 0;
	// result code SearchController hands on when it finishes the keyword reply (1026) as one batch
	public static int resultType = 1;
	// stays empty: the keyword reply's accounts are already in SearchController's result list
	public static Vector pendingItems = new Vector();
	// set by SearchController when no further page exists (short or empty page, failed search)
	public static boolean finished = false;
	
	private SearchController searchController;
	private ContactSyncManager contactSync;
	public PagedList list;
	/**
	 * Which part has key focus: 0 is the tab header, 1 is the result list.
	 */
	public static int tabMode = 1;
	
	public SearchResultsScreen() {
		searchController = new SearchController();
		contactSync = new ContactSyncManager();
		results = new Vector();
		tabImages = new Image[2];
		tabImages[0] = Utils.loadImage("/imgSearcViewButton0.png");
		tabImages[1] = Utils.loadImage("/imgSearcViewButton1.png");
		tabImageHeight = tabImages[0].getHeight();
		onlineMenu = new ScrollMenu(canvas, 2);
		onlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 0, this, 0));
		onlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ONLINE), 2, this, 0));
		onlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ALL), 3, this, 0));
		// Each menu is placed so its bottom edge overlaps the bottom bar by 2 pixels.
		onlineMenu.setTop(0, (canvas.getHeight() - bottomBarHeight - onlineMenu.getHeight()) + 2);
		offlineMenu = new ScrollMenu(canvas, 2);
		offlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.NEXT_PAGE), 1, this, 0));
		offlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ONLINE), 2, this, 0));
		offlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ALL), 3, this, 0));
		offlineMenu.setTop(0, (canvas.getHeight() - bottomBarHeight - offlineMenu.getHeight()) + 2);
		activeMenu = onlineMenu;
		this.list = new PagedList();
		this.list.wrapAtStart = true;
		this.list.wrapAtEnd = true;
		this.list.flickEnabled = true;
		this.list.renderMode = 3;
		this.list.autoAlign = true;
		// The list starts 33 pixels below the top bar. That 33 is the header height used again in
		// paintDialog and the pointer hit tests, so all of them must change together.
		this.list.setBounds(0, topBarHeight + 33, screenWidth, screenHeight - topBarHeight - bottomBarHeight - 33, ContactItem.selectedHeight, ContactItem.rowHeight, 16119800);
	}

	protected final void paintDialog(Graphics g) {
		fillColorRect(g, 16119800, 0, 0, screenWidth, screenHeight);
		if (byCode) {
			this.setTitle(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL));
		} else {
			this.setTitle(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS));
		}
		this.setMode(3);
		this.paintMode(g);
		
		// The list and header are hidden while a progress panel is open, unless that panel is the
		// profile save.
		if (!this.progressPanel.isOpen() || this.progressPanel.getCode() == DialogType.SAVING_PROFILE) {
			this.list.paint(g);
			// Tab header above the result list
			fillColorRect(g, 13553358, 0, topBarHeight, this.screenWidth, 33);
			int index = (tabMode == 1) ? 0 : 1;
			// Centres the image in the 33-pixel header. Minus binds tighter than >>, so an image
			// 21 high lands (33 - 21) >> 1 = 6 pixels down.
			g.drawImage(this.tabImages[index], this.screenWidth >> 1, topBarHeight + (33 - this.tabImageHeight >> 1), Graphics.TOP | Graphics.HCENTER);
			g.setColor((tabMode == 0) ? 3584 : 3036013);
			String header;
			if (byCode) {
				header = LocaleManager.getLocalizedString(ShortConstants.SCHOOLMATES);
			} else {
				header = LocaleManager.getLocalizedString(ShortConstants.SEARCH_RESULTS);
			}
			g.drawString(header, this.screenWidth >> 1, topBarHeight + (33 - this.fontHeight >> 1), Graphics.TOP | Graphics.HCENTER);
			// The scroll bar is drawn only when there are more rows than one page shows.
			if (this.list.itemCount > this.list.pageSize) {
				drawScrollArea(g, this.screenWidth - scrollImageWidth - 1, this.list.top, this.list.bottom, this.list.thumbPos, this.list.thumbSize);
			}
		}
		if (this.dialog.isVisible()) {
			this.dialog.paint(this.screenHeight - bottomBarHeight, g);
			drawBottomBarSimple(this.dialog.getLeftLabel(), this.dialog.getRightLabel(), g);
		} else {
			// The menu is never shown in code mode. handleAction skips it there as well.
			if (this.activeMenu.isVisible() && !byCode) {
				this.activeMenu.paint(g);
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), 
						LocaleManager.getLocalizedString(ShortConstants.CANCEL), 
						LocaleManager.getLocalizedString(ShortConstants.OK), g);
			} else {
				if (this.progressPanel.isOpen()) {
					drawBottomBarSimple(this.progressPanel.getLeftLabel(), this.progressPanel.getRightLabel(), g);
					if (this.progressPanel.getCode() == DialogType.DETAIL_WAIT) {
						this.progressPanel.paint(this.screenHeight, g, true);
					} else {
						this.progressPanel.paint(this.screenHeight, g, false);
					}
				} else {
					if (tabMode == 0) {
						if (this.list.itemCount > 0) {
							String s2 = LocaleManager.getLocalizedString(ShortConstants.BACK);
							String s3 = LocaleManager.getLocalizedString(ShortConstants.OK);
							drawBottomBar(null, s2, s3, g);
						} else {
							// The next-page soft key is offered only while the list is empty.
							String s1 = LocaleManager.getLocalizedString(ShortConstants.NEXT_PAGE);
							String s2 = LocaleManager.getLocalizedString(ShortConstants.BACK);
							String s3 = LocaleManager.getLocalizedString(ShortConstants.OK);
							drawBottomBar(s1, s2, s3, g);
						}
					} else {
						if (tabMode == 1) {
							if (byCode) {
								drawBottomBar(null, 
										LocaleManager.getLocalizedString(ShortConstants.BACK), 
										LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), g);
							} else {
								String s1 = LocaleManager.getLocalizedString(ShortConstants.MENU);
								String s2 = LocaleManager.getLocalizedString(ShortConstants.BACK);
								String s3 = null;
								if (this.list.itemCount > 0) {
									s3 = LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO);
								}
								drawBottomBar(s1, s2, s3, g);
							}
						}
					}
				}
			}
		}
	}

	protected final void onShow(boolean shown) {
		ContactItem.computeLayout(this.list.selectedRowHeight, this.list.rowHeight);
		// A search runs only when the list has no pages, so coming back to this screen keeps the
		// earlier results.
		if (this.list.pages.size() == 0) {
			// Code mode uses the paged code search and the other mode uses the keyword search.
			// Both start at offset 0.
			reloadPending = true;
			if (byCode) {
				runSearch(false);
			} else {
				runSearch(true);
			}
		}
		this.canvas.requestRepaint();
	}

	/**
	 * Replaces the whole list. Null entries are skipped, and a null or empty vector gives an empty
	 * list with focus on the header.
	 */
	public final void setResults(Vector contacts) {
		Vector rows = new Vector();
		
		if (contacts != null && contacts.size() > 0) {
			for (int i = 0; i < contacts.size(); ++i) {
				ItemData contact = (ItemData) contacts.elementAt(i);
				if (contact != null) {
					ContactItem row = new ContactItem();
					row.contact = contact;
					rows.addElement(row);
				}
			}
		}
		this.results = rows;
		this.list.clear();
		this.list.addPage(this.results);
		this.list.rebuildIndex();
		this.list.reset();
		this.list.layout();
		// The search progress panel is closed here because this is the end of a search.
		this.closeProgress();
		if (this.list.itemCount > 0) {
			tabMode = 1;
			// In code mode with results, the user is asked whether to save the code to the
			// profile, unless FindMenuScreen.autoStart is already set by an earlier successful
			// save.
			if (!FindMenuScreen.autoStart && byCode) {
				this.showRetryPrompt();
			}
		} else {
			tabMode = 0;
		}
	}

	public final boolean handleEvent(MessageEvent event) {
		// The base handler runs first. This method itself always returns false.
		super.handleEvent(event);
		int keyCode = event.wParam;
		// The game action only has meaning for key events. Pointer events reuse wParam as x.
		int gameAction = this.canvas.getGameAction(keyCode);
		switch(event.getEventType()) {
			// Keys act on release (258), not on press.
			case 258: {
				this.handleAction(keyCode, gameAction);
				return false;
			}
			case 260: {
				int pointerX = event.wParam;
				int pointerY = event.lParam;
				if (!this.dialog.isVisible() && !this.progressPanel.isOpen()) {
					if (this.activeMenu.isVisible()) {
						this.activeMenu.selectAtPoint(pointerX, pointerY);
					} else if (Screen.inRect(pointerX, pointerY, 0, topBarHeight, this.screenWidth, 33)) {
						tabMode = 0;
					} else if (this.list.itemCount > 0 && Screen.inRect(pointerX, pointerY, this.list.left, this.list.top, this.list.width, this.list.height)) {
						tabMode = 1;
						this.list.onPressAt(pointerX, pointerY);
					}
				}
				return false;
			}
			case 261: {
				int pointerX = event.wParam;
				int pointerY = event.lParam;
				if (this.dialog.isVisible()) {
					this.dialog.onPointerDragged(pointerX, pointerY);
				} else if (!this.progressPanel.isOpen() && this.list.itemCount > 0) {
					if (Screen.inRect(pointerX, pointerY, this.list.left, this.list.top, this.list.width, this.list.height)) {
						// When onDragAt returns true, the next page is offered.
						if (this.list.onDragAt(pointerX, pointerY)) {
							this.confirmLoadMore();
						}
					} else {
						// A drag that leaves the list ends the list touch, so its release can
						// reach the soft keys.
						this.list.touchActive = false;
					}
				}
				return false;
			}
			case 262: {
				int pointerX = event.wParam;
				int pointerY = event.lParam;
				if (this.dialog.isVisible()) {
					this.dialog.onPointer(pointerX, pointerY);
				} else if (this.progressPanel.isOpen()) {
					this.progressPanel.pointerReleased(pointerX, pointerY);
				} else if (this.activeMenu.isVisible()) {
					this.activeMenu.onPointerPressed(pointerX, pointerY);
				} else if (BaseScreen.hitLeftRegion(pointerX, pointerY)) {
					this.openMenu();
				} else if (BaseScreen.hitRightRegion(pointerX, pointerY)) {
					// While a list touch is active, the right soft key is ignored, so a drag that
					// ends over the bar does not leave the screen.
					if (!this.list.touchActive) {
						this.openMain();
					}
				} else if (!this.list.touchActive && BaseScreen.hitMidRegion(pointerX, pointerY)) {
					// The middle soft key behaves like FIRE (Canvas.FIRE is 8).
					this.handleAction(8, 8);
				} else if (Screen.inRect(pointerX, pointerY, 0, topBarHeight, this.screenWidth, 33)) {
					this.openSearchOptions();
				} else if (this.list.itemCount > 0 && Screen.inRect(pointerX, pointerY, this.list.left, this.list.top, this.list.width, this.list.height)) {
					int released = this.list.onReleaseAt(pointerX, pointerY);
					switch (released) {
						// Release results -1 and -2 open nothing. Any other result opens the
						// selected row.
						case -2:
						case -1:
							break;
						default:
							this.requestSelected();
							break;
					}
				}
				return false;
			}
			default: {
				return false;
			}
		}
	}

	/**
	 * Keys go to the first of these that is up: dialog, menu (never in code mode), progress panel,
	 * left or right soft key. Only then do the arrows and FIRE act.
	 */
	private void handleAction(int keyCode, int action) {
		if (this.dialog.isVisible()) {
			this.dialog.onKey(keyCode);
		} else{
			if (this.activeMenu.isVisible() && !byCode) {
				this.activeMenu.handleKey(keyCode);
			} else {
				if (this.progressPanel.isOpen()) {
					this.progressPanel.keyPressed(keyCode);
				} else {
					if (this.canvas.isLeftKey(keyCode)) {
						this.openMenu();
					} else {
						if (this.canvas.isRightKey(keyCode)) {
							this.openMain();
						}else {
							if (action == Canvas.UP) {
								switch(tabMode) {
									// When moveUp returns true, focus moves to the header. Case 1
									// falls through to the return either way.
									case 1: {
										if (this.list.moveUp()) {
											tabMode = 0;
										}
									}
									case 0: {
										return;
									}
								}
							} else {
								if (action == Canvas.DOWN) {
									switch(tabMode) {
										case 0: {
											// Down from the header reaches the list only when it
											// has rows.
											if (this.list.itemCount > 0) {
												tabMode = 1;
											}
											break;
										}
										case 1: {
											// When moveDown returns true at the list end, the next
											// page is offered.
											if (this.list.moveDown()) {
												this.confirmLoadMore();
											}
											break;
										}
									}
								} else {
									if (action == Canvas.FIRE) {
										switch(tabMode) {
											case 0: {
												this.openSearchOptions();
												break;
											}
											case 1:
												this.requestSelected();
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void openSearchOptions() {
		if (byCode) {
			// Code mode goes to the picker screen and the other mode to the search options screen.
			canvas.setScreen(screens.getPickerScreen(2), false);
		} else {
			canvas.setScreen(screens.getSearchOptionsScreen(0), false);
		}
	}

	/**
	 * The dialog's OK answer. What it does depends on which dialog is showing.
	 */
	public final void onItemIndex(Object source, int index) {
		if (this.dialog.getCode() == DialogType.RETRY_PROMPT) {
			this.dialog.hide();
			super.openProgress(DialogType.SAVING_PROFILE, this, 
					LocaleManager.getLocalizedString(ShortConstants.SAVING), 
					LocaleManager.getLocalizedString(ShortConstants.CANCEL));
			ItemData profile = loadConfig();
			// Saves codeValue as the profile region. The reply comes back through showResult.
			profile.region = new Integer(codeValue).toString();
			searchController.saveProfile(profile);
		} else {
			if (this.dialog.getCode() == DialogType.SEARCH_ERROR) {
				if (!FindMenuScreen.autoStart && byCode) {
					this.showRetryPrompt();
				} else {
					this.dialog.hide();
				}
			} else {
				if (this.dialog.getCode() == DialogType.OPEN_CHAT) {
					this.dialog.hide();
					ContactItem row = (ContactItem) this.list.getSelected();
					ContactSyncManager.openChatWith(row.contact);
					ConversationScreen.openedFrom = 2;
				} else {
					if (this.dialog.getCode() == DialogType.LOAD_MORE) {
						this.dialog.hide();
						// With reloadPending false, runSearch moves offset on by one batch.
						reloadPending = false;
						runSearch(false);
					} else {
						if (this.dialog.getCode() != DialogType.RESULT_NOTICE) {
							this.dialog.getCode();
							int i = DialogType.RESULT_NOTICE;
						}
						this.dialog.hide();
					}
				}
			}
		}
	}

	/**
	 * The dialog's cancel answer: it closes whatever dialog or progress panel is up.
	 */
	public final void onItem(Object source) {
		if (this.dialog.getCode() == DialogType.RETRY_PROMPT) {
			this.dialog.hide();
		} else {
			if (this.dialog.getCode() == DialogType.OPEN_CHAT) {
				this.dialog.hide();
			} else {
				if (this.dialog.getCode() == DialogType.LOAD_MORE) {
					this.dialog.hide();
				} else {
					if (this.progressPanel.getCode() == DialogType.SEARCHING) {
						this.closeProgress();
					} else {
						if (this.progressPanel.getCode() == DialogType.SAVING_PROFILE) {
							this.closeProgress();
						}
					}
				}
			}
		}
	}

	/**
	 * The list is cleared and focus put on the header before the request goes out. The reply
	 * arrives later through setResults or one of the prompt methods.
	 */
	private void runSearch(boolean byKeyword) {
		this.openProgress(DialogType.SEARCHING, this, 
				LocaleManager.getLocalizedString(ShortConstants.SEARCHING), 
				LocaleManager.getLocalizedString(ShortConstants.CANCEL));
		this.list.clear();
		tabMode = 0;
		// A fresh search starts at 0. Otherwise offset moves on by one batch: 0, 20, 40 with
		// batchSize 20.
		if (reloadPending) {
			offset = 0;
			reloadPending = false;
			finished = false;
		} else {
			offset += batchSize;
		}
		
		if (!byKeyword) {
			if (byCode) {
				// offset and batchSize are cast to short here, so values above 32767 wrap.
				this.searchController.startSearchByCode(codeValue, (short) offset, (short) batchSize, (short) 0);
			} else {
				this.searchController.startSearchBySchool(regionCode, searchType, offset, batchSize);
			}
		} else {
			// The keyword search sends regionCode as text and does not use offset.
			this.searchController.startSearchByKeyword(String.valueOf(regionCode), 1, 1);
			reloadPending = false;
		}
	}

	private void openMain() {
		this.canvas.setScreen(screens.getFindMenuScreen(), false);
	}

	private void requestSelected() {
		selectedItem = (ContactItem) this.list.getSelected();
		// Same 8/3 split as onSelected.
		if (byCode) {
			this.searchController.openProfileEditor(selectedItem.contact, 8);
		} else {
			this.searchController.openProfileEditor(selectedItem.contact, 3);
		}
	}

	private void confirmLoadMore() {
		// The next-page dialog is not shown again while a dialog is up, nor after SearchController
		// marks the search finished.
		if (!this.dialog.isVisible() && !finished) {
			this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOAD_MORE), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.LOAD_MORE, this);
		}
	}

	/**
	 * Menu values: 0 contact info, 1 next page, 2 online only (searchType 1), 3 all (searchType
	 * 2). A filter change starts again at offset 0.
	 */
	public final void onSelected(int value) {
		if (value == 0) {
			selectedItem = (ContactItem) this.list.getSelected();
			if (byCode) {
				this.contactSync.openChat(selectedItem.contact, 8);
			} else {
				this.contactSync.openChat(selectedItem.contact, 3);
			}
		} else {
			if (value == 1) {
				// reloadPending is left unchanged, so this normally fetches the page after the
				// current one.
				this.runSearch(false);
			} else {
				if (value == 2) {
				   	searchType = 1;
				   	reloadPending = true;
				   	this.runSearch(false);
				   	com.tencent.qute.AppContext.getInstance().sessionState.getSender().countUsage(ResultCodes.SEARCH_FILTER_CHANGED);
				}else{
					if (value == 3) {
					   	searchType = 2;
					   	reloadPending = true;
					   	this.runSearch(false);
					   	com.tencent.qute.AppContext.getInstance().sessionState.getSender().countUsage(ResultCodes.SEARCH_FILTER_CHANGED);
					}
				}
			}
		}
	}

	private void openMenu() {
			switch(tabMode) {
				// With list focus, the online menu shows when the list has pages and the offline
				// menu when it has none.
				case 1: {
					if (!byCode) {
						if (this.list.pages.size() > 0) {
							this.activeMenu = this.onlineMenu;
						} else {
							this.activeMenu = this.offlineMenu;
						}
						this.activeMenu.setVisible(true);
					}
					break;
				}
				case 0: {
					// With header focus and an empty list, the left key fetches the next page
					// directly.
					if (this.list.itemCount <= 0) {
						this.onSelected(1);
					}
					break;
				}
			}
	}

	public static void loadRegion() {
		char[] savedRegion = ConfigReader.readChars(ConfigKeys.countryCodeKey);
		if (AppConfig.phoneBound && savedRegion != null) {
			// The first stored character is dropped before parsing, so a stored "+44" gives 44.
			// The result is then cast to short.
			regionCode = (short) Integer.parseInt(String.valueOf(savedRegion).substring(1));
			char[] savedName = ConfigReader.readChars(ConfigKeys.countryNameKey);
			if (savedName == null) {
				// The region name is looked up once and stored, so later loads read it back from
				// config.
				regionName = Utils.lookupRegionName(new Integer(regionCode).toString());
				ConfigReader.writeChars(ConfigKeys.countryNameKey, regionName.toCharArray());
			} else {
				regionName = String.valueOf(savedName);
			}
		} else {
			byte[] data = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
			ItemData profile = new ItemData();
			RecordStoreUtil.deserialize(profile, data);
			String regionText = profile.region;
			// An empty profile region means any region (code 0). Numeric text is used as the code,
			// and any other text falls back to 62 with the default name.
			if (!regionText.equals("")) {
				if (regionText.length() > 0 && Utils.isNumeric(regionText)) {
					regionCode = Short.parseShort(regionText);
					regionName = Utils.lookupRegionName(regionText);
				} else {
					regionCode = Short.parseShort("62");
					regionName = LocaleManager.getLocalizedString(ShortConstants.REGION_DEFAULT);
				}
			} else {
				regionCode = 0;
				regionName = LocaleManager.getLocalizedString(ShortConstants.REGION_ANY);
			}
		}
		// Every load resets the filter to searchType 0.
		searchType = 0;
	}

	public final void showCodePrompt() {
		// The list is emptied first, which also moves focus to the header.
		this.setResults(new Vector());
		this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.NO_RESULT), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.NO_RESULT, this);
		this.canvas.requestRepaint();
	}

	public final void showNamePrompt() {
		this.setResults(new Vector());
		this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SEARCH_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.SEARCH_ERROR, this);
		this.canvas.requestRepaint();
	}

	private void showRetryPrompt() {
		this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.RETRY_PROMPT), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.RETRY_PROMPT, this);
		this.canvas.requestRepaint();
	}

	public final void showResult(int result) {
		this.closeProgress();
		// A result of 0 means the save succeeded. autoStart then stops the save prompt from
		// appearing again.
		if (result != 0) {
			this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SAVE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.RESULT_NOTICE, this);
		} else {
			FindMenuScreen.autoStart = true;
			this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SAVE_OK), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.RESULT_NOTICE, this);
		}
	}
}
