/*
 * Shows one contact's profile on a canvas. The top has an avatar or status icon, the name and a
 * signature that scrolls sideways when it is too wide, and below that is a panel of labelled rows;
 * VIP contacts also get a wrapped intro text under two rows. open() stores the contact and mode
 * and calls populate(), which builds the labels, values and TextRow objects that paintDialog reads
 * on every frame. handleEvent sends key and touch input to whichever overlay is showing (menu,
 * dialog or progress panel) or to handleKey, and handleKey acts according to mode and friend
 * state. Menu picks come back through onSelected. Block and unblock requests run through
 * contactSync while a progress panel is open; the reply arrives in onOperationDone, and
 * confirmMode records which of the two was sent.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

/**
 * This object is passed as the listener to its dialogs, progress panels and menu entries, so their
 * results come back through onItem, onItemIndex and onSelected. Text-box commands arrive in
 * commandAction.
 */
public final class ProfileScreen extends BaseScreen implements ItemCallback, MenuListener, CommandListener
{
   /**
    * Read once by menu id 4 in onSelected, which forwards it and then sets it back to null. It is
    * only ever set from outside this class.
    */
   public byte[] rawData;
   /**
    * Either 7 or 8. Rows 0 and 1 hold the name and signature that the header draws; only rows 2
    * and up are laid out as list rows.
    */
   private int itemCount;
   private int textX;
   
   /**
    * The header panel starts 5 pixels below the top bar and is 45 tall. With a top bar T, titleTop
    * is T+5, titleBottom is T+50 and listOffset is T+60.
    */
   private static final int titleTop 	 = BaseScreen.topBarHeight + 10 - 5;
   private static final int titleBottom  = titleTop + 45;

   private static final int listOffset	= titleBottom + 10;
   
   /**
    * Set by populate, either as two rows for VIP contacts or as one 36-pixel row per list row.
    */
   private int listHeight;
   /**
    * The number of whole 36-pixel rows that fit between the list top and the bottom bar. For
    * example, with height 320, bottom bar 30 and listOffset 90: (320-30-90)/36 = 200/36 = 5.
    */
   private int visibleRows = (super.screenHeight - BaseScreen.bottomBarHeight - listOffset) / 36;
   /**
    * Only set when a VIP intro exists. It is the whole overflow of the content past viewBottom, so
    * a single scroll step covers all of it.
    */
   private int maxScroll = 0;
   
   private Image backgroundImage;
   private Image vipIcon;
   
   private int iconWidth;
   private int iconHeight;
   private int backgroundWidth;
   private int backgroundHeight;
   /**
    * Tile counts are rounded up by one so that the tiled background also covers the leftover strip
    * when the canvas size is not a multiple of the tile size.
    */
   private int tileCols;
   private int tileRows;
   
   /**
    * Position of the scroll indicator. It starts at the top bar and moves by scrollUnit each time
    * scrollPos moves one step.
    */
   private int scrollOffset = BaseScreen.topBarHeight;
   private String[] labels;
   private String[] values;
   private byte[] imageData = null;
   private TextRow[] textRows = null;
   private int rowWidth;
   private int rowStartY;
   /**
    * Vertical shift added to everything drawn in the content. It is 0 at the top and negative once
    * scrolled down.
    */
   private int scrollPos;
   private int scrollUnit;
   /**
    * One char[] per wrapped line of the VIP intro, as drawn by TextDraw.drawChars.
    */
   private Vector wrappedLines = new Vector();
   private ContactSyncManager contactSync;
   public ItemData contact;
   /**
    * Says which screen opened the profile. handleKey uses it to pick the menu entries, the back
    * target and the FIRE action, paintDialog uses it for the soft-key labels, and startEdit uses
    * it for inputType.
    */
   public int mode;
   /**
    * Bottom edge of the usable area, just above the bottom bar. Scroll limits compare content
    * against it.
    */
   private int viewBottom;
   private int contentHeight;
   private SearchController searchController;
   private ScrollMenu mainMenu;
   private ScrollMenu activeMenu;
   /**
    * 0 after a block request and 1 after an unblock request. onOperationDone reads it to decide
    * which state to apply and which message to show.
    */
   private int confirmMode;
   private TextBox inputBox;
   /**
    * The code passed with friend requests. startEdit sets it from mode and commandAction reuses
    * it, so startEdit has to run before the text box is confirmed.
    */
   private int inputType;
   private String greeting;
   private String inputTitle;
   /**
    * Set when a sending progress panel is dismissed through onItem, so the next showStatus call
    * closes without its info dialog; showStatus clears it again.
    */
   private boolean suppressDialog;
   /**
    * Horizontal offset of the signature marquee. It is 0 or negative, and paintDialog lowers it by
    * one pixel on every second frame.
    */
   private int textOffset;
   private int scrollTick;
   /**
    * Arms handleKey. Event type 257 or a soft-key tap sets it, handleKey does nothing while it is
    * false, and it is cleared at the end of a full handleKey pass, so one arming gives one action.
    */
   private boolean pendingKey;
   /**
    * x, y, width and height of the list panel, where a drag may start. The height entry is only
    * correct after populate has written listHeight into index 3.
    */
   private int[] hitRegion;
   private int touchY;
   /**
    * A single shared ContactItem, reused each time a contact is added in mode 4 and then appended
    * to QuotersScreen.allRecords.
    */
   private static ContactItem selection = new ContactItem();

   /**
    * Loads the shared images, sets the default greeting and the seven-label set, and builds a
    * first menu holding only Send Message. populate later replaces the labels, values and row
    * heights for the actual contact.
    */
   public ProfileScreen()
   {
   	this.mode = 0;
   	this.contact = new ItemData();
   	this.viewBottom = super.screenHeight - BaseScreen.bottomBarHeight;
   	this.confirmMode = 0;
   	this.inputType = 0;
   	this.greeting = "Hi, I want to be your friend.";
      this.scrollTick = 0;
      this.pendingKey = false;
      new ProfileFetcher();
      this.searchController = new SearchController();

      this.setMode(3);
      this.setTitle(LocaleManager.getLocalizedString(ShortConstants.PROFILE_TITLE));
      this.labels = new String[]{"", "", LocaleManager.getLocalizedString(ShortConstants.LABEL_NUMBER), LocaleManager.getLocalizedString(ShortConstants.LABEL_GENDER), LocaleManager.getLocalizedString(ShortConstants.LABEL_COUNTRY), LocaleManager.getLocalizedString(ShortConstants.LABEL_DETAIL), LocaleManager.getLocalizedString(ShortConstants.LABEL_REMARK)};
      this.backgroundImage = Utils.loadImage("/search_bg.png");
      this.vipIcon = Utils.loadImage("/icon_vip.png");
      this.backgroundWidth = this.backgroundImage.getWidth();
      this.backgroundHeight = this.backgroundImage.getHeight();
      // Example: canvas width 240 and tile width 50 give 240/50+1 = 5 columns, which is 250 pixels
      // and enough to cover the width.
      this.tileCols = super.canvas.getWidth() / this.backgroundWidth + 1;
      this.tileRows = super.canvas.getHeight() / this.backgroundHeight + 1;
      this.iconWidth = BaseScreen.checkCardIcon.getWidth();
      this.iconHeight = BaseScreen.checkCardIcon.getHeight();
   	// listHeight is still 0 at this point; populate stores the real height in index 3 later.
   	this.hitRegion = new int[]{10, listOffset, super.screenWidth - 20, this.listHeight};
   	this.rowWidth = super.screenWidth - 20;
   	this.rowStartY = listOffset;
   	this.scrollPos = 0;
   	this.contactSync = new ContactSyncManager();
      // The check-card sheet holds three icon frames side by side, so iconWidth/3 is one frame.
      // The text column starts 5 pixels past the frame drawn at x 15; for a 96-pixel sheet the
      // frame is 32 and textX is 52.
      this.textX = 20 + this.iconWidth / 3;
      this.mainMenu = new ScrollMenu(super.canvas, 2);
      this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 1, this, 0));
      // Places the menu so its bottom sits just above the bottom bar, overlapping it by 2 pixels.
      this.mainMenu.setTop(0, super.canvas.getHeight() - BaseScreen.bottomBarHeight - this.mainMenu.getHeight() + 2);
      this.activeMenu = this.mainMenu;
   }

   public final void populate()
   {
      // Contacts whose countryCode is the string "62" get an eighth row with the LABEL_PROVINCE
      // label, filled from contact.region at the end of the value list.
      if(this.contact.countryCode.equals("62"))
      {
      	this.itemCount = 8;
      	this.labels = new String[]{"", "", LocaleManager.getLocalizedString(ShortConstants.LABEL_NUMBER), LocaleManager.getLocalizedString(ShortConstants.LABEL_GENDER), LocaleManager.getLocalizedString(ShortConstants.LABEL_COUNTRY), LocaleManager.getLocalizedString(ShortConstants.LABEL_DETAIL), LocaleManager.getLocalizedString(ShortConstants.LABEL_REMARK), LocaleManager.getLocalizedString(ShortConstants.LABEL_PROVINCE)};
      	this.values = new String[this.itemCount];
      } 
      else
      {
      	this.itemCount = 7;
      	this.labels = new String[]{"", "", LocaleManager.getLocalizedString(ShortConstants.LABEL_NUMBER), LocaleManager.getLocalizedString(ShortConstants.LABEL_GENDER), LocaleManager.getLocalizedString(ShortConstants.LABEL_COUNTRY), LocaleManager.getLocalizedString(ShortConstants.LABEL_DETAIL), LocaleManager.getLocalizedString(ShortConstants.LABEL_REMARK)};
      	this.values = new String[this.itemCount];
      }

      this.textRows = new TextRow[this.itemCount];
      // An empty nickname is replaced in the contact object itself, so the default name stays
      // after this screen is left.
      if(this.contact.nickname.equals(""))
      {
      	this.contact.nickname = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME).trim();
      }

      // The name is shortened to fit the header text column, which runs from textX to 10 pixels
      // before the right edge.
      this.values[0] = TextUtil.ellipsizeToWidth(this.contact.nickname, super.screenWidth - this.textX - 10);
      this.values[1] = this.contact.signature;
      this.values[2] = this.contact.account;
      this.values[3] = Utils.genderName(this.contact.gender);
      this.values[4] = Utils.countryName(this.contact.countryCode);
      this.values[5] = this.contact.college;
      this.values[6] = this.contact.remark;
      if(this.contact.countryCode.equals("62"))
      {
      	this.values[7] = Utils.lookupRegionName(this.contact.region);
      }

      // a signature wider than the header scrolls, so the canvas keeps repainting
      if(super.font.stringWidth(this.contact.signature) > super.screenWidth - this.textX - 10)
      {
      	super.canvas.idle = true;
      }

      this.textOffset = 0;
      this.setTitle(LocaleManager.getLocalizedString(ShortConstants.PROFILE_TITLE));

      // Every row gets a TextRow, including rows 0 and 1, so the indexes in textRows match those
      // in labels and values.
      for(int row = 0; row < this.itemCount; ++row)
      {
      	this.textRows[row] = new TextRow(super.canvas, this.labels[row], this.values[row], row);
      }

      this.imageData = this.contact.avatar;
      // VIP profiles show only rows 3 and 4 in the list (2 × 36 = 72), and each scroll step moves
      // the indicator half the viewport.
      if(this.contact.vipFlag.equals("1"))
      {
      	this.listHeight = 72;
      	this.scrollUnit = (super.screenHeight - BaseScreen.bottomBarHeight - BaseScreen.topBarHeight) / 2;
      } 
      else
      {
      	// One 36-pixel row per list row: 7 items give 5 × 36 = 180 and 8 give 216. Example step: 7
      	// items with 4 visible rows divide the viewport by 7-4-1 = 2. Math.max keeps the divisor
      	// at least 1 when all rows fit.
      	this.listHeight = (this.itemCount - 2) * 36;
      	this.scrollUnit = (super.screenHeight - BaseScreen.bottomBarHeight - BaseScreen.topBarHeight) / Math.max(1, this.itemCount - this.visibleRows - 1);
      }
      this.hitRegion[3] = this.listHeight;

      // The intro is wrapped to the panel width less 8 pixels of padding, which matches the text
      // drawn at x 18 inside the frame at x 10.
      if(!this.contact.vipIntro.equals("") && this.contact.vipFlag.equals("1"))
      {
      	this.wrappedLines = GfxUtil.wrapText(this.contact.vipIntro, super.font, super.screenWidth - 20 - 8);
      	// Example: listOffset 90, listHeight 72 and 10 lines of 16 pixels give 90+72+10+160 = 332.
      	// With viewBottom 290, maxScroll is 332-290+1 = 43, so one step brings the last line into
      	// view.
      	this.contentHeight = listOffset + this.listHeight + 10 + this.wrappedLines.size() * super.fontHeight;
      	this.maxScroll = this.contentHeight - this.viewBottom + 1;
      }

      this.inputTitle = LocaleManager.getLocalizedString(ShortConstants.REQUEST_INPUT_TITLE);
   }

   /**
    * Drawn in layers: white fill, tiled background, panel, header, list rows, intro or scroll bar,
    * then one overlay with its soft keys. Later layers cover earlier ones.
    */
   protected final void paintDialog(Graphics g)
   {
      BaseScreen.fillColorRect(g, 16777215, 0, 0, super.screenWidth, super.screenHeight);
      g.setFont(super.font);

      // Rows are laid out again on every frame because scrollPos changes. Row n goes at rowStartY
      // + (n-2)×36 + scrollPos.
      for(int row = 2; row < this.textRows.length; ++row)
      {
      	this.textRows[row].layout(10, this.rowStartY + (row - 2) * 36 + this.scrollPos, this.rowWidth, 36);
      }

      PanelDraw.drawTiled(g, this.tileRows, this.tileCols, this.backgroundWidth, this.backgroundHeight, BaseScreen.topBarHeight, this.backgroundImage);
      PanelDraw.drawPanel(g, 10, titleTop + this.scrollPos, listOffset + this.scrollPos, 0 + this.scrollPos, super.screenWidth - 20, 45, this.listHeight, 0, false);
      int iconY = titleTop + 7 + this.scrollPos;
      String status = this.contact.statusText;
      byte[] avatarData = this.imageData;
      if(avatarData != null && avatarData.length > 0)
      {
      	// The avatar bytes are decoded and scaled to 32×32 on every paint.
      	Image avatar = ChatImages.stretchImage(Image.createImage(avatarData, 0, avatarData.length), 32, 32);
      	GfxUtil.drawAnchoredImage(avatar, 15, iconY, 0, 0, this.iconWidth / 3, this.iconHeight, Graphics.TOP | Graphics.LEFT, g);
      } 
      else
      {
      	// the icon sheet holds three frames side by side
      	String defaultStatus = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim();
      	// Frame choice: online contacts get the third frame (one frame width shifted left once,
      	// giving twice the offset), a status text equal to the localized MALE_CODE gets the first
      	// frame, and any other status gets the second.
      	if(this.contact.online)
      	{
      		GfxUtil.drawAnchoredImage(BaseScreen.checkCardIcon, 15, iconY, this.iconWidth / 3 << 1, 0, this.iconWidth / 3, this.iconHeight, Graphics.TOP | Graphics.LEFT, g);
      	} else if(status.equals(defaultStatus))
      	{
      		GfxUtil.drawAnchoredImage(BaseScreen.checkCardIcon, 15, iconY, 0, 0, this.iconWidth / 3, this.iconHeight, Graphics.TOP | Graphics.LEFT, g);
      	} else
      	{
      		GfxUtil.drawAnchoredImage(BaseScreen.checkCardIcon, 15, iconY, this.iconWidth / 3, 0, this.iconWidth / 3, this.iconHeight, Graphics.TOP | Graphics.LEFT, g);
      	}
      }

      if(this.contact.vipFlag.equals("1"))
      {
      	// The VIP badge is centred at the lower right corner of the avatar frame.
      	g.drawImage(this.vipIcon, 15 + this.iconWidth / 3, iconY + this.iconHeight, Graphics.HCENTER | Graphics.VCENTER);
      }

      g.setColor(0);
      g.drawString(this.values[0], this.textX, titleTop + 5 + this.scrollPos, 0);
      // Right edge of the signature at its current offset. Once it falls left of screenWidth-20,
      // the offset goes back to 0 and canvas.idle is cleared.
      int signatureEnd = this.textX + this.textOffset + super.font.stringWidth(this.contact.signature);
      g.setColor(6711143);
      // The clip keeps the signature inside the header text column and one line tall; the next
      // drawString is limited to it, and the clip is widened to the full screen again afterwards.
      g.setClip(this.textX, titleTop + super.fontHeight + 5, super.screenWidth - this.textX - 10, super.fontHeight);
      g.drawString(this.values[1], this.textX + this.textOffset, titleTop + super.fontHeight + 5 + this.scrollPos, 0);
      g.setClip(0, 0, super.screenWidth, super.screenHeight);
      if(signatureEnd < super.screenWidth - 20)
      {
      	this.textOffset = 0;
      	super.canvas.idle = false;
      }

      if(this.contact.vipFlag.equals("1"))
      {
      	// VIP layout puts rows 3 and 4 at the top of the list, overriding the positions from the
      	// earlier loop. The intro frame starts 10 pixels below the list panel.
      	this.textRows[3].layout(10, this.rowStartY + this.scrollPos, this.rowWidth, 36);
      	this.textRows[4].layout(10, this.rowStartY + 36 + this.scrollPos, this.rowWidth, 36);
      	this.textRows[3].paint(g);
      	this.textRows[4].showSeparator = false;
      	this.textRows[4].paint(g);
      	PanelDraw.drawFrame(g, 10, listOffset + this.listHeight + 10 + this.scrollPos, super.screenWidth - 20, this.wrappedLines.size() * super.fontHeight);
      	g.setColor(9013641);

      	for(int line = 0; line < this.wrappedLines.size(); ++line)
      	{
      		char[] chars = (char[])this.wrappedLines.elementAt(line);
      		int lineY = listOffset + this.listHeight + 10 + line * super.fontHeight + this.scrollPos;
      		TextDraw.drawChars(chars, 0, chars.length, 18, lineY, Graphics.TOP | Graphics.LEFT, g);
      	}

      	// The scroll bar appears only when the intro content reaches past viewBottom.
      	if(this.contentHeight > this.viewBottom && !this.contact.vipIntro.equals(""))
      	{
      		this.drawScrollArea(g, super.screenWidth - BaseScreen.scrollImageWidth, BaseScreen.topBarHeight, super.screenHeight - BaseScreen.bottomBarHeight, this.scrollOffset, this.scrollUnit);
      	}
      } 
      else
      {
      	for(int row = 2; row < this.itemCount; ++row)
      	{
      		// The last row drops its separator so that no line is drawn against the panel's bottom
      		// edge.
      		if(row == this.itemCount - 1)
      		{
      			this.textRows[row].showSeparator = false;
      		}

      		this.textRows[row].paint(g);
      	}

      	// Example: 8 items give 6 list rows, and with visibleRows 5 the scroll bar is drawn.
      	if(this.itemCount - 2 > this.visibleRows)
      	{
      		this.drawScrollArea(g, super.screenWidth - BaseScreen.scrollImageWidth, BaseScreen.topBarHeight, super.screenHeight - BaseScreen.bottomBarHeight, this.scrollOffset, this.scrollUnit);
      	}
      }

      this.paintMode(g);
      // advance the signature marquee by one pixel every second frame
      if(super.font.stringWidth(this.contact.signature) > super.screenWidth - this.textX - 10)
      {
      	++this.scrollTick;
      	if(this.scrollTick / 2 == 1)
      	{
      		--this.textOffset;
      		this.scrollTick = 0;
      	}
      }

      // Only one overlay is drawn, in the order menu, dialog, progress panel. When none is
      // showing, the soft keys depend on the contact and mode.
      if(this.activeMenu != null && this.activeMenu.isVisible())
      {
      	this.activeMenu.paint(g);
      	this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), LocaleManager.getLocalizedString(ShortConstants.CANCEL), LocaleManager.getLocalizedString(ShortConstants.OK), g);
      } else if(super.dialog.isVisible())
      {
      	super.dialog.paint(super.screenHeight - BaseScreen.bottomBarHeight, g);
      	this.drawBottomBarSimple(super.dialog.getLeftLabel(), super.dialog.getRightLabel(), g);
      } else if(super.progressPanel.isOpen())
      {
      	super.paintProgress(g);
      } else if(!this.contact.account.equals(AppConfig.productId) && this.contact.uin != AppConfig.firstServiceUin && this.contact.uin != AppConfig.secondServiceUin && this.contact.uin != AppConfig.secondNoticeUin && this.contact.uin != AppConfig.firstNoticeUin)
      {
      	// The labels are given as left, right and centre, matching handleKey's left-key, right-key
      	// and FIRE branches.
      	if(this.contact.isFriend)
      	{
      		switch(this.mode)
      		{
      		case 0:
      		case 2:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), g);
      			break;
      		case 1:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      			break;
      		case 3:
      		case 6:
      		case 8:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIEND), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      			break;
      		case 4:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIEND), LocaleManager.getLocalizedString(ShortConstants.BACK), "", g);
      			break;
      		case 5:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      			break;
      		case 7:
      			if(this.contact.blocked)
      			{
      				this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      			} else
      			{
      				this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.BLOCK), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      			}
      		}
      	} else
      	{
      		switch(this.mode)
      		{
      		case 0:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.ADD_FRIEND), g);
      			break;
      		case 1:
      		case 2:
      			if(this.contact.blocked)
      			{
      				this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.ADD_FRIEND), g);
      			} else
      			{
      				this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.BLOCK), LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.ADD_FRIEND), g);
      			}
      			break;
      		case 3:
      		case 6:
      		case 8:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIEND), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      			break;
      		case 4:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.ADD_FRIEND), LocaleManager.getLocalizedString(ShortConstants.BACK), "", g);
      			break;
      		case 5:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      			break;
      		case 7:
      			this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
      		}
      	}
      } else
      {
      	this.drawBottomBar("", LocaleManager.getLocalizedString(ShortConstants.BACK), "", g);
      }
   }

   /**
    * Dispatches one input event and returns false in every case. Type 258 runs handleKey, which
    * acts only if pendingKey was armed earlier by type 257.
    */
   public final boolean handleEvent(MessageEvent event)
   {
      int type = event.getEventType();
      int keyCode = event.wParam;
      int gameAction = super.canvas.getGameAction(keyCode);
      int x;
      int y;
      switch(type)
      {
      case 257:
      	this.pendingKey = true;
      	break;
      case 258:
      	this.handleKey(keyCode, gameAction);
      	break;
      case 260:
     	// A touch goes to a visible menu first; otherwise, if it lands inside the list panel, it
     	// records the start y for dragging. Dialogs and progress panels block both.
     	x = event.wParam;
     	y = event.lParam;
     	if(!super.dialog.isVisible() && !super.progressPanel.isOpen())
     	{
     		if(this.activeMenu != null && this.activeMenu.isVisible())
     		{
     			this.activeMenu.selectAtPoint(x, y);
     			break;
     		}

     		if(Screen.contains(x, y, this.hitRegion))
     		{
     			this.touchY = y;
     			break;
     		}
     	}
     
     break;
      case 261:
      	y = event.lParam;
      	// Each movement of more than one row height (36) is one scroll step, and touchY moves to
      	// the new point so that steps repeat. Example: touchY 100 and y 140 give 40 > 36, so
      	// scrollBy(6) runs and touchY becomes 140.
      	if(y - this.touchY > 36)
      	{
      		this.touchY = y;
      		this.scrollBy(6);
      	} else if(this.touchY - y > 36)
      	{
      		this.touchY = y;
      		this.scrollBy(1);
      	}
      	break;
      case 262:
      	x = event.wParam;
      	y = event.lParam;
      	if(super.dialog.isVisible())
      	{
      		super.dialog.onPointer(x, y);
      	} else if(this.activeMenu != null && this.activeMenu.isVisible())
      	{
      		this.activeMenu.onPointerPressed(x, y);
      	} else if(super.progressPanel.isOpen())
      	{
      		super.progressPanel.pointerReleased(x, y);
      	} else if(BaseScreen.hitLeftRegion(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
      	} else if(BaseScreen.hitRightRegion(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
      	} else if(BaseScreen.hitMidRegion(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(8, 8);
      	}
      }

      return false;
   }

   /**
    * An open dialog, a visible menu and an open progress panel take the key first, in that order.
    * Only when none of them is showing do the left key, the right key, FIRE, DOWN and UP act on
    * the profile.
    */
   private void handleKey(int keyCode, int gameAction)
   {
      if(!this.pendingKey)
      {
      	return;
      } else if(super.dialog.isVisible())
      {
      	super.dialog.onKey(keyCode);
      } else if(this.activeMenu != null && this.activeMenu.isVisible())
      {
      	this.activeMenu.handleKey(keyCode);
      } else if(super.progressPanel.isOpen())
      {
      	super.progressPanel.keyPressed(keyCode);
      } else if(super.canvas.isLeftKey(keyCode))
      {
      	// no actions for the built-in system accounts
      	if(this.contact.account.equals(AppConfig.productId) || this.contact.uin == AppConfig.firstServiceUin || this.contact.uin == AppConfig.secondServiceUin || this.contact.uin == AppConfig.secondNoticeUin || this.contact.uin == AppConfig.firstNoticeUin)
      	{
      		return;
      	}

      	// The menu is rebuilt on each left-key press. Entry ids go to onSelected: 1 send message,
      	// 2 block, 3 unblock, 4 accept request, 5 refresh. setItem swaps Block for Unblock at
      	// Block's index when the contact is blocked.
      	this.mainMenu.clear();
      	switch(this.mode)
      	{
      	case 0:
      		this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 1, this, 0));
      		this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 2, this, 0));
      		this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH_PROFILE), 5, this, 0));
      		if(this.contact.blocked)
      		{
      			this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 1);
      		}
            break;
      	case 1:
      		// For a non-friend in this mode the left key acts directly: a blocked contact gets an
      		// unblock request, and any other contact gets a block confirmation dialog.
      		if(this.contact.isFriend)
      		{
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 2, this, 0));
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH_PROFILE), 5, this, 0));
      			if(this.contact.blocked)
      			{
      				this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 0);
      			}
      		} 
      		else if(this.contact.blocked)
      		{
      			this.confirmRemove();
      		} else
      		{
      			super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BLOCK_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.BLOCK_CONFIRM, this);
      		}
      		break;
      	case 2:
      		if(this.contact.isFriend)
      		{
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 1, this, 0));
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 2, this, 0));
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH_PROFILE), 5, this, 0));
      			if(this.contact.blocked)
      			{
      				this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 1);
      			}
      		} else if(this.contact.blocked)
      		{
      			this.confirmRemove();
      		} else
      		{
      			super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BLOCK_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.BLOCK_CONFIRM, this);
      		}
      		break;
      	case 3:
      	case 6:
      	case 8:
      		this.startEdit();
      		break;
      	case 4:
      		if(this.contact.isFriend)
      		{
      			ContactSyncManager.openChatWith(this.contact);
      		} else
      		{
      			// Adding a non-friend: the registry is scanned for the same uin, and a match shows
      			// the duplicate dialog. With no match, account info is requested, the contact is
      			// marked as a friend and saved; a saved key of 0 or less shows the failure dialog.
      			ItemData contact = this.contact;
      			selection.contact = contact;
      			Hashtable entries = EntryRegistry.getEntries();
      			Enumeration keys = entries.keys();

      			while(true)
      			{
      				if(!keys.hasMoreElements())
      				{
      					this.searchController.requestAccountInfo(contact);
      					contact.isFriend = true;
      					int savedKey;
      					if((savedKey = QuterStore.save(contact, 0)) <= 0)
      					{
      						super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.ADD_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.ERROR, this);
      					} else
      					{
      						// On a successful save, the shared selection is flagged as new and
      						// appended to the records, the contact is registered under its saved
      						// key, and the contacts screen is reloaded before the success dialog
      						// appears.
      						selection.contact.isNewFriend = true;
      						selection.markFlag = true;
      						++ContactItem.newContactCount;
      						QuotersScreen.allRecords.addElement(selection);
      						EntryRegistry.getEntries().put(new Integer(savedKey), contact);
      						super.screens.getContactsScreen().reloadAll();
      						super.screens.getContactsScreen().refreshList();
      						super.dialog.show("Add successful!", LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.ADD_SUCCESS, this);
      					}
      					break;
      				}

      				ItemData existing = (ItemData)entries.get((Integer)keys.nextElement());
      				if(existing.uin == contact.uin)
      				{
      					super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.ALREADY_ADDED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.DUPLICATE, this);
      					break;
      				}
      			}
      		}
            break;
      	case 5:
      		this.confirmRemove();
      		break;
      	case 7:
      		if(this.contact.isFriend)
      		{
      			if(this.contact.blocked)
      			{
      				this.confirmRemove();
      			} else
      			{
      				super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BLOCK_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.BLOCK_CONFIRM, this);
      			}
      		} else
      		{
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.ACCEPT_REQUEST), 4, this, 0));
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 2, this, 0));
      			if(this.contact.blocked)
      			{
      				this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 1);
      			}
      		}
      	}

      	// These steps run after every mode branch, so the menu is positioned and made visible even
      	// in the branches that only opened a dialog or a progress panel.
      	this.mainMenu.setTop(0, super.canvas.getHeight() - BaseScreen.bottomBarHeight - this.mainMenu.getHeight() + 2);
      	this.activeMenu = this.mainMenu;
      	this.activeMenu.setVisible(true);
      } else if(super.canvas.isRightKey(keyCode))
      {
      	// Back goes to the screen matching the mode that opened the profile. Mode 4 asks the
      	// canvas to update its screen stack instead.
      	switch(this.mode)
      	{
      	case 0:
      		super.canvas.setScreen(super.screens.getContactsScreen(), false);
            break;
      	case 1:
      	case 7:
      		super.canvas.setScreen(super.screens.getConversationScreen(), false);
            break;
      	case 2:
      		super.canvas.setScreen(super.screens.getChatsScreen(), false);
            break;
      	case 3:
      	case 8:
      		super.canvas.setScreen(super.screens.getFindScreen(), false);
            break;
      	case 4:
      		super.canvas.updateScreenStack();
            break;
      	case 5:
      		super.canvas.setScreen(super.screens.getBlockListScreen(), false);
            break;
      	case 6:
      		super.canvas.setScreen(super.screens.getFindByNumberScreen(), false);
      	}
      } else if(gameAction == Canvas.FIRE)
      {
      	if(this.contact.account.equals(AppConfig.productId) || this.contact.uin == AppConfig.firstServiceUin || this.contact.uin == AppConfig.secondServiceUin || this.contact.uin == AppConfig.secondNoticeUin || this.contact.uin == AppConfig.firstNoticeUin)
      	{
      		return;
      	}

      	// FIRE opens a chat with friends in modes 0 and 2 and sends a friend request in modes 1,
      	// 3, 6 and 8. Non-friends send a request in modes 0 to 3, 6 and 8; modes 4, 5 and 7 do
      	// nothing here.
      	if(this.contact.isFriend)
      	{
      		switch(this.mode)
      		{
      		case 0:
      			ContactSyncManager.openChatWith(this.contact);
      			break;
      		case 1:
      		case 3:
      		case 6:
      		case 8:
      			this.startEdit();
      			break;
      		case 2:
      			if(this.contact.isFriend)
      			{
      				ContactSyncManager.openChatWith(this.contact);
      			} else
      			{
      				this.startEdit();
      			}
      		}
      	} else
      	{
      		switch(this.mode)
      		{
      		case 0:
      		case 1:
      		case 2:
      		case 3:
      		case 6:
      		case 8:
      			this.startEdit();
      		}
      	}
      } else if(gameAction == Canvas.DOWN)
      {
      	// Without an intro, the view moves one row at a time down to
      	// -(itemCount-2-visibleRows)×36. Example: 8 items with 4 visible rows stop at -72, which
      	// is two steps.
      	if(this.contact.vipIntro.equals(""))
      	{
      		if(this.scrollPos > -(this.itemCount - 2 - this.visibleRows) * 36)
      		{
      			this.scrollPos -= 36;
      			this.scrollOffset += this.scrollUnit;
      		}
      	} else if(this.contentHeight + this.scrollPos >= this.viewBottom)
      	{
      		this.scrollPos -= this.maxScroll;
      		this.scrollOffset += this.scrollUnit;
      	}
      } else if(gameAction == Canvas.UP)
      {
      	if(this.contact.vipIntro.equals(""))
      	{
      		if(this.scrollPos < 0)
      		{
      			this.scrollPos += 36;
      			this.scrollOffset -= this.scrollUnit;
      		}
      	} else if(this.viewBottom > this.contentHeight + this.scrollPos && this.scrollPos < 0)
      	{
      		this.scrollPos += this.maxScroll;
      		this.scrollOffset -= this.scrollUnit;
      	}
      }

      this.pendingKey = false;
   }

   /**
    * Refuses the user's own uin. Otherwise it maps mode to inputType (6→4, 3→3, 1 or 2→10, 8→11;
    * other modes keep the previous value), opens a sending progress panel and sends the request.
    * Non-VIP requests are sent with empty text.
    */
   private void startEdit()
   {
      if(this.contact.uin == SessionState.getInstance().uin)
      {
      	super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CANNOT_ADD_SELF), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.ERROR, this);
      } else
      {
      	if(this.mode == 6)
      	{
      		this.inputType = 4;
      	} else if(this.mode == 3)
      	{
      		this.inputType = 3;
      	} else if(this.mode != 1 && this.mode != 2)
      	{
      		if(this.mode == 8)
      		{
      			this.inputType = 11;
      		}
      	} else
      	{
      		this.inputType = 10;
      	}

      	super.openProgress(DialogType.SENDING, this, LocaleManager.getLocalizedString(ShortConstants.SENDING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      	if(this.contact.vipFlag.equals("1"))
      	{
      		this.searchController.requestAddFriend(this.inputType, this.contact);
      	} else
      	{
      		this.searchController.sendFriendRequest("", this.inputType, this.contact);
      	}
      }
   }

   /**
    * A null contact keeps the previous one. populate runs before the screen is shown so that the
    * first paint finds rows, and any leftover progress panel is closed last.
    */
   public final void open(ItemData contact, int mode)
   {
      if(contact != null)
      {
      	this.contact = contact;
      }

      this.mode = mode;
      this.populate();
      super.canvas.setScreen(this, false);
      super.canvas.requestRepaint();
      this.dismissDialog();
   }

   /**
    * Closes an open progress panel. canvas.idle is cleared only when the signature fits; a wider
    * signature keeps the flag set for the marquee.
    */
   public final void dismissDialog()
   {
      if(super.progressPanel.isOpen())
      {
      	super.progressPanel.close();
      	if(super.font.stringWidth(this.contact.signature) <= super.screenWidth - this.textX - 10)
      	{
      		super.canvas.idle = false;
      	}

      }
   }

   /**
    * The check order matters: the progress code is tested before the dialog code. A sending panel
    * closed here sets suppressDialog so that the next showStatus call shows no dialog.
    */
   public final void onItem(Object item)
   {
      if(super.progressPanel.getCode() == DialogType.PROCESSING)
      {
      	this.dismissDialog();
      	super.canvas.setScreen(this, false);
      } else if(super.dialog.getCode() == DialogType.BLOCK_CONFIRM)
      {
      	super.dialog.hide();
      }  else if(super.progressPanel.getCode() == DialogType.SENDING)
      {
      	this.suppressDialog = true;
      	this.dismissDialog();
      }
   }

   /**
    * Confirming the block dialog sends a block request (flag 1) with confirmMode 0 under a
    * processing panel. It also counts a usage code that depends on whether the contact is a
    * non-friend opened in mode 7. The other known dialog codes just hide.
    */
   public final void onItemIndex(Object item, int index)
   {
      super.onItemIndex(item, index);
      if(super.dialog.getCode() == DialogType.ERROR || super.dialog.getCode() == DialogType.ADD_SUCCESS || super.dialog.getCode() == DialogType.DUPLICATE)
      {
      	super.dialog.hide();
      } else if(super.dialog.getCode() == DialogType.BLOCK_CONFIRM)
      {
      	super.dialog.hide();
      	this.confirmMode = 0;
      	super.openProgress(DialogType.PROCESSING, this, LocaleManager.getLocalizedString(ShortConstants.PROCESSING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      	this.contactSync.sendBlockRequest(this.contact, 1, 2);
      	if(!this.contact.isFriend && this.mode == 7)
      	{
      		SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10498);
      	} else
      	{
      		SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10499);
      	}
      } else if(super.dialog.getCode() == DialogType.INFO)
      {
      	super.dialog.hide();
      }

   }

   // touch drag scrolling; 1 means the finger moved up, 6 means it moved down
   private void scrollBy(int direction)
   {
      if(direction == 1)
      {
      	if(this.contact.vipIntro.equals(""))
      	{
      		if(this.scrollPos > -(this.itemCount - this.visibleRows - 2) * 36)
      		{
      			this.scrollPos -= 36;
      			this.scrollOffset += this.scrollUnit;
      		}
      	} else if(this.contentHeight + this.scrollPos >= this.viewBottom)
      	{
      		this.scrollPos -= this.maxScroll;
      		this.scrollOffset += this.scrollUnit;
      	}
      } else if(direction == 6)
      {
      	if(this.contact.vipIntro.equals(""))
      	{
      		if(this.scrollPos < 0)
      		{
      			this.scrollPos += 36;
      			this.scrollOffset -= this.scrollUnit;
      		}
      	} else if(this.viewBottom > this.contentHeight + this.scrollPos && this.scrollPos < 0)
      	{
      		this.scrollPos += this.maxScroll;
      		this.scrollOffset -= this.scrollUnit;
      	}
      }
   }

   /**
    * Returns the view and the scroll indicator to the top. It does not reset the signature
    * marquee.
    */
   public final void resetScroll()
   {
      this.scrollPos = 0;
      this.scrollOffset = BaseScreen.topBarHeight;
   }

   public final void onSelected(int id)
   {
      switch(id)
      {
      case 1:
      	// For a non-friend, the registry is searched by uin. Only when no entry matches is the
      	// contact saved (with key -1) and registered under the key that QuterStore.save returns.
      	// The chat then opens in either case.
      	if(!this.contact.isFriend)
      	{
      		Hashtable entries = EntryRegistry.getEntries();
      		long uin = this.contact.uin;
      		Enumeration keys = entries.keys();
      		int foundKey;

      		while(true)
      		{
      			if(!keys.hasMoreElements())
      			{
      				foundKey = -1;
      				break;
      			}

      			Integer key = (Integer)keys.nextElement();
      			ItemData entry;
      			if((entry = (ItemData)entries.get(key)) != null && entry.uin == uin)
      			{
      				foundKey = key.intValue();
      				break;
      			}
      		}

      		if(foundKey < 0)
      		{
      			int savedKey = QuterStore.save(this.contact, foundKey);
      			EntryRegistry.getEntries().put(new Integer(savedKey), this.contact);
      		}
      	}

      	ContactSyncManager.openChatWith(this.contact);
      	break;
      case 2:
      	super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BLOCK_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.BLOCK_CONFIRM, this);
      	break;
      case 3:
      	this.confirmRemove();
      	break;
      case 4:
      	// With rawData pending, the conversation's selected message is updated, the data is
      	// forwarded with the built id record and then dropped. Without rawData the record is built
      	// and nothing else happens.
      	IdInfo record = ContactSyncManager.createIdInfo(this.contact.uin, this.contact.type, this.contact.account);
      	if(this.rawData != null)
      	{
      		super.screens.getConversationScreen().updateSelectedMessage();
      		this.searchController.onDataReceived(0, record, this.rawData);
      		this.rawData = null;
      		return;
      	}
      	break;
      case 5:
      	super.openProgress(DialogType.PROCESSING, this, LocaleManager.getLocalizedString(ShortConstants.SENDING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      	this.contactSync.requestDetails(this.contact, this.mode);
      	SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
      }

   }

   /**
    * Sends an unblock request (flag 0) under a processing panel and sets confirmMode to 1 so that
    * onOperationDone applies an unblock.
    */
   private void confirmRemove()
   {
      super.openProgress(DialogType.PROCESSING, this, LocaleManager.getLocalizedString(ShortConstants.PROCESSING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      this.contactSync.sendBlockRequest(this.contact, 0, 2);
      this.confirmMode = 1;
   }

   /**
    * Result 0 counts as success: blocking marks the contact and adds it to the blocked list if it
    * is not already there, while unblocking clears the mark and removes it from the list. The
    * block list screen is reloaded only on success. Every outcome ends in an info dialog.
    */
   public final void onOperationDone(int result)
   {
      String message;
      super.closeProgress();
      super.canvas.requestRepaint();
      switch(result)
      {
      case 0:
      	if(this.confirmMode == 0)
      	{
      		this.contactSync.setBlocked(this.contact, true);
      		if(!ContactSyncManager.isBlocked(this.contact.uin))
      		{
      			EntryRegistry.getBlockedEntries().addElement(this.contact);
      		}

      		// The message is built as "<Block or Unblock> <name> <done suffix>", for example the
      		// localized Block word, a space, the name, a space and the suffix.
      		message = (new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.BLOCK)))).append(" ").append(this.contact.name).append(" ").append(LocaleManager.getLocalizedString(ShortConstants.DONE_SUFFIX)).toString();
      	} else
      	{
      		this.contactSync.setBlocked(this.contact, false);
      		ContactSyncManager.removeBlocked(this.contact.uin);
      		message = (new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK)))).append(" ").append(this.contact.name).append(" ").append(LocaleManager.getLocalizedString(ShortConstants.DONE_SUFFIX)).toString();
      	}

      	super.screens.getBlockListScreen().reloadItems();
      	super.screens.getBlockListScreen().refreshList();
      	break;
      default:
      	if(this.confirmMode == 0)
      	{
      		message = LocaleManager.getLocalizedString(ShortConstants.BLOCK_FAILED);
      	} else
      	{
      		message = LocaleManager.getLocalizedString(ShortConstants.UNBLOCK_FAILED);
      	}
      }

      super.dialog.show(message, LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INFO, this);
   }

   /**
    * Each of these three methods passes the current contact to one searchController method and
    * does nothing else.
    */
   public final void addRecord()
   {
      this.searchController.updateRecentEntry(this.contact);
   }

   public final void removeRecord()
   {
      this.searchController.addRecordToList(this.contact);
   }

   public final void updateRecord()
   {
      this.searchController.addToRecentList(this.contact);
   }

   /**
    * Maps a result status to its localized text. Any status not listed leaves the message empty,
    * so the info dialog shows with no text. Status 4 also counts a usage code.
    */
   public final void showStatus(int status)
   {
      String message = "";
      switch(status)
      {
      case 1:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_1);
      	break;
      case 2:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_2);
      	break;
      case 3:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_3);
      	break;
      case 4:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_4);
      	SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10500);
            break;
      case 5:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_5);
      	break;
      case 6:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_5);
      	break;
      case 7:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_7);
      	break;
      case 8:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_8);
      	break;
      case 9:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_8);
      	break;
      case 10:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_10);
      	break;
      case 99:
      	message = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_99);
      }

      this.dismissDialog();
      if(!this.suppressDialog)
      {
      	super.dialog.show(message, LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INFO, this);
      }

      this.suppressDialog = false;
      super.canvas.requestRepaint();
   }

   public final void showInputBox()
   {
      // The text box is prefilled with the greeting, allows at most 50 characters and uses
      // constraint 0, which is TextField.ANY. OK and Back arrive in commandAction.
      this.inputBox = new TextBox(this.inputTitle, this.greeting, 50, 0);
      Displayable box = this.inputBox;
      box.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 0));
      box.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 0));
      box.setCommandListener(this);
      this.inputBox.setCommandListener(this);
      super.canvas.showDisplayable(this.inputBox, false);
   }

   public final void commandAction(Command command, Displayable displayable)
   {
      String label;
      // Commands are matched by comparing their label with the localized OK and Back strings, so
      // the labels have to match the ones given in showInputBox.
      if((label = command.getLabel()).equals(LocaleManager.getLocalizedString(ShortConstants.BACK)))
      {
      	super.canvas.setScreen(this, false);
      	this.dismissDialog();
      } else if(label.equals(LocaleManager.getLocalizedString(ShortConstants.OK)))
      {
      	String text;
      	// An empty entry falls back to the greeting. The request uses the inputType set by the
      	// last startEdit, and the box is cleared afterwards.
      	if((text = this.inputBox.getString()).equals(""))
      	{
      		text = this.greeting;
      	}

      	this.searchController.sendFriendRequest(text, this.inputType, this.contact);
      	this.inputBox.setString("");
      	super.canvas.setScreen(this, false);
      }

   }
}
