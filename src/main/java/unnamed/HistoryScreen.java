/*
 * Shows a list of messages as MessageBubble items that can be scrolled, selected, expanded, played
 * and deleted, using both keys and pointer events. Input handlers never move items themselves.
 * They set selectedIndex, scrollDelta and the layoutChanged and expandedIndex pair, and the next
 * paintDialog applies these to each bubble's y and height, then clears scrollDelta and
 * layoutChanged. Key presses reach processKey through handleEvent, which must first arm
 * keyPending. Pointer releases in the soft key areas are turned into the same processKey calls.
 * Voice items play through a SoundPlayer, and each deletion waits on a confirmation dialog whose
 * answer arrives in onItemIndex.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import com.tencent.qute.AppContext;

/**
 * Registers itself with the screen event dispatcher in the constructor. It is also the listener of
 * every options menu entry and of both delete dialogs, and it handles the Back command of the
 * detail form.
 */
public final class HistoryScreen extends MessageScreen implements ScreenListener, MenuListener, CommandListener {

    /**
     * Set while a type 0 item is expanded. itemCollapsed is set alongside it whenever a collapse
     * is scheduled, and layoutItem reads the pair to decide whether the anchor grows or shrinks.
     */
    private boolean itemExpanded;
    /**
     * The menu that paintDialog and processKey consult. It is only ever set to optionsMenu.
     */
    private ScrollMenu activeMenu;
    /**
     * Where the scroll bar thumb ends when the last item is selected: the canvas height less the
     * bottom bar.
     */
    private int barTop;
    /**
     * Index of the first bubble drawn in the last paint, or -1 when none was drawn. Pointer hit
     * tests map entry i of visibleBounds to bubble firstVisible + i, and they are skipped while
     * this is -1.
     */
    private int firstVisible;
    private ScrollMenu optionsMenu;
    private SoundPlayer player;
    /**
     * The bubble the latest action works on. layoutItem also relies on it holding the anchor
     * bubble when it shifts the items that follow the anchor.
     */
    private MessageBubble current;
    /**
     * The bubble last started or stopped. The play code compares message ids with it to decide
     * between toggling the same item and switching to another.
     */
    private MessageBubble lastPlayed;
    private boolean itemCollapsed;
    /**
     * Set once a move passes the drag checks, so that the following release ends the drag instead
     * of acting as a tap.
     */
    private boolean dragging;
    /**
     * Asks the next paint to toggle the bubble at expandedIndex and shift the bubbles after it.
     * paintDialog clears it afterwards.
     */
    private boolean layoutChanged;
    /**
     * Y of the last press or drag step, or -1 for none. Drag distances are measured from it.
     */
    private int pressY;
    // Hit areas of the items drawn in the last paint, starting at firstVisible.
    private Vector visibleBounds;
    /**
     * processKey does nothing unless this is set. handleEvent sets it on event 257, and each
     * pointer path sets it right before calling processKey.
     */
    private boolean keyPending;
    /**
     * Shows a type 0 item whose expanded height would not fit above bottomY.
     */
    private Form detailForm;

    public HistoryScreen() {
        this.barTop = this.canvas.getHeight() - BaseScreen.bottomBarHeight;
        this.itemExpanded = false;
        this.itemCollapsed = true;
        this.layoutChanged = false;
        this.keyPending = false;
        this.dragging = false;
        this.pressY = -1;

        this.defaultIcon = BaseScreen.smallSizeIcon;
        this.cellWidth = this.defaultIcon.getWidth();
        this.player = new SoundPlayer();
        // bottomY is the lowest y at which a bubble can start and still be painted. It is the
        // canvas height less the taller of one text line plus 2 or the bottom bar. A height of
        // 320, a font of 16 and a bar of 24 give 320 - 24 = 296.
        this.bottomY = this.canvas.getHeight() - Math.max(this.fontHeight + 2, BaseScreen.bottomBarHeight);
        // The action numbers 1, 3 and 4 given to NamedEntry are the values onSelected switches on.
        // processKey rebuilds these entries for each item type before the menu is shown.
        this.optionsMenu = new ScrollMenu(this.canvas, 2);
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.PLAY), 1, this, 0));
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 3, this, 0));
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE_ALL), 4, this, 0));
        this.activeMenu = this.optionsMenu;

        // selectedIndex -1 means nothing is selected, and paintDialog then offers only Back.
        if (this.bubbleCount == 0) {
            this.selectedIndex = -1;
        }
        this.screens.getScreenEventDispatcher().addListener(this);
    }

    // Moves an item by the scroll offset; the anchor item toggles its expanded state
    // and the items after it are shifted by the change in its height.
    private void layoutItem(int index, MessageBubble bubble, int anchorIndex) {
        if (index < anchorIndex) {
            bubble.setY(bubble.y + this.scrollDelta);
        } else if (index == anchorIndex) {
            // paintDialog calls this in ascending index order, so current is set here before any
            // later item reads its heights below.
            this.current = (MessageBubble) this.bubbles.get(anchorIndex);
            this.current.expanded = !this.current.expanded;

            // The anchor's expanded flag is simply flipped, but its height follows itemExpanded
            // and itemCollapsed. The handlers must therefore set those flags to match the
            // direction they intend.
            if (this.itemExpanded) {
                this.current.height = bubble.expandedHeight;
            } else if (this.itemCollapsed) {
                this.current.height = bubble.collapsedHeight;
            }
            bubble.setY(bubble.y + this.scrollDelta);
        } else if (this.itemExpanded) {
            // Later items move by the height change plus 4. With heights of 60 expanded and 20
            // collapsed and no scroll, they drop by 44 on expand, and collapsing lifts them by the
            // same 44.
            bubble.setY(bubble.y + this.scrollDelta + 4 + (this.current.expandedHeight - this.current.collapsedHeight));
        } else if (this.itemCollapsed) {
            bubble.setY(bubble.y + this.scrollDelta - 4 - (this.current.expandedHeight - this.current.collapsedHeight));
        }
    }

    protected final void paintDialog(Graphics graphics) {
        MessageBubble bubble;
        // playing is turned on by the play paths, so each repaint during playback hands
        // playDuration to the session.
        if (this.playing) {
            this.session.throttle(this.playDuration, null);
        }
        graphics.setColor(16119800);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        // firstVisible and visibleBounds are rebuilt on every paint, so pointer hit tests match
        // what was last drawn.
        this.firstVisible = -1;
        if (this.visibleBounds == null) {
            this.visibleBounds = new Vector();
        } else {
            this.visibleBounds.removeAllElements();
        }
        for (int i = 0; i < this.bubbles.size(); i++) {
            bubble = (MessageBubble) this.bubbles.get(i);
            // selected is raised only while this item paints and is cleared below, so no bubble
            // keeps the flag between paints.
            if (this.selectedIndex == i) {
                bubble.selected = true;
            }
            // Expand and collapse both go through layoutItem with the same anchor, and layoutItem
            // picks the direction from the flags.
            if (this.layoutChanged && this.itemExpanded) {
                this.layoutItem(i, bubble, this.expandedIndex);
            } else if (this.layoutChanged && this.itemCollapsed) {
                this.layoutItem(i, bubble, this.expandedIndex);
            } else {
                bubble.setY(bubble.y + this.scrollDelta);
            }
            // An item is painted when any part of it lies between listTop and bottomY. The bounds
            // of each painted item are kept in paint order for the pointer handlers.
            if (bubble.y + bubble.height >= this.listTop && bubble.y < this.bottomY) {
                bubble.paint(graphics, this.resources);
                // Resetting the clip to the whole canvas lets the next bubble and the bars draw
                // without limits.
                graphics.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
                if (this.firstVisible == -1) {
                    this.firstVisible = i;
                }
                this.visibleBounds.addElement(bubble.bounds);
            }
            bubble.selected = false;
        }
        // Pending scroll and layout changes are used up here, so each handler's scrollDelta is
        // applied once.
        this.scrollDelta = 0;
        this.layoutChanged = false;
        // With the last item selected, the thumb sits at barTop - scrollStep. Otherwise it sits at
        // 27 + selectedIndex * scrollStep, so a step of 10 and index 3 place it at 57.
        if (this.selectedIndex == this.bubbles.size() - 1) {
            this.drawScrollBar(this.barTop - this.scrollStep, this.scrollStep, graphics);
        } else {
            this.drawScrollBar(27 + (this.selectedIndex * this.scrollStep), this.scrollStep, graphics);
        }
        this.paintMode(graphics);
        // The dialog, then the menu, then the progress panel are checked in that order, and the
        // first one showing decides the bottom bar.
        if (this.dialog.isVisible()) {
            this.dialog.paint(this.screenHeight - BaseScreen.bottomBarHeight, graphics);
            this.drawBottomBarSimple(this.dialog.getLeftLabel(), this.dialog.getRightLabel(), graphics);
            return;
        }

        if (this.activeMenu.isVisible()) {
            this.activeMenu.paint(graphics);
            this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), null, graphics);
            return;
        }

        if (this.progressPanel.isOpen()) {
            super.paintProgress(graphics);
        } else if (!this.activeMenu.isVisible() && this.selectedIndex >= 0) {
            if (this.bubbles.size() > 0) {
                this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPEN), LocaleManager.getLocalizedString(ShortConstants.BACK), null, graphics);
            } else {
                this.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, graphics);
            }
        } else {
            this.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, graphics);
        }
    }

    /**
     * Pauses the player, resets the session and clears current's countdown flag. The menu and the
     * fire key read that flag to choose between Play and Stop. Does nothing until some bubble has
     * been picked.
     */
    private void stopCurrent() {
        if (this.current != null) {
            this.player.pausePlayback();
            this.session.reset();
            this.current.countdown = false;
        }
    }

    /**
     * Event 257 arms keyPending and 258 runs processKey. Events 260, 261 and 262 carry x in wParam
     * and y in lParam and drive the press, drag and release paths. Always returns false.
     */
    public final boolean handleEvent(MessageEvent messageEvent) {
        int eventType = messageEvent.getEventType();
        int param = messageEvent.wParam;
        // gameAction is derived for every event, but only the 258 path uses it.
        int gameAction = this.canvas.getGameAction(param);
        switch (eventType) {
            case 257:
                this.keyPending = true;
                break;
            case 258:
                this.processKey(param, gameAction);
                break;
            case 260:
                param = messageEvent.wParam;
                int lParam = messageEvent.lParam;

                // The press y is stored before any early exit, so a drag that follows measures
                // from here.
                this.pressY = lParam;

                if (this.dialog.isVisible() || this.progressPanel.isOpen()) {
                    break;
                }
                if (this.activeMenu.isVisible()) {
                    this.activeMenu.selectAtPoint(param, lParam);
                    break;
                }
                // Presses outside the list band, or before anything has been painted, leave the
                // selection as it is.
                if (lParam <= this.listTop || lParam >= this.bottomY || this.visibleBounds == null || this.firstVisible == -1) {
                    break;
                }
                int size = this.visibleBounds.size();
                for (int i = 0; i < size; i++) {
                    if (!Screen.contains(param, lParam, (int[]) this.visibleBounds.elementAt(i))) {
                        continue;
                    }

                    // Picking a different item while one is expanded schedules the old item to
                    // collapse on the next paint. If that item's top is above listTop, it also
                    // scrolls it back into view. The loop keeps scanning after a match.
                    if (this.firstVisible + i != this.selectedIndex) {
                        if (this.itemExpanded) {
                            this.layoutChanged = true;
                            this.itemCollapsed = true;
                            this.expandedIndex = this.selectedIndex;
                            MessageBubble bubble = (MessageBubble) this.bubbles.get(this.selectedIndex);
                            if (bubble.y < this.listTop) {
                                this.scrollDelta += this.listTop - bubble.y;
                            }
                            this.itemExpanded = false;
                        }
                        this.selectedIndex = this.firstVisible + i;
                    }
                }
                break;
            case 261:
                param = messageEvent.wParam;
                lParam = messageEvent.lParam;
                if (this.dialog.isVisible()) {
                    break;
                }
                if (this.activeMenu.isVisible()) {
                    this.activeMenu.onPointerDragged(param, lParam);
                    break;
                }
                // A move counts as a drag only when the list is non-empty, the move is more than 5
                // pixels from the last recorded y, and both points lie strictly inside the list
                // band.
                if (this.bubbles == null || this.bubbles.size() <= 0 || Math.abs(lParam - this.pressY) <= 5 || lParam <= this.listTop || lParam >= this.bottomY || this.pressY <= this.listTop || this.pressY >= this.bottomY) {
                    break;
                }

                this.dragging = true;

                MessageBubble lastBubble = (MessageBubble) this.bubbles.get(this.bubbles.size() - 1);
                MessageBubble firstBubble = (MessageBubble) this.bubbles.get(0);

                // Moving up scrolls the content up only while the last bubble's bottom plus 5 is
                // past bottomY, so scrolling stops once the end of the list is visible.
                if (this.pressY > lParam) {
                    if (lastBubble.y + lastBubble.height + 5 > this.bottomY) {
                        this.scrollDelta -= this.pressY - lParam;
                    }
                }
                if (this.pressY < lParam) {
                    // Moving down scrolls only while the first bubble starts above listTop. The
                    // amount is trimmed so that its top lands no lower than listTop. With listTop
                    // 30, top 20 and a 30 pixel move, the delta of 30 is cut by 20 to 10.
                    if (firstBubble.y < this.listTop) {
                        this.scrollDelta += lParam - this.pressY;
                        if (firstBubble.top + this.scrollDelta > this.listTop) {
                            this.scrollDelta -= (firstBubble.top + this.scrollDelta) - this.listTop;
                        }
                    }
                }
                // Each step adds only the distance since the previous one, because pressY moves
                // forward every time.
                this.pressY = lParam;
                break;
            case 262:
                param = messageEvent.wParam;
                lParam = messageEvent.lParam;

                // A release that ends a drag is consumed here and never acts as a tap.
                if (this.dragging) {
                    this.dragging = false;
                    this.pressY = -1;
                    break;
                }
                if (this.progressPanel.isOpen()) {
                    break;
                }
                if (this.dialog.isVisible()) {
                    this.dialog.onPointer(param, lParam);
                    break;
                }

                // While the menu is open, a release inside it goes to the menu. A release outside
                // it acts as the left soft key in the left region and as the right soft key
                // anywhere else.
                if (this.activeMenu.isVisible()) {
                    if (this.activeMenu.getBounds().contains(param, lParam)) {
                        this.activeMenu.onPointerPressed(param, lParam);
                        break;
                    }
                    if (BaseScreen.hitLeftRegion(param, lParam)) {
                        this.keyPending = true;
                        // Soft key taps are replayed as the first key code from the AppCanvas
                        // table, so they share processKey's logic.
                        processKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                        break;
                    }
                    this.keyPending = true;
                    processKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                    break;
                }

                if (BaseScreen.hitLeftRegion(param, lParam)) {
                    this.keyPending = true;
                    processKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                    break;
                }
                if (BaseScreen.hitRightRegion(param, lParam)) {
                    this.keyPending = true;
                    processKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                    break;
                }
                if (BaseScreen.hitMidRegion(param, lParam)) {
                    this.keyPending = true;
                    // 8 equals Canvas.FIRE, so a tap in the middle region takes the fire path.
                    processKey(8, 8);
                    break;
                }

                // A release on the item that is selected at that moment also acts as fire.
                if (lParam > this.listTop && lParam < this.bottomY && this.visibleBounds != null && this.firstVisible != -1) {
                    int count = this.visibleBounds.size();
                    for (int i = 0; i < count; i++) {
                        if (Screen.contains(param, lParam, (int[]) this.visibleBounds.elementAt(i)) &&
                                this.firstVisible + i == this.selectedIndex) {
                            this.keyPending = true;
                            processKey(8, 8);
                        }
                    }
                }
                break;
        }

        return false;
    }

    /**
     * An open dialog takes the key first, then the options menu, then the progress panel, and only
     * after those the list. The list path clears keyPending at its end.
     */
    private void processKey(int keyCode, int gameAction) {
        if (!this.keyPending) {
            return;
        }
        if (this.dialog.isVisible()) {
            this.dialog.onKey(keyCode);
            return;
        }

        if (this.activeMenu.isVisible()) {
            this.activeMenu.handleKey(keyCode);
            return;
        }
        if (this.progressPanel.isOpen()) {
            this.progressPanel.keyPressed(keyCode);
            return;
        }

        // Rebuilds optionsMenu for the selected item. Type 2 gets Play or Stop depending on
        // countdown, types 0, 1 and 3 get only Delete and Delete all, and other types keep the
        // last build. It needs selectedIndex to be valid whenever the list is non-empty.
        if (this.canvas.isLeftKey(keyCode)) {
            if (this.bubbles.size() > 0) {
                this.current = (MessageBubble) this.bubbles.get(this.selectedIndex);
                switch (this.current.item.type) {
                    case 0:
                    case 1:
                    case 3:
                        this.optionsMenu.clear();
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 3, this, 0));
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE_ALL), 4, this, 0));
                        break;
                    case 2:
                        this.optionsMenu.clear();
                        if (this.current.countdown) {
                            this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.STOP), 2, this, 0));
                        } else {
                            this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.PLAY), 1, this, 0));
                        }
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 3, this, 0));
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE_ALL), 4, this, 0));
                        break;
                }
                this.activeMenu.setVisible(true);
                // The menu's bottom sits 2 pixels below the top of the bottom bar. A canvas of
                // 320, a bar of 24 and a menu of 100 put its top at 198.
                this.activeMenu.setTop(0, this.canvas.getHeight() - BaseScreen.bottomBarHeight - this.activeMenu.getHeight() + 2);
            }

        } else if (this.canvas.isRightKey(keyCode)) {
            // Leaving the screen drops the expanded state, resets the selection to 0, stops
            // playback and refreshes the items. Then the conversation screen reloads before it is
            // shown.
            if (this.bubbles.size() > 0) {
                this.current = (MessageBubble) this.bubbles.get(this.selectedIndex);
                if (this.itemExpanded) {
                    this.itemExpanded = false;
                }
                this.selectedIndex = 0;
                if (this.current != null) {

                    this.stopCurrent();

                }
                this.refreshItems();
                System.gc();
            }
            AppContext.getInstance().getConversationScreen().onMessagesChanged();
            this.canvas.setScreen(AppContext.getInstance().getConversationScreen(), false);
        } else if (gameAction == Canvas.UP) {
            // Up on the first item only collapses it and lets the session fit the layout.
            // Elsewhere, the collapse targets the item being left, because expandedIndex is set
            // before selectedIndex moves.
            if (this.selectedIndex == 0) {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.expandedIndex = this.selectedIndex;
                }
                this.itemExpanded = false;
                this.session.fitLayout(this);
            } else {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.expandedIndex = this.selectedIndex;
                }
                this.itemExpanded = false;
                if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                }
                if (this.bubbles.size() > 0) {
                    MessageBubble bubble = (MessageBubble) this.bubbles.get(this.selectedIndex);
                    // Scrolls down just enough to bring the new item's top to listTop. With
                    // listTop 30 and y 12, the delta grows by 18.
                    if (bubble.y < this.listTop) {
                        this.scrollDelta += this.listTop - bubble.y;
                    }
                }
            }
        } else if (gameAction == Canvas.DOWN) {
            // Down on the last item only collapses it, with no wrap-around.
            if (this.selectedIndex == this.bubbles.size() - 1) {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.expandedIndex = this.selectedIndex;
                }
                this.itemExpanded = false;
            } else {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.expandedIndex = this.selectedIndex;
                }
                this.itemExpanded = false;
                if (this.selectedIndex < this.bubbles.size() - 1) {
                    this.selectedIndex++;
                }
                if (this.bubbles.size() > 0) {
                    MessageBubble bubble = (MessageBubble) this.bubbles.get(this.selectedIndex);
                    // If the new item's bottom passes bottomY, the list scrolls up by the overflow
                    // plus a 10 pixel margin. y 280, height 30 and bottomY 296 give a delta of
                    // -24.
                    if (bubble.y + bubble.height > this.bottomY) {
                        this.scrollDelta -= (bubble.y + bubble.height - this.bottomY) + 10;
                    }
                }
            }
        } else if (gameAction == Canvas.FIRE && this.bubbles.size() > 0) {
            this.current = (MessageBubble) this.bubbles.get(this.selectedIndex);
            switch (this.current.item.type) {
                case 0:
                    // Type 0 expands only from the collapsed state, so fire on an expanded item
                    // does nothing here. Collapsing happens when the selection moves.
                    if (!this.itemExpanded && this.current.collapsed) {
                        this.itemExpanded = true;
                        this.itemCollapsed = false;
                        this.layoutChanged = true;
                        this.expandedIndex = this.selectedIndex;
                        if (this.bubbles.size() > 0) {
                            MessageBubble bubble = (MessageBubble) this.bubbles.get(this.selectedIndex);
                            // Too tall to expand in place: show the text on its own form.
                            if (bubble.y + bubble.expandedHeight > this.bottomY) {
                                String peerName = bubble.item.name;
                                this.detailForm = new Form("");
                                this.detailForm.append(peerName);
                                this.detailForm.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 1));
                                this.detailForm.setCommandListener(this);
                                this.canvas.showDisplayable(this.detailForm, false);
                                // The expansion scheduled above is cancelled before any paint, so
                                // the list is left unchanged while the form shows.
                                this.itemExpanded = false;
                                this.itemCollapsed = true;
                                this.layoutChanged = false;
                            }
                        }
                        break;
                    }

                    break;
                case 3:
                    // Opens a separate screen for type 3, passing this screen along with the item.
                    RichMessageScreen page = new RichMessageScreen(this.current.item, this.item, this);
                    this.canvas.setScreen(page, true);
                    break;
                case 2:

                    // Priority becomes the duration handed to the session while playing. Outgoing
                    // items at level 3 are not played.
                    this.playDuration = this.current.item.priority;

                    if (!this.current.item.incoming &&
                            this.current.item.level == 3) {
                        break;
                    }

                    // If nothing has played yet, this item starts. If the message id is the same,
                    // fire toggles between stop and play. If it differs, the previous bubble and
                    // the session are stopped before this one starts. Each of these cases then
                    // records lastPlayed.
                    if (this.lastPlayed == null) {
                        this.current.countdown = true;
                        this.player.playResource(this.current.item.streamKey);
                        this.playing = true;
                        this.canvas.idle = true;
                    } else if (this.lastPlayed.item.messageId == this.current.item.messageId) {
                        if (this.current.countdown) {
                            this.stopCurrent();
                        } else {
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.streamKey);
                            this.playing = true;
                            this.canvas.idle = true;
                        }
                    } else {
                        this.player.pausePlayback();
                        this.lastPlayed.countdown = false;
                        this.session.reset();
                        this.current.countdown = true;
                        this.player.playResource(this.current.item.streamKey);
                        this.playing = true;
                        this.canvas.idle = true;
                    }
                    this.lastPlayed = this.current;
                    break;
            }
        }
        this.keyPending = false;
    }

    /**
     * Applies the confirmed Delete (PRIMARY) or Delete all (SECONDARY) to the selected bubble
     * through session.updateMessage, then hides the dialog.
     */
    public final void onItemIndex(Object source, int index) {
        super.onItemIndex(source, index);
        if (this.dialog.getCode() == DialogType.PRIMARY) {
            this.current = (MessageBubble) this.bubbles.get(this.selectedIndex);
            // The flag is false when more than one bubble is counted. It is true in the branches
            // that also reset selectedIndex to -1. If bubbleCount is at most 1 and the list size
            // is not 1, nothing is updated, but the dialog still closes.
            if (this.bubbleCount > 1) {
                this.session.updateMessage(this.current.item, false);
            } else if (this.bubbles.size() == 1) {
                this.session.updateMessage(this.current.item, true);
                this.selectedIndex = -1;
            }
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.SECONDARY) {
            // Passes the selected item with the flag true and clears the selection, even when
            // bubbleCount is 0.
            if (this.bubbleCount != 0) {
                this.current = (MessageBubble) this.bubbles.get(this.selectedIndex);
                this.session.updateMessage(this.current.item, true);
            }
            this.selectedIndex = -1;
            this.dialog.hide();
        }
    }

    /**
     * Closes either delete dialog without touching the session.
     */
    public final void onItem(Object source) {
        super.onItem(source);
        if (this.dialog.getCode() == DialogType.PRIMARY) {
            this.dialog.hide();
        } else if (this.dialog.getCode() == DialogType.SECONDARY) {
            this.dialog.hide();
        }
    }

    /**
     * Receives the chosen entry's action number. 1 plays, 2 stops, and 3 and 4 open the Delete and
     * Delete all confirmations whose answers arrive in onItemIndex.
     */
    public final void onSelected(int action) {
        switch (action) {
            // Follows the same steps as the fire key on a type 2 item. Other types do nothing.
            case 1:
                this.current = (MessageBubble) this.bubbles.get(this.selectedIndex);
                switch (this.current.item.type) {
                    case 2:
                        this.playDuration = this.current.item.priority;

                        if (!this.current.item.incoming &&
                                this.current.item.level == 3) {
                            break;
                        }

                        if (this.lastPlayed == null) {
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.streamKey);
                            this.playing = true;
                            this.canvas.idle = true;
                        } else if (this.lastPlayed.item.messageId == this.current.item.messageId) {
                            if (this.current.countdown) {
                                this.stopCurrent();
                            } else {
                                this.current.countdown = true;
                                this.player.playResource(this.current.item.streamKey);

                                this.playing = true;
                                this.canvas.idle = true;
                            }
                        } else {
                            this.player.pausePlayback();
                            this.lastPlayed.countdown = false;
                            this.session.reset();
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.streamKey);
                            this.playing = true;
                            this.canvas.idle = true;
                        }
                        this.lastPlayed = this.current;
                        break;
                }
                break;
            case 2:
                this.current = (MessageBubble) this.bubbles.get(this.selectedIndex);
                // Acts only while the bubble is counting down. Recording it as lastPlayed lets the
                // next play of the same message start it again.
                if (this.current.countdown) {
                    if (this.current != null) {

                        this.stopCurrent();

                    }
                }
                this.lastPlayed = this.current;
                break;
            case 3:
                this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.DELETE_CONFIRM),
                        LocaleManager.getLocalizedString(ShortConstants.OK),
                        LocaleManager.getLocalizedString(ShortConstants.CANCEL),
                        DialogType.PRIMARY, this);
                return;
            case 4:
                this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.DELETE_ALL_CONFIRM),
                        LocaleManager.getLocalizedString(ShortConstants.OK),
                        LocaleManager.getLocalizedString(ShortConstants.CANCEL),
                        DialogType.SECONDARY, this);
                break;
        }
    }

    /**
     * Wakes the canvas loop after rebuilding so that the new list is painted.
     */
    public final void onMessagesChanged() {
        this.session.buildMsgView(this);

        this.canvas.wakeLoop();
    }

    /**
     * Matches the command by its localized label, so Back on detailForm returns the display to
     * this screen.
     */
    public final void commandAction(Command command, Displayable displayable) {
        String label = command.getLabel();
        if (label.equals(LocaleManager.getLocalizedString(ShortConstants.BACK))) {
            this.canvas.setScreen(this, false);
        }
    }
}
