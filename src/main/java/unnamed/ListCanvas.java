package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

import com.tencent.qute.AppController;

public final class ListCanvas extends ItemScreen implements ScreenListener, IntCallback2, CommandListener {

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
        this.barTop = this.canvas.getHeight() - ChatTabScreen.barHeight;
        this.itemExpanded = false;
        this.itemCollapsed = true;
        this.layoutChanged = false;
        this.keyPending = false;
        this.dragging = false;
        this.pressY = -1;

        this.defaultIcon = ChatTabScreen.itemIcon;
        this.defaultPins = this.defaultIcon.getWidth();
        this.player = new SoundPlayer();
        this.bottomY = this.canvas.getHeight() - Math.max(this.textHeight + 2, ChatTabScreen.barHeight);
        this.optionsMenu = new ScrollMenu(this.canvas, 2);
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_PIN), 1, this, 0));
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_DELETE), 3, this, 0));
        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_CANCEL), 4, this, 0));
        this.activeMenu = this.optionsMenu;

        if (this.posX == 0) {
            this.scrollY = -1;
        }
        this.manager.getRegistry().register(this);
    }

    // Moves an item by the scroll offset; the anchor item toggles its expanded state
    // and the items after it are shifted by the change in its height.
    private void layoutItem(int i, PopupBubble popupBubble, int i2) {
        if (i < i2) {
            popupBubble.setY(popupBubble.y + this.scrollOffset);
        } else if (i == i2) {
            this.current = (PopupBubble) this.listener.getItem(i2);
            this.current.expanded = !this.current.expanded;

            if (this.itemExpanded) {
                this.current.height = popupBubble.extraWidth;
            } else if (this.itemCollapsed) {
                this.current.height = popupBubble.extraHeight;
            }
            popupBubble.setY(popupBubble.y + this.scrollOffset);
        } else if (this.itemExpanded) {
            popupBubble.setY(popupBubble.y + this.scrollOffset + 4 + (this.current.extraWidth - this.current.extraHeight));
        } else if (this.itemCollapsed) {
            popupBubble.setY(popupBubble.y + this.scrollOffset - 4 - (this.current.extraWidth - this.current.extraHeight));
        }
    }

    protected final void paintDialog(Graphics graphics) {
        PopupBubble popupBubble;
        if (this.showHint) {
            this.session.showPlayback(this.iconSize, null);
        }
        graphics.setColor(16119800);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        this.firstVisible = -1;
        if (this.visibleBounds == null) {
            this.visibleBounds = new Vector();
        } else {
            this.visibleBounds.removeAllElements();
        }
        for (int i = 0; i < this.listener.getCount(); i++) {
            popupBubble = (PopupBubble) this.listener.getItem(i);
            if (this.scrollY == i) {
                popupBubble.selected = true;
            }
            if (this.layoutChanged && this.itemExpanded) {
                this.layoutItem(i, popupBubble, this.scrollX);
            } else if (this.layoutChanged && this.itemCollapsed) {
                this.layoutItem(i, popupBubble, this.scrollX);
            } else {
                popupBubble.setY(popupBubble.y + this.scrollOffset);
            }
            if (popupBubble.y + popupBubble.height >= this.mode2 && popupBubble.y < this.bottomY) {
                popupBubble.paint(graphics, this.iconWidth);
                graphics.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
                if (this.firstVisible == -1) {
                    this.firstVisible = i;
                }
                this.visibleBounds.addElement(popupBubble.type);
            }
            popupBubble.selected = false;
        }
        this.scrollOffset = 0;
        this.layoutChanged = false;
        if (this.scrollY == this.listener.getCount() - 1) {
            this.drawScrollBar(this.barTop - this.posY, this.posY, graphics);
        } else {
            this.drawScrollBar(27 + (this.scrollY * this.posY), this.posY, graphics);
        }
        this.paintMode(graphics);
        if (this.dialog.isActive()) {
            this.dialog.paintAt(this.screenHeight - ChatTabScreen.barHeight, graphics);
            this.drawScrollBar(this.dialog.getX(), this.dialog.getY(), graphics);
            return;
        }

        if (this.activeMenu.isVisible()) {
            this.activeMenu.paint(graphics);
            this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.LABEL_LEFT), LocaleManager.getLocalizedString(ShortConstants.LABEL_RIGHT), null, graphics);
            return;
        }

        if (this.chatList.isVisible()) {
            super.paintChatList(graphics);
        } else if (!this.activeMenu.isVisible() && this.scrollY >= 0) {
            if (this.listener.getCount() > 0) {
                this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.LABEL_OPEN), LocaleManager.getLocalizedString(ShortConstants.LABEL_BACK), null, graphics);
            } else {
                this.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.LABEL_BACK), null, graphics);
            }
        } else {
            this.drawBottomBar(null, LocaleManager.getLocalizedString(ShortConstants.LABEL_BACK), null, graphics);
        }
    }

    private void stopCurrent() {
        if (this.current != null) {
            this.player.pausePlayback();
            this.session.stopPlayback();
            this.current.countdown = false;
        }
    }

    public final boolean handleKey(MessageEvent messageEvent) {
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

                if (this.dialog.isActive() || this.chatList.isVisible()) {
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
                    if (!Screen.hitRect(i2, lParam, (int[]) this.visibleBounds.elementAt(i3))) {
                        continue;
                    }

                    if (this.firstVisible + i3 != this.scrollY) {
                        if (this.itemExpanded) {
                            this.layoutChanged = true;
                            this.itemCollapsed = true;
                            this.scrollX = this.scrollY;
                            PopupBubble popupBubble = (PopupBubble) this.listener.getItem(this.scrollY);
                            if (popupBubble.y < this.mode2) {
                                this.scrollOffset += this.mode2 - popupBubble.y;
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
                if (this.dialog.isActive()) {
                    break;
                }
                if (this.activeMenu.isVisible()) {
                    this.activeMenu.onPointerDragged(i2, lParam);
                    break;
                }
                if (this.listener == null || this.listener.getCount() <= 0 || Math.abs(lParam - this.pressY) <= 5 || lParam <= this.mode2 || lParam >= this.bottomY || this.pressY <= this.mode2 || this.pressY >= this.bottomY) {
                    break;
                }

                this.dragging = true;

                PopupBubble popupBubble = (PopupBubble) this.listener.getItem(this.listener.getCount() - 1);
                PopupBubble popupBubble2 = (PopupBubble) this.listener.getItem(0);

                if (this.pressY > lParam) {
                    if (popupBubble.y + popupBubble.height + 5 > this.bottomY) {
                        this.scrollOffset -= this.pressY - lParam;
                    }
                }
                if (this.pressY < lParam) {
                    if (popupBubble2.y < this.mode2) {
                        this.scrollOffset += lParam - this.pressY;
                        if (popupBubble2.top + this.scrollOffset > this.mode2) {
                            this.scrollOffset -= (popupBubble2.top + this.scrollOffset) - this.mode2;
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
                if (this.chatList.isVisible()) {
                    break;
                }
                if (this.dialog.isActive()) {
                    this.dialog.handlePress(i2, lParam);
                    break;
                }

                if (this.activeMenu.isVisible()) {
                    if (this.activeMenu.getBounds().contains(i2, lParam)) {
                        this.activeMenu.releaseAtPoint(i2, lParam);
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
                        if (Screen.hitRect(i2, lParam, (int[]) this.visibleBounds.elementAt(i5)) &&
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
        if (this.dialog.isActive()) {
            this.dialog.handleKey(i);
            return;
        }

        if (this.activeMenu.isVisible()) {
            this.activeMenu.handleKey(i);
            return;
        }
        if (this.chatList.isVisible()) {
            this.chatList.handleKey(i);
            return;
        }

        if (this.canvas.isLeftKey(i)) {
            if (this.listener.getCount() > 0) {
                this.current = (PopupBubble) this.listener.getItem(this.scrollY);
                switch (this.current.item.kind) {
                    case 0:
                    case 1:
                    case 3:
                        this.optionsMenu.clear();
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_DELETE), 3, this, 0));
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_CANCEL), 4, this, 0));
                        break;
                    case 2:
                        this.optionsMenu.clear();
                        if (this.current.countdown) {
                            this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_UNPIN), 2, this, 0));
                        } else {
                            this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_PIN), 1, this, 0));
                        }
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_DELETE), 3, this, 0));
                        this.optionsMenu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_CANCEL), 4, this, 0));
                        break;
                }
                this.activeMenu.setVisible(true);
                this.activeMenu.setTop(0, this.canvas.getHeight() - ChatTabScreen.barHeight - this.activeMenu.getMenuHeight() + 2);
            }

        } else if (this.canvas.isRightKey(i)) {
            if (this.listener.getCount() > 0) {
                this.current = (PopupBubble) this.listener.getItem(this.scrollY);
                if (this.itemExpanded) {
                    this.itemExpanded = false;
                }
                this.scrollY = 0;
                if (this.current != null) {

                    this.stopCurrent();

                }
                this.releaseItems();
                System.gc();
            }
            AppController.getInstance().getHomeScreen().onFinish();
            this.canvas.setScreen(AppController.getInstance().getHomeScreen(), false);
        } else if (i2 == 1) {
            if (this.scrollY == 0) {
                if (this.itemExpanded) {
                    this.layoutChanged = true;
                    this.itemCollapsed = true;
                    this.scrollX = this.scrollY;
                }
                this.itemExpanded = false;
                this.session.attach(this);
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
                PopupBubble popupBubble = (PopupBubble) this.listener.getItem(this.scrollY);
                if (popupBubble.y < this.mode2) {
                    this.scrollOffset += this.mode2 - popupBubble.y;
                }
            }
        } else if (i2 == 6) {
            if (this.scrollY == this.listener.getCount() - 1) {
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
                if (this.scrollY < this.listener.getCount() - 1) {
                    this.scrollY++;
                }
                if (this.listener.getCount() > 0) {
                    PopupBubble popupBubble = (PopupBubble) this.listener.getItem(this.scrollY);
                    if (popupBubble.y + popupBubble.height > this.bottomY) {
                        this.scrollOffset -= (popupBubble.y + popupBubble.height - this.bottomY) + 10;
                    }
                }
            }
        } else if (i2 == 8) {
            this.current = (PopupBubble) this.listener.getItem(this.scrollY);
            switch (this.current.item.kind) {
                case 0:
                    if (!this.itemExpanded && this.current.selectable) {
                        this.itemExpanded = true;
                        this.itemCollapsed = false;
                        this.layoutChanged = true;
                        this.scrollX = this.scrollY;
                        if (this.listener.getCount() > 0) {
                            PopupBubble popupBubble = (PopupBubble) this.listener.getItem(this.scrollY);
                            // Too tall to expand in place: show the text on its own form.
                            if (popupBubble.y + popupBubble.extraWidth > this.bottomY) {
                                String peerName = popupBubble.item.label;
                                this.detailForm = new Form("");
                                this.detailForm.append(peerName);
                                this.detailForm.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.LABEL_BACK), 2, 1));
                                this.detailForm.setCommandListener(this);
                                this.canvas.setScreen(this.detailForm, false);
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

                    this.iconSize = this.current.item.url;

                    if (!this.current.item.enabled &&
                            this.current.item.status == 3) {
                        break;
                    }

                    if (this.lastPlayed == null) {
                        this.current.countdown = true;
                        this.player.playResource(this.current.item.resource);
                        this.showHint = true;
                        this.canvas.idle = true;
                    } else if (this.lastPlayed.item.id == this.current.item.id) {
                        if (this.current.countdown) {
                            this.stopCurrent();
                        } else {
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.resource);
                            this.showHint = true;
                            this.canvas.idle = true;
                        }
                    } else {
                        this.player.pausePlayback();
                        this.lastPlayed.countdown = false;
                        this.session.stopPlayback();
                        this.current.countdown = true;
                        this.player.playResource(this.current.item.resource);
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
        if (this.dialog.getType() == DialogType.PRIMARY) {
            this.current = (PopupBubble) this.listener.getItem(this.scrollY);
            if (this.posX > 1) {
                this.session.select(this.current.item, false);
            } else if (this.listener.getCount() == 1) {
                this.session.select(this.current.item, true);
                this.scrollY = -1;
            }
            this.dialog.close();
            return;
        }
        if (this.dialog.getType() == DialogType.SECONDARY) {
            if (this.posX != 0) {
                this.current = (PopupBubble) this.listener.getItem(this.scrollY);
                this.session.select(this.current.item, true);
            }
            this.scrollY = -1;
            this.dialog.close();
        }
    }

    public final void onItem(Object obj) {
        super.onItem(obj);
        if (this.dialog.getType() == DialogType.PRIMARY) {
            this.dialog.close();
        } else if (this.dialog.getType() == DialogType.SECONDARY) {
            this.dialog.close();
        }
    }

    public final void onSelected(int i) {
        switch (i) {
            case 1:
                this.current = (PopupBubble) this.listener.getItem(this.scrollY);
                switch (this.current.item.kind) {
                    case 2:
                        this.iconSize = this.current.item.url;

                        if (!this.current.item.enabled &&
                                this.current.item.status == 3) {
                            break;
                        }

                        if (this.lastPlayed == null) {
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.resource);
                            this.showHint = true;
                            this.canvas.idle = true;
                        } else if (this.lastPlayed.item.id == this.current.item.id) {
                            if (this.current.countdown) {
                                this.stopCurrent();
                            } else {
                                this.current.countdown = true;
                                this.player.playResource(this.current.item.resource);

                                this.showHint = true;
                                this.canvas.idle = true;
                            }
                        } else {
                            this.player.pausePlayback();
                            this.lastPlayed.countdown = false;
                            this.session.stopPlayback();
                            this.current.countdown = true;
                            this.player.playResource(this.current.item.resource);
                            this.showHint = true;
                            this.canvas.idle = true;
                        }
                        this.lastPlayed = this.current;
                        break;
                }
                break;
            case 2:
                this.current = (PopupBubble) this.listener.getItem(this.scrollY);
                if (this.current.countdown) {
                    if (this.current != null) {

                        this.stopCurrent();

                    }
                }
                this.lastPlayed = this.current;
                break;
            case 3:
                this.dialog.open(LocaleManager.getLocalizedString(ShortConstants.DIALOG_TITLE_1),
                        LocaleManager.getLocalizedString(ShortConstants.LABEL_LEFT),
                        LocaleManager.getLocalizedString(ShortConstants.LABEL_RIGHT),
                        DialogType.PRIMARY, this);
                return;
            case 4:
                this.dialog.open(LocaleManager.getLocalizedString(ShortConstants.DIALOG_TITLE_2),
                        LocaleManager.getLocalizedString(ShortConstants.LABEL_LEFT),
                        LocaleManager.getLocalizedString(ShortConstants.LABEL_RIGHT),
                        DialogType.SECONDARY, this);
                break;
        }
    }

    public final void onFinish() {
        this.session.detach(this);

        this.canvas.wakeLoop();
    }

    public final void commandAction(Command command, Displayable displayable) {
        String lable = command.getLabel();
        if (lable.equals(LocaleManager.getLocalizedString(ShortConstants.LABEL_BACK))) {
            this.canvas.setScreen(this, false);
        }
    }
}
