package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

public final class Chat extends ChatTabScreen implements ItemCallback, MenuListener, CommandListener
{
   public byte[] rawData;
   private int itemCount;
   private int textX;
   
   private static final int titleTop 	 = ChatTabScreen.topBarHeight + 10 - 5;
   private static final int titleBottom  = titleTop + 45;

   private static final int listOffset	= titleBottom + 10;
   
   private int listHeight;
   private int visibleRows = (super.screenHeight - ChatTabScreen.bottomBarHeight - listOffset) / 36;
   private int maxScroll = 0;
   
   private Image backgroundImage;
   private Image vipIcon;
   
   private int iconWidth;
   private int iconHeight;
   private int backgroundWidth;
   private int backgroundHeight;
   private int tileCols;
   private int tileRows;
   
   private int scrollOffset = ChatTabScreen.topBarHeight;
   private String[] labels;
   private String[] values;
   private byte[] imageData = null;
   private TextRow[] textRows = null;
   private int rowWidth;
   private int rowStartY;
   private int scrollPos;
   private int scrollUnit;
   private Vector wrappedLines = new Vector();
   private ContactSyncManager contactSync;
   public ItemData config;
   public int mode;
   private int viewBottom;
   private int contentHeight;
   private SearchController repository;
   private ScrollMenu mainMenu;
   private ScrollMenu activeMenu;
   private int confirmMode;
   private TextBox inputBox;
   private int inputType;
   private String greeting;
   private String inputTitle;
   private boolean suppressDialog;
   private int textOffset;
   private int scrollTick;
   private boolean pendingKey;
   private int[] hitRegion;
   private int touchY;
   private static ContactItem selection = new ContactItem();

   public Chat()
   {
   	this.mode = 0;
   	this.config = new ItemData();
   	this.viewBottom = super.screenHeight - ChatTabScreen.bottomBarHeight;
   	this.confirmMode = 0;
   	this.inputType = 0;
   	this.greeting = "Hi, I want to be your friend.";
      this.scrollTick = 0;
      this.pendingKey = false;
      new ProfileFetcher();
      this.repository = new SearchController();

      this.setMode(3);
      this.setTitle(LocaleManager.getLocalizedString(ShortConstants.PROFILE_TITLE));
      this.labels = new String[]{"", "", LocaleManager.getLocalizedString(ShortConstants.LABEL_NUMBER), LocaleManager.getLocalizedString(ShortConstants.LABEL_GENDER), LocaleManager.getLocalizedString(ShortConstants.LABEL_COUNTRY), LocaleManager.getLocalizedString(ShortConstants.LABEL_DETAIL), LocaleManager.getLocalizedString(ShortConstants.LABEL_REMARK)};
      this.backgroundImage = ImageLoader.loadImage("/search_bg.png");
      this.vipIcon = ImageLoader.loadImage("/icon_vip.png");
      this.backgroundWidth = this.backgroundImage.getWidth();
      this.backgroundHeight = this.backgroundImage.getHeight();
      this.tileCols = super.canvas.getWidth() / this.backgroundWidth + 1;
      this.tileRows = super.canvas.getHeight() / this.backgroundHeight + 1;
      this.iconWidth = ChatTabScreen.checkCardIcon.getWidth();
      this.iconHeight = ChatTabScreen.checkCardIcon.getHeight();
   	this.hitRegion = new int[]{10, listOffset, super.screenWidth - 20, this.listHeight};
   	this.rowWidth = super.screenWidth - 20;
   	this.rowStartY = listOffset;
   	this.scrollPos = 0;
   	this.contactSync = new ContactSyncManager();
      this.textX = 20 + this.iconWidth / 3;
      this.mainMenu = new ScrollMenu(super.canvas, 2);
      this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 1, this, 0));
      this.mainMenu.setTop(0, super.canvas.getHeight() - ChatTabScreen.bottomBarHeight - this.mainMenu.getHeight3() + 2);
      this.activeMenu = this.mainMenu;
   }

   public final void populate()
   {
      if(this.config.countryCode.equals("62"))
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
      if(this.config.nickname.equals(""))
      {
      	this.config.nickname = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME).trim();
      }

      this.values[0] = TextUtil.ellipsizeToWidth(this.config.nickname, super.screenWidth - this.textX - 10);
      this.values[1] = this.config.signature;
      this.values[2] = this.config.account;
      this.values[3] = ImageLoader.genderName(this.config.gender);
      this.values[4] = ImageLoader.countryName(this.config.countryCode);
      this.values[5] = this.config.college;
      this.values[6] = this.config.remark;
      if(this.config.countryCode.equals("62"))
      {
      	this.values[7] = ImageLoader.lookupRegionName(this.config.region);
      }

      // a signature wider than the header scrolls, so the canvas keeps repainting
      if(super.font.stringWidth(this.config.signature) > super.screenWidth - this.textX - 10)
      {
      	super.canvas.idle = true;
      }

      this.textOffset = 0;
      this.setTitle(LocaleManager.getLocalizedString(ShortConstants.PROFILE_TITLE));

      for(int row = 0; row < this.itemCount; ++row)
      {
      	this.textRows[row] = new TextRow(super.canvas, this.labels[row], this.values[row], row);
      }

      this.imageData = this.config.avatar;
      if(this.config.vipFlag.equals("1"))
      {
      	this.listHeight = 72;
      	this.scrollUnit = (super.screenHeight - ChatTabScreen.bottomBarHeight - ChatTabScreen.topBarHeight) / 2;
      } 
      else
      {
      	this.listHeight = (this.itemCount - 2) * 36;
      	this.scrollUnit = (super.screenHeight - ChatTabScreen.bottomBarHeight - ChatTabScreen.topBarHeight) / Math.max(1, this.itemCount - this.visibleRows - 1);
      }
      this.hitRegion[3] = this.listHeight;

      if(!this.config.vipIntro.equals("") && this.config.vipFlag.equals("1"))
      {
      	this.wrappedLines = GfxUtil.wrapText(this.config.vipIntro, super.font, super.screenWidth - 20 - 8);
      	this.contentHeight = listOffset + this.listHeight + 10 + this.wrappedLines.size() * super.fontHeight;
      	this.maxScroll = this.contentHeight - this.viewBottom + 1;
      }

      this.inputTitle = LocaleManager.getLocalizedString(ShortConstants.REQUEST_INPUT_TITLE);
   }

   protected final void paintDialog(Graphics g)
   {
      ChatTabScreen.fillColorRect(g, 16777215, 0, 0, super.screenWidth, super.screenHeight);
      g.setFont(super.font);

      for(int row = 2; row < this.textRows.length; ++row)
      {
      	this.textRows[row].layout(10, this.rowStartY + (row - 2) * 36 + this.scrollPos, this.rowWidth, 36);
      }

      DrawUtil2.drawTiled(g, this.tileRows, this.tileCols, this.backgroundWidth, this.backgroundHeight, ChatTabScreen.topBarHeight, this.backgroundImage);
      DrawUtil2.drawPanel(g, 10, titleTop + this.scrollPos, listOffset + this.scrollPos, 0 + this.scrollPos, super.screenWidth - 20, 45, this.listHeight, 0, false);
      int iconY = titleTop + 7 + this.scrollPos;
      String status = this.config.statusText;
      byte[] avatarData = this.imageData;
      if(avatarData != null && avatarData.length > 0)
      {
      	Image avatar = ChatImages.stretchImage(Image.createImage(avatarData, 0, avatarData.length), 32, 32);
      	GfxUtil.drawAnchoredImage(avatar, 15, iconY, 0, 0, this.iconWidth / 3, this.iconHeight, 20, g);
      } 
      else
      {
      	// the icon sheet holds three frames side by side
      	String defaultStatus = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim();
      	if(this.config.online)
      	{
      		GfxUtil.drawAnchoredImage(ChatTabScreen.checkCardIcon, 15, iconY, this.iconWidth / 3 << 1, 0, this.iconWidth / 3, this.iconHeight, 20, g);
      	} else if(status.equals(defaultStatus))
      	{
      		GfxUtil.drawAnchoredImage(ChatTabScreen.checkCardIcon, 15, iconY, 0, 0, this.iconWidth / 3, this.iconHeight, 20, g);
      	} else
      	{
      		GfxUtil.drawAnchoredImage(ChatTabScreen.checkCardIcon, 15, iconY, this.iconWidth / 3, 0, this.iconWidth / 3, this.iconHeight, 20, g);
      	}
      }

      if(this.config.vipFlag.equals("1"))
      {
      	g.drawImage(this.vipIcon, 15 + this.iconWidth / 3, iconY + this.iconHeight, 3);
      }

      g.setColor(0);
      g.drawString(this.values[0], this.textX, titleTop + 5 + this.scrollPos, 0);
      int signatureEnd = this.textX + this.textOffset + super.font.stringWidth(this.config.signature);
      g.setColor(6711143);
      g.setClip(this.textX, titleTop + super.fontHeight + 5, super.screenWidth - this.textX - 10, super.fontHeight);
      g.drawString(this.values[1], this.textX + this.textOffset, titleTop + super.fontHeight + 5 + this.scrollPos, 0);
      g.setClip(0, 0, super.screenWidth, super.screenHeight);
      if(signatureEnd < super.screenWidth - 20)
      {
      	this.textOffset = 0;
      	super.canvas.idle = false;
      }

      if(this.config.vipFlag.equals("1"))
      {
      	this.textRows[3].layout(10, this.rowStartY + this.scrollPos, this.rowWidth, 36);
      	this.textRows[4].layout(10, this.rowStartY + 36 + this.scrollPos, this.rowWidth, 36);
      	this.textRows[3].paint(g);
      	this.textRows[4].showSeparator = false;
      	this.textRows[4].paint(g);
      	DrawUtil2.drawFrame(g, 10, listOffset + this.listHeight + 10 + this.scrollPos, super.screenWidth - 20, this.wrappedLines.size() * super.fontHeight);
      	g.setColor(9013641);

      	for(int line = 0; line < this.wrappedLines.size(); ++line)
      	{
      		char[] chars = (char[])this.wrappedLines.elementAt(line);
      		int lineY = listOffset + this.listHeight + 10 + line * super.fontHeight + this.scrollPos;
      		TextDraw.drawChars(chars, 0, chars.length, 18, lineY, 20, g);
      	}

      	if(this.contentHeight > this.viewBottom && !this.config.vipIntro.equals(""))
      	{
      		this.drawScrollArea(g, super.screenWidth - ChatTabScreen.scrollImageWidth, ChatTabScreen.topBarHeight, super.screenHeight - ChatTabScreen.bottomBarHeight, this.scrollOffset, this.scrollUnit);
      	}
      } 
      else
      {
      	for(int row = 2; row < this.itemCount; ++row)
      	{
      		if(row == this.itemCount - 1)
      		{
      			this.textRows[row].showSeparator = false;
      		}

      		this.textRows[row].paint(g);
      	}

      	if(this.itemCount - 2 > this.visibleRows)
      	{
      		this.drawScrollArea(g, super.screenWidth - ChatTabScreen.scrollImageWidth, ChatTabScreen.topBarHeight, super.screenHeight - ChatTabScreen.bottomBarHeight, this.scrollOffset, this.scrollUnit);
      	}
      }

      this.paintMode(g);
      // advance the signature marquee by one pixel every second frame
      if(super.font.stringWidth(this.config.signature) > super.screenWidth - this.textX - 10)
      {
      	++this.scrollTick;
      	if(this.scrollTick / 2 == 1)
      	{
      		--this.textOffset;
      		this.scrollTick = 0;
      	}
      }

      if(this.activeMenu != null && this.activeMenu.isVisible())
      {
      	this.activeMenu.paint(g);
      	this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), LocaleManager.getLocalizedString(ShortConstants.CANCEL), LocaleManager.getLocalizedString(ShortConstants.OK), g);
      } else if(super.dialog.isVisible())
      {
      	super.dialog.paint(super.screenHeight - ChatTabScreen.bottomBarHeight, g);
      	this.drawBottomBarSimple(super.dialog.getTitle(), super.dialog.getHint(), g);
      } else if(super.chatList.isOpen())
      {
      	super.paintChatList(g);
      } else if(!this.config.account.equals(AppConfig.productId) && this.config.uin != AppConfig.firstSeed && this.config.uin != AppConfig.secondSeed && this.config.uin != AppConfig.fourthSeed && this.config.uin != AppConfig.thirdSeed)
      {
      	if(this.config.isFriend)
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
      			if(this.config.blocked)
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
      			if(this.config.blocked)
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
     	x = event.wParam;
     	y = event.lParam;
     	if(!super.dialog.isVisible() && !super.chatList.isOpen())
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
      	} else if(super.chatList.isOpen())
      	{
      		super.chatList.pointerReleased(x, y);
      	} else if(ChatTabScreen.hitLeftRegion(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
      	} else if(ChatTabScreen.hitRightRegion(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
      	} else if(ChatTabScreen.hitMidRegion(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(8, 8);
      	}
      }

      return false;
   }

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
      } else if(super.chatList.isOpen())
      {
      	super.chatList.keyPressed(keyCode);
      } else if(super.canvas.isLeftKey(keyCode))
      {
      	// no actions for the built-in system accounts
      	if(this.config.account.equals(AppConfig.productId) || this.config.uin == AppConfig.firstSeed || this.config.uin == AppConfig.secondSeed || this.config.uin == AppConfig.fourthSeed || this.config.uin == AppConfig.thirdSeed)
      	{
      		return;
      	}

      	this.mainMenu.clear();
      	switch(this.mode)
      	{
      	case 0:
      		this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 1, this, 0));
      		this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 2, this, 0));
      		this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH_PROFILE), 5, this, 0));
      		if(this.config.blocked)
      		{
      			this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 1);
      		}
            break;
      	case 1:
      		if(this.config.isFriend)
      		{
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 2, this, 0));
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH_PROFILE), 5, this, 0));
      			if(this.config.blocked)
      			{
      				this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 0);
      			}
      		} 
      		else if(this.config.blocked)
      		{
      			this.confirmRemove();
      		} else
      		{
      			super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BLOCK_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.BLOCK_CONFIRM, this);
      		}
      		break;
      	case 2:
      		if(this.config.isFriend)
      		{
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND_MESSAGE), 1, this, 0));
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.BLOCK), 2, this, 0));
      			this.mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH_PROFILE), 5, this, 0));
      			if(this.config.blocked)
      			{
      				this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 1);
      			}
      		} else if(this.config.blocked)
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
      		if(this.config.isFriend)
      		{
      			ContactSyncManager.openChatWith(this.config);
      		} else
      		{
      			ItemData contact = this.config;
      			selection.contact = contact;
      			Hashtable entries = EntryRegistry.getEntries();
      			Enumeration keys = entries.keys();

      			while(true)
      			{
      				if(!keys.hasMoreElements())
      				{
      					this.repository.requestAccountInfo(contact);
      					contact.isFriend = true;
      					int savedKey;
      					if((savedKey = QuterStore.save(contact, 0)) <= 0)
      					{
      						super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.ADD_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.ERROR, this);
      					} else
      					{
      						selection.contact.isNewFriend = true;
      						selection.markFlag = true;
      						++ContactItem.selectedIndex;
      						SearchCanvas.allRecords.addElement(selection);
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
      		if(this.config.isFriend)
      		{
      			if(this.config.blocked)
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
      			if(this.config.blocked)
      			{
      				this.mainMenu.setItem(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK), 3, this, 0), 1);
      			}
      		}
      	}

      	this.mainMenu.setTop(0, super.canvas.getHeight() - ChatTabScreen.bottomBarHeight - this.mainMenu.getHeight3() + 2);
      	this.activeMenu = this.mainMenu;
      	this.activeMenu.setVisible(true);
      } else if(super.canvas.isRightKey(keyCode))
      {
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
      } else if(gameAction == 8)
      {
      	if(this.config.account.equals(AppConfig.productId) || this.config.uin == AppConfig.firstSeed || this.config.uin == AppConfig.secondSeed || this.config.uin == AppConfig.fourthSeed || this.config.uin == AppConfig.thirdSeed)
      	{
      		return;
      	}

      	if(this.config.isFriend)
      	{
      		switch(this.mode)
      		{
      		case 0:
      			ContactSyncManager.openChatWith(this.config);
      			break;
      		case 1:
      		case 3:
      		case 6:
      		case 8:
      			this.startEdit();
      			break;
      		case 2:
      			if(this.config.isFriend)
      			{
      				ContactSyncManager.openChatWith(this.config);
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
      } else if(gameAction == 6)
      {
      	if(this.config.vipIntro.equals(""))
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
      } else if(gameAction == 1)
      {
      	if(this.config.vipIntro.equals(""))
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

   private void startEdit()
   {
      if(this.config.uin == SessionState.getInstance().uin)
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

      	super.openChatList(DialogType.SENDING, this, LocaleManager.getLocalizedString(ShortConstants.SENDING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      	if(this.config.vipFlag.equals("1"))
      	{
      		this.repository.requestAddFriend(this.inputType, this.config);
      	} else
      	{
      		this.repository.sendFriendRequest("", this.inputType, this.config);
      	}
      }
   }

   public final void open(ItemData contact, int mode)
   {
      if(contact != null)
      {
      	this.config = contact;
      }

      this.mode = mode;
      this.populate();
      super.canvas.setScreen(this, false);
      super.canvas.requestRepaint();
      this.dismissDialog();
   }

   public final void dismissDialog()
   {
      if(super.chatList.isOpen())
      {
      	super.chatList.close();
      	if(super.font.stringWidth(this.config.signature) <= super.screenWidth - this.textX - 10)
      	{
      		super.canvas.idle = false;
      	}

      }
   }

   public final void onItem(Object item)
   {
      if(super.chatList.getCode() == DialogType.PROCESSING)
      {
      	this.dismissDialog();
      	super.canvas.setScreen(this, false);
      } else if(super.dialog.getCode() == DialogType.BLOCK_CONFIRM)
      {
      	super.dialog.hide();
      }  else if(super.chatList.getCode() == DialogType.SENDING)
      {
      	this.suppressDialog = true;
      	this.dismissDialog();
      }
   }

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
      	super.openChatList(DialogType.PROCESSING, this, LocaleManager.getLocalizedString(ShortConstants.PROCESSING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      	this.contactSync.sendOpenRequest(this.config, 1, 2);
      	if(!this.config.isFriend && this.mode == 7)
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
      	if(this.config.vipIntro.equals(""))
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
      	if(this.config.vipIntro.equals(""))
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

   public final void resetScroll()
   {
      this.scrollPos = 0;
      this.scrollOffset = ChatTabScreen.topBarHeight;
   }

   public final void onSelected(int id)
   {
      switch(id)
      {
      case 1:
      	if(!this.config.isFriend)
      	{
      		Hashtable entries = EntryRegistry.getEntries();
      		long uin = this.config.uin;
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
      			int savedKey = QuterStore.save(this.config, foundKey);
      			EntryRegistry.getEntries().put(new Integer(savedKey), this.config);
      		}
      	}

      	ContactSyncManager.openChatWith(this.config);
      	break;
      case 2:
      	super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BLOCK_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.BLOCK_CONFIRM, this);
      	break;
      case 3:
      	this.confirmRemove();
      	break;
      case 4:
      	IdInfo record = ContactSyncManager.createRecord(this.config.uin, this.config.type, this.config.account);
      	if(this.rawData != null)
      	{
      		super.screens.getConversationScreen().updateSelectedMessage();
      		this.repository.onDataReceived(0, record, this.rawData);
      		this.rawData = null;
      		return;
      	}
      	break;
      case 5:
      	super.openChatList(DialogType.PROCESSING, this, LocaleManager.getLocalizedString(ShortConstants.SENDING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      	this.contactSync.sendRecord(this.config, this.mode);
      	SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
      }

   }

   private void confirmRemove()
   {
      super.openChatList(DialogType.PROCESSING, this, LocaleManager.getLocalizedString(ShortConstants.PROCESSING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
      this.contactSync.sendOpenRequest(this.config, 0, 2);
      this.confirmMode = 1;
   }

   public final void onOperationDone(int result)
   {
      String message;
      super.finishChatList();
      super.canvas.requestRepaint();
      switch(result)
      {
      case 0:
      	if(this.confirmMode == 0)
      	{
      		this.contactSync.setSelected(this.config, true);
      		if(!ContactSyncManager.containsPending(this.config.uin))
      		{
      			EntryRegistry.getPendingEntries().addElement(this.config);
      		}

      		message = (new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.BLOCK)))).append(" ").append(this.config.name).append(" ").append(LocaleManager.getLocalizedString(ShortConstants.DONE_SUFFIX)).toString();
      	} else
      	{
      		this.contactSync.setSelected(this.config, false);
      		ContactSyncManager.removePending(this.config.uin);
      		message = (new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.UNBLOCK)))).append(" ").append(this.config.name).append(" ").append(LocaleManager.getLocalizedString(ShortConstants.DONE_SUFFIX)).toString();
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

   public final void addRecord()
   {
      this.repository.updateRecentEntry(this.config);
   }

   public final void removeRecord()
   {
      this.repository.addRecordToList(this.config);
   }

   public final void updateRecord()
   {
      this.repository.addToRecentList(this.config);
   }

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
      this.inputBox = new TextBox(this.inputTitle, this.greeting, 50, 0);
      Displayable box = this.inputBox;
      box.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 0));
      box.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 0));
      box.setCommandListener(this);
      this.inputBox.setCommandListener(this);
      super.canvas.showDisplayable(this.inputBox, false);
   }

   public final void commandAction(Command command, Displayable displayable)
   {
      String label;
      if((label = command.getLabel()).equals(LocaleManager.getLocalizedString(ShortConstants.BACK)))
      {
      	super.canvas.setScreen(this, false);
      	this.dismissDialog();
      } else if(label.equals(LocaleManager.getLocalizedString(ShortConstants.OK)))
      {
      	String text;
      	if((text = this.inputBox.getString()).equals(""))
      	{
      		text = this.greeting;
      	}

      	this.repository.sendFriendRequest(text, this.inputType, this.config);
      	this.inputBox.setString("");
      	super.canvas.setScreen(this, false);
      }

   }
}
