package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Inventory extends ChatTabScreen implements MenuListener {
	private int tabImageHeight;
	private Image[] tabImages;
	private ScrollMenu onlineMenu;
	private ScrollMenu offlineMenu;
	
	private ScrollMenu activeMenu;
	
	public static boolean reloadPending = true;
	public static ContactItem selectedItem = null;
	private Vector results;
	public static short regionCode;
	public static String regionName;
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
	public static int tabMode = 1;
	
	public Inventory() {
		searchController = new SearchController();
		contactSync = new ContactSyncManager();
		results = new Vector();
		tabImages = new Image[2];
		tabImages[0] = ImageLoader.loadImage("/imgSearcViewButton0.png");
		tabImages[1] = ImageLoader.loadImage("/imgSearcViewButton1.png");
		tabImageHeight = tabImages[0].getHeight();
		onlineMenu = new ScrollMenu(canvas, 2);
		onlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 0, this, 0));
		onlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ONLINE), 2, this, 0));
		onlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ALL), 3, this, 0));
		onlineMenu.setTop(0, (canvas.getHeight() - bottomBarHeight - onlineMenu.getHeight3()) + 2);
		offlineMenu = new ScrollMenu(canvas, 2);
		offlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.NEXT_PAGE), 1, this, 0));
		offlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ONLINE), 2, this, 0));
		offlineMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.FILTER_ALL), 3, this, 0));
		offlineMenu.setTop(0, (canvas.getHeight() - bottomBarHeight - offlineMenu.getHeight3()) + 2);
		activeMenu = onlineMenu;
		this.list = new PagedList();
		this.list.wrapAtStart = true;
		this.list.wrapAtEnd = true;
		this.list.flickEnabled = true;
		this.list.renderMode = 3;
		this.list.autoAlign = true;
		this.list.setBounds(0, topBarHeight + 33, screenWidth, screenHeight - topBarHeight - bottomBarHeight - 33, ContactItem.itemHeight, ContactItem.rowHeight, 16119800);
	}

	protected final void paintDialog(Graphics details) {
		fillColorRect(details, 16119800, 0, 0, screenWidth, screenHeight);
		if (byCode) {
			this.setTitle(LocaleManager.getLocalizedString(ShortConstants.SAME_SCHOOL));
		} else {
			this.setTitle(LocaleManager.getLocalizedString(ShortConstants.FIND_FRIENDS));
		}
		this.setMode(3);
		this.paintMode(details);
		
		boolean paintRecent = !this.chatList.isOpen() || this.chatList.getCode() == DialogType.SAVING_PROFILE;
		if (paintRecent) {
			this.list.paint(details);
			// Tab header above the result list
			Graphics graphics = details;
			Inventory screen = this;
			Image[] resources = screen.tabImages;
			int center = screen.screenWidth >> 1;
			fillColorRect(graphics, 13553358, 0, topBarHeight, screen.screenWidth, 33);
			int index = (tabMode == 1) ? 0 : 1;
			graphics.drawImage(resources[index], center, topBarHeight + (33 - screen.tabImageHeight >> 1), 17);
			int color4 = (tabMode == 0) ? 3584 : 3036013;
			graphics.setColor(color4);
			String string5;
			if (byCode) {
				string5 = LocaleManager.getLocalizedString(ShortConstants.SCHOOLMATES);
			} else {
				string5 = LocaleManager.getLocalizedString(ShortConstants.SEARCH_RESULTS);
			}
			graphics.drawString(string5, screen.screenWidth >> 1, topBarHeight + (33 - screen.fontHeight >> 1), 17);
			boolean genericRule = this.list.itemCount > this.list.pageSize;
			if (genericRule) {
				int x4 = this.screenWidth - scrollImageWidth - 1;
				int top = this.list.top;
				int bottom = this.list.bottom;
				int thumbPos = this.list.thumbPos;
				int thumbSize = this.list.thumbSize;
				drawScrollArea(details, x4, top, bottom, thumbPos, thumbSize);
			}
		}
		boolean check0 = this.dialog.isVisible();
		if (check0) {
			this.dialog.paint(this.screenHeight - bottomBarHeight, details);
			drawBottomBarSimple(this.dialog.getTitle(), this.dialog.getHint(), details);
		} else {
			boolean check2 = this.activeMenu.isVisible() && !byCode;
			if (check2) {
				this.activeMenu.paint(details);
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), 
						LocaleManager.getLocalizedString(ShortConstants.CANCEL), 
						LocaleManager.getLocalizedString(ShortConstants.OK), details);
			} else {
				boolean check3 = this.chatList.isOpen();
				if (check3) {
					drawBottomBarSimple(this.chatList.getLeftLabel(), this.chatList.getRightLabel(), details);
					boolean conditionInfo = this.chatList.getCode() == DialogType.DETAIL_WAIT;
					if (conditionInfo) {
						this.chatList.paint(this.screenHeight, details, true);
					} else {
						this.chatList.paint(this.screenHeight, details, false);
					}
				} else {
					boolean recent = tabMode == 0;
					if (recent) {
						boolean info = this.list.itemCount > 0;
						if (info) {
							String s2 = LocaleManager.getLocalizedString(ShortConstants.BACK);
							String s3 = LocaleManager.getLocalizedString(ShortConstants.OK);
							drawBottomBar(null, s2, s3, details);
						} else {
							String s1 = LocaleManager.getLocalizedString(ShortConstants.NEXT_PAGE);
							String s2 = LocaleManager.getLocalizedString(ShortConstants.BACK);
							String s3 = LocaleManager.getLocalizedString(ShortConstants.OK);
							drawBottomBar(s1, s2, s3, details);
						}
					} else {
						boolean selected = tabMode == 1;
						if (selected) {
							if (byCode) {
								drawBottomBar(null, 
										LocaleManager.getLocalizedString(ShortConstants.BACK), 
										LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), details);
							} else {
								String s1 = LocaleManager.getLocalizedString(ShortConstants.MENU);
								String s2 = LocaleManager.getLocalizedString(ShortConstants.BACK);
								String s3 = null;
								boolean check9 = this.list.itemCount > 0;
								if (check9) {
									s3 = LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO);
								}
								drawBottomBar(s1, s2, s3, details);
							}
						}
					}
				}
			}
		}
	}

	protected final void onShow(boolean p0) {
		ContactItem.computeLayout(this.list.rowSpan, this.list.rowHeight);
		int pageCount = this.list.pages.size();
		boolean check0 = pageCount == 0;
		if (check0) {
			reloadPending = true;
			if (byCode) {
				runSearch(false);
			} else {
				runSearch(true);
			}
		}
		this.canvas.requestRepaint();
	}

	public final void setResults(Vector n) {
		Vector vector0 = n;
		Vector vector1 = new Vector();
		
		boolean check0 = vector0 == null || vector0.size() <= 0;
		if (!check0) {
			for (int i = 0; i < vector0.size(); ++i) {
				ItemData cn1 = (ItemData) vector0.elementAt(i);
				boolean check1 = cn1 == null;
				if (!check1) {
					ContactItem cs1 = new ContactItem();
					cs1.contact = cn1;
					vector1.addElement((Object) cs1);
				}
			}
		}
		this.results = vector1;
		this.list.clear();
		this.list.addPage(this.results);
		this.list.rebuildIndex();
		this.list.reset();
		this.list.layout();
		this.finishChatList();
		int count = this.list.itemCount;
		boolean check2 = count > 0;
		if (check2) {
			tabMode = 1;
			boolean find = FindMenuScreen.autoStart;
			boolean auto = byCode;
			if (!find && auto) {
				this.showRetryPrompt();
			}
		} else {
			tabMode = 0;
		}
	}

	public final boolean handleEvent(MessageEvent p0) {
		super.handleEvent(p0);
		int event = p0.getEventType();
		int keyCode = p0.wParam;
		int gameAction = this.canvas.getGameAction(keyCode);
		switch(event) {
			case 258: {
				this.handleAction(keyCode, gameAction);
				return false;
			}
			case 260: {
				int pointerX = p0.wParam;
				int pointerY = p0.lParam;
				if (!this.dialog.isVisible() && !this.chatList.isOpen()) {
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
				int pointerX = p0.wParam;
				int pointerY = p0.lParam;
				if (this.dialog.isVisible()) {
					this.dialog.onPointerDragged(pointerX, pointerY);
				} else if (!this.chatList.isOpen() && this.list.itemCount > 0) {
					if (Screen.inRect(pointerX, pointerY, this.list.left, this.list.top, this.list.width, this.list.height)) {
						if (this.list.onDragAt(pointerX, pointerY)) {
							this.confirmLoadMore();
						}
					} else {
						this.list.touchActive = false;
					}
				}
				return false;
			}
			case 262: {
				int pointerX = p0.wParam;
				int pointerY = p0.lParam;
				if (this.dialog.isVisible()) {
					this.dialog.onPointer(pointerX, pointerY);
				} else if (this.chatList.isOpen()) {
					this.chatList.pointerReleased(pointerX, pointerY);
				} else if (this.activeMenu.isVisible()) {
					this.activeMenu.onPointerPressed(pointerX, pointerY);
				} else if (ChatTabScreen.hitLeftRegion(pointerX, pointerY)) {
					this.openMenu();
				} else if (ChatTabScreen.hitRightRegion(pointerX, pointerY)) {
					if (!this.list.touchActive) {
						this.openMain();
					}
				} else if (!this.list.touchActive && ChatTabScreen.hitMidRegion(pointerX, pointerY)) {
					this.handleAction(8, 8);
				} else if (Screen.inRect(pointerX, pointerY, 0, topBarHeight, this.screenWidth, 33)) {
					this.openSearchPage();
				} else if (this.list.itemCount > 0 && Screen.inRect(pointerX, pointerY, this.list.left, this.list.top, this.list.width, this.list.height)) {
					int released = this.list.onReleaseAt(pointerX, pointerY);
					switch (released) {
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

	private void handleAction(int keyCode, int action) {
		boolean value0 = this.dialog.isVisible();
		if (value0) {
			this.dialog.onKey(keyCode);
		} else{
			boolean check1 = this.activeMenu.isVisible() && !byCode;
			if (check1) {
				this.activeMenu.handleKey(keyCode);
			} else {
				boolean check2 = this.chatList.isOpen();
				if (check2) {
					this.chatList.keyPressed(keyCode);
				} else {
					boolean check3 = this.canvas.isLeftKey(keyCode);
					if (check3) {
						this.openMenu();
					} else {
						boolean check4 = this.canvas.isRightKey(keyCode);
						if (check4) {
							this.openMain();
						}else {
							boolean checkUp = action == 1;
							if (checkUp) {
								int current = tabMode;
								switch(current) {
									case 1: {
										boolean value2 = this.list.moveUp();
										if (value2) {
											tabMode = 0;
										}
									}
									case 0: {
										return;
									}
								}
							} else {
								boolean checkDown = action == 6;
								if (checkDown) {
									int current = tabMode;
									switch(current) {
										case 0: {
											boolean check5 = this.list.itemCount > 0;
											if (check5) {
												tabMode = 1;
											}
											break;
										}
										case 1: {
											boolean check6 = this.list.moveDown();
											if (check6) {
												this.confirmLoadMore();
											}
											break;
										}
									}
								} else {
									boolean checkFire = action == 8;
									if (checkFire) {
										int current = tabMode;
										switch(current) {
											case 0: {
												this.openSearchPage();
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
	
	private void openSearchPage() {
		if (byCode) {
			int direction = 2;
			canvas.setScreen(screens.getPickerScreen(direction), false);
		} else {
			int direction = 0;
			canvas.setScreen(screens.getSearchOptionsScreen(direction), false);
		}
	}

	public final void onItemIndex(Object p0, int p1) {
		boolean check0 = this.dialog.getCode() == DialogType.RETRY_PROMPT;
		if (check0) {
			this.dialog.hide();
			super.openChatList(DialogType.SAVING_PROFILE, this, 
					LocaleManager.getLocalizedString(ShortConstants.SAVING), 
					LocaleManager.getLocalizedString(ShortConstants.CANCEL));
			ItemData cn1 = loadConfig();
			cn1.region = new Integer(codeValue).toString();
			searchController.saveProfile(cn1);
		} else {
			boolean check1 = this.dialog.getCode() == DialogType.SEARCH_ERROR;
			if (check1) {
				boolean value = FindMenuScreen.autoStart;
				if (!value && byCode) {
					this.showRetryPrompt();
				} else {
					this.dialog.hide();
				}
			} else {
				boolean check2 = this.dialog.getCode() == DialogType.OPEN_CHAT;
				if (check2) {
					this.dialog.hide();
					Object target = this.list.getSelected();
					ContactItem info6 = (ContactItem) target;
					ContactSyncManager.openChatWith(info6.contact);
					ItemListScreen.NO_INDEX = 2;
				} else {
					boolean again = this.dialog.getCode() == DialogType.LOAD_MORE;
					if (again) {
						this.dialog.hide();
						reloadPending = false;
						runSearch(false);
					} else {
						boolean check3 = this.dialog.getCode() != DialogType.RESULT_NOTICE;
						if (check3) {
							this.dialog.getCode();
							int i = DialogType.RESULT_NOTICE;
						}
						this.dialog.hide();
					}
				}
			}
		}
	}

	public final void onItem(Object p0) {
		boolean check1 = this.dialog.getCode() == DialogType.RETRY_PROMPT;
		if (check1) {
			this.dialog.hide();
		} else {
			boolean check2 = this.dialog.getCode() == DialogType.OPEN_CHAT;
			if (check2) {
				this.dialog.hide();
			} else {
				boolean check3 = this.dialog.getCode() == DialogType.LOAD_MORE;
				if (check3) {
					this.dialog.hide();
				} else {
					boolean check4 = this.chatList.getCode() == DialogType.SEARCHING;
					if (check4) {
						this.finishChatList();
					} else {
						boolean value = this.chatList.getCode() == DialogType.SAVING_PROFILE;
						if (value) {
							this.finishChatList();
						}
					}
				}
			}
		}
	}

	private void runSearch(boolean bool) {
		this.openChatList(DialogType.SEARCHING, this, 
				LocaleManager.getLocalizedString(ShortConstants.SEARCHING), 
				LocaleManager.getLocalizedString(ShortConstants.CANCEL));
		this.list.clear();
		tabMode = 0;
		boolean check0 = reloadPending;
		if (check0) {
			offset = 0;
			reloadPending = false;
			finished = false;
		} else {
			offset += batchSize;
		}
		
		boolean check1 = !bool;
		if (check1) {
			boolean check2 = byCode;
			if (check2) {
				SearchController screen = this.searchController;
				screen.startSearchByCode(codeValue, (short) offset, (short) batchSize, (short) 0);
			} else {
				SearchController info = this.searchController;
				short value5 = regionCode;
				short value6 = searchType;
				int value8 = offset;
				int value9 = batchSize;
				info.startSearchBySchool(value5, value6, value8, value9);
			}
		} else {
			SearchController controller = this.searchController;
			String string1 = String.valueOf(regionCode);
			int type = 1;
			int count = 1;
			controller.startSearchByKeyword(string1, type, count);
			reloadPending = false;
		}
	}

	private void openMain() {
		this.canvas.setScreen(screens.getFindMenuScreen(), false);
	}

	private void requestSelected() {
		selectedItem = (ContactItem) this.list.getSelected();
		boolean check1 = byCode;
		if (check1) {
			int type = 8;
			this.searchController.openProfileEditor(selectedItem.contact, type);
		} else {
			int type = 3;
			this.searchController.openProfileEditor(selectedItem.contact, type);
		}
	}

	private void confirmLoadMore() {
		boolean check0 = !this.dialog.isVisible() && !finished;
		if (check0) {
			String center = LocaleManager.getLocalizedString(ShortConstants.LOAD_MORE);
			String value = LocaleManager.getLocalizedString(ShortConstants.OK);
			String right = LocaleManager.getLocalizedString(ShortConstants.CANCEL);
			this.dialog.show(center, value, right, DialogType.LOAD_MORE, this);
		}
	}

	public final void onSelected(int value) {
		boolean condition1 = value == 0;
		if (condition1) {
			selectedItem = (ContactItem) this.list.getSelected();
			boolean check2 = byCode;
			if (check2) {
				int type = 8;
				this.contactSync.editRecord(selectedItem.contact, type);
			} else {
				int type = 3;
				this.contactSync.editRecord(selectedItem.contact, type);
			}
		} else {
			boolean condition2 = value == 1;
			if (condition2) {
				boolean value0 = false;
				this.runSearch(value0);
			} else {
				boolean condition3 = value == 2;
				if (condition3) {
				   	searchType = 1;
				   	reloadPending = true;
				   	boolean value0 = false;
				   	this.runSearch(value0);
				   	com.tencent.qute.AppContext.getInstance().sessionState.getSender().countUsage(ResultCodes.SEARCH_FILTER_CHANGED);
				}else{
					boolean condition4 = value == 3;
					if (condition4) {
					   	searchType = 2;
					   	boolean value0 = true;
					   	reloadPending = value0;
					   	boolean value2 = false;
					   	this.runSearch(value2);
					   	com.tencent.qute.AppContext.getInstance().sessionState.getSender().countUsage(ResultCodes.SEARCH_FILTER_CHANGED);
					}
				}
			}
		}
	}

	private void openMenu() {
			int current = tabMode;
			switch(current) {
				case 1: {
					boolean check0 = !byCode;
					if (check0) {
						boolean check1 = this.list.pages.size() > 0;
						if (check1) {
							this.activeMenu = this.onlineMenu;
						} else {
							this.activeMenu = this.offlineMenu;
						}
						this.activeMenu.setVisible(true);
					}
					break;
				}
				case 0: {
					boolean check2 = this.list.itemCount <= 0;
					if (check2) {
						int value = 1;
						this.onSelected(value);
					}
					break;
				}
			}
	}

	public static void loadRegion() {
		char[] s0 = ConfigReader.readChars(ConfigKeys.recordKeyA);
		boolean checkConfig = AppConfig.useSecondary;
		boolean region = s0 != null;
		if (checkConfig && region) {
			String s3 = String.valueOf(s0);
			int n3 = 1;
			
			String substring = s3.substring(n3);
			short value2 = (short) Integer.parseInt(substring);
			regionCode = value2;
			char[] s4 = ConfigReader.readChars(ConfigKeys.recordKeyB);
			boolean check2 = s4 == null;
			if (check2) {
				int arg4 = regionCode;
				String string = new Integer(arg4).toString();
				regionName = ImageLoader.lookupRegionName(string);
				char[] name = regionName.toCharArray();
				ConfigReader.writeChars(ConfigKeys.recordKeyB, name);
			} else {
				regionName = String.valueOf(s4);
			}
		} else {
			byte[] s = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
			ItemData cn = new ItemData();
			Decoder.deserialize(cn, s);
			String regionText = cn.region;
			boolean check4 = regionText.equals("");
			if (!check4) {
				int x = regionText.length();
				boolean check5 = x > 0 && ImageLoader.isNumeric(regionText);
				if (check5) {
					regionCode = Short.parseShort(regionText);
					regionName = ImageLoader.lookupRegionName(regionText);
				} else {
					short code = Short.parseShort("62");
					regionCode = code;
					regionName = LocaleManager.getLocalizedString(ShortConstants.REGION_DEFAULT);
				}
			} else {
				regionCode = 0;
				regionName = LocaleManager.getLocalizedString(ShortConstants.REGION_ANY);
			}
		}
		searchType = 0;
	}

	public final void showCodePrompt() {
		Vector vector1 = new Vector();
		this.setResults(vector1);
		String title = LocaleManager.getLocalizedString(ShortConstants.NO_RESULT);
		String right = LocaleManager.getLocalizedString(ShortConstants.OK);
		String center = null;
		this.dialog.show(title, right, center, DialogType.NO_RESULT, this);
		this.canvas.requestRepaint();
	}

	public final void showNamePrompt() {
		Vector vector1 = new Vector();
		this.setResults(vector1);
		String string6 = LocaleManager.getLocalizedString(ShortConstants.SEARCH_FAILED);
		String value2 = LocaleManager.getLocalizedString(ShortConstants.OK);
		String value3 = null;
		this.dialog.show(string6, value2, value3, DialogType.SEARCH_ERROR, this);
		this.canvas.requestRepaint();
	}

	private void showRetryPrompt() {
		String info = LocaleManager.getLocalizedString(ShortConstants.RETRY_PROMPT);
		String right = LocaleManager.getLocalizedString(ShortConstants.OK);
		String center = LocaleManager.getLocalizedString(ShortConstants.CANCEL);
		this.dialog.show(info, right, center, DialogType.RETRY_PROMPT, this);
		this.canvas.requestRepaint();
	}

	public final void showResult(int p0) {
		this.finishChatList();
		boolean check0 = p0 != 0;
		if (check0) {
			String info = LocaleManager.getLocalizedString(ShortConstants.SAVE_FAILED);
			String right = LocaleManager.getLocalizedString(ShortConstants.OK);
			String center = null;
			this.dialog.show(info, right, center, DialogType.RESULT_NOTICE, this);
		} else {
			FindMenuScreen.autoStart = true;
			String info = LocaleManager.getLocalizedString(ShortConstants.SAVE_OK);
			String right = LocaleManager.getLocalizedString(ShortConstants.OK);
			String center = null;
			this.dialog.show(info, right, center, DialogType.RESULT_NOTICE, this);
		}
	}
}
