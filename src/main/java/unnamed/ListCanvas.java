package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import com.tencent.qute.AppContext;

public final class ListCanvas extends ItemScreen implements ScreenListener, MenuListener, CommandListener {

    private boolean itemExpanded;
    private ScrollMenu activeMenu;
    private int barTop;
    private int firstVisible;
    private ScrollMenu optionsMenu;
    private SoundPlayer player;
    private PopupBubble current;
    private PopupBubble lastPlayed;
    private boolean itemCollapsed;
    private boolean dragging;
    private boolean layoutChanged;
    private int pressY;
    // Hit areas of the items drawn in the last paint, starting at firstVisible.
    private Vector visibleBounds;
    private boolean keyPending;
    private Form detailForm;

    public ListCanvas() {
        this.barTop = this.canvas.getHeight() - ChatTabScreen.bottomBarHeight;
        this.itemExpanded = false;
        this.itemCollapsed = true;
        this.layoutChanged = false;
        this.keyPending = false;
        this.dragging = false;
        this.pressY = -1;

        this.defaultIcon = ChatTabScreen.smallSizeIcon;
        this.cellWidth = this.defaultIcon.getWidth();
        this.player = new SoundPlayer();
        this.bottomY = this.canvas.getHeight() - Math.max(this.fontHeight + 2, ChatTabScreen.bottomBarHeight);
        this.optionsMenu = new ScrollMenu(this.canvas, 2);
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.PLAY), 1, this, 0));
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE), 3, this, 0));
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.DELETE_ALL), 4, this, 0));
        this.activeMenu = this.optionsMenu;

        if (this.posX == 0) {
            this.scrollY = -1;
        }
        this.screens.getScreenEventDispatcher().addListener(this);
    }

    // Moves an item by the scroll offset; the anchor item toggles its expanded state
    // and the items after it are shifted by the change in its height.
    private void layoutItem(int i, PopupBubble popupBubble, int i2) {
        if (i < i2) {
            popupBubble.setY(popupBubble.y + this.itemWidth);
        } else if (i == i2) {
            this.current = (PopupBubble) this.listener.get(i2);
            this.current.expanded = !this.current.expanded;

            if (this.itemExpanded) {
                this.current.height = popupBubble.extraWidth;
            } else if (this.itemCollapsed) {
                this.current.height = popupBubble.extraHeight;
            }
            popupBubble.setY(popupBubble.y + this.itemWidth);
        } else if (this.itemExpanded) {
            popupBubble.setY(popupBubble.y + this.itemWidth + 4 + (this.current.extraWidth - this.current.extraHeight));
        } else if (this.itemCollapsed) {
            popupBubble.setY(popupBubble.y + this.itemWidth - 4 - (this.current.extraWidth - this.current.extraHeight));
        }
    }

    protected final void paintDialog(Graphics graphics) {
        PopupBubble popupBubble;
        if (this.showHint) {
            this.session.throttle(this.iconSize, null);
        }
        graphics.setColor(16119800);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.firstVisible = -1;
        if (this.visibleBounds == null) {
            this.visibleBounds = new Vector();
        } else {
            this.visibleBounds.removeAllElements();
        }
        for (int i = 0; i < this.listener.size(); i++) {
            popupBubble = (PopupBubble) this.listener.get(i);
            if (this.scrollY == i) {
                popupBubble.selected = true;
            }
            if (this.layoutChanged && this.itemExpanded) {
                this.layoutItem(i, popupBubble, this.scrollX);
            } else if (this.layoutChanged && this.itemCollapsed) {
                this.layoutItem(i, popupBubble, this.scrollX);
            } else {
                popupBubble.setY(popupBubble.y + this.itemWidth);
            }
            if (popupBubble.y + popupBubble.height >= this.mode2 && popupBubble.y < this.bottomY) {
                popupBubble.paint(graphics, this.resources);
                graphics.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
                if (this.firstVisible == -1) {
                    this.firstVisible = i;
                }
                this.visibleBounds.addElement(popupBubble.bounds);
            }
            popupBubble.selected = false;
        }
        this.itemWidth = 0;
        this.layoutChanged = false;
        if (this.scrollY == this.listener.size() - 1) {
            this.drawScrollBar(this.barTop - this.posY, this.posY, graphics);
        } else {
            this.drawScrollBar(27 + (this.scrollY * this.posY), this.posY, graphics);
        }
        this.paintMode(graphics);
        if (this.dialog.isVisible()) {
            this.dialog.paint(this.screenHeight - ChatTabScreen.bottomBarHeight, graphics);
            this.drawBottomBarSimple(this.dialog.getTitle(), this.dialog.getHint(), graphics);
            return;
        }

        if (this.activeMenu.isVisible()) {
            this.activeMenu.paint(graphics);
            this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), null, graphics);
            return;
        }

        if (this.chatList.isOpen()) {
            super.paintChatList(graphics);
        } else if (!this.activeMenu.isVisible() && this.scrollY >= 0) {
            if (this.listener.size() > 0) {
                this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.OPEN), LocaleManager.getLocalizedString(ShortConstants.BACK), null, graphics);
            } else {
                this.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, graphics);
            }
        } else {
            this.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.BACK), null, graphics);
        }
    }

    private void stopCurrent() {
        if (this.current != null) {
            this.player.pausePlayback();
            this.session.reset();
            this.current.countdown = false;
        }
    }

    public final boolean handleEvent(MessageEvent messageEvent) {
        int i = messageEvent.getEventType();
        int i2 = messageEvent.wParam;
        int gameAction = this.canvas.getGameAction(i2);
        switch (i) {
            case 257:
                this.keyPending = true;
                break;
            case 258:
                this.processKey(i2, gameAction);
                break;
            case 260:
                i2 = messageEvent.wParam;
                int lParam = messageEvent.lParam;

                this.pressY = lParam;

                if (this.dialog.isVisible() || this.chatList.isOpen()) {
                    break;
                }
                if (this.activeMenu.isVisible()) {
                    this.activeMenu.selectAtPoint(i2, lParam);
                    break;
                }
                if (lParam <= this.mode2 || lParam >= this.bottomY || this.visibleBounds == null || this.firstVisible == -1) {
                    break;
                }
                int size = this.visibleBounds.size();
                for (int i3 = 0; i3 < size; i3++) {
                    if (!Screen.contains(i2, lParam, (int[]) this.visibleBounds.elementAt(i3))) {
                        continue;
                    }

                    if (this.firstVisible + i3 != this.scrollY) {
                        if (this.itemExpanded) {
                            this.layoutChanged = true;
                            this.itemCollapsed = true;
                            this.scrollX = this.scrollY;
                            PopupBubble popupBubble = (PopupBubble) this.listener.get(this.scrollY);
                            if (popupBubble.y < this.mode2) {
                                this.itemWidth += this.mode2 - popupBubble.y;
                            }
                            this.itemExpanded = false;
                        }
                        this.scrollY = this.firstVisible + i3;
                    }
                }
                break;
            case 261:
                i2 = messageEvent.wParam;
                lParam = messageEvent.lParam;
                if (this.dialog.isVisible()) {
                    break;
                }
                if (this.activeMenu.isVisible()) {
                    this.activeMenu.onPointerDragged(i2, lParam);
                    break;
                }
                if (this.listener == null || this.listener.size() <= 0 || Math.abs(lParam - this.pressY) <= 5 || lParam <= this.mode2 || lParam >= this.bottomY || this.pressY <= this.mode2 || this.pressY >= this.bottomY) {
                    break;
                }

                this.dragging = true;

                PopupBubble popupBubble = (PopupBubble) this.listener.get(this.listener.size() - 1);
                PopupBubble popupBubble2 = (PopupBubble) this.listener.get(0);

                if (this.pressY > lParam) {
                    if (popupBubble.y + popupBubble.height + 5 > this.bottomY) {
                        this.itemWidth -= this.pressY - lParam;
                    }
                }
                if (this.pressY < lParam) {
                    if (popupBubble2.y < this.mode2) {
                        this.itemWidth += lParam - this.pressY;
                        if (popupBubble2.top + this.itemWidth > this.mode2) {
                            this.itemWidth -= (popupBubble2.top + this.itemWidth) - this.mode2;
                        }
                    }
                }
                this.pressY = lParam;
                break;
            case 262:
                i2 = messageEvent.wParam;
                lParam = messageEvent.lParam;

                if (this.dragging) {
                    this.dragging = false;
                    this.pressY = -1;
                    break;
                }
                if (this.chatList.isOpen()) {
                    break;
                }
                if (this.dialog.isVisible()) {
                    this.dialog.onPointer(i2, lParam);
                    break;
                }

                if (this.activeMenu.isVisible()) {
                    if (this.activeMenu.getBounds().contains(i2, lParam)) {
                        this.activeMenu.onPointerPressed(i2, lParam);
                        break;
                    }
                    if (ChatTabScreen.hitLeftRegion(i2, lParam)) {
                        this.keyPending = true;
                        processKey(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
                        break;
                    }
                    this.keyPending = true;
                    processKey(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
                    break;
                }

                if (ChatTabScreen.hitLeftRegion(i2, lParam)) {
                    this.keyPending = true;
                    processKey(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
                    break;
                }
                if (ChatTabScreen.hitRightRegion(i2, lParam)) {
                    this.keyPending = true;
                    processKey(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
                    break;
                }
                if (ChatTabScreen.hitMidRegion(i2, lParam)) {
                    this.keyPending = true;
                    processKey(8, 8);
                    break;
                }

                if (lParam > this.mode2 && lParam < this.bottomY && this.visibleBounds != null && this.firstVisible != -1) {
                    int size2 = this.visibleBounds.size();
                    for (int i5 = 0; i5 < size2; i5++) {
                        if (Screen.contains(i2, lParam, (int[]) this.visibleBounds.elementAt(i5)) &&
                                this.firstVisible + i5 == this.scrollY) {
                            this.keyPending = true;
                            processKey(8, 8);
                        }
                    }
                }
                break;
        }

        return false;
    }

    private void processKey(int i, int i2) {
        if (!this.keyPending) {
            return;
        }
        if (this.dialog.isVisible()) {
            this.dialog.onKey(i);
            return;
        }

        if (this.activeMenu.isVisible()) {
            this.activeMenu.handleKey(i);
            return;
        }
        if (this.chatList.isOpen()) {
            this.chatList.keyPressed(i);
            return;
        }

        if (this.canvas.isLeftKey(i)) {
            if (this.listener.size() > 0) {
                this.current = (PopupBubble) this.listener.get(this.scrollY);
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
                this.activeMenu.setTop(0, this.canvas.getHeight() - ChatTabScreen.bottomBarHeight - this.activeMenu.getHeight3() + 2);
            }

        } else if (this.canvas.isRightKey(i)) {
            if (this.listener.size() > 0) {
                this.current = (PopupBubble) this.listener.get(this.scrollY);
                if (this.itemExpanded) {
                    this.itemExpanded = false;
                }
                this.scrollY = 0;
                if (this.current != null) {

                    this.stopCurrent();

                }
                this.refreshItems();
                System.gc();
            }
            AppContext.getInstance().getConversationScreen().onMessagesChanged();
            this.canvas.setScreen(AppContext.getInstance().getConversationScreen(), false);
        } else if (i2 == 1) {
            if (this.scrollY == 0) {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.scrollX = this.scrollY;
                }
                this.itemExpanded = false;
                this.session.fitLayout(this);
            } else {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.scrollX = this.scrollY;
                }
                this.itemExpanded = false;
                if (this.scrollY > 0) {
                    this.scrollY--;
                }
                if (this.listener.size() > 0) {
                    PopupBubble popupBubble = (PopupBubble) this.listener.get(this.scrollY);
                    if (popupBubble.y < this.mode2) {
                        this.itemWidth += this.mode2 - popupBubble.y;
                    }
                }
            }
        } else if (i2 == 6) {
            if (this.scrollY == this.listener.size() - 1) {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.scrollX = this.scrollY;
                }
                this.itemExpanded = false;
            } else {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.scrollX = this.scrollY;
                }
                this.itemExpanded = false;
                if (this.scrollY < this.listener.size() - 1) {
                    this.scrollY++;
                }
                if (this.listener.size() > 0) {
                    PopupBubble popupBubble = (PopupBubble) this.listener.get(this.scrollY);
                    if (popupBubble.y + popupBubble.height > this.bottomY) {
                        this.itemWidth -= (popupBubble.y + popupBubble.height - this.bottomY) + 10;
                    }
                }
            }
        } else if (i2 == 8 && this.listener.size() > 0) {
            this.current = (PopupBubble) this.listener.get(this.scrollY);
            switch (this.current.item.type) {
                case 0:
                    if (!this.itemExpanded && this.current.collapsed) {
                        this.itemExpanded = true;
                        this.itemCollapsed = false;
                        this.layoutChanged = true;
                        this.scrollX = this.scrollY;
                        if (this.listener.size() > 0) {
                            PopupBubble popupBubble = (PopupBubble) this.listener.get(this.scrollY);
                            // Too tall to expand in place: show the text on its own form.
                            if (popupBubble.y + popupBubble.extraWidth > this.bottomY) {
                                String peerName = popupBubble.item.name;
                                this.detailForm = new Form("");
                                this.detailForm.append(peerName);
                                this.detailForm.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 1));
                                this.detailForm.setCommandListener(this);
                                this.canvas.showDisplayable(this.detailForm, false);
                                this.itemExpanded = false;
                                this.itemCollapsed = true;
                                this.layoutChanged = false;
                            }
                        }
                        break;
                    }

                    break;
                case 3:
                    SearchScreen2 searchScreen2 = new SearchScreen2(this.current.item, this.item, this);
                    this.canvas.setScreen(searchScreen2, true);
                    break;
                case 2:

                    this.iconSize = this.current.item.priority;

                    if (!this.current.item.enabled &&
                            this.current.item.level == 3) {
                        break;
                    }

                    if (this.lastPlayed == null) {
                        this.current.countdown = true;
                        this.player.playResource(this.current.item.summary);
                        this.showHint = true;
                        this.canvas.idle = true;
                    } else if (this.lastPlayed.item.startTime == this.current.item.startTime) {
                        if (this.current.countdown) {
                            this.stopCurrent();
                        } else {
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.summary);
                            this.showHint = true;
                            this.canvas.idle = true;
                        }
                    } else {
                        this.player.pausePlayback();
                        this.lastPlayed.countdown = false;
                        this.session.reset();
                        this.current.countdown = true;
                        this.player.playResource(this.current.item.summary);
                        this.showHint = true;
                        this.canvas.idle = true;
                    }
                    this.lastPlayed = this.current;
                    break;
            }
        }
        this.keyPending = false;
    }

    public final void onItemIndex(Object obj, int i) {
        super.onItemIndex(obj, i);
        if (this.dialog.getCode() == DialogType.PRIMARY) {
            this.current = (PopupBubble) this.listener.get(this.scrollY);
            if (this.posX > 1) {
                this.session.updateMessage(this.current.item, false);
            } else if (this.listener.size() == 1) {
                this.session.updateMessage(this.current.item, true);
                this.scrollY = -1;
            }
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.SECONDARY) {
            if (this.posX != 0) {
                this.current = (PopupBubble) this.listener.get(this.scrollY);
                this.session.updateMessage(this.current.item, true);
            }
            this.scrollY = -1;
            this.dialog.hide();
        }
    }

    public final void onItem(Object obj) {
        super.onItem(obj);
        if (this.dialog.getCode() == DialogType.PRIMARY) {
            this.dialog.hide();
        } else if (this.dialog.getCode() == DialogType.SECONDARY) {
            this.dialog.hide();
        }
    }

    public final void onSelected(int i) {
        switch (i) {
            case 1:
                this.current = (PopupBubble) this.listener.get(this.scrollY);
                switch (this.current.item.type) {
                    case 2:
                        this.iconSize = this.current.item.priority;

                        if (!this.current.item.enabled &&
                                this.current.item.level == 3) {
                            break;
                        }

                        if (this.lastPlayed == null) {
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.summary);
                            this.showHint = true;
                            this.canvas.idle = true;
                        } else if (this.lastPlayed.item.startTime == this.current.item.startTime) {
                            if (this.current.countdown) {
                                this.stopCurrent();
                            } else {
                                this.current.countdown = true;
                                this.player.playResource(this.current.item.summary);

                                this.showHint = true;
                                this.canvas.idle = true;
                            }
                        } else {
                            this.player.pausePlayback();
                            this.lastPlayed.countdown = false;
                            this.session.reset();
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.summary);
                            this.showHint = true;
                            this.canvas.idle = true;
                        }
                        this.lastPlayed = this.current;
                        break;
                }
                break;
            case 2:
                this.current = (PopupBubble) this.listener.get(this.scrollY);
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

    public final void onMessagesChanged() {
        this.session.buildMsgView(this);

        this.canvas.wakeLoop();
    }

    public final void commandAction(Command command, Displayable displayable) {
        String lable = command.getLabel();
        if (lable.equals(LocaleManager.getLocalizedString(ShortConstants.BACK))) {
            this.canvas.setScreen(this, false);
        }
    }
}
