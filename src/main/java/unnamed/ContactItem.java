package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContactItem
{
	public ItemData contact;
	private static Image blockIcon;
	private Image avatarImage;
	private String name;
	private String truncatedName;
	private boolean selected = false;
	public static int selectedIndex = 0;
	private static final int fontHeight = TextDraw.regularFont.getHeight();
	private static Image barImage = null;
	private static Image defaultAvatar = null;
	private static Image newFriendIcon = null;
	private static Image quterIcon = null;
	private static int avatarWidth;
	private static int avatarHeight;
	private static int avatarHalfHeight;
	public static int itemHeight;
	private static int barWidth;
	private static int barCount;
	public static int rowHeight;
	private static int rowCenterY;
	private static int rowCenterYSelected;
	private static int nameYNormal;
	private static int nameYSelected;
	private static int nameYCompact;
	public static int itemWidth;
	public int yOffset;
	public int drawY;
	private static Image markIcon;
	public static Image vipIcon;
	public boolean highlighted;
	public boolean vipFlag;
	private static Image strangerBg = null;
	private static Image strangerArrow = null;
	public boolean markFlag;

	public ContactItem()
	{
		highlighted = false;
		vipFlag = false;
		markFlag = false;
		int height = AppCanvas.getInstance().getHeight();
		init(AppCanvas.getInstance().getWidth(), height);
	}

	public static void init(int width, int height)
	{
		if (barImage == null)
		{
			barImage = ImageLoader.loadImage("/bgbar_personalinfo.png");
			strangerBg = ImageLoader.loadImage("/imgBgStranger.png");
			strangerArrow = ImageLoader.loadImage("/imgArrowStrangerOn.png");
			defaultAvatar = BaseScreen.checkCardIcon;
			newFriendIcon = ImageLoader.loadImage("/iconNewFriend.png");
			quterIcon = ImageLoader.loadImage("/imgQuter.png");
			markIcon = ImageLoader.loadImage("/mark.png");
			vipIcon = ImageLoader.loadImage("/icon_vip.png");
			blockIcon = ImageLoader.loadImage("/blockicon.png");
			itemHeight = barImage.getHeight();
			barWidth = barImage.getWidth();
			itemWidth = width;
			int k = itemWidth / barWidth;
			int nextNearInt = k + 1;
			if (itemWidth % barWidth == 0)
				nextNearInt = k;
			barCount = nextNearInt;
			avatarWidth = defaultAvatar.getWidth() / 3;
			avatarHalfHeight = avatarHeight = defaultAvatar.getHeight();
			avatarHalfHeight >>= 1;
			switch (height)
			{
			case 240: 
				rowHeight = 34;
				break;
			case 320: 
				rowHeight = 45;
				break;
			default :
				rowHeight = 45;
				break;
			}
			computeLayout(itemHeight, rowHeight);
		}
	}

	public static void computeLayout(int w, int h)
	{
		itemHeight = w;
		rowHeight = h;
		rowCenterY = rowHeight >> 1;
		int k = rowCenterY;
		int l = 1;
		if (rowHeight % 2 == 0)
			l = 0;
		rowCenterY = k + l;
		rowCenterYSelected = itemHeight >> 1;
		k = rowCenterYSelected;
		l = 1;
		if (itemHeight % 2 == 0)
			l = 0;
		rowCenterYSelected = k + l;
		h = rowHeight - fontHeight;
		w = itemHeight - fontHeight;
		nameYNormal = h >> 1;
		k = nameYNormal;
		l = 1;
		if (h % 2 == 0)
			l = 0;
		nameYNormal = k + l;
		nameYSelected = w >> 1;
		k = nameYSelected;
		l = 1;
		if (w % 2 == 0)
			l = 0;
		nameYSelected = k + l;
		w = itemHeight - fontHeight;
		nameYCompact = w >> 1;
		k = nameYCompact;
		l = 1;
		if (w % 2 == 0)
			l = 0;
		nameYCompact = k + l;
	}

	public final void setSelected(boolean isSelected)
	{
		selected = isSelected;
		drawY = selected ? itemHeight : rowHeight;
	}

	public final void setOffset(int yoff)
	{
		yOffset = yoff;
	}

	public final void paintItem(Graphics graphics)
	{
		graphics.setFont(TextDraw.regularFont);
		updateName();
		if (PagedList.enabled)
		{
			Graphics graphics1 = graphics;
			ContactItem contactitem = this;
			if (contactitem.selected)
			{
				contactitem.drawBar(graphics1, 0, contactitem.yOffset, barCount);
				graphics1.setColor(0);
				graphics1.drawString(contactitem.contact.phone, 18, contactitem.yOffset + fontHeight + 12, 20);
				graphics1.setColor(0xffffff);
			}
			else
			{
				graphics1.setColor(0xb3b3b3);
				graphics1.drawLine(0, contactitem.yOffset + rowHeight, itemWidth, contactitem.yOffset + rowHeight);
				graphics1.setColor(0x515151);
			}
			graphics1.drawString(contactitem.name, 18, contactitem.yOffset + 8, 20);
			if (InviteScreen.selectedFlags[PagedList.lastDrawnIndex])
			{
				graphics1.setColor(0xff0000);
				graphics1.drawLine(3, contactitem.yOffset + 16, 6, contactitem.yOffset + 19);
				graphics1.drawLine(11, contactitem.yOffset + 16, 6, contactitem.yOffset + 19);
				graphics1.drawLine(3, contactitem.yOffset + 15, 6, contactitem.yOffset + 18);
				graphics1.drawLine(11, contactitem.yOffset + 15, 6, contactitem.yOffset + 18);
			}
			graphics1.setColor(0x56636d);
			graphics1.drawRect(3, contactitem.yOffset + 13, 8, 8);
			return;
		}
		Graphics graphics1 = graphics;
		ContactItem contactitem = this;
		if (contactitem.selected)
		{
			contactitem.drawBar(graphics1, 0, contactitem.yOffset, barCount);
			contactitem.drawAvatar(graphics1, 5, contactitem.yOffset + rowCenterYSelected, contactitem.contact.account, contactitem.contact.avatar);
			if (contactitem.contact.phone.equals(""))
			{
				graphics1.setColor(0xffffff);
				graphics1.drawString(contactitem.name, 5 + avatarWidth + 9, contactitem.yOffset + nameYSelected, 20);
			}
			else
			{
				graphics1.setColor(0x52438);
				graphics1.drawString(contactitem.contact.phone, 5 + avatarWidth + 9, (contactitem.yOffset + rowCenterYSelected) + 2, 20);
				graphics1.setColor(0xffffff);
				graphics1.drawString(contactitem.name, 5 + avatarWidth + 9, (contactitem.yOffset + rowCenterYSelected) - 2, 36);
			}
		}
		else
		{
			contactitem.drawAvatar(graphics1, 5, contactitem.yOffset + rowCenterY, contactitem.contact.account, contactitem.contact.avatar);
			graphics1.setColor(0xb3b3b3);
			graphics1.drawLine(0, contactitem.yOffset + rowHeight, itemWidth, contactitem.yOffset + rowHeight);
			if (contactitem.contact.statusText.length() > 0 && !contactitem.contact.statusText.equals("") && !contactitem.contact.isSpecial)
			{
				graphics1.setColor(0x515151);
				graphics1.drawString(contactitem.name, 5 + avatarWidth + 9, contactitem.yOffset + rowCenterY, 36);
				contactitem.truncatedName = TextUtil.truncateToWidth(contactitem.contact.statusText, 5 + avatarWidth + 9, 0 + itemWidth - 11);
				graphics1.setColor(0xa6a6a6);
				graphics1.drawString(contactitem.truncatedName, 5 + avatarWidth + 9, contactitem.yOffset + rowCenterY, 20);
			}
			else
			{
				graphics1.setColor(0x515151);
				graphics1.drawString(contactitem.name, 5 + avatarWidth + 9, contactitem.yOffset + nameYNormal, 20);
			}
		}
		if (!contactitem.contact.isSpecial)
		{
			graphics1.drawImage(contactitem.contact.isNewFriend ? newFriendIcon : quterIcon, 0 + itemWidth - 11, contactitem.yOffset + (contactitem.selected ? rowCenterYSelected : rowCenterY), 10);
		}
		if (contactitem.vipFlag)
		{
			graphics1.drawImage(vipIcon, 30, (contactitem.yOffset + (contactitem.selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1))) + 2, 36);
		}
		if (contactitem.contact.blocked)
		{
			graphics1.drawImage(blockIcon, 30, (contactitem.yOffset + (contactitem.selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1))) + 2, 36);
		}
	}

	private void drawAvatar(Graphics graphics, int i, int j, String s, byte avatarData[])
	{
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		graphics.setClip(i, j - avatarHalfHeight, avatarWidth, avatarHeight);
		if (contact.isSpecial)
		{
			graphics.drawImage(defaultAvatar, i - (avatarWidth << 1), j, 6);
		}
		else
		if (s.equals(LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim()))
		{
			if (avatarData == null || avatarData.length <= 0)
			{
				graphics.drawImage(defaultAvatar, i, j, 6);
			}
			else
			{
				if (avatarImage == null)
				{
					avatarImage = Image.createImage(avatarData, 0, avatarData.length);
					avatarImage = ChatImages.stretchImage(avatarImage, 32, 32);
				}
				graphics.drawImage(avatarImage, i, j, 6);
			}
		}
		else
		if (avatarData == null || avatarData.length <= 0)
		{
			graphics.drawImage(defaultAvatar, i - avatarWidth, j, 6);
		}
		else
		{
			if (avatarImage == null)
			{
				avatarImage = Image.createImage(avatarData, 0, avatarData.length);
				avatarImage = ChatImages.stretchImage(avatarImage, 32, 32);
			}
			graphics.drawImage(avatarImage, i, j, 6);
		}
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public final void paintCompact(Graphics graphics)
	{
		graphics.setFont(TextDraw.regularFont);
		updateName();
		if (name != null && name.length() > 20)
			name = (new StringBuffer(String.valueOf(name.substring(0, 20)))).append(" ...").toString();
		if (selected)
		{
			switch (SearchResultsScreen.tabMode)
			{
			case 0:
				graphics.setColor(0xb3b3b3);
				graphics.drawLine(0, yOffset + itemHeight, itemWidth, yOffset + itemHeight);
				graphics.setColor(0x515151);
				graphics.drawString(name, 5 + avatarWidth + 9, yOffset + nameYCompact, 20);
			break;
			case 1:
				drawTiles(graphics, 0, yOffset, barCount, strangerBg);
				graphics.setColor(0xffffff);
				graphics.drawString(name, 5 + avatarWidth + 9, yOffset + nameYCompact, 20);
			break;
			}
			drawAvatar(graphics, 5, yOffset + rowCenterYSelected, contact.account, contact.avatar);
		}
		else
		{
			drawAvatar(graphics, 5, yOffset + rowCenterY, contact.account, contact.avatar);
			graphics.setColor(0xb3b3b3);
			graphics.drawLine(0, yOffset + rowHeight, itemWidth, yOffset + rowHeight);
			graphics.setColor(0x515151);
			graphics.drawString(name, 5 + avatarWidth + 9, yOffset + nameYNormal, 20);
		}
		if (highlighted)
		{
			graphics.drawImage(strangerArrow, 0 + itemWidth - 11, yOffset + rowCenterYSelected, 10);
		}
		if (markFlag)
		{
			graphics.drawImage(markIcon, 30, yOffset + (selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1)) - 20, 36);
		}
		if (vipFlag)
		{
			graphics.drawImage(vipIcon, 30, (yOffset + (selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1))) + 2, 36);
		}
	}

	private void drawBar(Graphics graphics, int i, int j, int k)
	{
		drawTiles(graphics, i, j, k, barImage);
	}

	// draws the tile image in two halves, bottom half anchored to the item bottom
	private static void drawTiles(Graphics graphics, int i, int j, int count, Image image)
	{
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		graphics.setClip(i, j + rowCenterYSelected, itemWidth, rowCenterYSelected);
		for (int t = 0; t < count; t++)
			graphics.drawImage(image, i + t * barWidth, j + itemHeight, 36);

		graphics.setClip(i, j, itemWidth, rowCenterYSelected);
		for (int t = 0; t < count; t++)
			graphics.drawImage(image, i + t * barWidth, j, 20);

		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	private void updateName()
	{
		if (contact.name.equals(""))
			contact.name = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME);
		name = contact.name;
		if (name != null && name.length() > 20)
			name = (new StringBuffer(String.valueOf(name.substring(0, 20)))).append(" ...").toString();
	}
}
