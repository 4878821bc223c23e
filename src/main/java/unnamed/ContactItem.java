/*
 * Draws one row of a contact list on the canvas, in four layouts: a normal row, a taller selected
 * row over a tiled bar, a checkbox row, and a compact row for search results. Images and layout
 * numbers are static and shared, loaded once by init, which the constructor calls with the canvas
 * size; computeLayout then derives the vertical centres and text offsets. Callers set contact,
 * call setSelected to fix currentHeight and setOffset to place the row, then call paintItem or
 * paintCompact. Each instance keeps its own decoded avatar and display name.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContactItem
{
	/**
	 * Row data; both paint methods read its fields with no null check, so it must be set before
	 * painting.
	 */
	public ItemData contact;
	private static Image blockIcon;
	/**
	 * Decoded and stretched avatar, built from contact.avatar on the first draw and reused on
	 * every later draw.
	 */
	private Image avatarImage;
	private String name;
	private String truncatedStatus;
	private boolean selected = false;
	public static int newContactCount = 0;
	/**
	 * Read once when the class loads; every text offset in computeLayout depends on it.
	 */
	private static final int fontHeight = TextDraw.regularFont.getHeight();
	private static Image barImage = null;
	private static Image defaultAvatar = null;
	private static Image newFriendIcon = null;
	private static Image quterIcon = null;
	private static int avatarWidth;
	private static int avatarHeight;
	private static int avatarHalfHeight;
	/**
	 * Height of a selected row, taken from the bar image height unless computeLayout is given a
	 * different value.
	 */
	public static int selectedHeight;
	private static int barWidth;
	/**
	 * Number of bar tiles needed to cover itemWidth, rounded up.
	 */
	private static int barCount;
	public static int rowHeight;
	/**
	 * Half of the row height or the selected height, rounded up; used as the avatar's vertical
	 * centre.
	 */
	private static int rowCenterY;
	private static int rowCenterYSelected;
	/**
	 * Top offsets that centre one line of text vertically inside a row, rounded up.
	 */
	private static int nameYNormal;
	private static int nameYSelected;
	private static int nameYCompact;
	public static int itemWidth;
	/**
	 * Top of this row in canvas coordinates, set by setOffset.
	 */
	public int yOffset;
	/**
	 * Equals selectedHeight or rowHeight, as chosen by setSelected; it stays 0 until setSelected
	 * is first called.
	 */
	public int currentHeight;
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

	/**
	 * The body runs only while barImage is null, so the width and height of the first call fix the
	 * shared layout for every later item.
	 */
	public static void init(int width, int height)
	{
		if (barImage == null)
		{
			barImage = Utils.loadImage("/bgbar_personalinfo.png");
			strangerBg = Utils.loadImage("/imgBgStranger.png");
			strangerArrow = Utils.loadImage("/imgArrowStrangerOn.png");
			defaultAvatar = BaseScreen.checkCardIcon;
			newFriendIcon = Utils.loadImage("/iconNewFriend.png");
			quterIcon = Utils.loadImage("/imgQuter.png");
			markIcon = Utils.loadImage("/mark.png");
			vipIcon = Utils.loadImage("/icon_vip.png");
			blockIcon = Utils.loadImage("/blockicon.png");
			selectedHeight = barImage.getHeight();
			barWidth = barImage.getWidth();
			itemWidth = width;
			// Ceiling division: a width of 240 with 100-pixel tiles gives 2 remainder 40, so 3
			// tiles; a width of 200 gives exactly 2.
			int k = itemWidth / barWidth;
			int nextNearInt = k + 1;
			if (itemWidth % barWidth == 0)
				nextNearInt = k;
			barCount = nextNearInt;
			// The default avatar image holds three cells side by side. One cell is a third of the
			// width, and drawAvatar picks a cell by shifting x left by 0, 1 or 2 cell widths.
			avatarWidth = defaultAvatar.getWidth() / 3;
			// The half height is computed after the full height is stored, so avatarHeight keeps
			// the full value.
			avatarHalfHeight = avatarHeight = defaultAvatar.getHeight();
			avatarHalfHeight >>= 1;
			// A screen 240 pixels high gets 34-pixel rows; any other height gets 45.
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
			computeLayout(selectedHeight, rowHeight);
		}
	}

	/**
	 * The parameters are reused as scratch: on entry w is the selected height and h is the row
	 * height. Each k + l pair halves a value and rounds up, so rowHeight 45 gives 22 + 1 = 23 and
	 * 34 gives 17. nameYSelected and nameYCompact come from the same difference, so the two are
	 * equal.
	 */
	public static void computeLayout(int w, int h)
	{
		selectedHeight = w;
		rowHeight = h;
		rowCenterY = rowHeight >> 1;
		int k = rowCenterY;
		int l = 1;
		if (rowHeight % 2 == 0)
			l = 0;
		rowCenterY = k + l;
		rowCenterYSelected = selectedHeight >> 1;
		k = rowCenterYSelected;
		l = 1;
		if (selectedHeight % 2 == 0)
			l = 0;
		rowCenterYSelected = k + l;
		// This is the free space around one text line; for example, rowHeight 45 with fontHeight
		// 15 leaves 30, so the text top is 15.
		h = rowHeight - fontHeight;
		w = selectedHeight - fontHeight;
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
		w = selectedHeight - fontHeight;
		nameYCompact = w >> 1;
		k = nameYCompact;
		l = 1;
		if (w % 2 == 0)
			l = 0;
		nameYCompact = k + l;
	}

	/**
	 * Switches the row between the bar height and the normal row height; callers read
	 * currentHeight to stack rows.
	 */
	public final void setSelected(boolean isSelected)
	{
		selected = isSelected;
		currentHeight = selected ? selectedHeight : rowHeight;
	}

	public final void setOffset(int yoff)
	{
		yOffset = yoff;
	}

	public final void paintItem(Graphics graphics)
	{
		graphics.setFont(TextDraw.regularFont);
		updateName();
		// In checkbox mode the tick comes from InviteScreen.selectedFlags at
		// PagedList.lastDrawnIndex, not from this item, and the method returns early with no
		// avatar or badges.
		if (PagedList.showCheckBoxes)
		{
			if (selected)
			{
				drawBar(graphics, 0, yOffset, barCount);
				graphics.setColor(0);
				graphics.drawString(contact.phone, 18, yOffset + fontHeight + 12, 20);
				graphics.setColor(0xffffff);
			}
			else
			{
				graphics.setColor(0xb3b3b3);
				graphics.drawLine(0, yOffset + rowHeight, itemWidth, yOffset + rowHeight);
				graphics.setColor(0x515151);
			}
			graphics.drawString(name, 18, yOffset + 8, 20);
			if (InviteScreen.selectedFlags[PagedList.lastDrawnIndex])
			{
				graphics.setColor(0xff0000);
				graphics.drawLine(3, yOffset + 16, 6, yOffset + 19);
				graphics.drawLine(11, yOffset + 16, 6, yOffset + 19);
				graphics.drawLine(3, yOffset + 15, 6, yOffset + 18);
				graphics.drawLine(11, yOffset + 15, 6, yOffset + 18);
			}
			graphics.setColor(0x56636d);
			graphics.drawRect(3, yOffset + 13, 8, 8);
			return;
		}
		if (selected)
		{
			drawBar(graphics, 0, yOffset, barCount);
			drawAvatar(graphics, 5, yOffset + rowCenterYSelected, contact.account, contact.avatar);
			// Without a phone number the name is centred alone. Otherwise the name is
			// bottom-anchored (36 is BOTTOM|LEFT) 2 pixels above the centre line, and the phone is
			// top-anchored (20 is TOP|LEFT) 2 pixels below it.
			if (contact.phone.equals(""))
			{
				graphics.setColor(0xffffff);
				graphics.drawString(name, 5 + avatarWidth + 9, yOffset + nameYSelected, 20);
			}
			else
			{
				graphics.setColor(0x52438);
				graphics.drawString(contact.phone, 5 + avatarWidth + 9, (yOffset + rowCenterYSelected) + 2, 20);
				graphics.setColor(0xffffff);
				graphics.drawString(name, 5 + avatarWidth + 9, (yOffset + rowCenterYSelected) - 2, 36);
			}
		}
		else
		{
			drawAvatar(graphics, 5, yOffset + rowCenterY, contact.account, contact.avatar);
			graphics.setColor(0xb3b3b3);
			graphics.drawLine(0, yOffset + rowHeight, itemWidth, yOffset + rowHeight);
			// A status line appears only for a contact that is not special and has a non-empty
			// status. The name sits on the centre line, and the status text, truncated by
			// TextUtil, hangs below it.
			if (contact.statusText.length() > 0 && !contact.statusText.equals("") && !contact.isSpecial)
			{
				graphics.setColor(0x515151);
				graphics.drawString(name, 5 + avatarWidth + 9, yOffset + rowCenterY, 36);
				truncatedStatus = TextUtil.truncateToWidth(contact.statusText, 5 + avatarWidth + 9, 0 + itemWidth - 11);
				graphics.setColor(0xa6a6a6);
				graphics.drawString(truncatedStatus, 5 + avatarWidth + 9, yOffset + rowCenterY, 20);
			}
			else
			{
				graphics.setColor(0x515151);
				graphics.drawString(name, 5 + avatarWidth + 9, yOffset + nameYNormal, 20);
			}
		}
		if (!contact.isSpecial)
		{
			// Anchor 10 is VCENTER|RIGHT, so the icon's right edge sits 11 pixels from the row
			// edge, level with the avatar centre.
			graphics.drawImage(contact.isNewFriend ? newFriendIcon : quterIcon, 0 + itemWidth - 11, yOffset + (selected ? rowCenterYSelected : rowCenterY), 10);
		}
		if (vipFlag)
		{
			// The VIP and block badges use the same spot at x 30, bottom-anchored 2 pixels below
			// the avatar's lower edge; when both flags are set, the block icon is drawn over the
			// VIP icon.
			graphics.drawImage(vipIcon, 30, (yOffset + (selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1))) + 2, 36);
		}
		if (contact.blocked)
		{
			graphics.drawImage(blockIcon, 30, (yOffset + (selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1))) + 2, 36);
		}
	}

	/**
	 * Clips to one avatar-sized cell centred on y, so only one cell of the default image shows,
	 * then restores the caller's clip. Anchor 6 is VCENTER|LEFT. genderCode receives
	 * contact.account: a match with the localized male code selects the first default cell, any
	 * other value selects the second, and special contacts get the third.
	 */
	private void drawAvatar(Graphics graphics, int x, int y, String genderCode, byte avatarData[])
	{
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		graphics.setClip(x, y - avatarHalfHeight, avatarWidth, avatarHeight);
		if (contact.isSpecial)
		{
			graphics.drawImage(defaultAvatar, x - (avatarWidth << 1), y, 6);
		}
		else
		if (genderCode.equals(LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim()))
		{
			if (avatarData == null || avatarData.length <= 0)
			{
				graphics.drawImage(defaultAvatar, x, y, 6);
			}
			else
			{
				// Decoded once for each item and scaled to 32 by 32.
				if (avatarImage == null)
				{
					avatarImage = Image.createImage(avatarData, 0, avatarData.length);
					avatarImage = ChatImages.stretchImage(avatarImage, 32, 32);
				}
				graphics.drawImage(avatarImage, x, y, 6);
			}
		}
		else
		if (avatarData == null || avatarData.length <= 0)
		{
			graphics.drawImage(defaultAvatar, x - avatarWidth, y, 6);
		}
		else
		{
			if (avatarImage == null)
			{
				avatarImage = Image.createImage(avatarData, 0, avatarData.length);
				avatarImage = ChatImages.stretchImage(avatarImage, 32, 32);
			}
			graphics.drawImage(avatarImage, x, y, 6);
		}
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Search-result layout. A selected row depends on SearchResultsScreen.tabMode: 0 draws a
	 * divider under the selected height, 1 draws the stranger background tiles, and any other
	 * value draws only the avatar.
	 */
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
				graphics.drawLine(0, yOffset + selectedHeight, itemWidth, yOffset + selectedHeight);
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
			// The arrow is centred on rowCenterYSelected whether or not the row is selected.
			graphics.drawImage(strangerArrow, 0 + itemWidth - 11, yOffset + rowCenterYSelected, 10);
		}
		if (markFlag)
		{
			// The bottom of the mark badge sits 20 pixels above the avatar's lower edge, above the
			// spot used by the VIP badge.
			graphics.drawImage(markIcon, 30, yOffset + (selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1)) - 20, 36);
		}
		if (vipFlag)
		{
			graphics.drawImage(vipIcon, 30, (yOffset + (selected ? rowCenterYSelected + (avatarHeight >> 1) : rowCenterY + (avatarHeight >> 1))) + 2, 36);
		}
	}

	private void drawBar(Graphics graphics, int x, int y, int count)
	{
		drawTiles(graphics, x, y, count, barImage);
	}

	// draws the tile image in two halves, bottom half anchored to the item bottom
	private static void drawTiles(Graphics graphics, int x, int y, int count, Image image)
	{
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		// The lower clip starts at the row's vertical centre, and tiles are bottom-anchored at
		// selectedHeight, so the bottom edge of the image meets the bottom of the row.
		graphics.setClip(x, y + rowCenterYSelected, itemWidth, rowCenterYSelected);
		for (int t = 0; t < count; t++)
			graphics.drawImage(image, x + t * barWidth, y + selectedHeight, 36);

		// The upper clip covers the top rowCenterYSelected pixels, with tiles top-anchored at y,
		// so the two halves fill a selected row even when the image height differs from it.
		graphics.setClip(x, y, itemWidth, rowCenterYSelected);
		for (int t = 0; t < count; t++)
			graphics.drawImage(image, x + t * barWidth, y, 20);

		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Replaces an empty contact name with the localized default inside the contact itself, then
	 * caps the displayed copy. For example, a 25-character name shows its first 20 characters
	 * followed by " ...".
	 */
	private void updateName()
	{
		if (contact.name.equals(""))
			contact.name = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME);
		name = contact.name;
		if (name != null && name.length() > 20)
			name = (new StringBuffer(String.valueOf(name.substring(0, 20)))).append(" ...").toString();
	}
}
