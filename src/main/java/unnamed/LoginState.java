package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

public final class LoginState extends BaseCanvas implements CommandListener {

	private Vector items = new Vector();
	private InputField searchField = new InputField(display, "", 17, InputField.MODE_ALPHA);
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
		searchField = new InputField(display, "", 17, InputField.MODE_ALPHA);
		searchField.setEditLocked(true);
		searchField.setText("");
		searchField.setEditing(true);
		searchField.setFocused(true);
		lastQuery = "";
	}

	public LoginState() {
		helper = new PhoneValidator();
		InputField.initColors(16624640, 16777215, 5661549, 482677, 12895428, 15790320, 10859714);
	}

	public final void loadItems() {
        items = null;

        switch (mode) {
            case 0:
                items = PhoneValidator.buildRows(ImageLoader.primaryEntries);
                break;
            case 1:
            case 2:
                items = PhoneValidator.buildRows(ImageLoader.secondaryEntries);
                break;
            case 3:
                items = PhoneValidator.buildRows(ImageLoader.secondaryEntries);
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
			setTitle(Resources.getLocalizedString(StringIds.selectTitle));
		} else {
			setTitle(Resources.getLocalizedString(StringIds.defaultTitle));
		}
		paintMode(g);
		list.paint(g);
		if (list.itemCount > list.pageSize) {
			drawScrollArea(g, screenWidth - scrollImageWidth - 1, list.top, list.bottom, list.thumbPos, list.thumbSize);
		}
		if (dialog.isShowing()) {
			dialog.paint(screenHeight - bottomBarHeight, g);
			drawBottomBarSimple(dialog.leftLabel(), dialog.rightLabel(), g);
		} else if (chatList.isShowing()) {
			paintChatList(g);
		} else {
			drawInputBar(g, searchField, listOffset);
			if (!searchField.isEditing() || ("".equals(searchField.getText()) || searchField.getText().length() == 0) || list.itemCount <= 0) {
				if (!searchField.isEditing() || ("".equals(searchField.getText()) || searchField.getText().length() == 0)) {
					drawBottomBar(pendingRecordEdit ? Resources.getLocalizedString(StringIds.leftSoftLabel) : "", Resources.getLocalizedString(StringIds.back), Resources.getLocalizedString(StringIds.select), g);
				} else {
					drawBottomBar(pendingRecordEdit ? Resources.getLocalizedString(StringIds.leftSoftLabel) : "", Resources.getLocalizedString(StringIds.clear), "", g);
				}
			} else {
				drawBottomBar(pendingRecordEdit ? Resources.getLocalizedString(StringIds.leftSoftLabel) : "", Resources.getLocalizedString(StringIds.clear), Resources.getLocalizedString(StringIds.select), g);
			}
		}
	}

	private void handleKey(int keyCode, int action) {
		if (!pointerPressed) {
			return;
		}
		if (dialog.isShowing()) {
		    dialog.keyPressed(keyCode);
		} else if (chatList.isShowing()) {
		    chatList.keyPressed(keyCode);
		} else {
			if (Config.isSmallScreen && keyCode == 8 && searchField.isEditing() && searchField.getText().length() != 0) {
				keyCode = -7;
			}

			if (display.isRightKey(keyCode)) {
				if (searchField.isEditing() && searchField.getText().length() != 0) {
					if (Config.isSmallScreen) {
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
					display.setScreen(this, false);
				}
                else if (pendingText) {
                    display.setScreen(LoginState.this.screens.settingsScreen(), false);
                    LoginState.this.pendingText = false;
                }
                else if (pendingRecordEdit) {
                    display.setScreen(LoginState.this.screens.chatScreen(0), false);
                    LoginState.this.pendingRecordEdit = false;
                }
                else if (pendingCopy) {
                    display.setScreen(LoginState.this.screens.inventoryScreen(), false);
                    LoginState.this.pendingCopy = false;
                }
                else if (pendingMove) {
                    display.setScreen(LoginState.this.screens.moveScreen(), false);
                    pendingMove = false;
                }
                else if (pendingExport) {
                    display.setScreen(LoginState.this.screens.loginScreen(), false);
                    LoginState.this.pendingExport = false;
                }
                else if (pendingRename) {
                    display.setScreen(LoginState.this.screens.settingsScreen(), false);
                    LoginState.this.pendingRename = false;
                }
                else if (pendingDelete) {
                    display.setScreen(LoginState.this.screens.chatListScreen(), false);
                    LoginState.this.pendingDelete = false;
                }
                else {
                    display.setScreen(LoginState.this.screens.phoneBindScreen(), false);
                }

			}
            else if (display.isLeftKey(keyCode)) {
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
						SettingsScreen settingsScreen = LoginState.this.screens.settingsScreen();
						FormRow selectedItem = (FormRow)list.getSelected();
						settingsScreen.mainRows[5].setValue(selectedItem.getLabel());
						settingsScreen.profile.codeValue = selectedItem.getCode().substring(1);
						LoginState.this.pendingText = false;
						settingsScreen.refresh();
						LoginState.this.display.setScreen(settingsScreen, false);
                    }
				}
                else if (LoginState.this.pendingRecordEdit) {
					if (list.itemCount > 0) {
                        FormRow selectedItem2 = (FormRow)list.getSelected();
                        LoginState.this.screens.chatScreen(0).setSelection(selectedItem2.getLabel(), Integer.parseInt(selectedItem2.getCode().substring(1)));
                        LoginState.this.display.setScreen(LoginState.this.screens.chatScreen(0), false);
                        LoginState.this.pendingRecordEdit = false;

						return;
					}
				}
                else if (LoginState.this.pendingCopy) {
					if (list.itemCount > 0) {
						Inventory.selectedCode = Integer.parseInt(((FormRow)list.getSelected()).getCode());
                        Inventory.selectionChanged = true;
                        Inventory.refreshPending = true;
                        LoginState.this.screens.inventoryScreen().panel.refresh();
                        display.setScreen(LoginState.this.screens.inventoryScreen(), false);
                        LoginState.this.pendingCopy = false;
                        return;
                    }
                }
                else if (pendingMove) {
					if (list.itemCount > 0) {

                        FormRow selectedItem4 = (FormRow)list.getSelected();
                        LoginState.this.screens.moveScreen().fillFields(selectedItem4.getLabel(), selectedItem4.getCode().substring(1));
                        LoginState.this.display.setScreen(LoginState.this.screens.moveScreen(), false);
                        LoginState.this.pendingMove = false;
                        return;
                    }
                }
                else if (LoginState.this.pendingExport) {
					if (list.itemCount > 0) {

                        FormRow selectedItem5 = (FormRow)list.getSelected();
                        LoginState.this.screens.loginScreen().fillFields(selectedItem5.getCode(), selectedItem5.getLabel());
                        LoginState.this.display.setScreen(LoginState.this.screens.loginScreen(), false);
                        LoginState.this.pendingExport = false;
                        return;
                    }
                }
                else if (LoginState.this.pendingRename) {
					if (list.itemCount > 0) {
                        FormRow selectedItem7 = (FormRow)list.getSelected();
                        LoginState.this.screens.settingsScreen().profile.genderValue = selectedItem7.getCode();
                        LoginState.this.screens.settingsScreen().mainRows[8].setValue(selectedItem7.getLabel());
                        LoginState.this.display.setScreen(LoginState.this.screens.settingsScreen(), false);
                        LoginState.this.pendingRename = false;

						return;
					}
				}
                else if (LoginState.this.pendingDelete) {
					if (list.itemCount > 0) {

                        Inventory.selectedCode = Integer.parseInt(((FormRow)list.getSelected()).getCode());
                        Inventory.selectionChanged = true;
                        Inventory.refreshPending = true;
                        LoginState.this.screens.inventoryScreen().panel.refresh();
                        LoginState.this.display.setScreen(LoginState.this.screens.inventoryScreen(), false);
                        LoginState.this.pendingDelete = false;

						return;
					}
				}
                else if (LoginState.this.items.size() > 0) {
                    PhoneBindScreen phoneBindScreen2 = LoginState.this.screens.phoneBindScreen();
                    FormRow selectedItem9 = (FormRow)list.getSelected();
                    phoneBindScreen2.fillFields(selectedItem9.getCode(), selectedItem9.getLabel());
                    LoginState.this.display.setScreen(phoneBindScreen2, false);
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
				display.setScreen(this, false);
			}
			return;
		}
		lastQuery = query;
		filterItems();
		display.setScreen(this, false);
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
                allItems = PhoneValidator.buildRows(ImageLoader.secondaryEntries);
                items = allItems;
                break;
            case 3:
                allItems = PhoneValidator.buildRows(ImageLoader.secondaryEntries);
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

	public final boolean handleInput(KeyEvent event) {
		int eventType = event.getEventType();
		int param1 = event.wParam;
		int keyAction = display.getGameAction(param1);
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
                if (!super.dialog.isShowing() && !super.chatList.isShowing() && contains(x, y, this.list.left, this.list.top, this.list.width, this.list.height)) {
					this.list.onPressAt(x, y);
				}
				break;
            case 261:
                x = event.wParam;
                y = event.lParam;
                if (this.list.itemCount > 0) {
                    if (contains(x, y, this.list.left, this.list.top, this.list.width, this.list.height)) {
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
				if (dialog.isShowing()) {
					dialog.pointerReleased(x, y);
					break;
				}
				if (chatList.isShowing()) {
					chatList.pointerReleased(x, y);
					break;
				}
				if (hitRightRegion(x, y)) {
					if (searchField.isEditing() && searchField.getText().length() != 0) {
						if (Config.isSmallScreen) {
							searchField.keyPressedAlpha(Display2.rightKeys[0]);
						} else {
							searchField.keyPressed(Display2.rightKeys[0]);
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
                        display.setScreen(this, false);
                    }
                    else if (!this.list.touchActive) {
                        if (pendingText) {
                            display.setScreen(LoginState.this.screens.settingsScreen(), false);
                            LoginState.this.pendingText = false;
                        }
                        else if (pendingRecordEdit) {
                            display.setScreen(LoginState.this.screens.chatScreen(0), false);
                            LoginState.this.pendingRecordEdit = false;
                        }
                        else if (pendingCopy) {
                            display.setScreen(LoginState.this.screens.inventoryScreen(), false);
                            LoginState.this.pendingCopy = false;
                        }
                        else if (pendingMove) {
                            display.setScreen(LoginState.this.screens.moveScreen(), false);
                            pendingMove = false;

                        }
                        else if (pendingExport) {
                            display.setScreen(LoginState.this.screens.loginScreen(), false);
                            LoginState.this.pendingExport = false;
                        }
                        else if (pendingRename) {
                            display.setScreen(LoginState.this.screens.settingsScreen(), false);
                            LoginState.this.pendingRename = false;
                        }
                        else if (pendingDelete) {
                            display.setScreen(LoginState.this.screens.chatListScreen(), false);
                            LoginState.this.pendingDelete = false;
                        }
                        else {
                            display.setScreen(LoginState.this.screens.phoneBindScreen(), false);
                        }
                    }
                    break;
                }
                if (!this.list.touchActive && this.searchField.getBounds().contains(x, y)) {
                    this.searchField.setEditing(true);
                    this.searchField.disable(false);
                    this.textBox = new TextBox(Resources.getLocalizedString(StringIds.searchTitle), this.searchField.getText(), 50, 0);
                    this.textBox.addCommand(new Command(Resources.getLocalizedString(StringIds.ok), 4, 1));
                    this.textBox.addCommand(new Command(Resources.getLocalizedString(StringIds.back), 2, 1));
                    this.textBox.setCommandListener(this);
                    display.setScreen(this.textBox, false);
                    break;
                }
                if (!this.list.touchActive && hitMidRegion(x, y)) {
                    if (this.list.itemCount <= 0) {
                        break;
                    }
                } else {
                    if (!contains(x, y, list.left, list.top, list.width, list.height)) {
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
		if (label.equals(Resources.getLocalizedString(StringIds.ok))) {
			searchField.hintShown = false;
			String text = textBox.getString();
			if (!text.equals(lastQuery)) {
				lastQuery = text;
				searchField.setText(lastQuery);
				filterItems();
			}
			display.setScreen(this, false);
		} else {
			if (label.equals(Resources.getLocalizedString(StringIds.back))) {
				display.setScreen(this, false);
			}
		}
	}

	private void returnToMain() {
		LoginState.this.screens.chatScreen(0).reset();
        display.setScreen(LoginState.this.screens.chatScreen(0), false);
		pendingRecordEdit = false;
	}
}
