package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

import com.tencent.qute.AppContext;

public final class SearchPage extends ChatTabScreen implements CommandListener {
   private PagedList listPanel;
   private SearchCanvas store;
   private ContactSyncManager cache;
   private Vector items = null;
   private int maxSelection;
   private int selectedCount;
   private boolean confirmPending = false;
   private int scrollOffset = 0;
   private int itemCount;
   private int topMargin = topBarHeight;
   private ChatListPanel helper = new ChatListPanel(super.canvas);
   private static final int KEY_SEARCH = TipPanel.nextId();
   private TextInputField inputField = new TextInputField(super.canvas, "", 17, TextInputField.MODE_ALPHA);
   private String query = "";
   private Image searchIcon3 = null;
   private String queryText = "";
   private TextBox textBox = null;
   private Command helpCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 1);
   private Command okCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 1);
   public static boolean[] selectedFlags = null;
   private boolean keyHeld = false;
   private int lastIndex;
   private int touchState = 0;

   public SearchPage() {
      this.store = super.screens.getContactsScreen();
      this.listPanel = new PagedList();
      this.cache = new ContactSyncManager();
      PagedList.enabled = true;
      this.searchIcon3 = ImageLoader.loadImage("/sousuo.png");
      ContactItem.itemHeight = 50;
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

      this.items = this.store.recentRecords;
      this.listPanel.autoAlign = true;
      this.listPanel.setBounds(0, this.topMargin, super.screenWidth - scrollImageWidth, super.screenHeight - topBarHeight - bottomBarHeight - tabHeight, ContactItem.itemHeight, ContactItem.rowHeight, 16119800);
      ContactItem.computeLayout(this.listPanel.rowSpan, this.listPanel.rowHeight);
      this.resetList();
      this.listPanel.layout();
      this.listPanel.resetThumb();
      this.listPanel.updateStep();
      this.itemCount = this.items.size();
      this.inputField.setText("");
      this.inputField.setEditing(true);
      this.inputField.setFocused(true);
      this.inputField.disable(false);
      this.selectedCount = 0;
      this.listPanel.updateStep();
      if (selectedFlags != null) {
         selectedFlags = null;
      }

      selectedFlags = new boolean[this.itemCount];
   }

   private void resetList() {
      this.listPanel.clear();
      this.listPanel.addPage(this.items);
      this.listPanel.rebuildIndex();
      this.listPanel.reset();
   }

   protected final void onShow(boolean initial) {
      ContactItem.computeLayout(this.listPanel.rowSpan, this.listPanel.rowHeight);
      this.resetList();
      selectedFlags = null;
      selectedFlags = new boolean[this.itemCount];
      this.helper.close();
      this.selectedCount = 0;
      boolean quotaMode = ConfigReader.readBool(ConfigKeys.recordKeyP);
      int remaining = ConfigReader.readInt(ConfigKeys.recordKeyQ);
      // with a remaining quota only a single contact may be picked
      if (quotaMode && remaining > 0) {
         this.maxSelection = 1;
      } else {
         this.maxSelection = 10;
      }

   }

   protected final void paintDialog(Graphics graphics) {
      graphics.setColor(16119800);
      graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
      this.setTitle(LocaleManager.getLocalizedString(ShortConstants.INVITE_TITLE));
      this.setMode(3);
      this.paintMode(graphics);
      PagedList.enabled = true;
      this.listPanel.paint(graphics);
      int barTop = this.canvas.getHeight() - bottomBarHeight - tabHeight;
      graphics.setColor(10464440);
      graphics.fillRect(0, barTop, this.canvas.getWidth(), tabHeight);
      graphics.setColor(5526612);
      graphics.fillRect(5, barTop + 5, this.canvas.getWidth() - 10, tabHeight - 10);
      graphics.setColor(16119800);
      graphics.fillRect(6, barTop + 6, this.canvas.getWidth() - 12, tabHeight - 12);
      graphics.setColor(5800598);
      this.inputField.disable(false);
      this.inputField.setBounds(6 + this.searchIcon3.getWidth() + 6, barTop + (tabHeight - this.inputField.getBounds().height) / 2, this.canvas.getWidth() - 12 - this.searchIcon3.getWidth() - 6 - this.font.stringWidth("ABC") - 3);
      this.inputField.paint(graphics);
      graphics.drawImage(this.searchIcon3, 9, barTop + tabHeight / 2, 6);
      String modeLabel = "";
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
         graphics.drawString(modeLabel, this.canvas.getWidth() - 6 - this.font.stringWidth("ABC") - 3, barTop + (tabHeight - this.fontHeight) / 2, 20);
      }

      if (this.listPanel.itemCount > this.listPanel.pageSize) {
         this.drawScrollArea(graphics, super.screenWidth - scrollImageWidth - 1, this.listPanel.top, this.listPanel.bottom, this.listPanel.thumbPos, this.listPanel.thumbSize);
      }

      graphics.setColor(6710886);
      String rightLabel;
      if (super.dialog.isVisible()) {
         super.dialog.paint(super.screenHeight - bottomBarHeight, graphics);
         this.drawBottomBarSimple(super.dialog.getTitle(), super.dialog.getHint(), graphics);
      } else if (this.helper.isOpen()) {
         this.drawBottomBarLeft(this.helper.getLeftLabel(), this.helper.getRightLabel(), graphics, this.selectedCount);
         this.helper.paint(super.screenHeight, graphics, false);
      } else if (!this.inputField.isEditing() || ("".equals(this.inputField.getText()) && this.inputField.getText().length() == 0)) {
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

   private void submitSelection() {
      ConfigLoader.init(1);
      boolean quotaMode = ConfigReader.readBool(ConfigKeys.recordKeyP);
      int remaining = ConfigReader.readInt(ConfigKeys.recordKeyQ);
      char[] chars;
      if (quotaMode && remaining > 0) {
         SessionState.getInstance().getSender().countUsage(ResultCodes.QUOTA_SEND);
         this.helper.setHandler(KEY_SEARCH, this);
         this.helper.setTitle(LocaleManager.getLocalizedString(ShortConstants.SEND));
         this.helper.setContent(LocaleManager.getLocalizedString(ShortConstants.CANCEL));
         super.canvas.idle = true;
         String senderText;
         if (AppConfig.useSecondary) {
            if ((chars = ConfigReader.readChars(ConfigKeys2.rawAccount)) == null) {
               senderText = "";
            } else {
               senderText = String.valueOf(chars);
            }
         } else {
            byte[] data = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
            ItemData itemData = new ItemData();
            Decoder.deserialize(itemData, data);
            senderText = itemData.nickname;
         }

         SettingsController controller = new SettingsController();
         int count = this.items.size();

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

   private void sendToSelected() {
      ContactSyncManager sender = new ContactSyncManager();
      byte[] data = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
      ItemData itemData = new ItemData();
      Decoder.deserialize(itemData, data);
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

   public final void onSubmitResult(int result, int remaining) {
      this.resetSelection();
      this.selectedCount = 0;
      if (result == 0) {
         if (remaining == 0) {
            this.confirmPending = true;
         }

         ConfigReader.writeInt(ConfigKeys.recordKeyQ, remaining);
         super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.INVITE_SENT), LocaleManager.getLocalizedString(ShortConstants.OK), (String)null, DialogType.CONFIRM, this);
      } else {
         super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.INVITE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), (String)null, DialogType.CONFIRM, this);
      }

      this.canvas.setScreen(this, false);
   }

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
            } else if (this.helper.isOpen()) {
               this.helper.keyPressed(keyCode);
            } else if (super.canvas.isLeftKey(keyCode)) {
               if (this.selectedCount > 0) {
                  this.submitSelection();
               }
            } else if (super.canvas.isRightKey(keyCode)) {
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
                  this.canvas.setScreen(AppContext.getInstance().getContactsScreen(), false);
                  PagedList.enabled = false;
               }
            } else if (keyCode >= 48 && keyCode <= 57 || keyCode == 35) {
               this.inputField.keyPressed(keyCode);
               this.refreshQuery();
            } else if (keyCode >= 97 && keyCode <= 122 || keyCode == -53) {
               this.inputField.keyPressedAlpha(keyCode);
               this.refreshQuery();
            } else if (gameAction == 1) {
               this.listPanel.moveUp();
               this.listPanel.updateThumb();
            } else if (gameAction == 6) {
               this.listPanel.moveDown();
               this.listPanel.updateThumb();
            } else if (gameAction != 2 && gameAction != 5 && gameAction == 8 && (this.inputField.hintShown || this.items.size() != 0) && this.items.size() != 0) {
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
         this.listPanel.touchActive = false;
         if (!super.dialog.isVisible() && inRect(x, y, this.listPanel.left, this.listPanel.top, this.listPanel.width, this.listPanel.height)) {
            this.listPanel.onPressAt(x, y);
         }
         break;
      }
      case 261: {
         int x = event.wParam;
         int y = event.lParam;
         if (!super.dialog.isVisible() && !this.helper.isOpen()) {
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

         if (this.helper.isOpen()) {
            this.helper.pointerReleased(x, y);
            break;
         }

         if (hitLeftRegion(x, y)) {
            if (this.selectedCount > 0) {
               this.submitSelection();
            }
            break;
         }

         if (hitRightRegion(x, y)) {
            if (this.inputField.isEditing() && this.inputField.getText().length() != 0) {
               if (AppConfig.isSmallScreen) {
                  this.inputField.keyPressedAlpha(GameCanvas.rightKeys[0]);
               } else {
                  this.inputField.keyPressed(GameCanvas.rightKeys[0]);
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
               PagedList.enabled = false;
            }
            break;
         }

         if (!inRect(x, y, this.listPanel.left, this.listPanel.top, this.listPanel.width, this.listPanel.height) && !hitMidRegion(x, y)) {
            if (!this.listPanel.touchActive && this.inputField.getBounds().contains(x, y)) {
               this.inputField.setEditing(true);
               this.inputField.disable(false);
               this.queryText = this.inputField.getText();
               this.textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.SEARCH), this.queryText, 17, 0);
               this.textBox.addCommand(this.okCommand);
               this.textBox.addCommand(this.helpCommand);
               this.textBox.setCommandListener(this);
               this.canvas.showDisplayable(this.textBox, false);
            }
            break;
         }

         this.touchState = 0;
         if (this.listPanel.onReleaseAt(x, y) >= 0 && this.touchState == 2 && this.lastIndex == this.listPanel.cursor && !this.listPanel.touchActive) {
            if (this.lastIndex != this.listPanel.cursor || !inRect(x, y, 0, this.listPanel.top, GameCanvas.getInstance().getWidth(), ContactItem.itemHeight)) {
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

         if (!this.inputField.hintShown && this.items.size() == 0 || this.items.size() == 0) {
            break;
         }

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

   public final void onItemIndex(Object source, int index) {
      super.dialog.hide();
   }

   public final void onItem(Object source) {
      if (this.helper.getCode() == KEY_SEARCH) {
         this.resetSelection();
      }

   }

   private void resetSelection() {
      selectedFlags = null;
      selectedFlags = new boolean[this.itemCount];
      this.helper.close();
      super.canvas.idle = false;
   }

   private void applyQuery() {
      String text = this.inputField.getText();
      this.items = ContactSyncManager.filterByKeyword(this.store.recentRecords, text);
      this.listPanel.clear();
      this.listPanel.addPage(this.items);
      this.listPanel.rebuildIndex();
      this.listPanel.reset();
   }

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

   public final void commandAction(Command command, Displayable displayable) {
      if (command == this.helpCommand) {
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
