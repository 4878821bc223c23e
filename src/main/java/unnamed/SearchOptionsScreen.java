/*
 * Lets the user pick search filters: a region row, and a second row chosen from Any, Male or
 * Female. initOptions fills the rows from SearchResultsScreen's current region. paintDialog lays
 * the rows out and draws them, and handleEvent turns taps and key events into handleKey calls. The
 * region row is edited on a picker screen, whose value arrives through setValue or resetSearch,
 * while the second row opens an exclusive List that commandAction answers. Choices stay local
 * until the left soft key copies them into SearchResultsScreen and returns to the find screen.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class SearchOptionsScreen extends BaseScreen
        implements MenuListener, CommandListener
{
    /**
     * Number of option rows; each row takes 38 px, which listHeight and the row positions in
     * layoutOptions both assume.
     */
    private int optionCount = 2;
    private String[] optionLabels;
    private int selectedOption;
    private EditField[] optionFields; // one EditField per option row
    private int rowPadding = 15;
    private int gap = 4;
    private int inset = 3;
    /**
     * Left edge of the value fields, 24 where the labels start plus inset; layoutOptions adds each
     * label's width.
     */
    private final int labelX = 24 + this.inset;

    private int listY = BaseScreen.topBarHeight + this.rowPadding;
    /**
     * Height of the rounded list box at 38 px per row, e.g. 76 for two rows; initOptions
     * recomputes it.
     */
    private int listHeight = 38 * this.optionCount;
    private List choiceList;
    private Command okCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 0);
    private Command cancelCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 0);
    private Image background;
    private int bgRows;
    private int bgCols;
    private int bgHeight;
    private int bgWidth;
    private Image dropIcon;
    /**
     * Picks the option set in initOptions; only 0 builds rows, so it must be 0 before initOptions,
     * paintDialog or the setters run.
     */
    public int state = -1;

    /**
     * Gate for handleKey: key presses (event 257) and taps set it, and handleKey returns at once
     * while it is false.
     */
    private boolean pressed;
    private int pendingIndex = 0;
    /**
     * Number of rows checked for tap hits in handleEvent; initOptions keeps it equal to
     * optionCount.
     */
    private int visibleOptions = optionCount;
    /**
     * Second-row code, 0, 1 or 2 for Any, Male or Female; copied to SearchResultsScreen.searchType
     * on confirm.
     */
    private short selectedCode;
    /**
     * Region type code and label for the first row; a type of -1 is sent as 0 on confirm.
     */
    private short savedType;
    private String selectedLabel;
    private String savedValue;


    public SearchOptionsScreen()
    {
        this.background = Utils.loadImage("/search_bg.png");
        this.bgHeight = this.background.getHeight();
        this.bgWidth = this.background.getWidth();
        // One tile row more than fits, so the remainder is covered: 280 px below the top bar with
        // 64 px tiles gives 4 + 1 = 5 rows.
        this.bgRows = ((this.screenHeight - BaseScreen.topBarHeight) / this.bgHeight + 1);
        this.bgCols = (this.screenWidth / this.bgWidth + 1);

        this.dropIcon = Utils.loadImage("/icon_Drop-down.png");

        EditField.setColors(16777215, 1021132, 482677, 12895428, 15790320, 10859714);
    }


    /**
     * For state 0, both fields get the drop-down icon. The first row shows the region already
     * saved in SearchResultsScreen, while the second starts at Any with code 0 whatever the last
     * search used.
     */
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
                this.savedType = SearchResultsScreen.regionCode;
                this.savedValue = SearchResultsScreen.regionName;

                this.optionFields[0].setText(this.savedValue);

                this.selectedCode = 0;
                this.selectedLabel = LocaleManager.getLocalizedString(ShortConstants.ANY);

                this.optionFields[1].setText(this.selectedLabel);
            default:
                break;
        }
        // Runs for every state, so visibleOptions and listHeight follow the current optionCount.
        this.visibleOptions = this.optionCount;
        this.listHeight = (38 * this.optionCount);

        layoutOptions();
    }

    /**
     * Places each field right of its label. The top of row i is listY + 38i + 4, a 30 px row with
     * a 4 px gap above and below. The width is screenWidth - 54 - labelWidth, so a 240 px screen
     * with a 40 px label gives a field from x 67 to 213, inside the box from 14 to 226.
     */
    private void layoutOptions() {
        for (int i = 0; i < this.optionCount; i++) {
            int fieldX = this.labelX + super.font.stringWidth(this.optionLabels[i]);
            int fieldY = this.listY + i * 30 + i * 2 * this.gap + this.gap;
            int fieldWidth = super.screenWidth - 28 - 20 - this.inset - super.font.stringWidth(this.optionLabels[i]) - this.inset;
            this.optionFields[i].setBounds(fieldX, fieldY, fieldWidth);
        }
    }


    protected final void paintDialog(Graphics g) {
        BaseScreen.fillColorRect(g, 15398399, 0, 0, super.screenWidth, super.screenHeight);

        PanelDraw.drawTiled(g, this.bgRows, this.bgCols, this.bgWidth, this.bgHeight, BaseScreen.topBarHeight, this.background);

        g.setColor(16448250);
        g.fillRoundRect(14, this.listY, super.screenWidth - 28, this.listHeight, 6, 6);
        g.setColor(12371664);
        g.drawRoundRect(14, this.listY, super.screenWidth - 28, this.listHeight, 6, 6);
        setTitle(LocaleManager.getLocalizedString(ShortConstants.OPTIONS_TITLE));
        setMode(7);
        paintMode(g);

        // Layout is redone on every paint, so field bounds stay current for the tap hit test in
        // handleEvent.
        layoutOptions();

        for (int i = 0; i < this.optionCount; i++) {
            // The selected row's field is painted in its highlighted form, the others plain.
            if (this.selectedOption == i)
                this.optionFields[i].paint(true, g);
            else {
                this.optionFields[i].paint(false, g);
            }
        }


        for (int i = 0; i < this.optionCount; i++) {
            g.setColor(9013641);
            // Centers the label in its 30 px row: the same row top as layoutOptions, plus (30 -
            // fontHeight) / 2.
            g.drawString(this.optionLabels[i], 24, this.listY + i * 30 + this.gap + i * 2 * this.gap + (30 - this.fontHeight) / 2, 0);

            g.setColor(12371664);
            // Divider at each row's top, listY + 38i; for row 0 it lies on the box's top border.
            g.drawLine(14, this.listY + this.listHeight / this.optionCount * i, this.screenWidth - 14 - 1, this.listY + this.listHeight / this.optionCount * i);
        }
        drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.CONFIRM), LocaleManager.getLocalizedString(ShortConstants.BACK), LocaleManager.getLocalizedString(ShortConstants.SELECT), g);
    }

    public final void onSelected(int index) {
    }

    /**
     * Does nothing unless pressed is set. The left soft key commits and the right soft key leaves
     * without committing. FIRE opens the editor of the selected row, and UP or DOWN move the
     * selection with wrap-around, so DOWN on the last of two rows returns to row 0.
     */
    private void handleKey(int keyCode, int gameAction) {
        if (!this.pressed) {
            return;
        }

        if (this.canvas.isLeftKey(keyCode)) {
            switch (this.state) {
                case 0:
                    // No region chosen (-1) is sent as region 0.
                    if (this.savedType != -1) {
                        SearchResultsScreen.regionCode = this.savedType;
                    } else {
                        SearchResultsScreen.regionCode = 0;
                    }
                    SearchResultsScreen.searchType = this.selectedCode;
                    // Sets the reload flag and empties the find screen's list before switching to
                    // it, so that list starts empty under the new filters.
                    SearchResultsScreen.reloadPending = true;
                    this.screens.getFindScreen().list.clear();
                    this.canvas.setScreen(this.screens.getFindScreen(), false);
                    break;
                default:
                    break;
            }

            // Counted once per confirm, after any state.
            SessionState.getInstance().getSender().countUsage(ResultCodes.SEARCH_OPTIONS_CONFIRMED);
            return;
        }if (this.canvas.isRightKey(keyCode)) {
            this.canvas.setScreen(this.screens.getFindScreen(), false);
            return;
        }

        if (gameAction == Canvas.FIRE) {
            switch (this.state) {
                case 0:
                    switch (this.selectedOption) {
                        case 0:


                            // Region row: the shared picker screen is marked with forSearchOptions
                            // before it is shown.
                            this.screens.getPickerScreen(0).forSearchOptions = true;
                            this.canvas.setScreen(this.screens.getPickerScreen(0), false);
                            break;
                        case 1:
                            // The List is built on first use and then reused, so it keeps the last
                            // checked entry between openings; commandAction maps its three entries
                            // to codes 0, 1 and 2.
                            if (this.choiceList == null) {
                                this.choiceList = new List(this.optionLabels[1], List.EXCLUSIVE);
                                this.choiceList.append(LocaleManager.getLocalizedString(ShortConstants.ANY), null);
                                this.choiceList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE), null);
                                this.choiceList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE), null);
                                this.choiceList.addCommand(this.okCommand);
                                this.choiceList.addCommand(this.cancelCommand);
                                this.choiceList.setCommandListener(this);
                            }
                            this.canvas.showDisplayable(this.choiceList, false);
                            break;
                    }
                    break;
            }

            return;
        }if (gameAction == Canvas.DOWN) {
            if (this.selectedOption < this.optionCount - 1) {
                this.selectedOption += 1; } else
                this.selectedOption = 0;
        }
        else if (gameAction == Canvas.UP) {
            if (this.selectedOption > 0) {
                this.selectedOption -= 1;
            } else
                this.selectedOption = (this.optionCount - 1);
        }
    }

    /**
     * Event 262 is a tap with x in wParam and y in lParam. 257 is a key press that only arms
     * handleKey, and 258 a key event passed on with its game action. Returns false in every case.
     */
    public final boolean handleEvent(MessageEvent event)
    {
        int eventType = event.getEventType();
        int param = event.wParam;
        int gameAction = this.canvas.getGameAction(param);

        switch (eventType) {
            case 262:
                int x = event.wParam;
                int y = event.lParam;

                if (BaseScreen.hitLeftRegion(x, y)) {
                    this.pressed = true;
                    // Soft-key taps reuse handleKey with the first configured left or right key
                    // code.
                    this.handleKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                } else if (BaseScreen.hitRightRegion(x, y)) {
                    this.pressed = true;
                    this.handleKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                } else if (BaseScreen.hitMidRegion(x, y)) {
                    this.pressed = true;
                    // 8 is the value of Canvas.FIRE, so a middle tap acts as FIRE.
                    this.handleKey(8, 8);

                } else {
                    int si = 0;
                    int pressedIndex = -1;
                    // Finds the first field whose bounds hold the tap: tapping the selected row
                    // opens its editor, while tapping another row only selects it.
                    while (si < this.visibleOptions) {
                        if (this.optionFields[si].getBounds().contains(x, y)) {
                            pressedIndex = si;
                            break;
                        }
                        si++;
                    }
                    if (pressedIndex >= 0) {
                        if (pressedIndex == this.selectedOption) {
                            this.pressed = true;
                            this.handleKey(8, 8);
                        } else {
                            this.selectedOption = pressedIndex;
                        }
                    }
                }
                break;
            case 257:
                this.pressed = true;

                break;
            case 258:
                handleKey(param, gameAction);
        }return false;
    }

    /**
     * OK from the List changes the second row only while it is selected: index 0, 1 or 2 gives
     * code 0, 1 or 2 and the matching trimmed label. OK and cancel both bring this screen back,
     * and cancel keeps the earlier choice.
     */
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

                    this.canvas.setScreen(this, false);

                    SessionState.getInstance().getSender().countUsage(ResultCodes.SEARCH_CHOICE_SELECTED);
                    break;
            }
        } else if (cmd == this.cancelCommand) {
            this.canvas.setScreen(this, false);
        }
    }

    /**
     * Resets the region to type 0 with the localized any-region label; optionFields must already
     * exist, so initOptions has to run first.
     */
    public final void resetSearch() {
        this.savedType = 0;
        this.savedValue = LocaleManager.getLocalizedString(ShortConstants.REGION_ANY);
        this.optionFields[0].setText(this.savedValue);
    }

    /**
     * Takes a region from outside, narrowing the int type to short; nothing reaches
     * SearchResultsScreen until the left soft key confirms.
     */
    public final void setValue(String value, int type) {
        this.savedType = ((short)type);
        this.savedValue = value;
        this.optionFields[0].setText(this.savedValue);
    }
}
