/*
 * Shows a conversation as a vertical list of message bubbles above a row of three buttons, and
 * turns key and pointer input into bubble selection, option menus, voice playback, voice recording
 * and text entry. paintDialog paints the bubbles through paintBubbles, which applies the pending
 * scrollDelta and any expand or collapse offsets and records the bounds of the painted bubbles;
 * handleEvent later hit-tests touches against those bounds. Focus is shared state: selectedButton
 * 0 means a bubble chosen by selectedIndex has focus, and 1, 2 and 3 mean the text, voice and
 * emoji buttons, with the three boolean flags kept in step. Pointer presses and the 257 event set
 * clickPending through handleAction(int), and handleAction(int, int) acts only while clickPending
 * is set. Menu choices return through onSelected, dialog buttons through onItemIndex and onItem,
 * and TextBox commands through commandAction, which sends text with submitMessage.
 */
package unnamed;

import java.util.Vector;

import com.tencent.qute.AppContext;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

public final class ConversationScreen extends MessageScreen
	implements ScreenListener, MenuListener, CommandListener
{
	/**
	 * Never reassigned in this class, so it always refers to mainMenu. Painting and input check
	 * whether it is visible, and the left soft key clears and refills mainMenu before showing it.
	 */
	private ScrollMenu activeMenu;
	private ScrollMenu mainMenu;
	/**
	 * Filled by menu action 3 with the selected bubble's text. The PASTE command appends it to the
	 * input box.
	 */
	private String extraText = "";
	private TextBox textBox;
	/**
	 * Holds the TextBox contents taken by the OK command, so that submitMessage(0) can send them
	 * after the box is closed.
	 */
	private String inputText = "";
	private SoundPlayer player;
	/**
	 * 0 means a bubble has focus. 1, 2 and 3 mean the text, voice and emoji buttons, matching
	 * textButtonSelected, voiceButtonSelected and emojiButtonSelected.
	 */
	public int selectedButton = 0;
	private boolean textButtonSelected;
	private boolean emojiButtonSelected = false;
	public boolean voiceButtonSelected;
	/**
	 * Top of the 35-pixel button row, which sits directly above the bottom bar. The value is
	 * computed once, when the object is built.
	 */
	private int buttonRowY = canvas.getHeight() - 35 - BaseScreen.bottomBarHeight;
	private ContactSyncManager contactSync;
	private SearchController searchController;
	/**
	 * Record handed to the accept flow by onSelected(6). clearPendingItem passes it to
	 * searchController and then drops it.
	 */
	private ItemData pendingItem;
	/**
	 * The bubble most recently acted on. scrollItem also reads its expanded and collapsed heights
	 * to shift the bubbles below it.
	 */
	private MessageBubble selectedEntry;
	/**
	 * The bubble whose playback was last toggled. Playback compares its messageId with the new
	 * selection to decide whether to pause, resume or switch.
	 */
	private MessageBubble lastEntry;
	/**
	 * Gate for handleAction(int, int). It is set by handleAction(int) and by pointer releases, and
	 * cleared at the end of handleAction(int, int).
	 */
	private boolean clickPending = false;
	public static int openedFrom = -1;
	private HitArea voiceButtonArea = null;
	private HitArea emojiButtonArea = null;
	private HitArea textButtonArea = null;
	/**
	 * Recording overlay box: 2 × 80 = 160 pixels wide and 140 high. The initializers below it read
	 * these two fields, so they must stay declared above them.
	 */
	private int dialogHalfWidth = 80;
	private int dialogHeight = 140;
	private int dialogLeftX = AppCanvas.getInstance().getWidth() / 2 - dialogHalfWidth;
	private int dialogRightX = AppCanvas.getInstance().getWidth() / 2 + dialogHalfWidth;
	/**
	 * Centres the box vertically in the list area. For example, with listTop 30 and bottomY 250:
	 * 110 − 70 + 30 = 70 for the top and 210 for the bottom.
	 */
	private int dialogTopY = (bottomY - listTop) / 2 - dialogHeight / 2 + listTop;
	private int dialogBottomY = dialogTopY + dialogHeight;
	/**
	 * Number of middle tile rows drawn between the top and bottom cap images of the recording
	 * overlay. It is recomputed on every recording paint.
	 */
	private int dialogRowCount;
	private boolean dragging = false;
	/**
	 * Y of the last press or drag step. Each drag scrolls by the difference from this value, so it
	 * must be reset on every press.
	 */
	private int lastTouchY;
	/**
	 * Entries 0 to 2 are the voice, emoji and text buttons, left to right, and entry 3 is the
	 * whole list area. hitRegions returns the index of the rect that was hit.
	 */
	private int[][] buttonRects;
	private int[] dialogRect;
	/**
	 * A single rect covering the list area, used instead of buttonRects while dirty is set. Any
	 * hit on it is remapped to 3, so only bubbles can be touched.
	 */
	private int[][] popupRects;
	/**
	 * Bounds of the bubbles painted in the last frame, in list order. The hit tests map element i
	 * to bubble firstVisibleIndex + i.
	 */
	private Vector visibleItems;
	/**
	 * Index of the first bubble painted in the last frame, or −1 if none was painted. Hit testing
	 * is skipped while it is −1.
	 */
	private int firstVisibleIndex;
	private Form textForm;

	public ConversationScreen()
	{
		// Registers for screen events, builds the initial menu, and precomputes the button, list,
		// popup and overlay rects that the pointer code hit-tests.
		screens.getScreenEventDispatcher().addListener(this);
		defaultIcon = BaseScreen.smallSizeIcon;
		cellWidth = defaultIcon.getWidth();
		player = new SoundPlayer();
		mainMenu = new ScrollMenu(canvas, 2);
		// The ids given to NamedEntry (1, 5, 3 here, and 2, 6, 9, 10 later) are the same numbers
		// that onSelected switches on.
		mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.PLAY), 1, this, 0));
		mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.SEND), 5, this, 0));
		mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 3, this, 0));
		activeMenu = mainMenu;
		// On canvases wider than 240 pixels the gap is fixed at 8. Otherwise half the leftover
		// width is used. For example, a 240-wide canvas and a 150-wide image give a gap of 45, a
		// first x of 0 and buttons of width 50 at x 0, 95 and 190.
		int buttonGap = (canvas.getWidth() > 240) ? 8 : ((canvas.getWidth() - resources.voiceFacePress.getWidth()) / 2);
		int firstButtonX = (canvas.getWidth() - resources.voiceFaceNormal.getWidth()) / 2 - buttonGap;
		buttonRects = new int[4][4];
		// The face image is a strip of three button faces, so each button is one third of its
		// width.
		int buttonWidth = resources.voiceFaceNormal.getWidth() / 3;
		buttonRects[0] = new int[] {
			firstButtonX, buttonRowY, buttonWidth, 35 };
		buttonRects[1] = new int[] {
			firstButtonX + buttonWidth + buttonGap, buttonRowY, buttonWidth, 35 };
		buttonRects[2] = new int[] {
			firstButtonX + (buttonWidth + buttonGap << 1), buttonRowY, buttonWidth, 35 };
		// The list-area rect spans the full width from listTop to bottomY. It is also the region
		// in which drags scroll the list.
		buttonRects[3] = new int[] {
			0, listTop, canvas.getWidth(), bottomY - listTop };
		popupRects = new int[1][4];
		popupRects[0] = new int[] {
			0, listTop, canvas.getWidth(), bottomY - listTop };
		dialogRect = new int[4];
		// The same 160×140 box as the painted recording overlay. A press inside it while recording
		// sends action 8, which stops the recording.
		dialogRect[0] = (canvas.getWidth() - 2 * dialogHalfWidth) / 2;
		dialogRect[1] = dialogTopY;
		dialogRect[2] = 2 * dialogHalfWidth;
		dialogRect[3] = dialogHeight;
		contactSync = new ContactSyncManager();
		searchController = new SearchController();
	}

	private void paintBubbles(Graphics g)
	{
		int e = 0;
		firstVisibleIndex = -1;
		if(visibleItems == null)
			visibleItems = new Vector();
		else
			visibleItems.removeAllElements();
		// Rebuilds the visible-bounds list on every paint, so hit testing always matches the frame
		// last drawn.
		for (e = 0; e < bubbles.size(); e++) {
			MessageBubble b = (MessageBubble)bubbles.get(e);
			// The selected flag is set just for this paint and cleared again at the end of the
			// iteration.
			if (selectedIndex == e) {
				b.selected = true;
			}
			// An expand (pending) or collapse (refresh) is applied only on the one paint where
			// session.dirty is set. Every other paint just shifts each bubble by scrollDelta.
			if (session.dirty && session.pending)
				scrollItem(e, b, expandedIndex);
			else if (session.dirty && session.refresh)
				scrollItem(e, b, expandedIndex);
			else {
				b.setY(b.y + scrollDelta);
			}
			// only items inside the list area are painted and remembered for hit testing
			if (b.y + b.height >= listTop && b.y < bottomY) {
				b.paint(g, resources);
				// Bubble painting may narrow the clip, so it is reset before the next bubble is
				// painted.
				g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
				if (firstVisibleIndex == -1) {
					firstVisibleIndex = e;
				}
				visibleItems.addElement(b.bounds);
			}
			b.selected = false;
		}

		// The scroll offset and the expand or collapse flag are consumed by this single paint, so
		// they are never applied twice.
		scrollDelta = 0;
		session.dirty = false;
	}

	/**
	 * Positions one bubble while the bubble at anchorIndex expands or collapses. Bubbles before it
	 * only scroll; the anchor toggles expanded and takes its expanded or collapsed height; bubbles
	 * after it also move by the height difference plus 4. For example, with heights 20 and 60,
	 * later bubbles move 44 pixels down on expand and 44 up on collapse. The later bubbles rely on
	 * selectedEntry having been set when the loop passed the anchor.
	 */
	private void scrollItem(int index, MessageBubble bubble, int anchorIndex)
	{
		if (index < anchorIndex) {
			bubble.setY(bubble.y + scrollDelta);
		} else if (index == anchorIndex) {
			selectedEntry = ((MessageBubble)bubbles.get(anchorIndex));
			selectedEntry.expanded = (!selectedEntry.expanded);
			if (session.pending)
				selectedEntry.height = bubble.expandedHeight;
			else if (session.refresh) {
				selectedEntry.height = bubble.collapsedHeight;
			}
			bubble.setY(bubble.y + scrollDelta);
		} else if (session.pending) {
			bubble.setY(bubble.y + scrollDelta + 4 + (selectedEntry.expandedHeight - selectedEntry.collapsedHeight));
		} else if (session.refresh)
			bubble.setY(bubble.y + scrollDelta - 4 - (selectedEntry.expandedHeight - selectedEntry.collapsedHeight));
	}

	protected final void paintDialog(Graphics g)
	{
		// While dirty is set, only the list, the scrollbar, overlays and the bottom bar are
		// painted. Otherwise the button row, the playback and recording throttling and the
		// recording overlay are added.
		if (dirty)
		{
			g.setColor(16119800);
			g.fillRect(0, 0, screenWidth, screenHeight);
			paintBubbles(g);
			// The scrollbar thumb is pinned just above the button row for the last bubble.
			// Otherwise it moves by scrollStep per index; for example, with step 10 and index 3 it
			// sits at y 57.
			if (selectedIndex == bubbles.size() - 1)
				drawScrollBar(buttonRowY - scrollStep, scrollStep, g);
			else
				drawScrollBar(27 + selectedIndex * scrollStep, scrollStep, g);
			paintMode(g);
			// A visible dialog or progress panel draws its own bottom bar, so the method returns
			// before the default bar is drawn.
			if (dialog.isVisible())
			{
				dialog.paint(screenHeight - BaseScreen.bottomBarHeight, g);
				drawBottomBarSimple(dialog.getLeftLabel(), dialog.getRightLabel(), g);
				return;
			}
			if (progressPanel.isOpen()) {
				paintProgress(g);
				return;
			}
			if (activeMenu.isVisible())
			{
				activeMenu.paint(g);
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT) , LocaleManager.getLocalizedString(ShortConstants.CANCEL), LocaleManager.getLocalizedString(ShortConstants.OK), g);
			} else if (bubbles.size() == 0)
			{
				drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
			}
			else {
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPTIONS), LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
			}
		}
		else {
			// Recording is stopped once the canvas is no longer shown. S5230 devices are excluded
			// from this check.
			if ((!AppConfig.isS5230) && (!canvas.isShown()) && (player.isRecording())) {
				player.stopRecording();
				session.reset();
			}
			if (playing) {
				session.throttle(playDuration, null);
			}
			if (player.isRecording()) {
				session.throttle(20, player);
			}
			g.setColor(16119800);
			g.fillRect(0, 0, screenWidth, screenHeight);
			paintBubbles(g);
			if (selectedIndex == bubbles.size() - 1)
				drawScrollBar(buttonRowY - scrollStep, scrollStep, g);
			else {
				drawScrollBar(27 + selectedIndex * scrollStep, scrollStep, g);
			}
			paintMode(g);

			// Recomputes the same button geometry as the constructor so the images line up with
			// buttonRects.
			int buttonGap = (canvas.getWidth() > 240) ? 8 : ((canvas.getWidth() - resources.voiceFaceNormal.getWidth()) / 2);

			int firstButtonX = (canvas.getWidth() - resources.voiceFaceNormal.getWidth()) / 2 - buttonGap;

			int bx = firstButtonX;
			int by = buttonRowY;
			int buttonWidth = resources.voiceFaceNormal.getWidth() / 3;
			g.setColor(11001336);
			// Each hit area is created on the first paint without dirty and keeps that first
			// geometry.
			if (voiceButtonArea == null) {
				voiceButtonArea = new HitArea(bx, by, buttonWidth, 35);
			}
			Image voiceImage = voiceButtonSelected ? resources.voiceFacePress : resources.voiceFaceNormal;
			// Each button is clipped to its slot and the strip is shifted so that a different
			// third shows through: the first third for voice, the third third for emoji (shifted
			// by two widths) and the middle third for text (shifted by one width).
			g.setClip(bx, by, buttonWidth, 35);
			g.drawImage(voiceImage, bx, by, 0);

			bx += buttonGap + buttonWidth;
			if (emojiButtonArea == null) {
				emojiButtonArea = new HitArea(bx, by, buttonWidth, 35);
			}
			Image emojiImage = emojiButtonSelected ? resources.voiceFacePress : resources.voiceFaceNormal;
			g.setClip(bx, by, buttonWidth, 35);
			g.drawImage(emojiImage, bx - (buttonWidth << 1), by, 0);

			bx += buttonGap + buttonWidth;
			if (textButtonArea == null) {
				textButtonArea = new HitArea(bx, by, buttonWidth, 35);
			}
			Image textImage = textButtonSelected ? resources.voiceFacePress : resources.voiceFaceNormal;
			g.setClip(bx, by, buttonWidth, 35);
			g.drawImage(textImage, bx - buttonWidth, by, 0);
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
			if (dialog.isVisible())
			{
				dialog.paint(screenHeight - BaseScreen.bottomBarHeight, g);
				drawBottomBarSimple(dialog.getLeftLabel(), dialog.getRightLabel(), g);
			}
			else if (progressPanel.isOpen()) {
				paintProgress(g);
			} else if (activeMenu.isVisible()) {
				activeMenu.paint(g);
				drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), null, g);
			}
			else if ((!activeMenu.isVisible()) && (selectedButton == 0) && (selectedIndex != 0)) {
				// The bottom bar depends on the focused bubble's type. Type 3 gets no Options
				// label, and type 1 shows Options only while item.locked is false.
				if (bubbles.size() > 0) {
					MessageBubble bk = (MessageBubble)bubbles.get(selectedIndex);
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
				// With the voice button focused, the middle label shows whether recording is in
				// progress.
				if (selectedButton == 2) {
					drawBottomBar(item.locked ? null : LocaleManager.getLocalizedString(ShortConstants.OPTIONS), 
						LocaleManager.getLocalizedString(ShortConstants.BACK), player.isRecording() ? LocaleManager.getLocalizedString(ShortConstants.RECORDING) : LocaleManager.getLocalizedString(ShortConstants.RECORD), g);
				}
				else {
					drawBottomBar(item.locked ? null : LocaleManager.getLocalizedString(ShortConstants.OPTIONS), 
						LocaleManager.getLocalizedString(ShortConstants.BACK), null, g);
				}
			}
			if (player.isRecording()) {
				// Fills the box height between the two caps with middle tiles. For example, with
				// caps 10 high and tiles 20 high: (140 − 20) / 20 = 6 rows.
				dialogRowCount = ((dialogHeight - 2 * resources.tipBgTop.getHeight()) / resources.tipBgNormal.getHeight());
				DrawUtil.fillBackground(g, 0, 0, AppCanvas.getInstance().getWidth(), AppCanvas.getInstance().getHeight());
				g.setClip(dialogLeftX, dialogTopY, 
					dialogHalfWidth, resources.tipBgTop.getHeight());
				// Every overlay image is drawn twice: anchored left at dialogLeftX and clipped to
				// the left half, then anchored right at dialogRightX and clipped to the right
				// half. Together they form a symmetric 160-pixel box from one image. 20 and 24 are
				// the TOP|LEFT and TOP|RIGHT anchor values.
				g.drawImage(resources.tipBgTop, dialogLeftX, dialogTopY, Graphics.TOP | Graphics.LEFT);
				g.setClip(AppCanvas.getInstance().getWidth()/2,  dialogTopY, 
						dialogHalfWidth, resources.tipBgTop.getHeight());
				g.drawImage(resources.tipBgTop, dialogRightX, dialogTopY, Graphics.TOP | Graphics.RIGHT);
				for (int i = 0; i < dialogRowCount; i++) {
					g.setClip(dialogLeftX, 
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 
						dialogHalfWidth, resources.tipBgNormal.getHeight());
					g.drawImage(resources.tipBgNormal, dialogLeftX, 
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 20);
					g.setClip(AppCanvas.getInstance().getWidth()/2,   
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 
						dialogHalfWidth, resources.tipBgNormal.getHeight());
					g.drawImage(resources.tipBgNormal, dialogRightX, 
						dialogTopY + resources.tipBgTop.getHeight() + i * resources.tipBgNormal.getHeight(), 24);
				}

				g.setClip(dialogLeftX, dialogBottomY - resources.tipBgTop.getHeight() - 2, 
					dialogHalfWidth, resources.tipBgTopFlipped.getHeight());
				
				// The bottom cap is drawn 3 pixels above its clip top, so the top row of the
				// flipped image is cut off.
				g.drawImage(resources.tipBgTopFlipped, dialogLeftX, dialogBottomY - resources.tipBgTop.getHeight() - 3, Graphics.TOP | Graphics.LEFT);
			
				g.setClip(AppCanvas.getInstance().getWidth()/2,  dialogBottomY - resources.tipBgTop.getHeight() - 2, 
						dialogHalfWidth, resources.tipBgTop.getHeight());
				g.drawImage(resources.tipBgTopFlipped, dialogRightX, dialogBottomY - resources.tipBgTop.getHeight() - 3, Graphics.TOP | Graphics.RIGHT);
			
				g.setClip(0, 0, AppCanvas.getInstance().getWidth(), AppCanvas.getInstance().getHeight());
				// Anchor 3 is HCENTER|VCENTER, which centres the microphone 15 pixels above the
				// middle of the box.
				g.drawImage(resources.micIcon, (dialogLeftX + dialogRightX) / 2, (dialogTopY + dialogBottomY) / 2 - 15, 3);
			
				// the level image is revealed in proportion to the elapsed time
				g.setClip((dialogLeftX + dialogRightX) / 2 - resources.micIcon03.getWidth() / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - resources.micIcon03.getHeight() / 2 + resources.micIcon03.getHeight() * ChatManager.elapsedSeconds / 20, 
						resources.micIcon03.getWidth(), resources.micIcon03.getHeight() * (20 - ChatManager.elapsedSeconds) / 20 + 2);
				g.drawImage(resources.micIcon03, (dialogLeftX + dialogRightX) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15, Graphics.HCENTER | Graphics.VCENTER);
			
				g.setClip(0, 0, AppCanvas.getInstance().getWidth(), AppCanvas.getInstance().getHeight());
				g.setColor(16777215);
				// Draws the elapsed seconds above the microphone. The two short vertical strokes
				// after the number sit 0 and 2 pixels beyond its right edge.
				g.drawString(String.valueOf(ChatManager.elapsedSeconds), (dialogLeftX + dialogRightX) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10, Graphics.TOP | Graphics.HCENTER);
				g.drawLine((dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10, 
					(dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10 - 2);
				g.drawLine((dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2 + 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10, 
					(dialogLeftX + dialogRightX) / 2 + font.stringWidth(String.valueOf(ChatManager.elapsedSeconds)) / 2 + 2, (dialogTopY + dialogBottomY) / 2 - 12 - 15 - 10 - 2);
				g.drawString(LocaleManager.getLocalizedString(ShortConstants.RECORDING), 
					canvas.getWidth() / 2 - font.stringWidth(LocaleManager.getLocalizedString(ShortConstants.RECORDING)) / 2, dialogBottomY - resources.tipBgTop.getHeight() - 1 - 25, 20);
			}
		}
	}

	/**
	 * Does nothing until some bubble has been acted on. Otherwise it pauses playback, resets the
	 * session and clears the countdown on that bubble.
	 */
	private void stopPlayback()
	{
		if (selectedEntry != null) {
			player.pausePlayback();
			session.reset();
			selectedEntry.countdown = false;
		}
	}

	/**
	 * Dispatches by event type: 257 and 258 go to the key handlers, and 260, 261 and 262 carry
	 * pointer coordinates in wParam and lParam. Every event returns false.
	 */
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
		// Acts only if clickPending was set, for example by a preceding 257 event through
		// handleAction(int).
		case 258:
			handleAction(key, act);
			break;
		// Drags go to a visible menu or dialog first. The list itself scrolls only when nothing
		// overlays it, a bubble has focus and the pointer is inside the list rect.
		case 261:
			px = msg.wParam;
			py = msg.lParam;
			dragging = true;
			if (activeMenu.isVisible())
				activeMenu.onPointerDragged(px, py);
			else if (dialog.isVisible())
				dialog.onPointerDragged(px, py);
			else if ((!progressPanel.isOpen()) && 
				(selectedButton == 0) && (bubbles.size() > 0) && (contains(px, py, buttonRects[3]))) {
				MessageBubble lastBubble = (MessageBubble)bubbles.get(bubbles.size() - 1);
				MessageBubble firstBubble = (MessageBubble)bubbles.get(0);
				// Dragging up scrolls the content up only while the last bubble reaches below
				// bottomY, clamped so its bottom ends at bottomY. For example, with its bottom at
				// 300, bottomY 250 and an 80-pixel drag, the delta goes to −80, then is corrected
				// by 30 to −50.
				if ((lastTouchY > py) && (lastBubble.y + lastBubble.height > bottomY))
				{
					int increment = lastTouchY - py;
					scrollDelta -= increment;
					if (lastBubble.y + scrollDelta + lastBubble.height < bottomY) {
						scrollDelta -= lastBubble.y + scrollDelta + lastBubble.height - bottomY;
					}
				}
				else if ((lastTouchY < py) && (firstBubble.y < listTop)) {
					int increment = py - lastTouchY;
					scrollDelta += increment;
					if (firstBubble.y + scrollDelta > listTop) {
						scrollDelta -= firstBubble.y + scrollDelta - listTop;
					}
				}
				lastTouchY = py;
			}
			break;
		// A press records its y as the start for any drag that follows, then routes to the dialog,
		// the menu, recording control or button and bubble selection.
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
			else if (!progressPanel.isOpen()) {
				// While recording, only three presses matter: the left soft region, the overlay
				// box, and the voice button if it has focus. Each ends in action 8 or the left
				// key.
				if ((player.isRecording()) && (!dirty))
				{
					if (BaseScreen.hitLeftRegion(px, py)) {
						handleAction(AppCanvas.leftKeys[0]);
					} else if (contains(px, py, dialogRect)) {
						handleAction(8);
					} else {
						int p;
						if ((p = hitRegions(px, py, buttonRects)) == 0)
						{
							if (selectedButton == 2)
								handleAction(8);
							
						}
					}
				}
				else
				{
					int p;
					// While dirty is set, only the list is touchable. A miss stays −1 and falls to
					// the default soft-key check.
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
					// Pressing a button that already has focus activates it with action 8. Any
					// other press only moves focus to that button.
					case 0:
						if (selectedButton == 2)
						{
							handleAction(8);
							return false;
						}
						// If a bubble is expanded, refresh is flagged so the next paint collapses
						// it, since the focus is leaving the list.
						if (session.pending)
						{
							session.dirty = true;
							session.refresh = true;
							expandedIndex = selectedIndex;
						}
						session.pending = false;
						selectedButton = 2;
						textButtonSelected = false;
						emojiButtonSelected = false;
						voiceButtonSelected = true;
						selectedIndex = -1;
						break;
					case 1:
						// Moving to the emoji or text button stops any playback. Moving to the
						// voice button does not stop it here; playback stops when recording
						// starts.
						stopPlayback();
						if (selectedButton == 3)
						{
							handleAction(8);
							return false;
						}
						if (session.pending)
						{
							session.dirty = true;
							session.refresh = true;
							expandedIndex = selectedIndex;
						}
						session.pending = false;
						selectedButton = 3;
						textButtonSelected = false;
						emojiButtonSelected = true;
						voiceButtonSelected = false;
						selectedIndex = -1;
						break;
					case 2:
						stopPlayback();
						if (selectedButton == 1)
						{
							handleAction(8);
							return false;
						}
						if (session.pending)
						{
							session.dirty = true;
							session.refresh = true;
							expandedIndex = selectedIndex;
						}
						session.pending = false;
						selectedButton = 1;
						textButtonSelected = true;
						emojiButtonSelected = false;
						voiceButtonSelected = false;
						selectedIndex = -1;
						break;
					case 3:
						// Finds the touched bubble among the bubbles painted last. If the list
						// already has focus and another bubble was expanded, that bubble is
						// collapsed and scrolled back down if its top had gone above listTop.
						if ((visibleItems != null) && (firstVisibleIndex != -1)) {
							for (int i = 0; i < visibleItems.size(); i++) {
								int[] rect = (int[])visibleItems.elementAt(i);
								if (contains(px, py, rect))
								{
									if (selectedButton == 0) {
										if (firstVisibleIndex + i != selectedIndex)
										{
											if (session.pending) {
												session.dirty = true;
												session.refresh = true;
												expandedIndex = selectedIndex;
												MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
												if (k.y < listTop) {
													scrollDelta += listTop - k.y;
												}
												session.pending = false;
											}
											selectedIndex = (firstVisibleIndex + i);
										}
									}
									else {
										selectedButton = 0;
										selectedIndex = (firstVisibleIndex + i);
									}
									textButtonSelected = false;
									voiceButtonSelected = false;
									emojiButtonSelected = false;
								}
							}
						}
						break;
					default:
						if (BaseScreen.hitLeftRegion(px, py))
							handleAction(AppCanvas.leftKeys[0]);
					}
				}
			}
			break;
		// A release that ends a drag is swallowed, so scrolling never also activates anything.
		case 262:
			px = msg.wParam;
			py = msg.lParam;
			if (dragging) {
				dragging = false;
			} else if (progressPanel.isOpen()) {
				progressPanel.pointerReleased(px, py);
			} else if (dialog.isVisible()) {
				dialog.onPointer(px, py);
			} else if (activeMenu.isVisible()) {
				activeMenu.onPointerPressed(px, py);
			} else {
				// Soft-region releases pass the key code as both key code and game action, after
				// setting clickPending so that handleAction(int, int) acts on them.
				if (BaseScreen.hitLeftRegion(px, py)) {
					clickPending = true;
					handleAction(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
				} else if (BaseScreen.hitRightRegion(px, py)) {
					clickPending = true;
					handleAction(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
				}
				else if (BaseScreen.hitMidRegion(px, py)) {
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
						if (selectedButton == 2) {
							clickPending = true;
							handleAction(8, 8);
						}
						break;
					case 1:
						if (selectedButton == 3) {
							clickPending = true;
							handleAction(8, 8);
						}
						break;
					case 2:
						if (selectedButton == 1) {
							clickPending = true;
							handleAction(8, 8);
						}
						break;
					// The press has already selected the touched bubble, so a release on that same
					// bubble activates it.
					case 3:
						if ((visibleItems != null) && (firstVisibleIndex != -1))
						{
							for (int i = 0; i < visibleItems.size(); i++) {
								int[] rect = (int[])visibleItems.elementAt(i);
								if ((contains(px, py, rect)) && 
									(selectedButton == 0) && (firstVisibleIndex + i == selectedIndex)) {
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

	/**
	 * Acts only without a dialog and while dirty is clear, and only on action 8: the text and
	 * emoji buttons stop playback, and the voice button toggles recording. It always ends by
	 * setting clickPending.
	 */
	private void handleAction(int gameAction)
	{
		if ((!dialog.isVisible()) && (!dirty))
			switch (gameAction) {
			case 8:
				switch (selectedButton) {
				case 1:
					stopPlayback();
					break;
				case 2:
					// Starting a recording stops any playback first and marks the canvas idle.
					// Stopping needs voiceButtonSelected to be set.
					if (!player.isRecording()) {
						stopPlayback();
						canvas.idle = true;
						// A leading "+" is dropped from the account before recording starts.
						if (item.account.startsWith("+"))
							player.startRecording(String.valueOf(item.account).substring(1), item.uin, item.type, item.locked);
						else
							player.startRecording(item.account, item.uin, item.type, item.locked);
					}
					else if (voiceButtonSelected) {
						player.stopRecording();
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

	/**
	 * Ignored unless clickPending is set, and also while recording. Overlays take the key first,
	 * then the key code checks, then the game action checks.
	 */
	private void handleAction(int keyCode, int gameAction)
	{
		if ((!clickPending) || (player.isRecording())) {
			return;
		}
		if (dialog.isVisible())
			dialog.onKey(keyCode);
		else if (progressPanel.isOpen()) {
			progressPanel.keyPressed(keyCode);
		} else if (activeMenu.isVisible()) {
			activeMenu.handleKey(keyCode);
		} else if ((keyCode == 53) && (!dirty))
		{
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				expandedIndex = selectedIndex;
			}
			session.pending = false;
			selectedButton = 1;
			textButtonSelected = true;
			emojiButtonSelected = false;
			voiceButtonSelected = false;
			selectedIndex = -1;
			openInputBox();
		} else if (canvas.isLeftKey(keyCode)) {
			switch (selectedButton) {
			case 0:
				if (bubbles.size() > 0)
				{
					MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
					selectedEntry = k;
					switch (selectedEntry.item.type)
					{
					case 0:
						mainMenu.clear();
						mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.COPY), 3, this, 0));
						if (!item.locked)
							mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 10, this, 0));
						activeMenu.setVisible(true);
						activeMenu.setTop(0, canvas.getHeight() - BaseScreen.bottomBarHeight - activeMenu.getHeight() + 2);
						break;
					case 1:
							if (!item.locked)
							{
								mainMenu.clear();
								mainMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.CONTACT_INFO), 10, this, 0));
								
								activeMenu.setVisible(true);
								activeMenu.setTop(0, canvas.getHeight() - BaseScreen.bottomBarHeight - activeMenu.getHeight() + 2);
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
						activeMenu.setTop(0, canvas.getHeight() - BaseScreen.bottomBarHeight - activeMenu.getHeight() + 2);
						break;
					case 4:
						mainMenu.clear();
						if (bubbles.size() > 0)
						{
							MessageBubble entry = (MessageBubble)bubbles.get(selectedIndex);
							// Accept, Delete and Contact info appear only if a stored record
							// matches the bubble's payloadTime. Otherwise the menu is shown empty.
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
						activeMenu.setTop(0, canvas.getHeight() - BaseScreen.bottomBarHeight - activeMenu.getHeight() + 2);
						break;
					case 66:
						showInfo();
					}

				}

				break;
			default:
				showInfo();
			}
		} else if (canvas.isRightKey(keyCode)) {
			if (session.pending) {
				session.pending = false;
			}
			selectedIndex = 0;
			selectedButton = 0;
			textButtonSelected = false;
			voiceButtonSelected = false;
			emojiButtonSelected = false;
			if (selectedEntry != null) {
				player.pausePlayback();
				selectedEntry.countdown = false;
				session.reset();
			}
			if (!dirty) {
				refreshItems();
			}
			System.gc();
			canvas.setScreen(AppContext.getInstance().getChatsScreen(), false);
			dirty = false;
			bottomY = (canvas.getHeight() - Math.max(fontHeight + 2, BaseScreen.bottomBarHeight) - 35);
		} else if (gameAction == Canvas.UP) {
			switch (selectedButton) {
			case 0:
				if (selectedIndex == 0)
				{
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						expandedIndex = selectedIndex;
					}
					session.pending = false;
					if (dirty)
					{
						selectedIndex = 0;
					}
					else {
						selectedButton = 1;
						textButtonSelected = true;
						selectedIndex = -1;
					}
				}
				else {
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						expandedIndex = selectedIndex;
					}
					session.pending = false;
					if (selectedIndex > 0) {
						selectedIndex -= 1;
					}
					if (bubbles.size() > 0) {
						MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
						// Scrolls so the newly selected bubble's top is exactly at listTop.
						if (k.y < listTop) {
							scrollDelta += listTop - k.y;
						}
					}
				}
				break;
			case 1:
				if (bubbles.size() > 0) {
					selectedButton = 0;
					selectedIndex = (bubbles.size() - 1);
					session.fitLayout(this);
					textButtonSelected = false;
				}
				break;
			case 2:
				if (bubbles.size() > 0) {
					selectedButton = 0;
					selectedIndex = (bubbles.size() - 1);
					session.fitLayout(this);
					voiceButtonSelected = false;
				}
				break;
			case 3:
				if (bubbles.size() > 0) {
					selectedButton = 0;
					selectedIndex = (bubbles.size() - 1);
					session.fitLayout(this);
					emojiButtonSelected = false;
				}
			}

		}
		else if (gameAction == Canvas.DOWN) {
			switch (selectedButton) {
			case 0:
				// From the last bubble, DOWN moves focus to the voice button, unless dirty is set.
				if (selectedIndex == bubbles.size() - 1)
				{
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						expandedIndex = selectedIndex;
					}
					session.pending = false;
					if (dirty)
					{
						selectedIndex = (bubbles.size() - 1);
					}
					else {
						selectedButton = 2;
						voiceButtonSelected = true;

						selectedIndex = -1;
					}

				}
				else
				{
					if (session.pending) {
						session.dirty = true;
						session.refresh = true;
						expandedIndex = selectedIndex;
					}
					session.pending = false;
					if (selectedIndex < bubbles.size() - 1) {
						selectedIndex += 1;
					}
					if (bubbles.size() > 0) {
						MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
						// Scrolls so the bubble's bottom ends 10 pixels above bottomY. For
						// example, y 230, height 40 and bottomY 250 shift it up by 30, so its
						// bottom is at 240.
						if (k.y + k.height > bottomY)
							scrollDelta -= k.y + k.height - bottomY + 10;
					}
				}
				break;
			// DOWN and RIGHT cycle the buttons text → voice → emoji → text. LEFT cycles the other
			// way.
			case 1:
				selectedButton = 2;
				textButtonSelected = false;
				voiceButtonSelected = true;
				break;
			case 2:
				selectedButton = 3;
				voiceButtonSelected = false;
				emojiButtonSelected = true;
				break;
			case 3:
				selectedButton = 1;
				emojiButtonSelected = false;
				textButtonSelected = true;
			}

		}
		else if (gameAction == Canvas.LEFT) {
			if (selectedButton == 2) {
				selectedButton = 1;
				voiceButtonSelected = false;
				textButtonSelected = true;
			} else if (selectedButton == 3) {
				selectedButton = 2;
				emojiButtonSelected = false;
				voiceButtonSelected = true;
			} else if (selectedButton == 1) {
				selectedButton = 3;
				textButtonSelected = false;
				emojiButtonSelected = true;
			}
		} else if (gameAction == Canvas.RIGHT) {
			if (selectedButton == 2) {
				selectedButton = 3;
				voiceButtonSelected = false;
				emojiButtonSelected = true;
			} else if (selectedButton == 3) {
				selectedButton = 1;
				emojiButtonSelected = false;
				textButtonSelected = true;
			} else if (selectedButton == 1) {
				selectedButton = 2;
				textButtonSelected = false;
				voiceButtonSelected = true;
			}
		} else if (gameAction == Canvas.FIRE) {
			switch (selectedButton) {
			case 0:
				if (bubbles.size() <= 0) {
					return;
				}
				selectedEntry = ((MessageBubble)bubbles.get(selectedIndex));
				switch (selectedEntry.item.type)
				{
				case 66:
					player.pausePlayback();
					session.reset();
					selectedEntry.countdown = false;
					HistoryScreen c = screens.getHistoryScreen();
					c.item = item;
					session.buildMsgView(c);
					canvas.setScreen(c, true);
					SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10210);
					break;
				case 3:
					RichMessageScreen page = new RichMessageScreen(selectedEntry.item, item, this);
					canvas.setScreen(page, true);
					break;
				case 4:
					ItemData recordItem;
					if ((recordItem = EntryRegistry.findByKey(selectedEntry.item.payloadTime)) != null)
					{
						screens.getProfileScreen().rawData = selectedEntry.item.payload;
						contactSync.openChat(recordItem, 7);
					}
					break;
				case 0:
					// Expansion starts only when no other bubble is expanded and this one is
					// collapsed. The pending flag lets the next paint grow it in place.
					if (!session.pending) {
						if (selectedEntry.collapsed) {
							session.pending = true;
							session.refresh = false;
							session.dirty = true;
							expandedIndex = selectedIndex;
							if (bubbles.size() > 0) {
								MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
								// text too long to expand in place is shown in a separate form
								if (k.y + k.expandedHeight > bottomY) {
									String b = k.item.name;
									textForm = new Form("");
									textForm.append(b);
									textForm.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 1));
									textForm.setCommandListener(this);
									canvas.showDisplayable(textForm, false);
									// Resets the flags, so the bubble stays collapsed while the
									// Form shows the full text.
									session.pending = false;
									session.refresh = true;
									session.dirty = false;
								}
							}
						}
					}break;
				case 2:
					playDuration = selectedEntry.item.priority;
					// Outgoing voice messages at level 3 are not played. playDuration is still
					// updated from the item's priority.
					if ((selectedEntry.item.incoming) || (selectedEntry.item.level != 3)) {
						if (lastEntry == null) {
							selectedEntry.countdown = true;
							player.playResource(selectedEntry.item.streamKey);
							playing = true;
							canvas.idle = true;
						}
						else if (lastEntry.item.messageId == selectedEntry.item.messageId) {
							if (selectedEntry.countdown) {
								player.pausePlayback();
								selectedEntry.countdown = false;
								session.reset();
							} else {
								selectedEntry.countdown = true;
								player.playResource(selectedEntry.item.streamKey);
								playing = true;
								canvas.idle = true;
							}
						}
						else {
							player.pausePlayback();
							lastEntry.countdown = false;
							session.reset();
							selectedEntry.countdown = true;
							player.playResource(selectedEntry.item.streamKey);
							playing = true;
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
		else if (keyCode == 49) {
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				selectedIndex = -1;
			}
			selectedButton = 2;
			voiceButtonSelected = true;
			emojiButtonSelected = false;
			textButtonSelected = false;
		} else if (keyCode == 50) {
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				selectedIndex = -1;
			}
			session.pending = false;

			selectedButton = 3;
			emojiButtonSelected = true;
			voiceButtonSelected = false;
			textButtonSelected = false;
		} else if (keyCode == 51) {
			if (session.pending) {
				session.dirty = true;
				session.refresh = true;
				selectedIndex = -1;
			}
			session.pending = false;

			selectedButton = 1;
			textButtonSelected = true;
			voiceButtonSelected = false;
			emojiButtonSelected = false;
		}

		clickPending = false;
	}

	public final void onItemIndex(Object sender, int choice)
	{
		super.onItemIndex(sender, choice);
		// After a confirmed delete while dirty is set, the stored record behind the bubble is
		// removed first, then the message itself through updateSelectedMessage.
		if (dialog.getCode() == DialogType.DELETE_CONFIRM)
		{
			if ((dirty) && (bubbles.size() > 0))
			{
				MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
				long entryID = k.item.payloadTime;
				boolean uniqueEntry = true;
				int count = 0;
				// the stored record is removed only if no other entry refers to it
				for (int index = 0; index < bubbles.size(); index++) {
					MessageBubble other = (MessageBubble)bubbles.get(index);
					// The selected bubble counts itself once, so a second bubble with the same
					// payloadTime makes count reach 2 and keeps the record.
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

	/**
	 * When the selected bubble is the only one left, updateMessage gets true and the selection is
	 * cleared to −1. With more bubbles it gets false.
	 */
	public final void updateSelectedMessage()
	{
		if (bubbles.size() > 0)
		{
			selectedEntry = (MessageBubble)bubbles.get(selectedIndex);
			if (bubbles.size() > 1) {
				session.updateMessage(selectedEntry.item, false);
			} else if (bubbles.size() == 1) {
				session.updateMessage(selectedEntry.item, true);
				selectedIndex = -1;
			}
		}
	}

	public final void onItem(Object sender)
	{
		super.onItem(sender);
		// The progress panel's cancel button closes the accept progress. A delete confirmation is
		// dismissed on its second button.
		if (progressPanel.getCode() == DialogType.CHAT_PICKER) {
			closeProgress();
		} else if (dialog.getCode() == DialogType.DELETE_CONFIRM)
			dialog.hide();
	}

	private void openInputBox()
	{
		// The box holds at most 50 characters, which is why PASTE truncates to 50. commandAction
		// tells the three commands apart by label only, so their localized labels must differ.
		textBox = new TextBox(LocaleManager.getLocalizedString(ShortConstants.MESSAGE_INPUT_TITLE), "", 50, 0);
		textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1));
		textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 1));
		textBox.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.PASTE), Command.ITEM, 1));
		textBox.setCommandListener(this);
		canvas.showDisplayable(textBox, true);
	}

	public final void onSelected(int action)
	{
		// Handles the menu ids: 1 plays, 2 stops, 3 copies text, 5 resends, 6 accepts, 9 asks for
		// delete confirmation and 10 shows the contact. Ids 4, 7 and 8 do nothing.
		switch (action)
		{
		case 1:
			selectedEntry = ((MessageBubble)bubbles.get(selectedIndex));
			switch (selectedEntry.item.type)
			{
			case 2:
				playDuration = selectedEntry.item.priority;
				// Uses the same play, pause and switch rules as the FIRE branch, including
				// skipping outgoing level-3 messages.
				if ((!selectedEntry.item.incoming) && (selectedEntry.item.level == 3)) {
					return;
				}
				if (lastEntry == null) {
					selectedEntry.countdown = true;
					player.playResource(selectedEntry.item.streamKey);
					playing = true;
					canvas.idle = true;
				} else if (lastEntry.item.messageId == selectedEntry.item.messageId) {
					if (selectedEntry.countdown) {
						player.pausePlayback();
						selectedEntry.countdown = false;
						session.reset();
					} else {
						selectedEntry.countdown = true;
						player.playResource(selectedEntry.item.streamKey);
						playing = true;
						canvas.idle = true;
					}
				} else {
					player.pausePlayback();
					lastEntry.countdown = false;
					session.reset();
					selectedEntry.countdown = true;
					player.playResource(selectedEntry.item.streamKey);
					playing = true;
					canvas.idle = true;
				}
				lastEntry = selectedEntry;
				return;
			default:
				return;
			}
		case 2:
			selectedEntry = ((MessageBubble)bubbles.get(selectedIndex));
			if ((selectedEntry.countdown) && 
				(selectedEntry != null)) {
				player.pausePlayback();
				session.reset();
				selectedEntry.countdown = false;
			}
			// The bubble becomes lastEntry even when nothing was playing, so the next play on it
			// counts as the same message.
			lastEntry = selectedEntry;
			return;
		case 3:
			selectedEntry = ((MessageBubble)bubbles.get(selectedIndex));
			// Copies the bubble's text for a later PASTE.
			extraText = selectedEntry.item.name;
			return;
		case 4:
			return;
		case 5:
			selectedEntry = ((MessageBubble)bubbles.get(selectedIndex));
			switch (selectedEntry.item.type)
			{
			// Resends the bubble's text with kind 0 or 1. For kind 1, the usage code depends on
			// whether EmojiPanel.selectedTag holds a bracketed tag.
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
			if (bubbles.size() > 0) {
				ItemData recordItem;
				MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
				if ((recordItem = EntryRegistry.findByKey(k.item.payloadTime)) != null) {
					// The record is kept in pendingItem until clearPendingItem. The progress panel
					// opens before the request is passed to searchController.
					pendingItem = recordItem;
					openProgress(DialogType.CHAT_PICKER, this, LocaleManager.getLocalizedString(ShortConstants.ACCEPTING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
					updateSelectedMessage();
					IdInfo info = ContactSyncManager.createIdInfo(recordItem.uin, recordItem.type, recordItem.account);
					searchController.onDataReceived(0, info, k.item.payload);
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
			// While dirty is set, the contact comes from the stored record for the bubble.
			// Otherwise it is the conversation's own item.
			if (dirty) {
				MessageBubble k = (MessageBubble)bubbles.get(selectedIndex);
				ItemData recordItem;
				if ((recordItem = EntryRegistry.findByKey(k.item.payloadTime)) != null)
				{
					contactSync.openChat(recordItem, 7);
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
			searchController.updateRecentEntry(pendingItem);
			pendingItem = null;
		}
	}

	/**
	 * Maps a result code to a message, closes the progress panel and shows a notice dialog. Codes
	 * 5 and 6 share a text, as do 8 and 9. Any unlisted code shows an empty string.
	 */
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

		closeProgress();
		dialog.show(drawText, LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.NOTICE, this);
		// Wakes the canvas loop so the notice is painted without waiting for input.
		canvas.wakeLoop();
	}

	public final void commandAction(Command command, Displayable screen)
	{
		String cmdLabel = command.getLabel();
		String data = "";
		// OK sends only non-empty text and then clears the box. An empty box just returns to this
		// screen.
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
			// Appends the copied text and cuts the result to the box's 50-character limit. For
			// example, 45 typed characters plus 10 copied ones keep the first 50.
			data = String.valueOf(textBox.getString()) + extraText;
			if (data.length() > 50) {
				data = data.substring(0, 50);
			}
			textBox.setString(data);
		}
	}

	/**
	 * Type 0 sends the typed text, and type 1 sends the emoji tag from EmojiPanel. Each type
	 * records its own usage code.
	 */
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
			// The search for ']' starts after '['. When '[' is missing, open is −1 and the open >=
			// 0 test rejects it. For example, "][" gives open 1 and close −1, which is false.
			int close = text.indexOf(93, open + 1);
			if ((open >= 0) && (close > open)) {
				return true;
			}
		}
		return false;
	}

	public final void onMessagesChanged()
	{
		// Selects the newest bubble before rebuilding the view, then asks for a repaint.
		selectedIndex = (bubbles.size() - 1);
		session.buildMsgView(this);
		canvas.requestRepaint();
	}

	private void showInfo()
	{
		// Opens the contact only while item.locked is false.
		if (!item.locked)
			contactSync.openChat(item, 1);
	}

	
}
