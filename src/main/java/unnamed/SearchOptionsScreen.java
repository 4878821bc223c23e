package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class SearchOptionsScreen extends ChatTabScreen
        implements MenuListener, CommandListener
{
    private int optionCount = 2;
    private String[] optionLabels;
    private int selectedOption;
    private EditField[] optionFields; // one EditField per option row
    private int rowPadding = 15;
    private int gap = 4;
    private int inset = 3;
    private final int labelX = 24 + this.inset;

    private int listY = ChatTabScreen.topBarHeight + this.rowPadding;
    private int listHeight = 38 * this.optionCount;
    private List choiceList;
    private Command okCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 0);
    private Command cancelCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 0);
    private Image background;
    private int bgRows;
    private int bgCols;
    private int bgHeight;
    private int bgWidth;
    private Image dropIcon;
    public int state = -1;

    private boolean pressed;
    private int pendingIndex = 0;
    private int visibleOptions = optionCount;
    private short selectedCode;
    private short savedType;
    private String selectedLabel;
    private String savedValue;


    public SearchOptionsScreen()
    {
        this.background = ImageLoader.loadImage("/search_bg.png");
        this.bgHeight = this.background.getHeight();
        this.bgWidth = this.background.getWidth();
        this.bgRows = ((this.screenHeight - ChatTabScreen.topBarHeight) / this.bgHeight + 1);
        this.bgCols = (this.screenWidth / this.bgWidth + 1);

        this.dropIcon = ImageLoader.loadImage("/icon_Drop-down.png");

        EditField.setColors(16777215, 1021132, 482677, 12895428, 15790320, 10859714);
    }


    public final void initOptions() {
        switch (this.state) {
            case 0:
                this.optionCount = 2;
                this.optionFields = new EditField[this.optionCount];
                for (int i = 0; i < this.optionCount; i++) {
                    this.optionFields[i] = new EditField("", 16, EditField.defaultMode, this.dropIcon);
                    this.optionFields[i].setIconVisible(true);
                }
                this.optionLabels = new String[] {
                        LocaleManager.getLocalizedString(ShortConstants.REGION_HINT),
                        LocaleManager.getLocalizedString(ShortConstants.GENDER_HINT) };
                this.selectedOption = 0;
                this.savedType = Inventory.regionCode;
                this.savedValue = Inventory.regionName;

                this.optionFields[0].setText(this.savedValue);

                this.selectedCode = 0;
                this.selectedLabel = LocaleManager.getLocalizedString(ShortConstants.ANY);

                this.optionFields[1].setText(this.selectedLabel);
            default:
                break;
        }
        this.visibleOptions = this.optionCount;
        this.listHeight = (38 * this.optionCount);

        layoutOptions();
    }

    private void layoutOptions() {
        for (int i = 0; i < this.optionCount; i++) {
            int fieldX = this.labelX + super.font.stringWidth(this.optionLabels[i]);
            int fieldY = this.listY + i * 30 + i * 2 * this.gap + this.gap;
            int fieldWidth = super.screenWidth - 28 - 20 - this.inset - super.font.stringWidth(this.optionLabels[i]) - this.inset;
            this.optionFields[i].setBounds(fieldX, fieldY, fieldWidth);
        }
    }


    protected final void paintDialog(Graphics g) {
        ChatTabScreen.fillColorRect(g, 15398399, 0, 0, super.screenWidth, super.screenHeight);

        Graphics g2 = g;
        DrawUtil2.drawTiled(g2, this.bgRows, this.bgCols, this.bgWidth, this.bgHeight, ChatTabScreen.topBarHeight, this.background);

        g.setColor(16448250);
        g.fillRoundRect(14, this.listY, super.screenWidth - 28, this.listHeight, 6, 6);
        g.setColor(12371664);
        g.drawRoundRect(14, this.listY, super.screenWidth - 28, this.listHeight, 6, 6);
        setTitle(LocaleManager.getLocalizedString(ShortConstants.OPTIONS_TITLE));
        setMode(7);
        paintMode(g);

        layoutOptions();

        Graphics g3 = g;
        SearchOptionsScreen self = this;
        for (int i = 0; i < self.optionCount; i++) {
            if (self.selectedOption == i)
                self.optionFields[i].paint(true, g3);
            else {
                self.optionFields[i].paint(false, g3);
            }
        }

        g3 = g;
        self = this;

        for (int i = 0; i < self.optionCount; i++) {
            g3.setColor(9013641);
            g3.drawString(self.optionLabels[i], 24, self.listY + i * 30 + self.gap + i * 2 * self.gap + (30 - self.fontHeight) / 2, 0);

            g3.setColor(12371664);
            g3.drawLine(14, self.listY + self.listHeight / self.optionCount * i, self.screenWidth - 14 - 1, self.listY + self.listHeight / self.optionCount * i);
        }
        drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.CONFIRM), LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
    }

    public final void onSelected(int index) {
    }

    private void handleKey(int keyCode, int gameAction) {
        if (!this.pressed) {
            return;
        }

        if (((Screen)this).canvas.isLeftKey(keyCode)) {
            SearchOptionsScreen self = this;
            switch (self.state) {
                case 0:
                    if (self.savedType != -1) {
                        Inventory.regionCode = self.savedType;
                    } else {
                        Inventory.regionCode = 0;
                    }
                    Inventory.searchType = self.selectedCode;
                    Inventory.reloadPending = true;
                    ((Screen)self).screens.getFindScreen().list.clear();
                    ((Screen)self).canvas.setScreen(((Screen)self).screens.getFindScreen(), false);
                    break;
                default:
                    break;
            }

            SessionState.getInstance().getSender().countUsage(ResultCodes.SEARCH_OPTIONS_CONFIRMED);
            return;
        }if (((Screen)this).canvas.isRightKey(keyCode)) {
            ((Screen)this).canvas.setScreen(((Screen)this).screens.getFindScreen(), false);
            return;
        }

        if (gameAction == 8) {
            SearchOptionsScreen self = this;
            Object target = this;
            switch (((SearchOptionsScreen)target).state) {
                case 0:
                    switch (((SearchOptionsScreen)target).selectedOption) {
                        case 0:


                            ((Screen)target).screens.getPickerScreen(0).pendingRecordEdit = true;
                            ((Screen)target).canvas.setScreen(((Screen)target).screens.getPickerScreen(0), false);
                            break;
                        case 1:
                            if (self.choiceList == null) {
                                self.choiceList = new List(self.optionLabels[1], 1);
                                self.choiceList.append(LocaleManager.getLocalizedString(ShortConstants.ANY), null);
                                self.choiceList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE), null);
                                self.choiceList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE), null);
                                target = self.choiceList;
                                SearchOptionsScreen listener = self;
                                ((Displayable)target).addCommand(listener.okCommand);
                                ((Displayable)target).addCommand(listener.cancelCommand);
                                ((Displayable)target).setCommandListener(listener);
                            }
                            ((Screen)self).canvas.showDisplayable(self.choiceList, false);
                            break;
                    }
                    break;
            }

            return;
        }if (gameAction == 6) {
            if (this.selectedOption < this.optionCount - 1) {
                this.selectedOption += 1; } else
                this.selectedOption = 0;
        }
        else if (gameAction == 1) {
            if (this.selectedOption > 0) {
                this.selectedOption -= 1;
            } else
                this.selectedOption = (this.optionCount - 1);
        }
    }

    public final boolean handleEvent(MessageEvent event)
    {
        int eventType = event.getEventType();
        int param = event.wParam;
        int gameAction = ((Screen)this).canvas.getGameAction(param);

        switch (eventType) {
            case 262:
                int x = event.wParam;
                int y = event.lParam;
                SearchOptionsScreen self = this;

                if (ChatTabScreen.hitLeftRegion(x, y)) {
                    self.pressed = true;
                    self.handleKey(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
                } else if (ChatTabScreen.hitRightRegion(x, y)) {
                    self.pressed = true;
                    self.handleKey(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
                } else if (ChatTabScreen.hitMidRegion(x, y)) {
                    self.pressed = true;
                    self.handleKey(8, 8);

                } else {
                    int si = 0;
                    int pressedIndex = -1;
                    while (si < self.visibleOptions) {
                        if (self.optionFields[si].getBounds().contains(x, y)) {
                            pressedIndex = si + 0;
                            break;
                        }
                        si++;
                    }
                    if (pressedIndex >= 0) {
                        if (pressedIndex == self.selectedOption) {
                            self.pressed = true;
                            self.handleKey(8, 8);
                        } else {
                            self.selectedOption = pressedIndex;
                        }
                    }
                }
                break;
            case 257:
                SearchOptionsScreen owner = this;
                owner.pressed = true;

                break;
            case 258:
                handleKey(param, gameAction);
        }return false;
    }

    public final void commandAction(Command cmd, Displayable displayable) {
        if (cmd == this.okCommand) {
            switch (this.selectedOption)
            {
                case 1:
                    switch (this.choiceList.getSelectedIndex()) {
                        case 0:
                            this.selectedCode = 0;
                            this.selectedLabel = LocaleManager.getLocalizedString(ShortConstants.ANY).trim();
                            break;
                        case 1:
                            this.selectedCode = 1;
                            this.selectedLabel = LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE).trim();
                            break;
                        case 2:
                            this.selectedCode = 2;
                            this.selectedLabel = LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE).trim();
                    }

                    this.optionFields[1].setText(this.selectedLabel);

                    ((Screen)this).canvas.setScreen(this, false);

                    SessionState.getInstance().getSender().countUsage(ResultCodes.SEARCH_CHOICE_SELECTED);
                    break;
            }
        } else if (cmd == this.cancelCommand) {
            ((Screen)this).canvas.setScreen(this, false);
        }
    }

    public final void resetSearch() {
        this.savedType = 0;
        this.savedValue = LocaleManager.getLocalizedString(ShortConstants.REGION_ANY);
        this.optionFields[0].setText(this.savedValue);
    }

    public final void setValue(String value, int type) {
        this.savedType = ((short)type);
        this.savedValue = value;
        this.optionFields[0].setText(this.savedValue);
    }
}
