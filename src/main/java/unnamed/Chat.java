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

public final class Chat extends ChatTabScreen implements ItemCallback, CommandListener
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
   private Vector wrappedLines;
   private ContactSyncManager contactSync;
   public AppConfig config;
   public int mode;
   private int viewBottom;
   private int contentHeight;
   private SearchController repository;
   private Menu mainMenu;
   private Menu activeMenu;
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
   private static UnreadCounter selection = new UnreadCounter();

   public Chat()
   {
   	this.mode = 0;
   	this.config = new AppConfig();
   	this.viewBottom = super.screenHeight - ChatTabScreen.bottomBarHeight;
   	this.confirmMode = 0;
   	this.inputType = 0;
   	this.greeting = "Hi, I want to be your friend.";
      this.scrollTick = 0;
      this.pendingKey = false;
      new FriendRequestHandler();
      this.repository = new SearchController();

      this.setMode(3);
      this.setTitle(Localizer.getLocalizedString(StringIds.PROFILE_TITLE));
      this.labels = new String[]{"", "", Localizer.getLocalizedString(StringIds.LABEL_NUMBER), Localizer.getLocalizedString(StringIds.LABEL_GENDER), Localizer.getLocalizedString(StringIds.LABEL_COUNTRY), Localizer.getLocalizedString(StringIds.LABEL_DETAIL), Localizer.getLocalizedString(StringIds.LABEL_REMARK)};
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
      this.mainMenu = new Menu(super.canvas, 2);
      this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.SEND_MESSAGE), 1, this, 0));
      this.mainMenu.setTop(0, super.canvas.getHeight() - ChatTabScreen.bottomBarHeight - this.mainMenu.getHeight() + 2);
      this.activeMenu = this.mainMenu;
   }

   public final void populate()
   {
      if(this.config.countryCode.equals("62"))
      {
      	this.itemCount = 8;
      	this.labels = new String[]{"", "", Localizer.getLocalizedString(StringIds.LABEL_NUMBER), Localizer.getLocalizedString(StringIds.LABEL_GENDER), Localizer.getLocalizedString(StringIds.LABEL_COUNTRY), Localizer.getLocalizedString(StringIds.LABEL_DETAIL), Localizer.getLocalizedString(StringIds.LABEL_REMARK), Localizer.getLocalizedString(StringIds.LABEL_PROVINCE)};
      	this.values = new String[this.itemCount];
      } 
      else
      {
      	this.itemCount = 7;
      	this.labels = new String[]{"", "", Localizer.getLocalizedString(StringIds.LABEL_NUMBER), Localizer.getLocalizedString(StringIds.LABEL_GENDER), Localizer.getLocalizedString(StringIds.LABEL_COUNTRY), Localizer.getLocalizedString(StringIds.LABEL_DETAIL), Localizer.getLocalizedString(StringIds.LABEL_REMARK)};
      	this.values = new String[this.itemCount];
      }

      this.textRows = new TextRow[this.itemCount];
      if(this.config.nickname.equals(""))
      {
      	this.config.nickname = Localizer.getLocalizedString(StringIds.DEFAULT_NICKNAME).trim();
      }

      this.values[0] = TextUtil.ellipsizeToWidth(this.config.nickname, super.screenWidth - this.textX - 10);
      this.values[1] = this.config.signature;
      this.values[2] = this.config.number;
      this.values[3] = ImageLoader.genderName(this.config.genderCode);
      this.values[4] = ImageLoader.countryName(this.config.countryCode);
      this.values[5] = this.config.detail;
      this.values[6] = this.config.remark;
      if(this.config.countryCode.equals("62"))
      {
      	this.values[7] = ImageLoader.provinceName(this.config.provinceCode);
      }

      // a signature wider than the header scrolls, so the canvas keeps repainting
      if(super.font.stringWidth(this.config.signature) > super.screenWidth - this.textX - 10)
      {
      	super.canvas.animating = true;
      }

      this.textOffset = 0;
      this.setTitle(Localizer.getLocalizedString(StringIds.PROFILE_TITLE));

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
      	this.scrollUnit = (super.screenHeight - ChatTabScreen.bottomBarHeight - ChatTabScreen.topBarHeight) / (this.itemCount - this.visibleRows - 1);
      }

      if(!this.config.vipIntro.equals("") && this.config.vipFlag.equals("1"))
      {
      	this.wrappedLines = GfxUtil.wrapText(this.config.vipIntro, super.font, super.screenWidth - 20 - 8);
      	this.contentHeight = listOffset + this.listHeight + 10 + this.wrappedLines.size() * super.fontHeight;
      	this.maxScroll = this.contentHeight - this.viewBottom + 1;
      }

      this.inputTitle = Localizer.getLocalizedString(StringIds.REQUEST_INPUT_TITLE);
   }

   protected final void paintDialog(Graphics g)
   {
      ChatTabScreen.fillColorRect(g, 16777215, 0, 0, super.screenWidth, super.screenHeight);
      g.setFont(super.font);

      for(int row = 2; row < this.textRows.length; ++row)
      {
      	this.textRows[row].setBounds(10, this.rowStartY + (row - 2) * 36 + this.scrollPos, this.rowWidth, 36);
      }

      Painter.drawTiled(g, this.tileRows, this.tileCols, this.backgroundWidth, this.backgroundHeight, ChatTabScreen.topBarHeight, this.backgroundImage);
      Painter.drawPanel(g, 10, titleTop + this.scrollPos, listOffset + this.scrollPos, 0 + this.scrollPos, super.screenWidth - 20, 45, this.listHeight, 0, false);
      int iconY = titleTop + 7 + this.scrollPos;
      String status = this.config.statusText;
      byte[] avatarData = this.imageData;
      if(avatarData != null && avatarData.length > 0)
      {
      	Image avatar = ChatImages.stretchImage(Image.createImage(avatarData, 0, avatarData.length), 32, 32);
      	Painter.drawRegion(avatar, 15, iconY, 0, 0, this.iconWidth / 3, this.iconHeight, 20, g);
      } 
      else
      {
      	// the icon sheet holds three frames side by side
      	String defaultStatus = Localizer.getLocalizedString(StringIds.DEFAULT_STATUS).trim();
      	if(this.config.online)
      	{
      		Painter.drawRegion(ChatTabScreen.checkCardIcon, 15, iconY, this.iconWidth / 3 << 1, 0, this.iconWidth / 3, this.iconHeight, 20, g);
      	} else if(status.equals(defaultStatus))
      	{
      		Painter.drawRegion(ChatTabScreen.checkCardIcon, 15, iconY, 0, 0, this.iconWidth / 3, this.iconHeight, 20, g);
      	} else
      	{
      		Painter.drawRegion(ChatTabScreen.checkCardIcon, 15, iconY, this.iconWidth / 3, 0, this.iconWidth / 3, this.iconHeight, 20, g);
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
      	super.canvas.animating = false;
      }

      if(this.config.vipFlag.equals("1"))
      {
      	this.textRows[3].setBounds(10, this.rowStartY + this.scrollPos, this.rowWidth, 36);
      	this.textRows[4].setBounds(10, this.rowStartY + 36 + this.scrollPos, this.rowWidth, 36);
      	this.textRows[3].paint(g);
      	this.textRows[4].showDivider = false;
      	this.textRows[4].paint(g);
      	Painter.drawBox(g, 10, listOffset + this.listHeight + 10 + this.scrollPos, super.screenWidth - 20, this.wrappedLines.size() * super.fontHeight);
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
      			this.textRows[row].showDivider = false;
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
      	this.drawBottomBar(Localizer.getLocalizedString(StringIds.SELECT), Localizer.getLocalizedString(StringIds.CANCEL), Localizer.getLocalizedString(StringIds.OK), g);
      } else if(super.dialog.isShown())
      {
      	super.dialog.paint(super.screenHeight - ChatTabScreen.bottomBarHeight, g);
      	this.drawBottomBarSimple(super.dialog.getLeftLabel(), super.dialog.getRightLabel(), g);
      } else if(super.chatList.isShown())
      {
      	super.paintChatList(g);
      } else if(!this.config.productId.equals(Config.productId) && this.config.uin != Config.firstSeed && this.config.uin != Config.secondSeed && this.config.uin != Config.fourthSeed && this.config.uin != Config.thirdSeed)
      {
      	if(this.config.friend)
      	{
      		switch(this.mode)
      		{
      		case 0:
      		case 2:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.OPTIONS), Localizer.getLocalizedString(StringIds.BACK), Localizer.getLocalizedString(StringIds.SEND_MESSAGE), g);
      			break;
      		case 1:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.OPTIONS), Localizer.getLocalizedString(StringIds.BACK), null, g);
      			break;
      		case 3:
      		case 6:
      		case 8:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.ADD_FRIEND), Localizer.getLocalizedString(StringIds.BACK), null, g);
      			break;
      		case 4:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.ADD_FRIEND), Localizer.getLocalizedString(StringIds.BACK), "", g);
      			break;
      		case 5:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.UNBLOCK), Localizer.getLocalizedString(StringIds.BACK), null, g);
      			break;
      		case 7:
      			if(this.config.blocked)
      			{
      				this.drawBottomBar(Localizer.getLocalizedString(StringIds.UNBLOCK), Localizer.getLocalizedString(StringIds.BACK), null, g);
      			} else
      			{
      				this.drawBottomBar(Localizer.getLocalizedString(StringIds.BLOCK), Localizer.getLocalizedString(StringIds.BACK), null, g);
      			}
      		}
      	} else
      	{
      		switch(this.mode)
      		{
      		case 0:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.OPTIONS), Localizer.getLocalizedString(StringIds.BACK), Localizer.getLocalizedString(StringIds.ADD_FRIEND), g);
      			break;
      		case 1:
      		case 2:
      			if(this.config.blocked)
      			{
      				this.drawBottomBar(Localizer.getLocalizedString(StringIds.UNBLOCK), Localizer.getLocalizedString(StringIds.BACK), Localizer.getLocalizedString(StringIds.ADD_FRIEND), g);
      			} else
      			{
      				this.drawBottomBar(Localizer.getLocalizedString(StringIds.BLOCK), Localizer.getLocalizedString(StringIds.BACK), Localizer.getLocalizedString(StringIds.ADD_FRIEND), g);
      			}
      			break;
      		case 3:
      		case 6:
      		case 8:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.ADD_FRIEND), Localizer.getLocalizedString(StringIds.BACK), null, g);
      			break;
      		case 4:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.ADD_FRIEND), Localizer.getLocalizedString(StringIds.BACK), "", g);
      			break;
      		case 5:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.UNBLOCK), Localizer.getLocalizedString(StringIds.BACK), null, g);
      			break;
      		case 7:
      			this.drawBottomBar(Localizer.getLocalizedString(StringIds.OPTIONS), Localizer.getLocalizedString(StringIds.BACK), null, g);
      		}
      	}
      } else
      {
      	this.drawBottomBar("", Localizer.getLocalizedString(StringIds.BACK), "", g);
      }
   }

   public final boolean handleEvent(MessageEvent event)
   {
      int type = event.getType();
      int keyCode = event.x;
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
     	x = event.x;
     	y = event.y;
     	if(!super.dialog.isShown() && !super.chatList.isShown())
     	{
     		if(this.activeMenu != null && this.activeMenu.isVisible())
     		{
     			this.activeMenu.pointerPressed(x, y);
     			break;
     		}

     		if(Screen.isInside(x, y, this.hitRegion))
     		{
     			this.touchY = y;
     			break;
     		}
     	}
     
     break;
      case 261:
      	y = event.y;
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
      	x = event.x;
      	y = event.y;
      	if(super.dialog.isShown())
      	{
      		super.dialog.pointerReleased(x, y);
      	} else if(this.activeMenu != null && this.activeMenu.isVisible())
      	{
      		this.activeMenu.pointerReleased(x, y);
      	} else if(super.chatList.isShown())
      	{
      		super.chatList.pointerReleased(x, y);
      	} else if(ChatTabScreen.isLeftSoftKeyHit(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(SoftKeys.leftKeys[0], SoftKeys.leftKeys[0]);
      	} else if(ChatTabScreen.isRightSoftKeyHit(x, y))
      	{
      		this.pendingKey = true;
      		this.handleKey(SoftKeys.rightKeys[0], SoftKeys.rightKeys[0]);
      	} else if(ChatTabScreen.isCenterHit(x, y))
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
      } else if(super.dialog.isShown())
      {
      	super.dialog.keyPressed(keyCode);
      } else if(this.activeMenu != null && this.activeMenu.isVisible())
      {
      	this.activeMenu.handleKey(keyCode);
      } else if(super.chatList.isShown())
      {
      	super.chatList.keyPressed(keyCode);
      } else if(super.canvas.isLeftSoftKey(keyCode))
      {
      	// no actions for the built-in system accounts
      	if(this.config.productId.equals(Config.productId) || this.config.uin == Config.firstSeed || this.config.uin == Config.secondSeed || this.config.uin == Config.fourthSeed || this.config.uin == Config.thirdSeed)
      	{
      		return;
      	}

      	this.mainMenu.clear();
      	switch(this.mode)
      	{
      	case 0:
      		this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.SEND_MESSAGE), 1, this, 0));
      		this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.BLOCK), 2, this, 0));
      		this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.SHARE), 5, this, 0));
      		if(this.config.blocked)
      		{
      			this.mainMenu.setItem(new MenuItem(Localizer.getLocalizedString(StringIds.UNBLOCK), 3, this, 0), 1);
      		}
            break;
      	case 1:
      		if(this.config.friend)
      		{
      			this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.BLOCK), 2, this, 0));
      			this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.SHARE), 5, this, 0));
      			if(this.config.blocked)
      			{
      				this.mainMenu.setItem(new MenuItem(Localizer.getLocalizedString(StringIds.UNBLOCK), 3, this, 0), 0);
      			}
      		} 
      		else if(this.config.blocked)
      		{
      			this.confirmRemove();
      		} else
      		{
      			super.dialog.show(Localizer.getLocalizedString(StringIds.BLOCK_CONFIRM), Localizer.getLocalizedString(StringIds.OK), Localizer.getLocalizedString(StringIds.CANCEL), AlertIds.BLOCK_CONFIRM, this);
      		}
      		break;
      	case 2:
      		if(this.config.friend)
      		{
      			this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.SEND_MESSAGE), 1, this, 0));
      			this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.BLOCK), 2, this, 0));
      			this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.SHARE), 5, this, 0));
      			if(this.config.blocked)
      			{
      				this.mainMenu.setItem(new MenuItem(Localizer.getLocalizedString(StringIds.UNBLOCK), 3, this, 0), 1);
      			}
      		} else if(this.config.blocked)
      		{
      			this.confirmRemove();
      		} else
      		{
      			super.dialog.show(Localizer.getLocalizedString(StringIds.BLOCK_CONFIRM), Localizer.getLocalizedString(StringIds.OK), Localizer.getLocalizedString(StringIds.CANCEL), AlertIds.BLOCK_CONFIRM, this);
      		}
      		break;
      	case 3:
      	case 6:
      	case 8:
      		this.startEdit();
      		break;
      	case 4:
      		if(this.config.friend)
      		{
      			ContactSyncManager.openChatWith(this.config);
      		} else
      		{
      			AppConfig contact = this.config;
      			selection.contact = contact;
      			Hashtable entries = EntryRegistry.getEntries();
      			Enumeration keys = entries.keys();

      			while(true)
      			{
      				if(!keys.hasMoreElements())
      				{
      					this.repository.requestAccountInfo(contact);
      					contact.friend = true;
      					int savedKey;
      					if((savedKey = QuterStore.save(contact, 0)) <= 0)
      					{
      						super.dialog.show(Localizer.getLocalizedString(StringIds.ADD_FAILED), Localizer.getLocalizedString(StringIds.OK), null, AlertIds.ERROR, this);
      					} else
      					{
      						selection.contact.added = true;
      						selection.isNew = true;
      						++UnreadCounter.count;
      						SearchCanvas.allRecords.addElement(selection);
      						EntryRegistry.getEntries().put(new Integer(savedKey), contact);
      						super.screens.getFriendList().rebuild();
      						super.screens.getFriendList().refresh();
      						super.dialog.show("Add successful!", Localizer.getLocalizedString(StringIds.OK), null, AlertIds.ADD_SUCCESS, this);
      					}
      					break;
      				}

      				AppConfig existing = (AppConfig)entries.get((Integer)keys.nextElement());
      				if(existing.uin == contact.uin)
      				{
      					super.dialog.show(Localizer.getLocalizedString(StringIds.ALREADY_ADDED), Localizer.getLocalizedString(StringIds.OK), null, AlertIds.DUPLICATE, this);
      					break;
      				}
      			}
      		}
            break;
      	case 5:
      		this.confirmRemove();
      		break;
      	case 7:
      		if(this.config.friend)
      		{
      			if(this.config.blocked)
      			{
      				this.confirmRemove();
      			} else
      			{
      				super.dialog.show(Localizer.getLocalizedString(StringIds.BLOCK_CONFIRM), Localizer.getLocalizedString(StringIds.OK), Localizer.getLocalizedString(StringIds.CANCEL), AlertIds.BLOCK_CONFIRM, this);
      			}
      		} else
      		{
      			this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.ACCEPT_REQUEST), 4, this, 0));
      			this.mainMenu.add(new MenuItem(Localizer.getLocalizedString(StringIds.BLOCK), 2, this, 0));
      			if(this.config.blocked)
      			{
      				this.mainMenu.setItem(new MenuItem(Localizer.getLocalizedString(StringIds.UNBLOCK), 3, this, 0), 1);
      			}
      		}
      	}

      	this.mainMenu.setTop(0, super.canvas.getHeight() - ChatTabScreen.bottomBarHeight - this.mainMenu.getHeight() + 2);
      	this.activeMenu = this.mainMenu;
      	this.activeMenu.setVisible(true);
      } else if(super.canvas.isRightSoftKey(keyCode))
      {
      	switch(this.mode)
      	{
      	case 0:
      		super.canvas.setCurrent(super.screens.getFriendList(), false);
            break;
      	case 1:
      	case 7:
      		super.canvas.setCurrent(super.screens.getMessageList(), false);
            break;
      	case 2:
      		super.canvas.setCurrent(super.screens.getRecentList(), false);
            break;
      	case 3:
      	case 8:
      		super.canvas.setCurrent(super.screens.getSearchList(), false);
            break;
      	case 4:
      		super.canvas.back();
            break;
      	case 5:
      		super.canvas.setCurrent(super.screens.getBlacklist(), false);
            break;
      	case 6:
      		super.canvas.setCurrent(super.screens.getGroupList(), false);
      	}
      } else if(gameAction == 8)
      {
      	if(this.config.productId.equals(Config.productId) || this.config.uin == Config.firstSeed || this.config.uin == Config.secondSeed || this.config.uin == Config.fourthSeed || this.config.uin == Config.thirdSeed)
      	{
      		return;
      	}

      	if(this.config.friend)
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
      			if(this.config.friend)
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
      	super.dialog.show(Localizer.getLocalizedString(StringIds.CANNOT_ADD_SELF), Localizer.getLocalizedString(StringIds.OK), null, AlertIds.ERROR, this);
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

      	super.openChatList(AlertIds.SENDING, this, Localizer.getLocalizedString(StringIds.SENDING), Localizer.getLocalizedString(StringIds.CANCEL));
      	if(this.config.vipFlag.equals("1"))
      	{
      		this.repository.requestAddFriend(this.inputType, this.config);
      	} else
      	{
      		this.repository.sendFriendRequest("", this.inputType, this.config);
      	}
      }
   }

   public final void open(AppConfig contact, int mode)
   {
      if(contact != null)
      {
      	this.config = contact;
      }

      this.mode = mode;
      this.populate();
      super.canvas.setCurrent(this, false);
      super.canvas.refresh();
      this.dismissDialog();
   }

   public final void dismissDialog()
   {
      if(super.chatList.isShown())
      {
      	super.chatList.hide();
      	if(super.font.stringWidth(this.config.signature) <= super.screenWidth - this.textX - 10)
      	{
      		super.canvas.animating = false;
      	}

      }
   }

   public final void onItem(Object item)
   {
      if(super.chatList.getId() == AlertIds.PROCESSING)
      {
      	this.dismissDialog();
      	super.canvas.setCurrent(this, false);
      } else if(super.dialog.getId() == AlertIds.BLOCK_CONFIRM)
      {
      	super.dialog.hide();
      }  else if(super.chatList.getId() == AlertIds.SENDING)
      {
      	this.suppressDialog = true;
      	this.dismissDialog();
      }
   }

   public final void onItemIndex(Object item, int index)
   {
      super.onItemIndex(item, index);
      if(super.dialog.getId() == AlertIds.ERROR || super.dialog.getId() == AlertIds.ADD_SUCCESS || super.dialog.getId() == AlertIds.DUPLICATE)
      {
      	super.dialog.hide();
      } else if(super.dialog.getId() == AlertIds.BLOCK_CONFIRM)
      {
      	super.dialog.hide();
      	this.confirmMode = 0;
      	super.openChatList(AlertIds.PROCESSING, this, Localizer.getLocalizedString(StringIds.PROCESSING), Localizer.getLocalizedString(StringIds.CANCEL));
      	this.contactSync.sendOpenRequest(this.config, 1, 2);
      	if(!this.config.friend && this.mode == 7)
      	{
      		SessionState.getInstance().getSender().report(ResultCodes.CODE_10498);
      	} else
      	{
      		SessionState.getInstance().getSender().report(ResultCodes.CODE_10499);
      	}
      } else if(super.dialog.getId() == AlertIds.INFO)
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
      	if(!this.config.friend)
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
      			AppConfig entry;
      			if((entry = (AppConfig)entries.get(key)) != null && entry.uin == uin)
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
      	super.dialog.show(Localizer.getLocalizedString(StringIds.BLOCK_CONFIRM), Localizer.getLocalizedString(StringIds.OK), Localizer.getLocalizedString(StringIds.CANCEL), AlertIds.BLOCK_CONFIRM, this);
      	break;
      case 3:
      	this.confirmRemove();
      	break;
      case 4:
      	Account record = ContactSyncManager.createRecord(this.config.uin, this.config.channel, this.config.productId);
      	if(this.rawData != null)
      	{
      		super.screens.getMessageList().refresh();
      		this.repository.onDataReceived(0, record, this.rawData);
      		this.rawData = null;
      		return;
      	}
      	break;
      case 5:
      	super.openChatList(AlertIds.PROCESSING, this, Localizer.getLocalizedString(StringIds.SENDING), Localizer.getLocalizedString(StringIds.CANCEL));
      	this.contactSync.sendRecord(this.config, this.mode);
      	SessionState.getInstance().getSender().report(ResultCodes.CODE_10203);
      }

   }

   private void confirmRemove()
   {
      super.openChatList(AlertIds.PROCESSING, this, Localizer.getLocalizedString(StringIds.PROCESSING), Localizer.getLocalizedString(StringIds.CANCEL));
      this.contactSync.sendOpenRequest(this.config, 0, 2);
      this.confirmMode = 1;
   }

   public final void onOperationDone(int result)
   {
      String message;
      super.finishChatList();
      super.canvas.refresh();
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

      		message = (new StringBuffer(String.valueOf(Localizer.getLocalizedString(StringIds.BLOCK)))).append(" ").append(this.config.name).append(" ").append(Localizer.getLocalizedString(StringIds.DONE_SUFFIX)).toString();
      	} else
      	{
      		this.contactSync.setSelected(this.config, false);
      		ContactSyncManager.removePending(this.config.uin);
      		message = (new StringBuffer(String.valueOf(Localizer.getLocalizedString(StringIds.UNBLOCK)))).append(" ").append(this.config.name).append(" ").append(Localizer.getLocalizedString(StringIds.DONE_SUFFIX)).toString();
      	}

      	super.screens.getBlacklist().rebuild();
      	super.screens.getBlacklist().refresh();
      	break;
      default:
      	if(this.confirmMode == 0)
      	{
      		message = Localizer.getLocalizedString(StringIds.BLOCK_FAILED);
      	} else
      	{
      		message = Localizer.getLocalizedString(StringIds.UNBLOCK_FAILED);
      	}
      }

      super.dialog.show(message, Localizer.getLocalizedString(StringIds.OK), null, AlertIds.INFO, this);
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
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_1);
      	break;
      case 2:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_2);
      	break;
      case 3:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_3);
      	break;
      case 4:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_4);
      	SessionState.getInstance().getSender().report(ResultCodes.CODE_10500);
            break;
      case 5:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_5);
      	break;
      case 6:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_5);
      	break;
      case 7:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_7);
      	break;
      case 8:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_8);
      	break;
      case 9:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_8);
      	break;
      case 10:
      	message = Localizer.getLocalizedString(StringIds.FRIEND_RESULT_10);
      	break;
      case 99:
      	message = Localizer.getLocalizedString(StringIds.GENERAL_ERROR);
      }

      this.dismissDialog();
      if(!this.suppressDialog)
      {
      	super.dialog.show(message, Localizer.getLocalizedString(StringIds.OK), null, AlertIds.INFO, this);
      }

      this.suppressDialog = false;
      super.canvas.refresh();
   }

   public final void showInputBox()
   {
      this.inputBox = new TextBox(this.inputTitle, this.greeting, 50, 0);
      Displayable box = this.inputBox;
      box.addCommand(new Command(Localizer.getLocalizedString(StringIds.OK), 4, 0));
      box.addCommand(new Command(Localizer.getLocalizedString(StringIds.BACK), 2, 0));
      box.setCommandListener(this);
      this.inputBox.setCommandListener(this);
      super.canvas.setCurrent(this.inputBox, false);
   }

   public final void commandAction(Command command, Displayable displayable)
   {
      String label;
      if((label = command.getLabel()).equals(Localizer.getLocalizedString(StringIds.BACK)))
      {
      	super.canvas.setCurrent(this, false);
      	this.dismissDialog();
      } else if(label.equals(Localizer.getLocalizedString(StringIds.OK)))
      {
      	String text;
      	if((text = this.inputBox.getString()).equals(""))
      	{
      		text = this.greeting;
      	}

      	this.repository.sendFriendRequest(text, this.inputType, this.config);
      	this.inputBox.setString("");
      	super.canvas.setCurrent(this, false);
      }

   }
}
