package unnamed;

import java.util.Vector;

import com.tencent.qute.AppContext;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

public final class ItemListScreen extends ItemScreen
	implements ScreenListener, MenuListener, CommandListener
{
	private ScrollMenu activeMenu;
	private ScrollMenu mainMenu;
	private String extraText = "";
	private TextBox textBox;
	private String inputText = "";
	private SoundPlayer textPlayer;
	public int mode5 = 0;
	private boolean mode1Flag;
	private boolean mode3Flag = false;
	public boolean mode2Flag;
	private int buttonRowY = canvas.getHeight() - 35 - ChatTabScreen.bottomBarHeight;
	private ContactSyncManager navigator;
	private SearchController popupHelper;
	private ItemData pendingItem;
	private PopupBubble selectedEntry;
	private PopupBubble lastEntry;
	private boolean clickPending = false;
	public static int NO_INDEX = -1;
	private HitArea buttonArea1 = null;
	private HitArea buttonArea2 = null;
	private HitArea buttonArea3 = null;
	private int dialogHalfWidth = 80;
	private int dialogHeight = 140;
	private int dialogLeftX = GameCanvas.getInstance().getWidth() / 2 - dialogHalfWidth;
	private int dialogRightX = GameCanvas.getInstance().getWidth() / 2 + dialogHalfWidth;
	private int dialogTopY = (bottomY - mode2) / 2 - dialogHeight / 2 + mode2;
	private int dialogBottomY = dialogTopY + dialogHeight;
	private int dialogRowCount;
	private boolean dragging = false;
	private int lastTouchY;
	private int[][] buttonRects;
	private int[] dialogRect;
	private int[][] popupRects;
	private Vector visibleItems;
	private int firstVisibleIndex;
	private Form textForm;

	public ItemListScreen()
	{
		screens.getScreenEventDispatcher().addListener(this);
		defaultIcon = ChatTabScreen.smallSizeIcon;
		cellWidth = defaultIcon.getWidth();
		textPlayer = new SoundPlayer();
		mainMenu = new ScrollMenu(canvas, 2);
		mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.PLAY), 1, this, 0));
		mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND), 5, this, 0));
		mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 3, this, 0));
		activeMenu = mainMenu;
		int space1 = (canvas.getWidth() > 240) ? 8 : ((canvas.getWidth() - resources.voiceFacePress.getWidth()) / 2);
		int idleXPos = (canvas.getWidth() - resources.voiceFaceNormal.getWidth()) / 2 - space1;
		buttonRects = new int[4][4];
		int actionW = resources.voiceFaceNormal.getWidth() / 3;
		buttonRects[0] = new int[] {
			idleXPos, buttonRowY, actionW, 35 };
		buttonRects[1] = new int[] {
			idleXPos + actionW + space1, buttonRowY, actionW, 35 };
		buttonRects[2] = new int[] {
			idleXPos + (actionW + space1 << 1), buttonRowY, actionW, 35 };
		buttonRects[3] = new int[] {
			0, mode2, canvas.getWidth(), bottomY - mode2 };
		popupRects = new int[1][4];
		popupRects[0] = new int[] {
			0, mode2, canvas.getWidth(), bottomY - mode2 };
		dialogRect = new int[4];
		dialogRect[0] = (canvas.getWidth() - 2 * dialogHalfWidth) / 2;
		dialogRect[1] = dialogTopY;
		dialogRect[2] = 2 * dialogHalfWidth;
		dialogRect[3] = dialogHeight;
		navigator = new ContactSyncManager();
		popupHelper = new SearchController();
	}

	private void paintTabBackground(Graphics g)
	{
		int e = 0;
		firstVisibleIndex = -1;
		if(visibleItems == null)
			visibleItems = new Vector();
		else
			visibleItems.removeAllElements();
		for (e = 0; e < listener.size(); e++) {
			PopupBubble b = (PopupBubble)listener.get(e);
			if (scrollY == e) {
				b.selected = true;
			}
			if (session.dirty && session.pending)
				scrollItem(e, b, scrollX);
			else if (session.dirty && session.refresh)
				scrollItem(e, b, scrollX);
			else {
				b.setY(b.y + itemWidth);
			}
			// only items inside the list area are painted and remembered for hit testing
			if (b.y + b.height >= mode2 && b.y < bottomY) {
				b.paint(g, resources);
				g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
				if (firstVisibleIndex == -1) {
					firstVisibleIndex = e;
				}
				visibleItems.addElement(b.bounds);
			}
			b.selected = false;
		}

		itemWidth = 0;
		session.dirty = false;
	}

	private void scrollItem(int index, PopupBubble bubble, int anchorIndex)
	{
		if (index < anchorIndex) {
			bubble.setY(bubble.y + itemWidth);
		} else if (index == anchorIndex) {
			selectedEntry = ((PopupBubble)listener.get(anchorIndex));
			selectedEntry.expanded = (!selectedEntry.expanded);
			if (session.pending)
				selectedEntry.height = bubble.extraWidth;
			else if (session.refresh) {
				selectedEntry.height = bubble.extraHeight;
			}
			bubble.setY(bubble.y + itemWidth);
		} else if (session.pending) {
			bubble.setY(bubble.y + itemWidth + 4 + (selectedEntry.extraWidth - selectedEntry.extraHeight));
		} else if (session.refresh)
			bubble.setY(bubble.y + itemWidth - 4 - (selectedEntry.extraWidth - selectedEntry.extraHeight));
	}

	protected final void paintDialog(Graphics g)
	{
		if (dirty)
		{
			g.setColor(16119800);
			g.fillRect(0, 0, screenWidth, screenHeight);
			paintTabBackground(g);
			if (scrollY == listener.size() - 1)
				drawScrollBar(buttonRowY - posY, posY, g);
			else
				drawScrollBar(27 + scrollY * posY, posY, g);
			paintMode(g);
			if (dialog.isVisible())
			{
				dialog.paint(screenHeight - ChatTabScreen.bottomBarHeight, g);
				drawBottomBarSimple(dialog.getTitle(), dialog.getHint(), g);
				return;
			}
			if (chatList.isOpen()) {
				paintChatList(g);
				return;
			}
			if (activeMenu.isVisible())
			{
				activeMenu.paint(g);
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT) , LocaleManager.getLocalizedString(ShortConstants.CANCEL), LocaleManager.getLocalizedString(ShortConstants.OK), g);
			} else if (listener.size() == 0)
			{
				drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
			}
			else {
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
			}
		}
		else {
			if ((!AppConfig.isS5230) && (!canvas.isShown()) && (textPlayer.isRecording())) {
				textPlayer.stopRecording();
				session.reset();
			}
			if (showHint) {
				session.throttle(iconSize, (SoundPlayer) null);
			}
			if (textPlayer.isRecording()) {
				session.throttle(20, textPlayer);
			}
			g.setColor(16119800);
			g.fillRect(0, 0, screenWidth, screenHeight);
			paintTabBackground(g);
			if (scrollY == listener.size() - 1)
				drawScrollBar(buttonRowY - posY, posY, g);
			else {
				drawScrollBar(27 + scrollY * posY, posY, g);
			}
			paintMode(g);

			int space1 = (canvas.getWidth() > 240) ? 8 : ((canvas.getWidth() - resources.voiceFaceNormal.getWidth()) / 2);

			int idleXPos = (canvas.getWidth() - resources.voiceFaceNormal.getWidth()) / 2 - space1;

			int bx = idleXPos;
			int bx2 = bx;
			int by = buttonRowY;
			int actionW2 = resources.voiceFaceNormal.getWidth() / 3;
			g.setColor(11001336);
			if (buttonArea1 == null) {
				buttonArea1 = new HitArea(bx, by, actionW2, 35);
			}
			Image img = mode2Flag ? resources.voiceFacePress : resources.voiceFaceNormal;
			g.setClip(bx, by, actionW2, 35);
			g.drawImage(img, bx, by, 0);

			bx = bx2 + space1 + actionW2;
			bx2 = bx;
			if (buttonArea2 == null) {
				buttonArea2 = new HitArea(bx, by, actionW2, 35);
			}
			Image img1 = mode3Flag ? resources.voiceFacePress : resources.voiceFaceNormal;
			g.setClip(bx, by, actionW2, 35);
			g.drawImage(img1, bx - (actionW2 << 1), by, 0);

			bx = bx2 + space1 + actionW2;
			bx2 = bx;
			if (buttonArea3 == null) {
				buttonArea3 = new HitArea(bx, by, actionW2, 35);
			}
			Image img2 = mode1Flag ? resources.voiceFacePress : resources.voiceFaceNormal;
			g.setClip(bx, by, actionW2, 35);
			g.drawImage(img2, bx - actionW2, by, 0);
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
			if (dialog.isVisible())
			{
				dialog.paint(screenHeight - ChatTabScreen.bottomBarHeight, g);
				drawBottomBarSimple(dialog.getTitle(), dialog.getHint(), g);
			}
			else if (chatList.isOpen()) {
				paintChatList(g);
			} else if (activeMenu.isVisible()) {
				activeMenu.paint(g);
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), null, g);
			}
			else if ((!activeMenu.isVisible()) && (mode5 == 0) && (scrollY != 0)) {
				if (listener.size() > 0) {
					PopupBubble bk = (PopupBubble)listener.get(scrollY);
					selectedEntry = bk;
					switch (bk.item.type)
					{
					case 0:
						drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g); break;
					case 1:
						drawBottomBar(item.locked ? null : LocaleManager.getLocalizedString(ShortConstants.OPTIONS), 
							LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);

						break;
					case 2:
						drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g); break;
					case 4:
						drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g); break;
					case 3:
						drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
					}

				}

			}
			else
			{
				if (mode5 == 2) {
					drawBottomBar(item.locked ? null : LocaleManager.getLocalizedString(ShortConstants.OPTIONS), 
						LocaleManager.getLocalizedString(ShortConstants.BACK), textPlayer.isRecording() ? LocaleManager.getLocalizedString(ShortConstants.RECORDING) : LocaleManager.getLocalizedString(ShortConstants.RECORD), g);
				}
				else {
					drawBottomBar(item.locked ? null : LocaleManager.getLocalizedString(ShortConstants.OPTIONS), 
						LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
				}
			}
			if (textPlayer.isRecording()) {
				dialogRowCount = ((dialogHeight - 2 * resources.tipBgTop.getHeight()) / resources.tipBgNormal.getHeight());
				DrawUtil.fillBackground(g, 0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
				g.setClip(dialogLeftX, dialogTopY, 
					dialogHalfWidth, resources.tipBgTop.getHeight());
				g.drawImage(resources.tipBgTop, dialogLeftX, dialogTopY, 20);
				g.setClip(GameCanvas.getInstance().getWidth()/2,  dialogTopY, 
						dialogHalfWidth, resources.tipBgTop.getHeight());
				g.drawImage(resources.tipBgTop, dialogRightX, dialogTopY, 24);
				for (int i = 0; i < dialogRowCount; i++) {
					g.setClip(dialogLeftX, 
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 
						dialogHalfWidth, resources.tipBgNormal.getHeight());
					g.drawImage(resources.tipBgNormal, dialogLeftX, 
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 20);
					g.setClip(GameCanvas.getInstance().getWidth()/2,   
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 
						dialogHalfWidth, resources.tipBgNormal.getHeight());
					g.drawImage(resources.tipBgNormal, dialogRightX, 
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 24);
				}

				g.setClip(dialogLeftX, dialogBottomY - resources.tipBgTop.getHeight() - 2, 
					dialogHalfWidth, resources.tipBgTopFlipped.getHeight());
				
				g.drawImage(resources.tipBgTopFlipped, dialogLeftX, dialogBottomY - resources.tipBgTop.getHeight() - 3, 20);
			
				g.setClip(GameCanvas.getInstance().getWidth()/2,  dialogBottomY - resources.tipBgTop.getHeight() - 2, 
						dialogHalfWidth, resources.tipBgTop.getHeight());
				g.drawImage(resources.tipBgTopFlipped, dialogRightX, dialogBottomY - resources.tipBgTop.getHeight() - 3, 24);
			
				g.setClip(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
				g.drawImage(resources.micIcon, (dialogLeftX + dialogRightX) / 2, (dialogTopY + dialogBottomY) / 2 - 15, 3);
			
				// the level image is revealed in proportion to the elapsed time
				g.setClip((dialogLeftX + dialogRightX) / 2 - resources.micIcon03.getWidth() / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - resources.micIcon03.getHeight() / 2 + resources.micIcon03.getHeight() * ChatManager.elapsedSeconds / 20, 
						resources.micIcon03.getWidth(), resources.micIcon03.getHeight() * (20 - ChatManager.elapsedSeconds) / 20 + 2);
				g.drawImage(resources.micIcon03, (dialogLeftX + dialogRightX) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15, 3);
			
				g.setClip(0, 0, GameCanvas.getInstance().getWidth(), GameCanvas.getInstance().getHeight());
				g.setColor(16777215);
				g.drawString(String.valueOf(ChatManager.elapsedSeconds), (dialogLeftX + dialogRightX) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10, 17);
				g.drawLine((dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10, 
					(dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10 - 2);
				g.drawLine((dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2 + 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10, 
					(dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2 + 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10 - 2);
				g.drawString(LocaleManager.getLocalizedString(ShortConstants.RECORDING), 
					canvas.getWidth() / 2 - font.stringWidth(LocaleManager.getLocalizedString(ShortConstants.RECORDING)) / 2, dialogBottomY - resources.tipBgTop.getHeight() - 1 - 25, 20);
			}
		}
	}

	private void stopPlayback()
	{
		if (selectedEntry != null) {
			textPlayer.pausePlayback();
			session.reset();
			selectedEntry.countdown = false;
		}
	}

	public final boolean handleEvent(MessageEvent msg)
	{
		int type = msg.getEventType();
		int key = msg.wParam;
		int act = canvas.getGameAction(key);
		int px, py;
		switch (type) {
		case 257:
			handleAction(act);
			break;
		case 258:
			handleAction(key, act);
			break;
		case 261:
			px = msg.wParam;
			py = msg.lParam;
			dragging = true;
			if (activeMenu.isVisible())
				activeMenu.onPointerDragged(px, py);
			else if (dialog.isVisible())
				dialog.onPointerDragged(px, py);
			else if ((!chatList.isOpen()) && 
				(mode5 == 0) && (listener.size() > 0) && (contains(px, py, buttonRects[3]))) {
				PopupBubble k1 = (PopupBubble)listener.get(listener.size() - 1);
				PopupBubble k2 = (PopupBubble)listener.get(0);
				if ((lastTouchY > py) && (k1.y + k1.height > bottomY))
				{
					int increment = lastTouchY - py;
					itemWidth -= increment;
					if (k1.y + itemWidth + k1.height < bottomY) {
						itemWidth -= k1.y + itemWidth + k1.height - bottomY;
					}
				}
				else if ((lastTouchY < py) && (k2.y < mode2)) {
					int increment = py - lastTouchY;
					itemWidth += increment;
					if (k2.y + itemWidth > mode2) {
						itemWidth -= k2.y + itemWidth - mode2;
					}
				}
				lastTouchY = py;
			}
			break;
		case 260:
			px = msg.wParam;
			py = msg.lParam;
			lastTouchY = py;
			if (dialog.isVisible())
			{
				dialog.onPointerPressed(py);
			} else if (activeMenu.isVisible())
			{
				activeMenu.selectAtPoint(px, py);
			}
			else if (!chatList.isOpen()) {
				if ((textPlayer.isRecording()) && (!dirty))
				{
					if (ChatTabScreen.hitLeftRegion(px, py)) {
						handleAction(GameCanvas.leftKeys[0]);
					} else if (contains(px, py, dialogRect)) {
						handleAction(8);
					} else {
						int p;
						if ((p = hitRegions(px, py, buttonRects)) == 0)
						{
							if (mode5 == 2)
								handleAction(8);
							
						}
					}
				}
				else
				{
					int p;
					if (dirty)
					{
						if ((p = hitRegions(px, py, popupRects)) != -1) {
							p = 3;
						}
					}
					else {
						p = hitRegions(px, py, buttonRects);
					}
					switch (p) {
					case 0:
						if (mode5 == 2)
						{
							handleAction(8);
							return false;
						}
						if (session.pending)
						{
							session.dirty = true;
							session.refresh = true;
							scrollX = scrollY;
						}
						session.pending = false;
						mode5 = 2;
						mode1Flag = false;
						mode3Flag = false;
						mode2Flag = true;
						scrollY = -1;
						break;
					case 1:
						stopPlayback();
						if (mode5 == 3)
						{
							handleAction(8);
							return false;
						}
						if (session.pending)
						{
							session.dirty = true;
							session.refresh = true;
							scrollX = scrollY;
						}
						session.pending = false;
						mode5 = 3;
						mode1Flag = false;
						mode3Flag = true;
						mode2Flag = false;
						scrollY = -1;
						break;
					case 2:
						stopPlayback();
						if (mode5 == 1)
						{
							handleAction(8);
							return false;
						}
						if (session.pending)
						{
							session.dirty = true;
							session.refresh = true;
							scrollX = scrollY;
						}
						session.pending = false;
						mode5 = 1;
						mode1Flag = true;
						mode3Flag = false;
						mode2Flag = false;
						scrollY = -1;
						break;
					case 3:
						if ((visibleItems != null) && (firstVisibleIndex != -1)) {
							for (int i16 = 0; i16 < visibleItems.size(); i16++) {
								int[] rect = (int[])visibleItems.elementAt(i16);
								if (contains(px, py, rect))
								{
									if (mode5 == 0) {
										if (firstVisibleIndex + i16 != scrollY)
										{
											if (session.pending) {
												session.dirty = true;
												session.refresh = true;
												scrollX = scrollY;
												PopupBubble k = (PopupBubble)listener.get(scrollY);
												if (k.y < mode2) {
													itemWidth += mode2 - k.y;
												}
												session.pending = false;
											}
											scrollY = (firstVisibleIndex + i16);
										}
									}
									else {
										mode5 = 0;
										scrollY = (firstVisibleIndex + i16);
									}
									mode1Flag = false;
									mode2Flag = false;
									mode3Flag = false;
								}
							}
						}
						break;
					default:
						if (ChatTabScreen.hitLeftRegion(px, py))
							handleAction(GameCanvas.leftKeys[0]);
					}
				}
			}
			break;
		case 262:
			px = msg.wParam;
			py = msg.lParam;
			if (dragging) {
				dragging = false;
			} else if (chatList.isOpen()) {
				chatList.pointerReleased(px, py);
			} else if (dialog.isVisible()) {
				dialog.onPointer(px, py);
			} else if (activeMenu.isVisible()) {
				activeMenu.onPointerPressed(px, py);
			} else {
				if (ChatTabScreen.hitLeftRegion(px, py)) {
					clickPending = true;
					handleAction(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
				} else if (ChatTabScreen.hitRightRegion(px, py)) {
					clickPending = true;
					handleAction(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
				}
				else if (ChatTabScreen.hitMidRegion(px, py)) {
					clickPending = true;
					handleAction(8, 8);
				}
				else {
					int p;
					if (dirty)
					{
						if ((p = hitRegions(px, py, popupRects)) != -1) {
							p = 3;
						}
					}
					else {
						p = hitRegions(px, py, buttonRects);
					}
					switch (p) {
					case 0:
						if (mode5 == 2) {
							clickPending = true;
							handleAction(8, 8);
						}
						break;
					case 1:
						if (mode5 == 3) {
							clickPending = true;
							handleAction(8, 8);
						}
						break;
					case 2:
						if (mode5 == 1) {
							clickPending = true;
							handleAction(8, 8);
						}
						break;
					case 3:
						if ((visibleItems != null) && (firstVisibleIndex != -1))
						{
							for (int i17 = 0; i17 < visibleItems.size(); i17++) {
								int[] rect = (int[])visibleItems.elementAt(i17);
								if ((contains(px, py, rect)) && 
									(mode5 == 0) && (firstVisibleIndex + i17 == scrollY)) {
									clickPending = true;
									handleAction(8, 8);
								}
							}
						}
					}
				}
			}
			break;
		}
		return false;
	}

	private void handleAction(int totalRegions)
	{
		if ((!dialog.isVisible()) && (!dirty))
			switch (totalRegions) {
			case 8:
				switch (mode5) {
				case 1:
					stopPlayback();
					break;
				case 2:
					if (!textPlayer.isRecording()) {
						stopPlayback();
						canvas.idle = true;
						if (item.account.startsWith("+"))
							textPlayer.startRecording(String.valueOf(item.account).substring(1), item.uin, item.type, item.locked);
						else
							textPlayer.startRecording(item.account, item.uin, item.type, item.locked);
					}
					else if (mode2Flag) {
						textPlayer.stopRecording();
						session.reset();
					}
					break;
				case 3:
					stopPlayback();
					break;
				}
			}
		clickPending = true;
	}

	private void handleAction(int action, int arg2)
	{
		if ((!clickPending) || (textPlayer.isRecording())) {
			return;
		}
		if (dialog.isVisible())
			dialog.onKey(action);
		else if (chatList.isOpen()) {
			chatList.keyPressed(action);
		} else if (activeMenu.isVisible()) {
			activeMenu.handleKey(action);
		} else if ((action == 53) && (!dirty))
		{
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				scrollX = scrollY;
			}
			session.pending = false;
			mode5 = 1;
			mode1Flag = true;
			mode3Flag = false;
			mode2Flag = false;
			scrollY = -1;
			openInputBox();
		} else if (canvas.isLeftKey(action)) {
			switch (mode5) {
			case 0:
				if (listener.size() > 0)
				{
					PopupBubble k = (PopupBubble)listener.get(scrollY);
					selectedEntry = k;
					switch (selectedEntry.item.type)
					{
					case 0:
						mainMenu.clear();
						mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.COPY), 3, this, 0));
						if (!item.locked)
							mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 10, this, 0));
						activeMenu.setVisible(true);
						activeMenu.setTop(0, canvas.getHeight() - ChatTabScreen.bottomBarHeight - activeMenu.getHeight3() + 2);
						break;
					case 1:
							if (!item.locked)
							{
								mainMenu.clear();
								mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 10, this, 0));
								
								activeMenu.setVisible(true);
								activeMenu.setTop(0, canvas.getHeight() - ChatTabScreen.bottomBarHeight - activeMenu.getHeight3() + 2);
							}
							break;
					case 2:
						mainMenu.clear();
						if (selectedEntry.countdown)
						{
							mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.STOP), 2, this, 0));
							if (!item.locked)
								mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 10, this, 0));
						}
						else
						{
							mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.PLAY), 1, this, 0));
							if (!item.locked)
								mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 10, this, 0));
						}
						activeMenu.setVisible(true);
						activeMenu.setTop(0, canvas.getHeight() - ChatTabScreen.bottomBarHeight - activeMenu.getHeight3() + 2);
						break;
					case 4:
						mainMenu.clear();
						if (listener.size() > 0)
						{
							PopupBubble entry = (PopupBubble)listener.get(scrollY);
							ItemData recordItem = EntryRegistry.findByKey(entry.item.payloadTime);
							if (recordItem != null) {
								mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.ACCEPT_REQUEST), 6, this, 0));
								mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 9, this, 0));
								if (recordItem.isFriend) {
									mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 10, this, 0));
								}
							}
						}
						activeMenu.setVisible(true);
						activeMenu.setTop(0, canvas.getHeight() - ChatTabScreen.bottomBarHeight - activeMenu.getHeight3() + 2);
						break;
					case 66:
						showInfo();
					}

				}

				break;
			default:
				showInfo();
			}
		} else if (canvas.isRightKey(action)) {
			if (session.pending) {
				session.pending = false;
			}
			scrollY = 0;
			mode5 = 0;
			mode1Flag = false;
			mode2Flag = false;
			mode3Flag = false;
			if (selectedEntry != null) {
				textPlayer.pausePlayback();
				selectedEntry.countdown = false;
				session.reset();
			}
			if (!dirty) {
				refreshItems();
			}
			System.gc();
			canvas.setScreen(AppContext.getInstance().getChatsScreen(), false);
			dirty = false;
			bottomY = (canvas.getHeight() - Math.max(fontHeight + 2, ChatTabScreen.bottomBarHeight) - 35);
		} else if (arg2 == 1) {
			switch (mode5) {
			case 0:
				if (scrollY == 0)
				{
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						scrollX = scrollY;
					}
					session.pending = false;
					if (dirty)
					{
						scrollY = 0;
					}
					else {
						mode5 = 1;
						mode1Flag = true;
						scrollY = -1;
					}
				}
				else {
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						scrollX = scrollY;
					}
					session.pending = false;
					if (scrollY > 0) {
						scrollY -= 1;
					}
					if (listener.size() > 0) {
						PopupBubble k = (PopupBubble)listener.get(scrollY);
						if (k.y < mode2) {
							itemWidth += mode2 - k.y;
						}
					}
				}
				break;
			case 1:
				if (listener.size() > 0) {
					mode5 = 0;
					scrollY = (listener.size() - 1);
					session.fitLayout(this);
					mode1Flag = false;
				}
				break;
			case 2:
				if (listener.size() > 0) {
					mode5 = 0;
					scrollY = (listener.size() - 1);
					session.fitLayout(this);
					mode2Flag = false;
				}
				break;
			case 3:
				if (listener.size() > 0) {
					mode5 = 0;
					scrollY = (listener.size() - 1);
					session.fitLayout(this);
					mode3Flag = false;
				}
			}

		}
		else if (arg2 == 6) {
			switch (mode5) {
			case 0:
				if (scrollY == listener.size() - 1)
				{
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						scrollX = scrollY;
					}
					session.pending = false;
					if (dirty)
					{
						scrollY = (listener.size() - 1);
					}
					else {
						mode5 = 2;
						mode2Flag = true;

						scrollY = -1;
					}

				}
				else
				{
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						scrollX = scrollY;
					}
					session.pending = false;
					if (scrollY < listener.size() - 1) {
						scrollY += 1;
					}
					if (listener.size() > 0) {
						PopupBubble k = (PopupBubble)listener.get(scrollY);
						if (k.y + k.height > bottomY)
							itemWidth -= k.y + k.height - bottomY + 10;
					}
				}
				break;
			case 1:
				mode5 = 2;
				mode1Flag = false;
				mode2Flag = true;
				break;
			case 2:
				mode5 = 3;
				mode2Flag = false;
				mode3Flag = true;
				break;
			case 3:
				mode5 = 1;
				mode3Flag = false;
				mode1Flag = true;
			}

		}
		else if (arg2 == 2) {
			if (mode5 == 2) {
				mode5 = 1;
				mode2Flag = false;
				mode1Flag = true;
			} else if (mode5 == 3) {
				mode5 = 2;
				mode3Flag = false;
				mode2Flag = true;
			} else if (mode5 == 1) {
				mode5 = 3;
				mode1Flag = false;
				mode3Flag = true;
			}
		} else if (arg2 == 5) {
			if (mode5 == 2) {
				mode5 = 3;
				mode2Flag = false;
				mode3Flag = true;
			} else if (mode5 == 3) {
				mode5 = 1;
				mode3Flag = false;
				mode1Flag = true;
			} else if (mode5 == 1) {
				mode5 = 2;
				mode1Flag = false;
				mode2Flag = true;
			}
		} else if (arg2 == 8) {
			switch (mode5) {
			case 0:
				if (listener.size() <= 0) {
					return;
				}
				selectedEntry = ((PopupBubble)listener.get(scrollY));
				switch (selectedEntry.item.type)
				{
				case 66:
					textPlayer.pausePlayback();
					session.reset();
					selectedEntry.countdown = false;
					ListCanvas c = screens.getHistoryScreen();
					c.item = item;
					session.buildMsgView(c);
					canvas.setScreen(c, true);
					SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10210);
					break;
				case 3:
					SearchScreen2 searchScreen = new SearchScreen2(selectedEntry.item, item, this);
					canvas.setScreen(searchScreen, true);
					break;
				case 4:
					ItemData recordItem;
					if ((recordItem = EntryRegistry.findByKey(selectedEntry.item.payloadTime)) != null)
					{
						screens.getProfileScreen().rawData = selectedEntry.item.payload;
						navigator.editRecord(recordItem, 7);
					}
					break;
				case 0:
					if (!session.pending) {
						if (selectedEntry.collapsed) {
							session.pending = true;
							session.refresh = false;
							session.dirty = true;
							scrollX = scrollY;
							if (listener.size() > 0) {
								PopupBubble k = (PopupBubble)listener.get(scrollY);
								// text too long to expand in place is shown in a separate form
								if (k.y + k.extraWidth > bottomY) {
									String b = k.item.name;
									textForm = new Form("");
									textForm.append(b);
									textForm.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 1));
									textForm.setCommandListener(this);
									canvas.showDisplayable(textForm, false);
									session.pending = false;
									session.refresh = true;
									session.dirty = false;
								}
							}
						}
					}break;
				case 2:
					iconSize = selectedEntry.item.priority;
					if ((selectedEntry.item.enabled) || (selectedEntry.item.level != 3)) {
						if (lastEntry == null) {
							selectedEntry.countdown = true;
							textPlayer.playResource(selectedEntry.item.summary);
							showHint = true;
							canvas.idle = true;
						}
						else if (lastEntry.item.startTime == selectedEntry.item.startTime) {
							if (selectedEntry.countdown) {
								textPlayer.pausePlayback();
								selectedEntry.countdown = false;
								session.reset();
							} else {
								selectedEntry.countdown = true;
								textPlayer.playResource(selectedEntry.item.summary);
								showHint = true;
								canvas.idle = true;
							}
						}
						else {
							textPlayer.pausePlayback();
							lastEntry.countdown = false;
							session.reset();
							selectedEntry.countdown = true;
							textPlayer.playResource(selectedEntry.item.summary);
							showHint = true;
							canvas.idle = true;
						}
						lastEntry = selectedEntry;
					}
				}

				break;
			case 1:
				openInputBox();
				break;
			case 3:
				canvas.setScreen(new EmojiPanel(AppContext.getInstance().getConversationScreen()), false);
				canvas.idle = false;
				break;
			}

		}
		else if (action == 49) {
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				scrollY = -1;
			}
			mode5 = 2;
			mode2Flag = true;
			mode3Flag = false;
			mode1Flag = false;
		} else if (action == 50) {
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				scrollY = -1;
			}
			session.pending = false;

			mode5 = 3;
			mode3Flag = true;
			mode2Flag = false;
			mode1Flag = false;
		} else if (action == 51) {
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				scrollY = -1;
			}
			session.pending = false;

			mode5 = 1;
			mode1Flag = true;
			mode2Flag = false;
			mode3Flag = false;
		}

		clickPending = false;
	}

	public final void onItemIndex(Object sender, int choice)
	{
		super.onItemIndex(sender, choice);
		if (dialog.getCode() == DialogType.DELETE_CONFIRM)
		{
			if ((dirty) && (listener.size() > 0))
			{
				PopupBubble k = (PopupBubble)listener.get(scrollY);
				long entryID = k.item.payloadTime;
				boolean uniqueEntry = true;
				int count = 0;
				// the stored record is removed only if no other entry refers to it
				for (int index = 0; index < listener.size(); index++) {
					PopupBubble other = (PopupBubble)listener.get(index);
					if ((other.item.payloadTime == entryID) && 
						(++count > 1)) {
						uniqueEntry = false;
						break;
					}

				}
				if (uniqueEntry) {
					ConversationManager.getInstance().deleteRecord(k.item.payloadTime);
				}
			}
			updateSelectedMessage();
			dialog.hide();
			return;
		}
		if (dialog.getCode() == DialogType.NOTICE)
			dialog.hide();
	}

	public final void updateSelectedMessage()
	{
		if (listener.size() > 0)
		{
			selectedEntry = (PopupBubble)listener.get(scrollY);
			if (listener.size() > 1) {
				session.updateMessage(selectedEntry.item, false);
			} else if (listener.size() == 1) {
				session.updateMessage(selectedEntry.item, true);
				scrollY = -1;
			}
		}
	}

	public final void onItem(Object sender)
	{
		super.onItem(sender);
		if (chatList.getCode() == DialogType.CHAT_PICKER) {
			finishChatList();
		} else if (dialog.getCode() == DialogType.DELETE_CONFIRM)
			dialog.hide();
	}

	private void openInputBox()
	{
		textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.MESSAGE_INPUT_TITLE), "", 50, 0);
		textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 1));
		textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 1));
		textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.PASTE), 8, 1));
		textBox.setCommandListener(this);
		canvas.showDisplayable(textBox, true);
	}

	public final void onSelected(int action)
	{
		switch (action)
		{
		case 1:
			selectedEntry = ((PopupBubble)listener.get(scrollY));
			switch (selectedEntry.item.type)
			{
			case 2:
				iconSize = selectedEntry.item.priority;
				if ((!selectedEntry.item.enabled) && (selectedEntry.item.level == 3)) {
					return;
				}
				if (lastEntry == null) {
					selectedEntry.countdown = true;
					textPlayer.playResource(selectedEntry.item.summary);
					showHint = true;
					canvas.idle = true;
				} else if (lastEntry.item.startTime == selectedEntry.item.startTime) {
					if (selectedEntry.countdown) {
						textPlayer.pausePlayback();
						selectedEntry.countdown = false;
						session.reset();
					} else {
						selectedEntry.countdown = true;
						textPlayer.playResource(selectedEntry.item.summary);
						showHint = true;
						canvas.idle = true;
					}
				} else {
					textPlayer.pausePlayback();
					lastEntry.countdown = false;
					session.reset();
					selectedEntry.countdown = true;
					textPlayer.playResource(selectedEntry.item.summary);
					showHint = true;
					canvas.idle = true;
				}
				lastEntry = selectedEntry;
				return;
			default:
				return;
			}
		case 2:
			selectedEntry = ((PopupBubble)listener.get(scrollY));
			if ((selectedEntry.countdown) && 
				(selectedEntry != null)) {
				textPlayer.pausePlayback();
				session.reset();
				selectedEntry.countdown = false;
			}
			lastEntry = selectedEntry;
			return;
		case 3:
			selectedEntry = ((PopupBubble)listener.get(scrollY));
			extraText = selectedEntry.item.name;
			return;
		case 4:
			return;
		case 5:
			selectedEntry = ((PopupBubble)listener.get(scrollY));
			switch (selectedEntry.item.type)
			{
			case 0:
				session.sendText(item.account, selectedEntry.item.name, item.uin, item.type, 0, item.locked);
				return;
			case 1:
				session.sendText(item.account, selectedEntry.item.name, item.uin, item.type, 1, item.locked);
				if (isValidBracket(EmojiPanel.selectedTag)) {
					SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10438);
					return;
				}
				SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10439);
				return;
			default:
				return;
			}
		case 6:
			if (listener.size() > 0) {
				ItemData recordItem;
				PopupBubble k = (PopupBubble)listener.get(scrollY);
				if ((recordItem = EntryRegistry.findByKey(k.item.payloadTime)) != null) {
					pendingItem = recordItem;
					openChatList(DialogType.CHAT_PICKER, this, LocaleManager.getLocalizedString(ShortConstants.ACCEPTING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
					updateSelectedMessage();
					IdInfo info = ContactSyncManager.createRecord(recordItem.uin, recordItem.type, recordItem.account);
					popupHelper.onDataReceived(0, info, k.item.payload);
				}
			}
			break;
		case 7:
			return;
		case 8:
			return;
		case 9:
			dialog.show(LocaleManager.getLocalizedString(ShortConstants.DELETE_CONFIRM), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.DELETE_CONFIRM, this);
			return;
		case 10:
			if (dirty) {
				PopupBubble k = (PopupBubble)listener.get(scrollY);
				ItemData recordItem;
				if ((recordItem = EntryRegistry.findByKey(k.item.payloadTime)) != null)
				{
					navigator.editRecord(recordItem, 7);
				}
			}
			else {
				showInfo();
			}
			break;
		default:
			break;
		}
	}

	public final void clearPendingItem()
	{
		if (pendingItem != null) {
			popupHelper.updateRecentEntry(pendingItem);
			pendingItem = null;
		}
	}

	public final void onResult(int code)
	{
		String drawText = "";
		switch (code) {
		case 1:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_1);
			break;
		case 2:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_2);
			break;
		case 3:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_3);
			break;
		case 4:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_4);
			SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10500);
			break;
		case 5:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_5);
			break;
		case 6:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_5);
			break;
		case 7:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_7);
			break;
		case 8:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_8);
			break;
		case 9:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_8);
			break;
		case 10:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_10);
			break;
		case 99:
			drawText = LocaleManager.getLocalizedString(ShortConstants.FRIEND_RESULT_99);
		}

		finishChatList();
		dialog.show(drawText, LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.NOTICE, this);
		canvas.wakeLoop();
	}

	public final void commandAction(Command command, Displayable screen)
	{
		String cmdLabel = command.getLabel();
		String data = "";
		if (cmdLabel.equals(LocaleManager.getLocalizedString(ShortConstants.OK)))
			if (!textBox.getString().equals(""))
			{
				inputText = textBox.getString();
				canvas.setScreen(this, false);
				submitMessage(0);
				textBox.setString("");
			} else {
				canvas.setScreen(this, false);
			}
		else if (cmdLabel.equals(LocaleManager.getLocalizedString(ShortConstants.BACK))) {
			canvas.setScreen(this, false);
		} else if (cmdLabel.equals(LocaleManager.getLocalizedString(ShortConstants.PASTE))) {
			data = String.valueOf(textBox.getString()) + extraText;
			if (data.length() > 50) {
				data = data.substring(0, 50);
			}
			textBox.setString(data);
		}
	}

	final void submitMessage(int type)
	{
		switch (type){
		case 0:
			session.sendText(item.account, inputText, item.uin, item.type, 0, item.locked);
			SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10125);
			break;
		case 1:
			session.sendText(item.account, EmojiPanel.selectedTag, item.uin, item.type, 1, item.locked);
			if (isValidBracket(EmojiPanel.selectedTag))
				SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10438);
			else
				SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10439);
		case 2:
		}
	}

	// true when the text contains a '[' followed later by a ']'
	private static boolean isValidBracket(String text)
	{
		if ((text != null) && (!text.equals("")))
		{
			int open = text.indexOf(91);
			int close = text.indexOf(93, open + 1);
			if ((open >= 0) && (close > open)) {
				return true;
			}
		}
		return false;
	}

	public final void onMessagesChanged()
	{
		scrollY = (listener.size() - 1);
		session.buildMsgView(this);
		canvas.requestRepaint();
	}

	private void showInfo()
	{
		if (!item.locked)
			navigator.editRecord(item, 1);
	}

	
}
