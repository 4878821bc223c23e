package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

public final class LoginState extends ChatTabScreen implements CommandListener {

	private Vector items = new Vector();
	private TextInputField searchField = new TextInputField(canvas, "", 17, TextInputField.MODE_ALPHA);
	private String lastQuery = "";
	private TextBox textBox;
	private PhoneValidator helper;
	// each flag names the screen that opened this list and receives the selection
	public boolean pendingText;
	public boolean pendingRecordEdit = false;
	public boolean pendingCopy = false;
	public boolean pendingMove = false;
	public boolean pendingExport = false;
	public boolean pendingRename = false;
	public boolean pendingDelete = false;
	private PagedList list;
	private int listOffset = screenHeight - bottomBarHeight - tabHeight;
	public int mode = -1;
	private boolean pointerPressed = false;

	public final void resetSearch() {
		searchField = new TextInputField(canvas, "", 17, TextInputField.MODE_ALPHA);
		searchField.setEditLocked(true);
		searchField.setText("");
		searchField.setEditing(true);
		searchField.setFocused(true);
		lastQuery = "";
	}

	public LoginState() {
		helper = new PhoneValidator();
		TextInputField.initColors(16624640, 16777215, 5661549, 482677, 12895428, 15790320, 10859714);
	}

	public final void loadItems() {
        items = null;

        switch (mode) {
            case 0:
                items = PhoneValidator.buildRows(ImageLoader.primaryEntries);
                break;
            case 1:
            case 2:
                items = PhoneValidator.buildRows(ImageLoader.regionTable);
                break;
            case 3:
                items = PhoneValidator.buildRows(ImageLoader.regionTable);
                break;
            default:
                break;
        }
        list = new PagedList();
        list.renderMode = 1;
        list.autoAlign = true;
        list.setBounds(0, topBarHeight, screenWidth - scrollImageWidth, screenHeight - topBarHeight - bottomBarHeight - tabHeight, FormRow.rowHeightAlt, FormRow.rowHeight, 0xF5F7F8);
        FormRow.rowHeightAlt = list.rowSpan;
        FormRow.rowHeight = list.rowHeight;
        list.clear();
        list.addPage(items);
        list.rebuildIndex();
        list.reset();
        list.layout();
	}

	protected final void paintDialog(Graphics g) {
		g.setColor(0xF5F7F8);
		g.fillRect(0, 0, screenWidth, screenHeight);
		setMode(3);
		if (pendingRename || pendingDelete || pendingCopy) {
			setTitle(LocaleManager.getLocalizedString(ShortConstants.SELECT_REGION));
		} else {
			setTitle(LocaleManager.getLocalizedString(ShortConstants.REGION_HINT));
		}
		paintMode(g);
		list.paint(g);
		if (list.itemCount > list.pageSize) {
			drawScrollArea(g, screenWidth - scrollImageWidth - 1, list.top, list.bottom, list.thumbPos, list.thumbSize);
		}
		if (dialog.isVisible()) {
			dialog.paint(screenHeight - bottomBarHeight, g);
			drawBottomBarSimple(dialog.getTitle(), dialog.getHint(), g);
		} else if (chatList.isOpen()) {
			paintChatList(g);
		} else {
			drawInputBar(g, searchField, listOffset);
			if (!searchField.isEditing() || ("".equals(searchField.getText()) || searchField.getText().length() == 0) || list.itemCount <= 0) {
				if (!searchField.isEditing() || ("".equals(searchField.getText()) || searchField.getText().length() == 0)) {
					drawBottomBar(pendingRecordEdit ? LocaleManager.getLocalizedString(ShortConstants.OPTIONS) : "", LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
				} else {
					drawBottomBar(pendingRecordEdit ? LocaleManager.getLocalizedString(ShortConstants.OPTIONS) : "", LocaleManager.getLocalizedString(ShortConstants.CLEAR), "", g);
				}
			} else {
				drawBottomBar(pendingRecordEdit ? LocaleManager.getLocalizedString(ShortConstants.OPTIONS) : "", LocaleManager.getLocalizedString(ShortConstants.CLEAR), LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
			}
		}
	}

	private void handleKey(int keyCode, int action) {
		if (!pointerPressed) {
			return;
		}
		if (dialog.isVisible()) {
		    dialog.onKey(keyCode);
		} else if (chatList.isOpen()) {
		    chatList.keyPressed(keyCode);
		} else {
			if (AppConfig.isSmallScreen && keyCode == 8 && searchField.isEditing() && searchField.getText().length() != 0) {
				keyCode = -7;
			}

			if (canvas.isRightKey(keyCode)) {
				if (searchField.isEditing() && searchField.getText().length() != 0) {
					if (AppConfig.isSmallScreen) {
						searchField.keyPressedAlpha(keyCode);
					} else {
						searchField.keyPressed(keyCode);
					}
					String query = searchField.getText();
					if (!query.equals(lastQuery) && !query.equals("")) {
						lastQuery = query;
					} else if (query.equals("") || searchField.getText().length() == 0) {
						searchField.hintShown = true;
						list.updateStep();
						list.resetThumb();
					}
					filterItems();
					canvas.setScreen(this, false);
				}
                else if (pendingText) {
                    canvas.setScreen(LoginState.this.screens.getSettingsScreen(), false);
                    LoginState.this.pendingText = false;
                }
                else if (pendingRecordEdit) {
                    canvas.setScreen(LoginState.this.screens.getSearchOptionsScreen(0), false);
                    LoginState.this.pendingRecordEdit = false;
                }
                else if (pendingCopy) {
                    canvas.setScreen(LoginState.this.screens.getFindScreen(), false);
                    LoginState.this.pendingCopy = false;
                }
                else if (pendingMove) {
                    canvas.setScreen(LoginState.this.screens.getRegisterScreen(), false);
                    pendingMove = false;
                }
                else if (pendingExport) {
                    canvas.setScreen(LoginState.this.screens.getVerifyScreen(), false);
                    LoginState.this.pendingExport = false;
                }
                else if (pendingRename) {
                    canvas.setScreen(LoginState.this.screens.getSettingsScreen(), false);
                    LoginState.this.pendingRename = false;
                }
                else if (pendingDelete) {
                    canvas.setScreen(LoginState.this.screens.getFindMenuScreen(), false);
                    LoginState.this.pendingDelete = false;
                }
                else {
                    canvas.setScreen(LoginState.this.screens.getPhoneBindScreen(), false);
                }

			}
            else if (canvas.isLeftKey(keyCode)) {
                if (LoginState.this.pendingRecordEdit) {
                    returnToMain();
                }
            }
            else if (action == 1) {
                list.moveUp();
                list.updateThumb();
            }
            else if (action == 6) {
                list.moveDown();
                list.updateThumb();
            }
            else if (keyCode >= 50 && keyCode <= 57) {
                searchField.keyPressed(keyCode);
                searchField.hintShown = false;
                searchChanged();
            }
            else if (keyCode >= 97 && keyCode <= 122) {
                searchField.keyPressedAlpha(keyCode);
                searchChanged();
            }
            else if (action == 8) {
                if (pendingText) {
					if (list.itemCount > 0) {
						SettingsScreen settingsScreen = LoginState.this.screens.getSettingsScreen();
						FormRow selectedItem = (FormRow)list.getSelected();
						settingsScreen.mainRows[5].setText(selectedItem.getLabel());
						settingsScreen.profile.countryCode = selectedItem.getHint().substring(1);
						LoginState.this.pendingText = false;
						settingsScreen.refresh();
						LoginState.this.canvas.setScreen(settingsScreen, false);
                    }
				}
                else if (LoginState.this.pendingRecordEdit) {
					if (list.itemCount > 0) {
                        FormRow selectedItem2 = (FormRow)list.getSelected();
                        LoginState.this.screens.getSearchOptionsScreen(0).setValue(selectedItem2.getLabel(), Integer.parseInt(selectedItem2.getHint().substring(1)));
                        LoginState.this.canvas.setScreen(LoginState.this.screens.getSearchOptionsScreen(0), false);
                        LoginState.this.pendingRecordEdit = false;

						return;
					}
				}
                else if (LoginState.this.pendingCopy) {
					if (list.itemCount > 0) {
						Inventory.codeValue = Integer.parseInt(((FormRow)list.getSelected()).getHint());
                        Inventory.byCode = true;
                        Inventory.reloadPending = true;
                        LoginState.this.screens.getFindScreen().list.clear();
                        canvas.setScreen(LoginState.this.screens.getFindScreen(), false);
                        LoginState.this.pendingCopy = false;
                        return;
                    }
                }
                else if (pendingMove) {
					if (list.itemCount > 0) {

                        FormRow selectedItem4 = (FormRow)list.getSelected();
                        LoginState.this.screens.getRegisterScreen().setCredentials(selectedItem4.getLabel(), selectedItem4.getHint().substring(1));
                        LoginState.this.canvas.setScreen(LoginState.this.screens.getRegisterScreen(), false);
                        LoginState.this.pendingMove = false;
                        return;
                    }
                }
                else if (LoginState.this.pendingExport) {
					if (list.itemCount > 0) {

                        FormRow selectedItem5 = (FormRow)list.getSelected();
                        LoginState.this.screens.getVerifyScreen().fillFields(selectedItem5.getHint(), selectedItem5.getLabel());
                        LoginState.this.canvas.setScreen(LoginState.this.screens.getVerifyScreen(), false);
                        LoginState.this.pendingExport = false;
                        return;
                    }
                }
                else if (LoginState.this.pendingRename) {
					if (list.itemCount > 0) {
                        FormRow selectedItem7 = (FormRow)list.getSelected();
                        LoginState.this.screens.getSettingsScreen().profile.region = selectedItem7.getHint();
                        LoginState.this.screens.getSettingsScreen().mainRows[8].setText(selectedItem7.getLabel());
                        LoginState.this.canvas.setScreen(LoginState.this.screens.getSettingsScreen(), false);
                        LoginState.this.pendingRename = false;

						return;
					}
				}
                else if (LoginState.this.pendingDelete) {
					if (list.itemCount > 0) {

                        Inventory.codeValue = Integer.parseInt(((FormRow)list.getSelected()).getHint());
                        Inventory.byCode = true;
                        Inventory.reloadPending = true;
                        LoginState.this.screens.getFindScreen().list.clear();
                        LoginState.this.canvas.setScreen(LoginState.this.screens.getFindScreen(), false);
                        LoginState.this.pendingDelete = false;

						return;
					}
				}
                else if (LoginState.this.items.size() > 0) {
                    PhoneBindScreen phoneBindScreen2 = LoginState.this.screens.getPhoneBindScreen();
                    FormRow selectedItem9 = (FormRow)list.getSelected();
                    phoneBindScreen2.fillFields(selectedItem9.getHint(), selectedItem9.getLabel());
                    LoginState.this.canvas.setScreen(phoneBindScreen2, false);
                }
            }
		}

	}

	private void searchChanged() {
		searchField.hintShown = false;
		String query = searchField.getText();
		if (query.equals(lastQuery) && !query.equals("")) {
			if (query.equals(lastQuery)) {
				filterItems();
				canvas.setScreen(this, false);
			}
			return;
		}
		lastQuery = query;
		filterItems();
		canvas.setScreen(this, false);
	}

    private void filterItems() {
        Vector allItems = null;

        switch (mode) {
            case 0:
                allItems = PhoneValidator.buildRows(ImageLoader.primaryEntries);
                items = allItems;
                break;
            case 1:
            case 2:
                allItems = PhoneValidator.buildRows(ImageLoader.regionTable);
                items = allItems;
                break;
            case 3:
                allItems = PhoneValidator.buildRows(ImageLoader.regionTable);
                items = allItems;
                break;
            default:
                break;
        }

        // keep rows whose label contains the query, ignoring case
        String query = searchField.getText();
        Vector source = items;
        Vector filtered = new Vector();
        String lowerQuery = query.toLowerCase();
        int count = source.size();
        for (int i = 0; i < count; i++) {
            FormRow row = (FormRow) source.elementAt(i);
            if (row.getLabel().toLowerCase().indexOf(lowerQuery) >= 0) {
                filtered.addElement(row);
            }
        }

        items = filtered;

        list.clear();
        list.addPage(items);
        list.rebuildIndex();
        list.reset();
    }

	public final boolean handleEvent(MessageEvent event) {
		int eventType = event.getEventType();
		int param1 = event.wParam;
		int keyAction = canvas.getGameAction(param1);
		switch (eventType) {
			case 257:
				this.pointerPressed = true;
				break;
			case 258:
				handleKey(param1, keyAction);
				break;
			case 260:
				int x = event.wParam;
				int y = event.lParam;
                if (!super.dialog.isVisible() && !super.chatList.isOpen() && inRect(x, y, this.list.left, this.list.top, this.list.width, this.list.height)) {
					this.list.onPressAt(x, y);
				}
				break;
            case 261:
                x = event.wParam;
                y = event.lParam;
                if (this.list.itemCount > 0) {
                    if (inRect(x, y, this.list.left, this.list.top, this.list.width, this.list.height)) {
                        this.list.onDragAt(x, y);
                        break;
                    }

                    this.list.touchActive = false;
                }

                break;
			case 262:
				x = event.wParam;
				y = event.lParam;
                if (this.pendingRecordEdit && hitLeftRegion(x, y)) {
					returnToMain();
					break;
				}
				if (dialog.isVisible()) {
					dialog.onPointer(x, y);
					break;
				}
				if (chatList.isOpen()) {
					chatList.pointerReleased(x, y);
					break;
				}
				if (hitRightRegion(x, y)) {
					if (searchField.isEditing() && searchField.getText().length() != 0) {
						if (AppConfig.isSmallScreen) {
							searchField.keyPressedAlpha(GameCanvas.rightKeys[0]);
						} else {
							searchField.keyPressed(GameCanvas.rightKeys[0]);
						}
						String query = searchField.getText();
						if (!query.equals(lastQuery) && !query.equals("")) {
							lastQuery = query;
						} else if (query.equals("") || searchField.getText().length() == 0) {
							searchField.hintShown = true;
                            list.updateStep();
                            list.resetThumb();
                        }
                        filterItems();
                        canvas.setScreen(this, false);
                    }
                    else if (!this.list.touchActive) {
                        if (pendingText) {
                            canvas.setScreen(LoginState.this.screens.getSettingsScreen(), false);
                            LoginState.this.pendingText = false;
                        }
                        else if (pendingRecordEdit) {
                            canvas.setScreen(LoginState.this.screens.getSearchOptionsScreen(0), false);
                            LoginState.this.pendingRecordEdit = false;
                        }
                        else if (pendingCopy) {
                            canvas.setScreen(LoginState.this.screens.getFindScreen(), false);
                            LoginState.this.pendingCopy = false;
                        }
                        else if (pendingMove) {
                            canvas.setScreen(LoginState.this.screens.getRegisterScreen(), false);
                            pendingMove = false;

                        }
                        else if (pendingExport) {
                            canvas.setScreen(LoginState.this.screens.getVerifyScreen(), false);
                            LoginState.this.pendingExport = false;
                        }
                        else if (pendingRename) {
                            canvas.setScreen(LoginState.this.screens.getSettingsScreen(), false);
                            LoginState.this.pendingRename = false;
                        }
                        else if (pendingDelete) {
                            canvas.setScreen(LoginState.this.screens.getFindMenuScreen(), false);
                            LoginState.this.pendingDelete = false;
                        }
                        else {
                            canvas.setScreen(LoginState.this.screens.getPhoneBindScreen(), false);
                        }
                    }
                    break;
                }
                if (!this.list.touchActive && this.searchField.getBounds().contains(x, y)) {
                    this.searchField.setEditing(true);
                    this.searchField.disable(false);
                    this.textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.SEARCH), this.searchField.getText(), 50, 0);
                    this.textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 1));
                    this.textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 1));
                    this.textBox.setCommandListener(this);
                    canvas.showDisplayable(this.textBox, false);
                    break;
                }
                if (!this.list.touchActive && hitMidRegion(x, y)) {
                    if (this.list.itemCount <= 0) {
                        break;
                    }
                } else {
                    if (!inRect(x, y, list.left, list.top, list.width, list.height)) {
                        break;
                    }
                    switch (this.list.onReleaseAt(x, y)) {
                        case -2:
                        case -1:
                            return false;
                        default:
                            break;
                    }
                }
				pointerPressed = true;
				handleKey(-9999, 8);
				break;
		}
		return false;
	}

	public final void onItemIndex(Object item, int index) {
        super.onItemIndex(item, index);
	}

	public final void commandAction(Command command, Displayable displayable) {
		String label = command.getLabel();
		if (label.equals(LocaleManager.getLocalizedString(ShortConstants.OK))) {
			searchField.hintShown = false;
			String text = textBox.getString();
			if (!text.equals(lastQuery)) {
				lastQuery = text;
				searchField.setText(lastQuery);
				filterItems();
			}
			canvas.setScreen(this, false);
		} else {
			if (label.equals(LocaleManager.getLocalizedString(ShortConstants.BACK))) {
				canvas.setScreen(this, false);
			}
		}
	}

	private void returnToMain() {
		LoginState.this.screens.getSearchOptionsScreen(0).resetSearch();
        canvas.setScreen(LoginState.this.screens.getSearchOptionsScreen(0), false);
		pendingRecordEdit = false;
	}
}
