/*
 * Shows a searchable list of country or region rows and hands the chosen row's label and code back
 * to the screen that opened it. loadItems builds every row for mode into a PagedList; typed keys
 * or a system TextBox change the search text, and filterItems keeps the rows whose label contains
 * it. handleEvent turns key and pointer events into list moves, search edits or calls to
 * handleKey, whose right-key and FIRE branches go back to the opening screen named by a for* flag
 * and clear that flag. mode must be set and loadItems called before the first paint, since
 * painting uses list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public final class RegionPickerScreen extends BaseScreen implements CommandListener {

	/**
	 * Rows now in the list: every row for mode after loadItems, only the matching ones after
	 * filterItems.
	 */
	private Vector items = new Vector();
	private TextInputField searchField = new TextInputField(canvas, "", 17, TextInputField.MODE_ALPHA);
	/**
	 * Text the list was last filtered on, compared with the field's text to tell whether the
	 * search changed.
	 */
	private String lastQuery = "";
	private TextBox textBox;
	private PhoneValidator helper;
	// each flag names the screen that opened this list and receives the selection
	public boolean forSettingsCountry;
	public boolean forSearchOptions = false;
	public boolean forSearchResults = false;
	public boolean forRegister = false;
	public boolean forPhoneVerify = false;
	public boolean forSettingsRegion = false;
	public boolean forFindMenu = false;
	private PagedList list;
	/**
	 * Top of the search bar, which equals the bottom edge that loadItems gives the list.
	 */
	private int listOffset = screenHeight - bottomBarHeight - tabHeight;
	/**
	 * Picks the row table: 0 for Utils.countries, 1 to 3 for Utils.regionTable; stays -1 until a
	 * caller sets it before loadItems.
	 */
	public int mode = -1;
	/**
	 * Set by a key press event; handleKey returns at once until it is true, and the
	 * pointer-release path sets it before calling handleKey.
	 */
	private boolean pressPending = false;

	/**
	 * Swaps in an empty, edit-locked field that starts editing and focused, and clears lastQuery
	 * so the next text counts as new; the list itself is not refiltered.
	 */
	public final void resetSearch() {
		searchField = new TextInputField(canvas, "", 17, TextInputField.MODE_ALPHA);
		searchField.setEditLocked(true);
		searchField.setText("");
		searchField.setEditing(true);
		searchField.setFocused(true);
		lastQuery = "";
	}

	public RegionPickerScreen() {
		helper = new PhoneValidator();
		TextInputField.initColors(16624640, 16777215, 5661549, 482677, 12895428, 15790320, 10859714);
	}

	/**
	 * Rebuilds all rows for mode into a new PagedList spanning from the top bar to the search bar,
	 * with the scroll bar's width left free on the right.
	 */
	public final void loadItems() {
        items = null;

        switch (mode) {
            case 0:
                items = PhoneValidator.buildRows(Utils.countries);
                break;
            case 1:
            case 2:
                items = PhoneValidator.buildRows(Utils.regionTable);
                break;
            case 3:
                items = PhoneValidator.buildRows(Utils.regionTable);
                break;
            default:
                break;
        }
        list = new PagedList();
        list.renderMode = 1;
        list.autoAlign = true;
        list.setBounds(0, topBarHeight, screenWidth - scrollImageWidth, screenHeight - topBarHeight - bottomBarHeight - tabHeight, FormRow.selectedRowHeight, FormRow.rowHeight, 0xF5F7F8);
        // FormRow's static heights take the values the list settled on, so rows measured later
        // match the list.
        FormRow.selectedRowHeight = list.selectedRowHeight;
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
		// The select-region title is used when opened from region settings, the find menu or
		// search results; every other caller gets the hint title.
		if (forSettingsRegion || forFindMenu || forSearchResults) {
			setTitle(LocaleManager.getLocalizedString(ShortConstants.SELECT_REGION));
		} else {
			setTitle(LocaleManager.getLocalizedString(ShortConstants.REGION_HINT));
		}
		paintMode(g);
		list.paint(g);
		// The scroll bar is drawn only when there are more rows than fit on one page.
		if (list.itemCount > list.pageSize) {
			drawScrollArea(g, screenWidth - scrollImageWidth - 1, list.top, list.bottom, list.thumbPos, list.thumbSize);
		}
		// An open dialog hides the search bar and takes the bottom bar; otherwise an open progress
		// panel is painted in their place.
		if (dialog.isVisible()) {
			dialog.paint(screenHeight - bottomBarHeight, g);
			drawBottomBarSimple(dialog.getLeftLabel(), dialog.getRightLabel(), g);
		} else if (progressPanel.isOpen()) {
			paintProgress(g);
		} else {
			drawInputBar(g, searchField, listOffset);
			// Bottom bar labels: with no search text or not editing, Back and Select; with text
			// but no matching rows, Clear and no select label; with text and matches, Clear and
			// Select. Options appears first only when opened from search options.
			if (!searchField.isEditing() || ("".equals(searchField.getText()) || searchField.getText().length() == 0) || list.itemCount <= 0) {
				if (!searchField.isEditing() || ("".equals(searchField.getText()) || searchField.getText().length() == 0)) {
					drawBottomBar(forSearchOptions ? LocaleManager.getLocalizedString(ShortConstants.OPTIONS) : "", LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
				} else {
					drawBottomBar(forSearchOptions ? LocaleManager.getLocalizedString(ShortConstants.OPTIONS) : "", LocaleManager.getLocalizedString(ShortConstants.CLEAR), "", g);
				}
			} else {
				drawBottomBar(forSearchOptions ? LocaleManager.getLocalizedString(ShortConstants.OPTIONS) : "", LocaleManager.getLocalizedString(ShortConstants.CLEAR), LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
			}
		}
	}

	private void handleKey(int keyCode, int action) {
		if (!pressPending) {
			return;
		}
		if (dialog.isVisible()) {
		    dialog.onKey(keyCode);
		} else if (progressPanel.isOpen()) {
		    progressPanel.keyPressed(keyCode);
		} else {
			// On small screens the backspace key code 8 is rewritten to -7 while there is text,
			// before the soft-key tests below.
			if (AppConfig.isSmallScreen && keyCode == 8 && searchField.isEditing() && searchField.getText().length() != 0) {
				keyCode = -7;
			}

			if (canvas.isRightKey(keyCode)) {
				// Right key with text is passed to the field, matching the Clear label on the
				// bottom bar; small screens use the alpha handler.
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
                else if (forSettingsCountry) {
                    canvas.setScreen(screens.getSettingsScreen(), false);
                    forSettingsCountry = false;
                }
                else if (forSearchOptions) {
                    canvas.setScreen(screens.getSearchOptionsScreen(0), false);
                    forSearchOptions = false;
                }
                else if (forSearchResults) {
                    canvas.setScreen(screens.getFindScreen(), false);
                    forSearchResults = false;
                }
                else if (forRegister) {
                    canvas.setScreen(screens.getRegisterScreen(), false);
                    forRegister = false;
                }
                else if (forPhoneVerify) {
                    canvas.setScreen(screens.getVerifyScreen(), false);
                    forPhoneVerify = false;
                }
                else if (forSettingsRegion) {
                    canvas.setScreen(screens.getSettingsScreen(), false);
                    forSettingsRegion = false;
                }
                else if (forFindMenu) {
                    canvas.setScreen(screens.getFindMenuScreen(), false);
                    forFindMenu = false;
                }
                else {
                    canvas.setScreen(screens.getPhoneBindScreen(), false);
                }

			}
            else if (canvas.isLeftKey(keyCode)) {
                // Left key acts only when opened from search options, returning there with that
                // screen's search reset.
                if (forSearchOptions) {
                    returnToSearchOptions();
                }
            }
            else if (action == Canvas.UP) {
                list.moveUp();
                list.updateThumb();
            }
            else if (action == Canvas.DOWN) {
                list.moveDown();
                list.updateThumb();
            }
            else if (keyCode >= Canvas.KEY_NUM2 && keyCode <= Canvas.KEY_NUM9) {
                searchField.keyPressed(keyCode);
                searchField.hintShown = false;
                searchChanged();
            }
            else if (keyCode >= 97 && keyCode <= 122) {
                searchField.keyPressedAlpha(keyCode);
                searchChanged();
            }
            else if (action == Canvas.FIRE) {
                // FIRE hands the selected row to the caller of the first set flag, only when the
                // list has rows; with an empty list nothing happens and the flag stays set.
                if (forSettingsCountry) {
					if (list.itemCount > 0) {
						SettingsScreen settingsScreen = screens.getSettingsScreen();
						FormRow selectedItem = (FormRow)list.getSelected();
						settingsScreen.profileRows[5].setText(selectedItem.getLabel());
						// The code's first character is dropped before it is stored as the country
						// code.
						settingsScreen.profile.countryCode = selectedItem.getCode().substring(1);
						forSettingsCountry = false;
						settingsScreen.refresh();
						canvas.setScreen(settingsScreen, false);
                    }
				}
                else if (forSearchOptions) {
					if (list.itemCount > 0) {
                        FormRow selectedItem = (FormRow)list.getSelected();
                        // The code without its first character must parse as an int, or parseInt
                        // throws NumberFormatException.
                        screens.getSearchOptionsScreen(0).setValue(selectedItem.getLabel(), Integer.parseInt(selectedItem.getCode().substring(1)));
                        canvas.setScreen(screens.getSearchOptionsScreen(0), false);
                        forSearchOptions = false;

						return;
					}
				}
                else if (forSearchResults) {
					if (list.itemCount > 0) {
						// Here the whole code is parsed as an int and stored with the by-code and
						// reload flags on SearchResultsScreen; the find screen's list is emptied
						// before switching to it.
						SearchResultsScreen.codeValue = Integer.parseInt(((FormRow)list.getSelected()).getCode());
                        SearchResultsScreen.byCode = true;
                        SearchResultsScreen.reloadPending = true;
                        screens.getFindScreen().list.clear();
                        canvas.setScreen(screens.getFindScreen(), false);
                        forSearchResults = false;
                        return;
                    }
                }
                else if (forRegister) {
					if (list.itemCount > 0) {

                        FormRow selectedItem = (FormRow)list.getSelected();
                        screens.getRegisterScreen().setRegion(selectedItem.getLabel(), selectedItem.getCode().substring(1));
                        canvas.setScreen(screens.getRegisterScreen(), false);
                        forRegister = false;
                        return;
                    }
                }
                else if (forPhoneVerify) {
					if (list.itemCount > 0) {

                        FormRow selectedItem = (FormRow)list.getSelected();
                        screens.getVerifyScreen().fillFields(selectedItem.getCode(), selectedItem.getLabel());
                        canvas.setScreen(screens.getVerifyScreen(), false);
                        forPhoneVerify = false;
                        return;
                    }
                }
                else if (forSettingsRegion) {
					if (list.itemCount > 0) {
                        FormRow selectedItem = (FormRow)list.getSelected();
                        screens.getSettingsScreen().profile.region = selectedItem.getCode();
                        screens.getSettingsScreen().profileRows[8].setText(selectedItem.getLabel());
                        canvas.setScreen(screens.getSettingsScreen(), false);
                        forSettingsRegion = false;

						return;
					}
				}
                else if (forFindMenu) {
					if (list.itemCount > 0) {

                        // Same hand-off as for search results.
                        SearchResultsScreen.codeValue = Integer.parseInt(((FormRow)list.getSelected()).getCode());
                        SearchResultsScreen.byCode = true;
                        SearchResultsScreen.reloadPending = true;
                        screens.getFindScreen().list.clear();
                        canvas.setScreen(screens.getFindScreen(), false);
                        forFindMenu = false;

						return;
					}
				}
                else if (items.size() > 0) {
                    PhoneBindScreen phoneBindScreen = screens.getPhoneBindScreen();
                    FormRow selectedItem = (FormRow)list.getSelected();
                    phoneBindScreen.fillFields(selectedItem.getCode(), selectedItem.getLabel());
                    canvas.setScreen(phoneBindScreen, false);
                }
            }
		}

	}

	/**
	 * Every path refilters and repaints; lastQuery is updated only when the text differs from it
	 * or is empty.
	 */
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

    /**
     * Starts each time from the full table for mode, not from the previous result, so removing
     * characters widens the list again; for a mode outside 0 to 3 the current rows are filtered
     * again.
     */
    private void filterItems() {
        Vector allItems = null;

        switch (mode) {
            case 0:
                allItems = PhoneValidator.buildRows(Utils.countries);
                items = allItems;
                break;
            case 1:
            case 2:
                allItems = PhoneValidator.buildRows(Utils.regionTable);
                items = allItems;
                break;
            case 3:
                allItems = PhoneValidator.buildRows(Utils.regionTable);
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
            // Case-insensitive substring test: query "an" keeps "Japan" and "CANADA"; an empty
            // query keeps every row, since indexOf of the empty string is 0.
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
		int keyCode = event.wParam;
		int gameAction = canvas.getGameAction(keyCode);
		switch (eventType) {
			// 257 only marks a pending press; 258 runs the key through handleKey with its game
			// action.
			case 257:
				this.pressPending = true;
				break;
			case 258:
				handleKey(keyCode, gameAction);
				break;
			// 260 starts a touch on the list unless a dialog or progress panel is open.
			case 260:
				int x = event.wParam;
				int y = event.lParam;
                if (!super.dialog.isVisible() && !super.progressPanel.isOpen() && inRect(x, y, this.list.left, this.list.top, this.list.width, this.list.height)) {
					this.list.onPressAt(x, y);
				}
				break;
            // 261 drags the list while the point stays inside it; leaving the list clears
            // touchActive, which lets the release reach the soft-key and search-field tests.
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
			// 262 tests in order: left region from search options, open dialog, open progress
			// panel, right region, search field, then middle region or the list.
			case 262:
				x = event.wParam;
				y = event.lParam;
                if (this.forSearchOptions && hitLeftRegion(x, y)) {
					returnToSearchOptions();
					break;
				}
				if (dialog.isVisible()) {
					dialog.onPointer(x, y);
					break;
				}
				if (progressPanel.isOpen()) {
					progressPanel.pointerReleased(x, y);
					break;
				}
				// Right region mirrors the right key in handleKey, but going back is skipped while
				// a list touch is active.
				if (hitRightRegion(x, y)) {
					if (searchField.isEditing() && searchField.getText().length() != 0) {
						if (AppConfig.isSmallScreen) {
							searchField.keyPressedAlpha(AppCanvas.rightKeys[0]);
						} else {
							searchField.keyPressed(AppCanvas.rightKeys[0]);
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
                        if (forSettingsCountry) {
                            canvas.setScreen(screens.getSettingsScreen(), false);
                            forSettingsCountry = false;
                        }
                        else if (forSearchOptions) {
                            canvas.setScreen(screens.getSearchOptionsScreen(0), false);
                            forSearchOptions = false;
                        }
                        else if (forSearchResults) {
                            canvas.setScreen(screens.getFindScreen(), false);
                            forSearchResults = false;
                        }
                        else if (forRegister) {
                            canvas.setScreen(screens.getRegisterScreen(), false);
                            forRegister = false;

                        }
                        else if (forPhoneVerify) {
                            canvas.setScreen(screens.getVerifyScreen(), false);
                            forPhoneVerify = false;
                        }
                        else if (forSettingsRegion) {
                            canvas.setScreen(screens.getSettingsScreen(), false);
                            forSettingsRegion = false;
                        }
                        else if (forFindMenu) {
                            canvas.setScreen(screens.getFindMenuScreen(), false);
                            forFindMenu = false;
                        }
                        else {
                            canvas.setScreen(screens.getPhoneBindScreen(), false);
                        }
                    }
                    break;
                }
                // Tapping the search field opens a system TextBox of up to 50 characters holding
                // the current text; commandAction picks up the result.
                if (!this.list.touchActive && this.searchField.getBounds().contains(x, y)) {
                    this.searchField.setEditing(true);
                    this.searchField.hideFrame(false);
                    this.textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.SEARCH), this.searchField.getText(), 50, TextField.ANY);
                    this.textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1));
                    this.textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 1));
                    this.textBox.setCommandListener(this);
                    canvas.showDisplayable(this.textBox, false);
                    break;
                }
                // The middle region selects the current row when there is one; otherwise a release
                // inside the list goes to onReleaseAt, where -1 or -2 ends without selecting.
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
				// -9999 is outside the digit and letter ranges in handleKey, so unless a soft-key
				// test matches it the FIRE branch runs.
				pressPending = true;
				handleKey(-9999, Canvas.FIRE);
				break;
		}
		return false;
	}

	public final void onItemIndex(Object item, int index) {
        super.onItemIndex(item, index);
	}

	/**
	 * Labels are compared with the localized OK and Back strings. OK refilters only if the text
	 * changed; both return to this screen, and Back keeps the old search text.
	 */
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

	/**
	 * Resets the search options screen's search before showing it.
	 */
	private void returnToSearchOptions() {
		screens.getSearchOptionsScreen(0).resetSearch();
        canvas.setScreen(screens.getSearchOptionsScreen(0), false);
		forSearchOptions = false;
	}
}
