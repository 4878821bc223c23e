/*
 * Shows the recent contact records as a checkbox list and sends an invitation text to each ticked
 * contact's phone. The static selectedFlags array holds one flag per row of items, so the list
 * cursor, items and the flags share one index. selectedCount counts ticks, and onShow caps it by
 * setting maxSelection from the stored free-message settings. Keys and touches either tick rows,
 * feed the search field, or submit. Searching calls applyQuery, which refilters items from the
 * contacts screen's recentRecords. Submitting takes one of three paths in submitSelection, and
 * onSubmitResult stores the remaining count and shows the outcome dialog.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import com.tencent.qute.AppContext;

public final class InviteScreen extends BaseScreen implements CommandListener {
   private PagedList listPanel;
   private QuotersScreen quoters;
   private ContactSyncManager contactSync;
   /**
    * Rows currently shown. It starts as the contacts screen's recentRecords vector itself, and
    * applyQuery later replaces it with a filtered vector; its positions are the indices used by
    * selectedFlags and the list cursor.
    */
   private Vector items = null;
   /**
    * Upper bound for selectedCount, set to 1 or 10 by onShow.
    */
   private int maxSelection;
   private int selectedCount;
   /**
    * Set by onSubmitResult when a successful send leaves zero remaining, so that the next
    * non-quota submit shows a confirmation dialog first instead of sending.
    */
   private boolean confirmPending = false;
   private int scrollOffset = 0;
   /**
    * Taken once from items in the constructor and reused to size every new selectedFlags array.
    */
   private int itemCount;
   private int topMargin = topBarHeight;
   private ProgressPanel sendPanel = new ProgressPanel(super.canvas);
   /**
    * Id passed to sendPanel.open, which onItem compares against sendPanel.getCode before it clears
    * the selection.
    */
   private static final int KEY_SEARCH = TipPanel.nextId();
   private TextInputField inputField = new TextInputField(super.canvas, "", 17, TextInputField.MODE_ALPHA);
   /**
    * Last non-empty search text recorded by refreshQuery or by the right-key handling.
    */
   private String query = "";
   private Image searchIcon = null;
   /**
    * Copy of the field text used to prefill the native TextBox opened from a tap on the search
    * field.
    */
   private String queryText = "";
   private TextBox textBox = null;
   private Command backCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 1);
   private Command okCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1);
   /**
    * One flag per row of items, public and static; it is replaced by a fresh all-false array on
    * show, after sends and in resetSelection.
    */
   public static boolean[] selectedFlags = null;
   /**
    * Set on press and cleared after the release is handled, so a release without a matching press
    * on this screen is ignored.
    */
   private boolean keyHeld = false;
   private int lastIndex;
   private int touchState = 0;

   /**
    * Order matters here: the list bounds must be set before computeLayout reads the panel's row
    * heights, and items must be assigned before resetList and itemCount read it.
    */
   public InviteScreen() {
      this.quoters = super.screens.getContactsScreen();
      this.listPanel = new PagedList();
      this.contactSync = new ContactSyncManager();
      PagedList.showCheckBoxes = true;
      this.searchIcon = Utils.loadImage("/sousuo.png");
      ContactItem.selectedHeight = 50;
      // The row height depends on screen height: a height of 240 gives rows 34 high, and 320 or
      // any other height gives 45.
      switch(super.screenHeight) {
      case 240:
         ContactItem.rowHeight = 34;
         break;
      case 320:
         ContactItem.rowHeight = 45;
         break;
      default:
         ContactItem.rowHeight = 45;
      }

      this.items = this.quoters.recentRecords;
      this.listPanel.autoAlign = true;
      // Width leaves room for the scroll bar image. Height excludes the top bar, bottom bar and
      // tab strip, because paintDialog draws the search field in that tab strip.
      this.listPanel.setBounds(0, this.topMargin, super.screenWidth - scrollImageWidth, super.screenHeight - topBarHeight - bottomBarHeight - tabHeight, ContactItem.selectedHeight, ContactItem.rowHeight, 16119800);
      ContactItem.computeLayout(this.listPanel.selectedRowHeight, this.listPanel.rowHeight);
      this.resetList();
      this.listPanel.layout();
      this.listPanel.resetThumb();
      this.listPanel.updateStep();
      this.itemCount = this.items.size();
      this.inputField.setText("");
      this.inputField.setEditing(true);
      this.inputField.setFocused(true);
      this.inputField.hideFrame(false);
      this.selectedCount = 0;
      this.listPanel.updateStep();
      if (selectedFlags != null) {
         selectedFlags = null;
      }

      selectedFlags = new boolean[this.itemCount];
   }

   /**
    * Loads items into the list as a single page and rebuilds its index; the constructor and onShow
    * both call it.
    */
   private void resetList() {
      this.listPanel.clear();
      this.listPanel.addPage(this.items);
      this.listPanel.rebuildIndex();
      this.listPanel.reset();
   }

   /**
    * Each time the screen is shown, old ticks are dropped and the send panel is closed. The cap is
    * then re-read from config: with the flag set and 3 left, maxSelection is 1; with the flag
    * clear or 0 left, it is 10.
    */
   protected final void onShow(boolean initial) {
      ContactItem.computeLayout(this.listPanel.selectedRowHeight, this.listPanel.rowHeight);
      this.resetList();
      selectedFlags = null;
      selectedFlags = new boolean[this.itemCount];
      this.sendPanel.close();
      this.selectedCount = 0;
      boolean quotaMode = ConfigReader.readBool(ConfigKeys.freeSmsActiveKey);
      int remaining = ConfigReader.readInt(ConfigKeys.freeSmsLeftKey);
      // with a remaining quota only a single contact may be picked
      if (quotaMode && remaining > 0) {
         this.maxSelection = 1;
      } else {
         this.maxSelection = 10;
      }

   }

   /**
    * Paints the background, title, list and a framed search strip made of three nested rectangles.
    * It then draws the input field and icon, a mode label on devices without pointer input, and
    * the scroll bar when there are more items than fit on a page. The bottom bar is last and picks
    * its labels from whatever currently owns input.
    */
   protected final void paintDialog(Graphics graphics) {
      graphics.setColor(16119800);
      graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
      this.setTitle(LocaleManager.getLocalizedString(ShortConstants.INVITE_TITLE));
      this.setMode(3);
      this.paintMode(graphics);
      PagedList.showCheckBoxes = true;
      this.listPanel.paint(graphics);
      int barTop = this.canvas.getHeight() - bottomBarHeight - tabHeight;
      graphics.setColor(10464440);
      graphics.fillRect(0, barTop, this.canvas.getWidth(), tabHeight);
      graphics.setColor(5526612);
      graphics.fillRect(5, barTop + 5, this.canvas.getWidth() - 10, tabHeight - 10);
      graphics.setColor(16119800);
      graphics.fillRect(6, barTop + 6, this.canvas.getWidth() - 12, tabHeight - 12);
      graphics.setColor(5800598);
      this.inputField.hideFrame(false);
      // The field's width leaves room for the icon on the left and for the width of "ABC" on the
      // right, where the mode label is drawn.
      this.inputField.setBounds(6 + this.searchIcon.getWidth() + 6, barTop + (tabHeight - this.inputField.getBounds().height) / 2, this.canvas.getWidth() - 12 - this.searchIcon.getWidth() - 6 - this.font.stringWidth("ABC") - 3);
      this.inputField.paint(graphics);
      graphics.drawImage(this.searchIcon, 9, barTop + tabHeight / 2, Graphics.VCENTER | Graphics.LEFT);
      String modeLabel = "";
      // The label is drawn only on keypad devices: mode 0 shows "123", and the upper and multi-tap
      // modes show "ABC" and "abc".
      if (!this.canvas.hasPointerEvents()) {
         int mode;
         if ((mode = this.inputField.getMode()) == 0) {
            modeLabel = "123";
         } else if (mode == TextInputField.MODE_UPPER) {
            modeLabel = "ABC";
         } else if (mode == TextInputField.MODE_MULTI_TAP) {
            modeLabel = "abc";
         }

         graphics.setColor(1021132);
         graphics.drawString(modeLabel, this.canvas.getWidth() - 6 - this.font.stringWidth("ABC") - 3, barTop + (tabHeight - this.fontHeight) / 2, Graphics.TOP | Graphics.LEFT);
      }

      if (this.listPanel.itemCount > this.listPanel.pageSize) {
         this.drawScrollArea(graphics, super.screenWidth - scrollImageWidth - 1, this.listPanel.top, this.listPanel.bottom, this.listPanel.thumbPos, this.listPanel.thumbSize);
      }

      graphics.setColor(6710886);
      String rightLabel;
      // Priority order for the bottom bar: visible dialog, then open send panel, then the plain
      // list. In the plain list case the second label is BACK when the search text is empty and
      // CLEAR otherwise, which matches what the right key does.
      if (super.dialog.isVisible()) {
         super.dialog.paint(super.screenHeight - bottomBarHeight, graphics);
         this.drawBottomBarSimple(super.dialog.getLeftLabel(), super.dialog.getRightLabel(), graphics);
      } else if (this.sendPanel.isOpen()) {
         this.drawBottomBarLeft(this.sendPanel.getLeftLabel(), this.sendPanel.getRightLabel(), graphics, this.selectedCount);
         this.sendPanel.paint(super.screenHeight, graphics, false);
      } else if (!this.inputField.isEditing() || ("".equals(this.inputField.getText()) && this.inputField.getText().length() == 0)) {
         // The itemCount check stops selectedFlags being indexed when it is empty. The third label
         // shows what fire would do on the current row: UNSELECT if that row is ticked,
         // SELECT_LIMIT once the count reaches the cap, and SELECT otherwise.
         if (this.itemCount == 0 || !selectedFlags[this.listPanel.cursor]) {
            if (this.selectedCount != this.maxSelection) {
               rightLabel = LocaleManager.getLocalizedString(ShortConstants.SELECT);
            } else {
               rightLabel = LocaleManager.getLocalizedString(ShortConstants.SELECT_LIMIT);
            }
         } else {
            rightLabel = LocaleManager.getLocalizedString(ShortConstants.UNSELECT);
         }

         this.drawBottomBarEnabled(LocaleManager.getLocalizedString(ShortConstants.SEND), LocaleManager.getLocalizedString(ShortConstants.BACK), rightLabel, graphics, this.selectedCount);
      } else {
         if (this.itemCount != 0) {
            if (!selectedFlags[this.listPanel.cursor]) {
               if (this.selectedCount != this.maxSelection) {
                  rightLabel = LocaleManager.getLocalizedString(ShortConstants.SELECT);
               } else {
                  rightLabel = LocaleManager.getLocalizedString(ShortConstants.SELECT_LIMIT);
               }
            } else {
               rightLabel = LocaleManager.getLocalizedString(ShortConstants.UNSELECT);
            }
         } else {
            rightLabel = LocaleManager.getLocalizedString(ShortConstants.SELECT);
         }

         this.drawBottomBarEnabled(LocaleManager.getLocalizedString(ShortConstants.SEND), LocaleManager.getLocalizedString(ShortConstants.CLEAR), rightLabel, graphics, this.selectedCount);
      }

   }

   /**
    * With the quota flag set and more than 0 left, this opens the progress panel and calls
    * sendCode once per ticked contact. Otherwise, if confirmPending is set, it shows the
    * confirmation dialog once and clears the flag, so the next submit goes on to sendToSelected.
    */
   private void submitSelection() {
      ConfigLoader.init(1);
      boolean quotaMode = ConfigReader.readBool(ConfigKeys.freeSmsActiveKey);
      int remaining = ConfigReader.readInt(ConfigKeys.freeSmsLeftKey);
      char[] chars;
      if (quotaMode && remaining > 0) {
         SessionState.getInstance().getSender().countUsage(ResultCodes.QUOTA_SEND);
         this.sendPanel.open(KEY_SEARCH, this);
         this.sendPanel.setLeftLabel(LocaleManager.getLocalizedString(ShortConstants.SEND));
         this.sendPanel.setRightLabel(LocaleManager.getLocalizedString(ShortConstants.CANCEL));
         // canvas.idle stays true while the progress panel is open; resetSelection sets it back to
         // false.
         super.canvas.idle = true;
         String senderText;
         // The sender name appended to the invite prefix is the raw account when a phone is bound,
         // or "" if none is stored; otherwise it is the nickname from the stored profile record.
         if (AppConfig.phoneBound) {
            if ((chars = ConfigReader.readChars(ConfigKeys.rawAccount)) == null) {
               senderText = "";
            } else {
               senderText = String.valueOf(chars);
            }
         } else {
            byte[] data = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
            ItemData itemData = new ItemData();
            RecordStoreUtil.deserialize(itemData, data);
            senderText = itemData.nickname;
         }

         SettingsController controller = new SettingsController();
         int count = this.items.size();

         // Walks every position in items and sends only where the matching flag is set, relying on
         // selectedFlags lining up with the current items.
         for(int index = 0; index < count; ++index) {
            if (selectedFlags[index]) {
               controller.sendCode(((ContactItem)this.items.elementAt(index)).contact.phone, (new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.INVITE_PREFIX)))).append(senderText).toString());
            }
         }
      } else if (this.confirmPending) {
         this.confirmPending = false;
         super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.INVITE_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), (String)null, DialogType.CONFIRM, this);
      } else {
         SessionState.getInstance().getSender().countUsage(ResultCodes.DIRECT_SEND);
         this.sendToSelected();
      }
   }

   /**
    * Schedules one message per ticked contact, made of the invite prefix plus the profile
    * nickname. It then clears the ticks, redisplays this screen and zeroes the count.
    */
   private void sendToSelected() {
      ContactSyncManager sender = new ContactSyncManager();
      byte[] data = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
      ItemData itemData = new ItemData();
      RecordStoreUtil.deserialize(itemData, data);
      int count = this.items.size();

      for(int index = 0; index < count; ++index) {
         if (selectedFlags[index]) {
            sender.scheduleTask(((ContactItem)this.items.elementAt(index)).contact.phone, (new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.INVITE_PREFIX)))).append(itemData.nickname).toString());
         }
      }

      this.resetSelection();
      this.canvas.setScreen(this, false);
      this.selectedCount = 0;
   }

   /**
    * The ticks are cleared whatever the outcome. A result of 0 counts as success: the remaining
    * count is stored, and if it is 0 the next submit asks for confirmation first. Any other result
    * shows the failure dialog.
    */
   public final void onSubmitResult(int result, int remaining) {
      this.resetSelection();
      this.selectedCount = 0;
      if (result == 0) {
         if (remaining == 0) {
            this.confirmPending = true;
         }

         ConfigReader.writeInt(ConfigKeys.freeSmsLeftKey, remaining);
         super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.INVITE_SENT), LocaleManager.getLocalizedString(ShortConstants.OK), (String)null, DialogType.CONFIRM, this);
      } else {
         super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.INVITE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), (String)null, DialogType.CONFIRM, this);
      }

      this.canvas.setScreen(this, false);
   }

   /**
    * Always returns false. Key releases and the three coordinate events route input first to a
    * visible dialog, then to the open send panel, and only then to this screen's own handling.
    */
   public final boolean handleEvent(MessageEvent event) {
      int eventType = event.getEventType();
      int keyCode = event.wParam;
      int gameAction = super.canvas.getGameAction(keyCode);
      switch(eventType) {
      case 257:
         this.keyHeld = true;
         break;
      case 258:
         // a release only counts when the press was seen on this screen
         if (this.keyHeld) {
            if (super.dialog.isVisible()) {
               super.dialog.onKey(keyCode);
            } else if (this.sendPanel.isOpen()) {
               this.sendPanel.keyPressed(keyCode);
            } else if (super.canvas.isLeftKey(keyCode)) {
               // The left soft key submits only when at least one row is ticked; with none ticked
               // it does nothing.
               if (this.selectedCount > 0) {
                  this.submitSelection();
               }
            } else if (super.canvas.isRightKey(keyCode)) {
               // With text in the field, the key is passed to the field: the alpha handler on
               // small screens, the numeric one otherwise. If the text changed and is not empty,
               // it is recorded as the query; if it became empty, the hint flag is set. The list
               // is then refiltered.
               if (this.inputField.isEditing() && this.inputField.getText().length() != 0) {
                  if (AppConfig.isSmallScreen) {
                     this.inputField.keyPressedAlpha(keyCode);
                  } else {
                     this.inputField.keyPressed(keyCode);
                  }

                  String text;
                  if (!(text = this.inputField.getText()).equals(this.query) && !text.equals("")) {
                     this.query = text;
                  } else if (text.equals("") || this.inputField.getText().length() == 0) {
                     this.inputField.hintShown = true;
                  }

                  this.applyQuery();
                  this.canvas.setScreen(this, false);
               } else {
                  // With no search text, the right key leaves for the contacts screen and turns
                  // off the shared static checkbox switch, which that screen's list would
                  // otherwise also use.
                  this.canvas.setScreen(AppContext.getInstance().getContactsScreen(), false);
                  PagedList.showCheckBoxes = false;
               }
            } else if (keyCode >= 48 && keyCode <= 57 || keyCode == 35) {
               this.inputField.keyPressed(keyCode);
               this.refreshQuery();
            } else if (keyCode >= 97 && keyCode <= 122 || keyCode == -53) {
               this.inputField.keyPressedAlpha(keyCode);
               this.refreshQuery();
            } else if (gameAction == Canvas.UP) {
               this.listPanel.moveUp();
               this.listPanel.updateThumb();
            } else if (gameAction == Canvas.DOWN) {
               this.listPanel.moveDown();
               this.listPanel.updateThumb();
            } else if (gameAction != Canvas.LEFT && gameAction != Canvas.RIGHT && gameAction == Canvas.FIRE && (this.inputField.hintShown || this.items.size() != 0) && this.items.size() != 0) {
               if (!selectedFlags[this.listPanel.cursor]) {
                  if (this.selectedCount < this.maxSelection) {
                     ++this.selectedCount;
                     selectedFlags[this.listPanel.cursor] = true;
                  }
               } else if (selectedFlags[this.listPanel.cursor]) {
                  --this.selectedCount;
                  selectedFlags[this.listPanel.cursor] = false;
               }
            }

            this.keyHeld = false;
         }
         break;
      case 260: {
         int x = event.wParam;
         int y = event.lParam;
         // touchActive is cleared on every press, and the press reaches the list only when it
         // falls inside its bounds and no dialog is shown.
         this.listPanel.touchActive = false;
         if (!super.dialog.isVisible() && inRect(x, y, this.listPanel.left, this.listPanel.top, this.listPanel.width, this.listPanel.height)) {
            this.listPanel.onPressAt(x, y);
         }
         break;
      }
      case 261: {
         int x = event.wParam;
         int y = event.lParam;
         // Drags move the list only when nothing is overlaid; a drag that leaves the list bounds
         // clears touchActive.
         if (!super.dialog.isVisible() && !this.sendPanel.isOpen()) {
            if (inRect(x, y, this.listPanel.left, this.listPanel.top, this.listPanel.width, this.listPanel.height)) {
               this.listPanel.onDragAt(x, y);
            } else {
               this.listPanel.touchActive = false;
            }
         } else if (super.dialog.isVisible()) {
            this.dialog.onPointerDragged(x, y);
         }
         break;
      }
      case 262: {
         int x = event.wParam;
         int y = event.lParam;
         if (super.dialog.isVisible()) {
            this.dialog.onPointer(x, y);
            break;
         }

         if (this.sendPanel.isOpen()) {
            this.sendPanel.pointerReleased(x, y);
            break;
         }

         // A release in the left region submits when something is ticked. In the right region it
         // works like the right soft key: it edits and refilters when there is text, and otherwise
         // returns to the contacts screen, unless a list drag is in progress.
         if (hitLeftRegion(x, y)) {
            if (this.selectedCount > 0) {
               this.submitSelection();
            }
            break;
         }

         if (hitRightRegion(x, y)) {
            if (this.inputField.isEditing() && this.inputField.getText().length() != 0) {
               if (AppConfig.isSmallScreen) {
                  this.inputField.keyPressedAlpha(AppCanvas.rightKeys[0]);
               } else {
                  this.inputField.keyPressed(AppCanvas.rightKeys[0]);
               }

               String text;
               if (!(text = this.inputField.getText()).equals(this.query) && !text.equals("")) {
                  this.query = text;
               } else if (text.equals("") || this.inputField.getText().length() == 0) {
                  this.inputField.hintShown = true;
               }

               this.applyQuery();
               this.canvas.setScreen(this, false);
               break;
            }

            if (!this.listPanel.touchActive) {
               this.canvas.setScreen(AppContext.getInstance().getContactsScreen(), false);
               PagedList.showCheckBoxes = false;
            }
            break;
         }

         // A tap outside the list and the middle region, landing on the search field, opens a
         // native TextBox prefilled with the current text. It has a 17-character limit and no
         // input constraints, and commandAction receives its result.
         if (!inRect(x, y, this.listPanel.left, this.listPanel.top, this.listPanel.width, this.listPanel.height) && !hitMidRegion(x, y)) {
            if (!this.listPanel.touchActive && this.inputField.getBounds().contains(x, y)) {
               this.inputField.setEditing(true);
               this.inputField.hideFrame(false);
               this.queryText = this.inputField.getText();
               this.textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.SEARCH), this.queryText, 17, 0);
               this.textBox.addCommand(this.okCommand);
               this.textBox.addCommand(this.backCommand);
               this.textBox.setCommandListener(this);
               this.canvas.showDisplayable(this.textBox, false);
            }
            break;
         }

         this.touchState = 0;
         if (this.listPanel.onReleaseAt(x, y) >= 0 && this.touchState == 2 && this.lastIndex == this.listPanel.cursor && !this.listPanel.touchActive) {
            if (this.lastIndex != this.listPanel.cursor || !inRect(x, y, 0, this.listPanel.top, AppCanvas.getInstance().getWidth(), ContactItem.selectedHeight)) {
               for(int row = 0; row < this.itemCount; ++row) {
                  if (inRect(x, y, this.listPanel.left, this.listPanel.top, this.listPanel.width, ContactItem.rowHeight)) {
                     this.listPanel.cursor = row;
                     if (this.lastIndex != this.listPanel.cursor) {
                        this.touchState = 0;
                        this.lastIndex = this.listPanel.cursor;
                        return false;
                     }

                     this.touchState = 2;
                     return false;
                  }
               }
            } else if (this.lastIndex != this.listPanel.cursor) {
               this.touchState = 0;
               this.lastIndex = this.listPanel.cursor;
            } else {
               this.touchState = 2;
            }
         }

         // The condition reduces to "items is empty", so there is nothing to toggle.
         if (!this.inputField.hintShown && this.items.size() == 0 || this.items.size() == 0) {
            break;
         }

         // Same toggle rule as the fire key: tick only below the cap, untick always.
         if (!selectedFlags[this.listPanel.cursor]) {
            if (this.selectedCount < this.maxSelection) {
               ++this.selectedCount;
               selectedFlags[this.listPanel.cursor] = true;
            }
         } else if (selectedFlags[this.listPanel.cursor]) {
            --this.selectedCount;
            selectedFlags[this.listPanel.cursor] = false;
         }
         break;
      }
      default:
         break;
      }

      return false;
   }

   /**
    * Any choice in the dialog simply closes it.
    */
   public final void onItemIndex(Object source, int index) {
      super.dialog.hide();
   }

   /**
    * Clears the ticks only when the open send panel carries this screen's id; selectedCount is
    * left as it is here.
    */
   public final void onItem(Object source) {
      if (this.sendPanel.getCode() == KEY_SEARCH) {
         this.resetSelection();
      }

   }

   /**
    * Swaps in a fresh all-false array of itemCount flags, closes the send panel and clears
    * canvas.idle. Callers that need the count reset set selectedCount themselves.
    */
   private void resetSelection() {
      selectedFlags = null;
      selectedFlags = new boolean[this.itemCount];
      this.sendPanel.close();
      super.canvas.idle = false;
   }

   /**
    * Filters the full recentRecords rather than the previous result, so shortening the text widens
    * the list again. The list is then rebuilt from the new items.
    */
   private void applyQuery() {
      String text = this.inputField.getText();
      this.items = ContactSyncManager.filterByKeyword(this.quoters.recentRecords, text);
      this.listPanel.clear();
      this.listPanel.addPage(this.items);
      this.listPanel.rebuildIndex();
      this.listPanel.reset();
   }

   /**
    * Clears the hint flag, records the text as the query when it differs or is empty, and
    * refilters on both paths.
    */
   private void refreshQuery() {
      this.inputField.hintShown = false;
      String text;
      if ((text = this.inputField.getText()).equals(this.query) && !text.equals("")) {
         if (text.equals(this.query)) {
            this.applyQuery();
            this.canvas.setScreen(this, false);
         }
      } else {
         this.query = text;
         this.applyQuery();
         this.canvas.setScreen(this, false);
      }

   }

   /**
    * Back only requests garbage collection before returning to this screen. OK with non-empty text
    * copies that text into the field, ends composing and refilters, while OK with empty text
    * leaves the field unchanged. Any other command, or OK before a TextBox exists, returns without
    * switching screens.
    */
   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         System.gc();
      } else {
         if (command != this.okCommand || this.textBox == null) {
            return;
         }

         String text;
         if (!(text = this.textBox.getString()).equals("")) {
            this.inputField.hintShown = false;
            this.inputField.setText(this.textBox.getString());
            this.inputField.composing = false;
            this.applyQuery();
            this.inputField.setFocused(true);
         }
      }

      this.canvas.setScreen(this, false);
   }
}
