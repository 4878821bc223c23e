package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.tencent.qute.AppContext;

/**
 * 设置/个人资料屏幕.
 */
public final class SettingsScreen extends BaseScreen
        implements ItemCallback, MenuListener, CommandListener {

    /**
     * Used here to hand the new signature to sendSignature as soon as its TextBox is confirmed;
     * the other profile fields only leave this screen through saveAndExit.
     */
    private ContactSyncManager contactSync;
    /**
     * Receives the saveChanges, launchLogoutTask, onModeSelected and populateView calls made by
     * this screen.
     */
    private SettingsController settingsController;
    private SoundPlayer soundPlayer;
    
    /** 设置资料数据 */
    public ItemData profile = new ItemData();

    // section button labels / 分组按钮标签
    private String blockListLabel;
    private String privacySectionLabel;
    private String settingsSectionLabel;
    private String accountSectionLabel;
    private String profileSectionLabel;
    private String logoutLabel;

    /**
     * Picker lists are created again each time their row is activated; commandAction reads the
     * selection from the instance held here, so each field must be assigned before its list is
     * shown, and the list's item order decides what a selected index means.
     */
    private List friendVerifyList;
    private List languageList;
    private List soundList;
    private List genderList;
    private List listRegion;
    private List listMultiChoice;
    /**
     * Shared editor for signature and nickname; on OK commandAction reads its text and uses
     * profileSelection, not the box itself, to decide which field receives it.
     */
    private TextBox nameBox;

    /**
     * Item texts for the exclusive list behind profile row 6 and the multiple-choice list behind
     * row 7; loadLabels rebuilds both arrays, so they follow a language change.
     */
    private String[] regionNames;
    private String[] choiceNames;
    
    /**
     * Year, month and day pickers used instead of dateField only when AppConfig.isS5628 is set;
     * either birthday editor is appended to dateForm and read back in commandAction.
     */
    private ChoiceGroup dayGroup;
    private ChoiceGroup monthGroup;   
    private ChoiceGroup yearGroup;
    
    private Form dateForm;
    private DateField dateField;
    /**
     * Bridges Date values and the birthday text: the DateField editor replaces it with a fresh
     * Calendar.getInstance() and prefills it from the stored yyyyMMdd value, and commandAction
     * sets the picked date into it before formatting.
     */
    private Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    
    /**
     * Localized gender texts shown in genderList; commandAction compares the chosen text with
     * maleLabel, so any other choice is stored as the female code.
     */
    private String maleLabel;
    private String femaleLabel;
    // target of confirmAndLeave() while the save prompt is shown / 保存提示显示时要前往的目标
    private int pendingReturn;
    
    /**
     * Options menu shown by the left soft key; its entries carry ids 1 to 4, which onSelected
     * dispatches on. activeCommands is the menu that gets painted and receives keys and touches,
     * and in this class it is only ever set to mainCommands.
     */
    private ScrollMenu mainCommands;
    private ScrollMenu activeCommands;

    /**
     * Icon handed to every EditField; it is made visible only on rows 3, 5 and 8.
     */
    private Image dropdownIcon;
    private Image searchBackground;
    /**
     * Tile counts for covering the screen with searchBackground: the whole-tile quotient plus one,
     * so a partly visible tile at the right or bottom edge is still drawn. With a 400 px high
     * screen and 60 px tiles, 400 / 60 = 6, giving 7 rows of tiles.
     */
    private int visibleRows;
    private int visibleCols;
    /**
     * Size of one searchBackground tile, taken from the loaded image in the constructor.
     */
    private int cellHeight;
    private int cellWidth;
    
    // field widgets / 字段组件
    public EditField[] profileRows = new EditField[9]; 
    /**
     * Row labels in the same index order as profileRows; loadLabels replaces the array, and each
     * label's pixel width decides where its field starts.
     */
    private String[] profileLabels = new String[9];
    
    /**
     * Closed-layout y positions of the buttons below the profile header, spaced 39 px apart (a 38
     * px button plus a 1 px gap); logout adds a further 5 px gap and is 34 px high. An open
     * section's rows start at the y of the button just below its header, and every later button is
     * pushed down by that section's total row height.
     */
    private static final int ROW_Y_MAIN = topBarHeight + 38 + 1;
    private static final int ROW_Y_SECOND = topBarHeight + 78;
    private static final int ROW_Y_THIRD = topBarHeight + 117;
    private static final int ROW_Y_FOURTH = topBarHeight + 156;
    private static final int ROW_Y_LOGOUT = topBarHeight + 195;
    
    /**
     * Account rows: 0 phone, hidden and skipped while AppConfig.phoneBound is set; 1 always hidden
     * and skipped; 2 password, which leads to the password screen instead of an inline editor.
     */
    public EditField[] accountRows = new EditField[3];
    private String[] accountLabels = new String[3];
    
    /**
     * Settings rows: 0 language list, 1 sound list; both take effect as soon as OK is pressed,
     * without waiting for a save.
     */
    public EditField[] settingsRows = new EditField[2];
    private String[] settingsLabels = new String[2];

    /**
     * Single privacy row holding the friend verification choice.
     */
    public EditField[] privacyRows = new EditField[1];
    private String[] privacyLabels = new String[1];

    // scroll state / 滚动状态
    private int scrollOffset;
    /**
     * Height of one row slot: a 30 px field with 4 px above and below. It gives the y formula
     * startY + i*30 + (i*2+1)*4 = startY + 38*i + 4 used by layoutRows and paintRowGroup; row 2,
     * for example, sits 80 px below startY.
     */
    private int rowHeight = 38;
    /**
     * Bottom edge of the content area, just above the bottom bar; the visible-row counts and the
     * drag limits are measured against it.
     */
    private final int usableHeight = screenHeight - bottomBarHeight;
    /**
     * Amount scrollTarget moves per key scroll step; layoutRows recomputes it only when the
     * current page has more entries than fit, otherwise it keeps its previous value.
     */
    private int stepSize;
    /**
     * Moved by stepSize whenever a key step scrolls the page, and set back to topBarHeight, or to
     * one or two steps below it, when a section is opened.
     */
    private int scrollTarget = topBarHeight;

    /**
     * How many 38 px rows fit between each page's first row and usableHeight, e.g. (360 - 79) / 38
     * = 7 for the profile page with a 40 px top bar and 360 px usable height. DOWN starts
     * scrolling when the selection reaches this count.
     */
    private int profileVisibleRows;
    private int accountVisibleRows;
    private int settingsVisibleRows;
    private int privacyVisibleRows;
    private int sectionVisibleRows;

    // 0 = 主页, 1/2/3 = 子页面, 5 = 只显示分组按钮
    private int screenMode;
    
    /**
     * Selection in the buttons-only mode 5: 0 profile, 1 account, 2 settings, 3 privacy, 4 block
     * list, 5 logout. resetSelection leaves it alone; every switch into mode 5 sets it explicitly.
     */
    private int sectionSelection;
    /**
     * Profile page selection: -1 the profile header, 0 to 8 the rows, 9 account, 10 settings, 11
     * privacy, 12 block list, 13 logout. handleKey, handleEvent and paintDialog all rely on this
     * numbering.
     */
    private int profileSelection = -1;
    /**
     * Account page selection: -2 profile header, -1 account header, 0 to 2 rows, 3 settings, 4
     * privacy, 5 block list, 6 logout. It starts at -2; resetSelection sets it to -1.
     */
    private int accountSelection = -2;
    /**
     * Settings page selection: -3 profile header, -2 account header, -1 settings header, 0 and 1
     * rows, 2 privacy, 3 block list, 4 logout.
     */
    private int settingsSelection = -1;
    /**
     * Privacy page selection: -4 to -1 the four headers from profile down to privacy, 0 the row, 1
     * block list, 2 logout.
     */
    private int privacySelection = -1;  
    
    /**
     * Touch targets for the buttons; layoutRows rebuilds the six of them for modes 0 to 3 and 5
     * with the current scrollOffset, so touch tests match only what was last laid out.
     */
    private HitArea profileButton;
    private HitArea accountButton;
    private HitArea settingsButton;
    private HitArea privacyButton;
    private HitArea blockListButton;
    private HitArea logoutButton;
    
    /**
     * Normal and pressed images for the section buttons and their icons; the logout pair is drawn
     * without an icon.
     */
    private Image btnBackground;
    private Image btnBackgroundPressed;
    
    private Image iconDefault;
    private Image iconPressed;
    
    private Image logoutBackground;
    private Image logoutPressed;
    
    /**
     * Runs the province search started from profile row 8; cancelling its progress panel in onItem
     * stops it.
     */
    private SearchController searchController = new SearchController();
    
    /**
     * Arms handleKey: set by event 257 or by a touch release that synthesizes a key, and cleared
     * at the end of handleKey, so each arming lets one key through and a 258 event without a new
     * 257 is ignored.
     */
    public boolean pressPending;
    /**
     * Pointer y at the last press or drag step; each drag step scrolls by the difference from it
     * and then stores the new y.
     */
    private int lastDragY;
    /**
     * Set by any drag event and cleared by the next release, which then skips item activation so a
     * drag does not also tap what lies under the finger.
     */
    private boolean dragStarted;

    /**
     * Loads labels first because menu entries, row labels and label widths depend on them, then
     * builds the menu, images, rows and hidden flags, and ends with a layout for screenMode, which
     * is still 0, the profile page.
     */
    public SettingsScreen() {
        loadLabels();
        setMode(6);
        
        // The menu's top is placed so that its bottom ends 2 px below the top of the bottom bar: y
        // = height - bottomBarHeight - menuHeight + 2.
        mainCommands = new ScrollMenu(canvas, 2);
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH), 1, this, 0));
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_WEBSITE), 2, this, 0));
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_HELP), 3, this, 0));
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_EXIT), 4, this, 0));
        mainCommands.setTop(0, canvas.getHeight() - bottomBarHeight - mainCommands.getHeight() + 2);
        activeCommands = mainCommands;
        
        // All images are loaded here before any size is derived from searchBackground below.
        searchBackground = Utils.loadImage("/search_bg.png");
        dropdownIcon = Utils.loadImage("/icon_Drop-down.png");
        btnBackground = Utils.loadImage("/btn_bg_default.png");
        btnBackgroundPressed = Utils.loadImage("/btn_bg_press.png");
        iconDefault = Utils.loadImage("/icon_default.png");
        iconPressed = Utils.loadImage("/icon_press.png");
        logoutBackground = Utils.loadImage("/btn_logout_dafult.png");
        logoutPressed = Utils.loadImage("/btn_logout_press.png");
        
        cellHeight = searchBackground.getHeight();
        cellWidth = searchBackground.getWidth();
        visibleRows = screenHeight / cellHeight + 1;
        visibleCols = screenWidth / cellWidth + 1;

        contactSync = new ContactSyncManager();
        settingsController = new SettingsController();
        soundPlayer = new SoundPlayer();
        
        // Each page's visible count is measured from where its rows start, so pages whose rows
        // start lower fit fewer rows.
        profileVisibleRows = (usableHeight - ROW_Y_MAIN) / rowHeight;
        accountVisibleRows = (usableHeight - ROW_Y_SECOND) / rowHeight;
        settingsVisibleRows = (usableHeight - ROW_Y_THIRD) / rowHeight;
        privacyVisibleRows = (usableHeight - ROW_Y_FOURTH) / rowHeight;
        // Mode 5 shows only buttons starting right under the top bar, so its count is measured
        // from topBarHeight.
        sectionVisibleRows = (usableHeight - topBarHeight) / rowHeight;

        EditField.setColors(0xFFFFFF, 0x0F94CC, 0x075D75, 0xC4C4C4, 0xF0F0F0, 0xA5B4C2);
        
        int i;
        // Rows get a 40-character limit here; positions come only from setBounds in layoutRows, so
        // nothing is placed until the layoutRows call at the end of the constructor.
        for (i = 0; i < 9; i++) {
            profileRows[i] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        // Only rows 3, 5 and 8 show the drop-down icon; the other rows, including the list rows 6
        // and 7, do not.
        profileRows[5].setIconVisible(true);
        profileRows[3].setIconVisible(true);
        profileRows[8].setIconVisible(true);

        // Row 0 is hidden, and key navigation jumps over index 0 in both directions, so the
        // selection never rests on it.
        profileRows[0].hidden = true;
        
        for (i = 0; i < 3; i++) {
            accountRows[i] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        // When the phone is already bound its row is hidden, and key navigation on the account
        // page skips index 0 as well.
        if (AppConfig.phoneBound) {
            accountRows[0].hidden = true;
        }
        
        // Row 1 is always hidden; both DOWN and UP on the account page jump over index 1.
        accountRows[1].hidden = true;
        
        for (i = 0; i <= 0; i++) {
            privacyRows[0] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        for (i = 0; i < 2; i++) {
            settingsRows[i] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        // screenMode is still 0 here, so the first layout is the profile page.
        layoutRows(screenMode);
    }

    /** 重新布局当前模式的行 */
    public final void refresh() {
        // Rebuilds row bounds and hit areas for the current page with the current scrollOffset.
        layoutRows(screenMode);
    }

    /** 更新字段位置和按钮点击区域 */
    private void layoutRows(int mode) {
        // Each case picks the page's rows, labels, start y and visible count and rebuilds the
        // button hit areas at the same offsets paintDialog draws them at; the shared tail then
        // positions the rows and the profile header. Both places must change together, or touches
        // will land where nothing is drawn.
        EditField[] rows;
        String[] labels;
        int count;
        int visible;
        int startY;
        
        switch (mode) {
            case 0:
                rows = profileRows;
                // The profile page has 9 rows only when the country code is "62", otherwise 8, so
                // row 8 is then neither laid out nor painted.
                count = profile.countryCode.equals("62")?9:8;
                labels = profileLabels;
                startY = ROW_Y_MAIN;
                visible = profileVisibleRows;
                // Buttons follow the profile rows at 38 px per row plus 2 px. With a 40 px top
                // bar, 8 rows and no scroll, the account button sits at 79 + 304 + 2 = 385.
                accountButton = new HitArea(14, ROW_Y_MAIN + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                settingsButton = new HitArea(14, ROW_Y_SECOND + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                privacyButton = new HitArea(14, ROW_Y_THIRD + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                blockListButton = new HitArea(14, ROW_Y_FOURTH + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_LOGOUT + (38*count)+1 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 1:
                rows = accountRows;
                count = 3;
                labels = accountLabels;
                startY = ROW_Y_SECOND;
                visible = accountVisibleRows;
                // Account page: its header takes the first closed slot, and the three rows (3 * 38
                // = 114 px) push the later buttons down by 115 + 1.
                accountButton = new HitArea(14, ROW_Y_MAIN + scrollOffset, screenWidth-28, 38);
                settingsButton = new HitArea(14, ROW_Y_SECOND + 115 + 1 + scrollOffset, screenWidth-28, 38);
                privacyButton = new HitArea(14, ROW_Y_THIRD + 115 + 1 + scrollOffset, screenWidth-28, 38);
                blockListButton = new HitArea(14, ROW_Y_FOURTH + 115 + 1 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_SECOND + 115 + 4 + 114 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 2:
                rows = settingsRows;
                count = 2;
                labels = settingsLabels;
                startY = ROW_Y_THIRD;
                visible = settingsVisibleRows;
                // Settings page: two rows (76 px) push privacy, block list and logout down by 77 +
                // 1; the first headers keep their closed positions.
                accountButton = new HitArea(14, ROW_Y_MAIN + scrollOffset, screenWidth-28, 38);
                settingsButton = new HitArea(14, ROW_Y_SECOND + scrollOffset, screenWidth-28, 38);
                privacyButton = new HitArea(14, ROW_Y_THIRD + 77 + 1 + scrollOffset, screenWidth-28, 38);
                blockListButton = new HitArea(14, ROW_Y_FOURTH + 77 + 1 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_LOGOUT + 77 + 1 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 3:
                rows = privacyRows;
                count = 1;
                labels = privacyLabels;
                startY = ROW_Y_FOURTH;
                visible = privacyVisibleRows;
                // Privacy page: one row pushes block list and logout down by 39 + 1 (plus 5 for
                // logout); the first three headers keep their closed positions.
                accountButton = new HitArea(14, ROW_Y_MAIN + scrollOffset, screenWidth-28, 38);
                settingsButton = new HitArea(14, ROW_Y_SECOND + scrollOffset, screenWidth-28, 38);
                privacyButton = new HitArea(14, ROW_Y_THIRD + scrollOffset, screenWidth-28, 38);
                blockListButton = new HitArea(14, ROW_Y_FOURTH + 1 + 39 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_LOGOUT + 39 + 1 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 5:
                rows = settingsRows;
                count = 2;
                labels = settingsLabels;
                startY = ROW_Y_THIRD;
                visible = settingsVisibleRows;
                // Buttons only: every button sits at its closed position. The settings rows are
                // still positioned, but paintDialog draws no rows in this mode.
                accountButton = new HitArea(14, topBarHeight + 38 + 1 + scrollOffset, screenWidth-28, 38);
                settingsButton = new HitArea(14, topBarHeight + 78 + scrollOffset, screenWidth-28, 38);
                privacyButton = new HitArea(14, topBarHeight + 117 + scrollOffset, screenWidth-28, 38);
                blockListButton = new HitArea(14, topBarHeight + 156 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, topBarHeight + 195 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            default:
                // Any other mode lays out all 9 profile rows and leaves the five lower hit areas
                // as they were.
                rows = profileRows;
                count = 9;
                labels = profileLabels;
                startY = ROW_Y_MAIN;
                visible = profileVisibleRows;
                break;
        }
        
        // 页面条目数目变化, 重新计算滚动步长
        if (count - visible > 0) {
            // Spreads the scroll track over the entries that do not fit, plus 3. For the profile
            // page with 9 rows, 7 visible and 320 px between the top bar and usableHeight: 320 /
            // (9 + 3 - 7) = 64 px per step. The guard keeps the divisor at 4 or more; pages that
            // fit keep the old stepSize.
            stepSize = (usableHeight - topBarHeight) / (count + 3 - visible);
        }
        
        // 从标签宽度计算字段位置和宽度
        int i;
        // Fields start 24 px after their label and end at screenWidth - 19 whatever the label
        // width: x = labelW + 24, width = screenWidth - 43 - labelW. A 60 px label on a 240 px
        // screen gives x = 84 and width 137.
        for (i = 0; i < count; i++) {
            int labelW = super.font.stringWidth(labels[i]);
            int fieldX = labelW + 24;
            int fieldW = screenWidth - 28 - 15 - labelW;
            rows[i].setBounds(fieldX, startY + i * 30 + (i * 2 + 1) * 4 + scrollOffset, fieldW);
        }
        
        // The profile header is always the first item under the top bar, so its hit area is the
        // same in every mode apart from the scroll offset.
        profileButton = new HitArea(14, topBarHeight + scrollOffset, screenWidth-28, 38);
    }

    /**
     * Paints the background, then the current page's buttons and rows, then base-class content
     * through paintMode, and last any overlay with the matching bottom bar. Each page draws every
     * button in its normal state and then redraws the selected one pressed over it, so the pressed
     * image wins.
     */
    protected final void paintDialog(Graphics g) {
        super.paintDialog(g);
        
        // The whole screen is filled first, then searchBackground is tiled from topBarHeight
        // downwards.
        g.setColor(0xEAF5FF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        PanelDraw.drawTiled(g, visibleRows, visibleCols,
                cellWidth, cellHeight, topBarHeight, searchBackground);
        
        switch (screenMode) {
            case 0: {
                int count = profile.countryCode.equals("62")?9:8;
                // The open section's header gets iconPressed and all others iconDefault; on this
                // page that is the profile header.
                PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconPressed, profileSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_MAIN + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, accountSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_SECOND + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, settingsSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_THIRD + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, privacySectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, blockListLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + (38*count)+1 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                // Pressed overlay chosen by profileSelection; rows 0 to 8 draw no button here,
                // their highlight comes from paintRowGroup.
                switch (profileSelection) {
                    case -1:
                        PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconPressed, profileSectionLabel, true, false);
                        break;
                    case 9:
                        PanelDraw.drawButton(g, 14, ROW_Y_MAIN + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, accountSectionLabel, true, false);
                        break;
                    case 10:
                        PanelDraw.drawButton(g, 14, ROW_Y_SECOND + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, settingsSectionLabel, true, false);
                        break;
                    case 11:
                        PanelDraw.drawButton(g, 14, ROW_Y_THIRD + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, privacySectionLabel, true, false);
                        break;
                    case 12:
                        PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, blockListLabel, true, false);
                        break;
                    case 13:
                        PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + (38*count)+1 + 1 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                // Uses the same count as layoutRows so the frame height matches the rows that were
                // positioned.
                paintRowGroup(g, profileSelection, count, ROW_Y_MAIN, profileLabels, profileRows);
                break;
            }
                
            case 1:
                PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, profileSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconPressed, accountSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_SECOND + 115 + 1 + scrollOffset, 38, btnBackground, iconDefault, settingsSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_THIRD + 115 + 1 + scrollOffset, 38, btnBackground, iconDefault, privacySectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + 115 + 1 + scrollOffset, 38, btnBackground, iconDefault, blockListLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 115 + 1 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                // Account page: -2 and -1 press the profile and account headers, 3 to 6 the
                // buttons below the rows; 0 to 2 are rows and draw nothing here.
                switch (accountSelection) {
                    case -2:
                        PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, profileSectionLabel, true, false);
                        break;
                    case -1:
                        PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconPressed, accountSectionLabel, true, false);
                        break;
                    case 3:
                        PanelDraw.drawButton(g, 14, ROW_Y_SECOND + 115 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, settingsSectionLabel, true, false);
                        break;
                    case 4:
                        PanelDraw.drawButton(g, 14, ROW_Y_THIRD + 115 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, privacySectionLabel, true, false);
                        break;
                    case 5:
                        PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + 115 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, blockListLabel, true, false);
                        break;
                    case 6:
                        PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 115 + 1 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                paintRowGroup(g, accountSelection, 3, ROW_Y_SECOND, accountLabels, accountRows);
                break;
                
            case 2:
                PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, profileSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconDefault, accountSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackground, iconPressed, settingsSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_THIRD + 77 + 1 + scrollOffset, 38, btnBackground, iconDefault, privacySectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + 77 + 1 + scrollOffset, 38, btnBackground, iconDefault, blockListLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 77 + 1 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                
                // Settings page: -3 to -1 press the three headers, 2 to 4 the buttons below the
                // two rows.
                switch (settingsSelection) {
                    case -3:
                        PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, profileSectionLabel, true, false);
                        break;
                    case -2:
                        PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconDefault, accountSectionLabel, true, false);
                        break;
                    case -1:
                        PanelDraw.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackgroundPressed, iconPressed, settingsSectionLabel, true, false);
                        break;
                    case 2:
                        PanelDraw.drawButton(g, 14, ROW_Y_THIRD + 77 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, privacySectionLabel, true, false);
                        break;
                    case 3:
                        PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + 77 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, blockListLabel, true, false);
                        break;
                    case 4:
                        PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 77 + 1 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                paintRowGroup(g, settingsSelection, 2, ROW_Y_THIRD, settingsLabels, settingsRows);
                break;
                
            case 3:
                PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, profileSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconDefault, accountSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackground, iconDefault, settingsSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackground, iconPressed, privacySectionLabel, false, false);
                PanelDraw.drawButton(g, 14, 39 + ROW_Y_FOURTH + 1 + scrollOffset, 38, btnBackground, iconDefault, blockListLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 39 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                // Privacy page: -4 to -1 press the four headers, 1 and 2 the block list and logout
                // buttons below the single row.
                switch (privacySelection) {
                    case -4:
                        PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, profileSectionLabel, true, false);
                        break;
                    case -3:
                        PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconDefault, accountSectionLabel, true, false);
                        break;
                    case -2:
                        PanelDraw.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackgroundPressed, iconDefault, settingsSectionLabel, true, false);
                        break;
                    case -1:
                        PanelDraw.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackgroundPressed, iconPressed, privacySectionLabel, true, false);
                        break;
                    case 1:
                        PanelDraw.drawButton(g, 14, 39 + ROW_Y_FOURTH + scrollOffset, 38, btnBackgroundPressed, iconDefault, blockListLabel, true, false);
                        break;
                    case 2:
                        PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 39 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                paintRowGroup(g,privacySelection,1,ROW_Y_FOURTH,privacyLabels,privacyRows);
                break;
            case 5:
                PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, profileSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconDefault, accountSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackground, iconDefault, settingsSectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackground, iconDefault, privacySectionLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + scrollOffset, 38, btnBackground, iconDefault, blockListLabel, false, false);
                PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                // Buttons-only mode: sectionSelection 0 to 5 maps straight onto the six buttons
                // from top to bottom.
                switch (sectionSelection) {
                    case 0:
                        PanelDraw.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, profileSectionLabel, true, false);
                        break;
                    case 1:
                        PanelDraw.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconDefault, accountSectionLabel, true, false);
                        break;
                    case 2:
                        PanelDraw.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackgroundPressed, iconDefault, settingsSectionLabel, true, false);
                        break;
                    case 3:
                        PanelDraw.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackgroundPressed, iconDefault, privacySectionLabel, true, false);
                        break;
                    case 4:
                        PanelDraw.drawButton(g, 14, ROW_Y_FOURTH + scrollOffset, 38, btnBackgroundPressed, iconDefault, blockListLabel, true, false);
                        break;
                    case 5:
                        PanelDraw.drawButton(g, 14, ROW_Y_LOGOUT + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        paintMode(g);
        // 底栏随当前显示的对话框/菜单/弹窗而变化
        if (super.dialog.isVisible()) {
            super.dialog.paint(super.screenHeight - bottomBarHeight, g);
            drawBottomBarSimple(super.dialog.getLeftLabel(), super.dialog.getRightLabel(), g);
        } 
        else if (activeCommands.isVisible()) {
            activeCommands.paint(g);
            drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.MENU),
                    LocaleManager.getLocalizedString(ShortConstants.BACK),
                    LocaleManager.getLocalizedString(ShortConstants.OK), g);
        } 
        else if (super.progressPanel.isOpen()) {
            drawBottomBarSimple(super.progressPanel.getLeftLabel(), super.progressPanel.getRightLabel(), g);
            if (super.progressPanel.getCode() == DialogType.INFO_DIALOG) {
                super.progressPanel.paint(super.screenHeight, g, true);
            } else {
                super.progressPanel.paint(super.screenHeight, g, false);
            }
        } 
        else if (screenMode == 1 && accountSelection == 2) {
            drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.MENU),
                    LocaleManager.getLocalizedString(ShortConstants.BACK),
                    LocaleManager.getLocalizedString(ShortConstants.EDIT), g);
        }
        else {
            drawBottomBarSimple(LocaleManager.getLocalizedString(ShortConstants.MENU),
                    LocaleManager.getLocalizedString(ShortConstants.BACK), g);
        }
    }

    /** 绘制分组框、字段和标签 */
    private void paintRowGroup(Graphics g, int selected, int count, int startY, String[] labels, EditField[] widgets) {
        // Vertical offset that centres label text in the 30 px field; with an 18 px font, (30 -
        // 18) / 2 = 6.
        int pad = (30 - super.fontHeight) / 2;
        // 边框
        PanelDraw.drawFrame(g, 14, startY + scrollOffset, screenWidth - 28 - 1, count * 38);
        
        // The frame is count * 38 px tall; a row is painted highlighted only when the page's
        // selection index equals its position.
        for (int i = 0; i < count; i++) {
            if (selected == i) {
                widgets[i].paint(true, g);
            } else {
                widgets[i].paint(false, g);
            }
            // Separators go between rows only, at startY + 38 * (i + 1), the boundary of two 38 px
            // slots, so none is drawn under the last row.
            if (i < count-1) {
                g.setColor(0xBCC6D0);
                g.drawLine(14, startY + (i+1)*30 + (2*(i+1))*4 +scrollOffset, screenWidth-14-1, startY + (i+1)*30 + (2*(i+1))*4 +scrollOffset);
            }
            // 标签
            g.setColor(0x898989);
            // Labels are drawn at x = 19, inside the frame's 14 px edge, at the row's y plus the
            // centring pad.
            g.drawString(labels[i], 19, startY + i * 30 + (i * 2 + 1) * 4 + pad + scrollOffset, 0);
        }
    }

    /** 处理对话框确认回调 */
    public final void onItemIndex(Object src, int action) {
        // Positive-button callback for the dialogs this screen shows; the base class runs first,
        // then the dialog's code decides the action. Most branches hide the dialog and return, so
        // one answer triggers one action.
        super.onItemIndex(src, action);
        // Save prompt answered with OK: the profile is saved and the screen stays where it is;
        // pendingReturn is only used by the don't-save answer in onItem.
        if (super.dialog.getCode() == DialogType.SAVE_CONFIRM) {
            super.dialog.hide();
            saveAndExit();
            return;
        }        
        // LOGOUT_CONFIRM is the code given to the save-succeeded and save-failed notices from
        // showLogoutConfirm; OK just closes them.
        if (super.dialog.getCode() == DialogType.LOGOUT_CONFIRM) {
            super.dialog.hide();
            return;
        }
        // Opens the configured web address through the platform and then exits the app whether or
        // not the request worked; a ConnectionNotFoundException is only printed.
        if (super.dialog.getCode() == DialogType.CONFIRM_WEBSITE) {
            try {
                canvas.midlet.platformRequest("http://app.example/ecfb/");
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            AppContext.getInstance().exitApp();
            return;
        }
        
        // Both input dialog codes hand AppConfig.deviceId to platformRequest and then exit the
        // app, with the same print-only failure handling.
        if (super.dialog.getCode() == DialogType.INPUT_DIALOG
                || super.dialog.getCode() == DialogType.INPUT_DIALOG_ALT) {
            super.dialog.hide();
            try {
                canvas.getMidlet().platformRequest(AppConfig.deviceId);
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            AppContext.getInstance().exitApp();
            return;
        }        
        if (super.dialog.getCode() == DialogType.MENU_DIALOG
                || super.dialog.getCode() == DialogType.MENU_INFO_DIALOG) {
            super.dialog.hide();
            return;
        }        
        
        // Logout confirmed: the LOGGING_OUT progress panel is shown first, then the controller
        // starts the logout task.
        if (super.dialog.getCode() == DialogType.CONFIRM_LOGIN) {
            super.dialog.hide();
            super.openProgress(DialogType.INFO_DIALOG, this, LocaleManager.getLocalizedString(ShortConstants.LOGGING_OUT), null);
            settingsController.launchLogoutTask();
            return;
        }
        // Exit confirmed from the menu's exit entry.
        if (super.dialog.getCode() == DialogType.CONFIRM_EXIT) {
            super.dialog.hide();
            screens.exitApp();
            return;
        }  
        // Before switching to the phone-bind screen it sets that screen's static fields: that it
        // was opened from settings, and the current text of the region row as its country.
        if (super.dialog.getCode() == DialogType.CONFIRM_PHONE_BIND) {
            super.dialog.hide();
            PhoneBindScreen.fromSettings = true;
            PhoneBindScreen.settingsCountry = profileRows[5].getText();
            canvas.setScreen(screens.getPhoneBindScreen(), false);
        }  
    }

    /** 处理对话框取消回调 */
    public final void onItem(Object src) {
        // Negative-button or cancel callback. Dialog codes are checked first and each matching
        // branch returns; the progress panel's code is looked at only when no dialog code matched.
        if (super.dialog.getCode() == DialogType.CONFIRM_WEBSITE) {
            super.dialog.hide();
            return;
        }
        // Don't-save answer: leaves for the target recorded by confirmAndLeave; profile keeps its
        // unsaved edits in memory.
        if (super.dialog.getCode() == DialogType.SAVE_CONFIRM) {
            super.dialog.hide();
            this.navigateTo(this.pendingReturn);
            return;
        }
        if (super.dialog.getCode() == DialogType.CONFIRM_LOGIN) {
            super.dialog.hide();
            return;
        }
        if (super.dialog.getCode() == DialogType.CONFIRM_EXIT) {
            super.dialog.hide();
            return;
        }
        if (super.dialog.getCode() == DialogType.INPUT_DIALOG) {
            super.dialog.hide();
            return;
        }
        // Cancelling INPUT_DIALOG_ALT exits the app, whereas cancelling INPUT_DIALOG just closes
        // it.
        if (super.dialog.getCode() == DialogType.INPUT_DIALOG_ALT) {
            screens.exitApp();
            return;
        }
        if (super.dialog.getCode() == DialogType.CONFIRM_PHONE_BIND) {
            super.dialog.hide();
            return;
        }
        
        // Backing out of the save progress closes only the panel.
        if (super.progressPanel.getCode() == DialogType.PROGRESS) {
            super.closeProgress();
            return;
        }
        // 停止搜索操作
        if (super.progressPanel.getCode() == DialogType.SEARCH_PROGRESS) {
            super.closeProgress();
            searchController.stopSearch();
        }
    }

    // ---- CommandListener: 提交或丢弃字段值 ----

    public final void commandAction(Command cmd, Displayable disp) {
        // Handles OK and Cancel from the native TextBox, List and Form editors. Commands are
        // matched by label text, which works because addBackCommands builds both commands from the
        // same localized strings when each editor is opened.
        String label = cmd.getLabel();
        
        // 取消: 返回设置画布
        if (label.equals(LocaleManager.getLocalizedString(ShortConstants.CANCEL))) {
            // Cancel returns to this canvas and leaves profile and the rows unchanged.
            canvas.setScreen(this, false);
            return;
        }
        
        // Any command other than the localized OK is ignored.
        if (!label.equals(LocaleManager.getLocalizedString(ShortConstants.OK))) return;
        
        // OK -- 将 TextBox 值复制回资料
        if (disp instanceof TextBox) {
            // For a TextBox the page and profileSelection decide the target field; any other
            // combination just returns to this canvas.
            String txtValue = nameBox.getString();
            
            switch (screenMode) {
                case 0:
                    switch(profileSelection) {
                        case 1:
                            profile.signature = txtValue;
                            profileRows[1].setText(txtValue);
                            // Unlike the other fields, the signature is also passed to contactSync
                            // at once, besides being stored in profile and the row.
                            contactSync.sendSignature(txtValue);
                            canvas.setScreen(this, false);
                            return;
                        case 2:
                            // An empty nickname is refused with a warning Alert, and profile and
                            // the row keep their old value.
                            if (txtValue.equals("")) {
                                Alert alert = new Alert("", LocaleManager.getLocalizedString(ShortConstants.ERROR_EMPTY), null, AlertType.WARNING);
                                canvas.showDisplayable(alert, false);
                                return;
                            }
                            profile.nickname = txtValue;
                            profileRows[2].setText(txtValue);
                            // The nickname only changes profile and the row here; it reaches the
                            // controller through a later saveAndExit.
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10207);
                            canvas.setScreen(this, false);
                            return;
                        default:
                            canvas.setScreen(this, false);
                            return;
                    }
                default:
                    break;
            }
            
            canvas.setScreen(this, false);
            return;
        }
        
        // 将列表选择复制回资料
        if (disp instanceof List) {
            String selectedItem;
            switch (screenMode) {
                case 0:
                    switch(profileSelection) {
                        case 3:
                            // Gender row: the displayed text goes to the row, while profile.gender
                            // gets the trimmed MALE_CODE or FEMALE_CODE string depending on
                            // whether that text equals maleLabel.
                            selectedItem = genderList.getString(genderList.getSelectedIndex()).trim();
                            profileRows[3].setText(selectedItem);
                            String maleCode = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim();
                            String femaleCode = LocaleManager.getLocalizedString(ShortConstants.FEMALE_CODE).trim();
                            profile.gender = (selectedItem.equals(maleLabel)) ? maleCode : femaleCode;
                            canvas.setScreen(this, false);
                            return;
                        case 6:
                            // Row 6: the chosen item text is stored unchanged in profile.language
                            // and shown in the row, and a usage code is reported.
                            selectedItem = listRegion.getString(listRegion.getSelectedIndex());
                            profileRows[6].setText(selectedItem);
                            profile.language = selectedItem;
                            canvas.setScreen(this, false);
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10325);
                            return;
                        case 7:
                            // Row 7 is a multiple-choice list: checked items are joined with ";"
                            // and the trailing separator dropped, so checking items A and C builds
                            // "A;C;" and stores "A;C". With nothing checked, profile and the row
                            // keep their old value.
                            StringBuffer buf = new StringBuffer();
                            int size = listMultiChoice.size();
                            boolean flags[] = new boolean[size];
                            listMultiChoice.getSelectedFlags(flags);
                            for (int i = 0; i < size; i++) {
                                if (flags[i]) {
                                    buf.append(listMultiChoice.getString(i)).append(";");
                                }
                            }
                            String value = buf.toString();
                            if (!value.equals("") && value.length() > 0) {
                                profile.country = value.substring(0, value.length() - 1);
                                profileRows[7].setText(profile.country); 
                            }
                            canvas.setScreen(this, false);
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10324);
                            break;
                        default:
                            break;
                    }
                    return;
                // The account page opens no List, so nothing is copied.
                case 1:
                    return;
                case 2:
                    switch(settingsSelection){
                        case 0:
                            // Language: stores a locale id in the session and in config, 1033 when
                            // the chosen text starts with "En" and 1057 otherwise, switches
                            // LocaleManager to the chosen index, then relabels the whole screen.
                            selectedItem = languageList.getString(languageList.getSelectedIndex());
                            settingsRows[0].setText(selectedItem);
                            if (selectedItem.startsWith("En")) {
                                SessionState.getInstance().localeId = 1033;
                                ConfigReader.writeInt(ConfigKeys.localeId, 1033); 
                            } 
                            else {
                                SessionState.getInstance().localeId = 1057;
                                ConfigReader.writeInt(ConfigKeys.localeId, 1057); 
                            }
                            LocaleManager.setLocale(languageList.getSelectedIndex());
                            // loadLabels must run before layoutRows because field x positions and
                            // widths are computed from the new label widths.
                            loadLabels();
                            layoutRows(screenMode);
                            settingsController.populateView();
                            AppContext.getInstance().clearCaches();
                            // AppConfig.serverUrl is read from a localized string, so it is
                            // refreshed along with the labels.
                            AppConfig.serverUrl = LocaleManager.getLocalizedString(ShortConstants.LATEST_VERSION);
                            // Menu entries keep the text they were built with, so they are rebuilt
                            // in the new language; ids stay 1 to 4 for onSelected.
                            mainCommands.clear();
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH), 1, this, 0));
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_WEBSITE), 2, this, 0));
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_HELP), 3, this, 0));
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_EXIT), 4, this, 0));
                            // The phone-bind screen is told to reload its strings as well.
                            screens.getPhoneBindScreen().reloadStrings();
                            canvas.setScreen(this, false);
                            return;
                        case 1:
                            // Sound: index 0 is the OFF item as built by openSoundList, so it
                            // disables sound and any other index enables it, with immediate
                            // effect.
                            selectedItem = soundList.getString(soundList.getSelectedIndex());
                            settingsRows[1].setText(selectedItem);
                            if (soundList.getSelectedIndex() == 0) {
                                SoundPlayer.setSoundEnabled(false);
                            } 
                            else {
                                SoundPlayer.setSoundEnabled(true);
                            }
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10208);
                            canvas.setScreen(this, false);
                            break;
                        default:
                            break;
                    }
                    return;
                case 3:
                    // Friend verification: the controller gets the raw index (0 for ON, 1 for OFF,
                    // as openFriendVerifyList builds the list) and config stores index + 1, so 1
                    // or 2.
                    selectedItem = friendVerifyList.getString(friendVerifyList.getSelectedIndex());
                    privacyRows[0].setText(selectedItem);
                    settingsController.onModeSelected(friendVerifyList.getSelectedIndex());
                    ConfigReader.writeInt(ConfigKeys.verifyTypeKey, friendVerifyList.getSelectedIndex()+1);
                    canvas.setScreen(this, false);
                    // The usage code reported depends on whether the chosen text equals the
                    // localized ON.
                    if (selectedItem.equals(LocaleManager.getLocalizedString(ShortConstants.ON))) {
                        SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10508);
                        return;
                    }
                    SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10507);
                    break;
                default:
                    break;
            }
            return;
        }
        if (disp instanceof Form) {
            switch(screenMode) {
                case 0:
                    switch(profileSelection){
                        case 4:
                            // S5628 path: the three chosen strings are joined as year, month, day
                            // with no separator, and that text becomes both the row text and
                            // profile.birthDate.
                            if (AppConfig.isS5628) {
                                String year = yearGroup.getString(yearGroup.getSelectedIndex());
                                String month = monthGroup.getString(monthGroup.getSelectedIndex());
                                String day = dayGroup.getString(dayGroup.getSelectedIndex());
                                profile.birthDate = new StringBuffer(String.valueOf(year)).append(month).append(day).toString();
                                profileRows[4].setText(profile.birthDate);
                                canvas.setScreen(this, false);
                                return;
                            }
                            // If the picked date cannot be set into calendar, the editor closes
                            // without changing the birthday.
                            Date date = dateField.getDate();
                            try {
                                calendar.setTime(date);
                            }
                            catch(Exception e) {
                                canvas.setScreen(this, false);
                                return;
                            }
                            // Otherwise the date is formatted by Utils.formatDate and written to
                            // both the row and profile.
                            String value = Utils.formatDate(calendar);
                            profileRows[4].setText(value);
                            profile.birthDate = value;
                            canvas.setScreen(this, false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** 处理菜单项选择 */
    public final void onSelected(int index) {
        // Menu callback keyed by the entry ids set in the constructor and after a language change:
        // 1 refresh, 2 website confirmation, 3 about screen, 4 exit confirmation. Other ids do
        // nothing.
        switch (index) {
            case 1:
                // Refresh shows a loading panel with a Back label before the contact sync worker
                // is started.
                super.openProgress(DialogType.LOADING, this, LocaleManager.getLocalizedString(ShortConstants.LOADING), LocaleManager.getLocalizedString(ShortConstants.BACK));
                ContactSyncManager.startWorker();
                return;
            case 2:
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_WEBSITE), LocaleManager.getLocalizedString(ShortConstants.OK),
                        LocaleManager.getLocalizedString(ShortConstants.BACK), DialogType.CONFIRM_WEBSITE, this);
                return;
            case 3:
                canvas.setScreen(new AboutScreen(0), false);
                return;
            case 4:
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.EXIT_QUESTION), LocaleManager.getLocalizedString(ShortConstants.OK),LocaleManager.getLocalizedString(ShortConstants.BACK), DialogType.CONFIRM_EXIT, this);
                break;
            default:
                break;
        }
    }

    /** 添加 OK 和取消命令 */
    private void addBackCommands(Displayable disp) {
        // Each editor gets OK and Cancel with this screen as listener; these labels are what
        // commandAction matches on, so both places must use the same strings.
        disp.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 0));
        disp.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.CANCEL), Command.BACK, 0));
        disp.setCommandListener(this);
    }

    // ---- 按键处理: 箭头导航, Fire 编辑 ----

    public final void handleKey(int keyCode, int gameAction) {
        // Unarmed calls are dropped. After that the first match wins: open dialog, open progress
        // panel, visible menu, left soft key (show menu), right soft key (save), then the game
        // actions RIGHT, FIRE, LEFT, DOWN, UP, so a soft key takes precedence over a game action
        // on the same key.
        if (!pressPending) {
            return;
        }
        if (super.dialog.isVisible()) {
            super.dialog.onKey(keyCode);
        } else if (super.progressPanel.isOpen()) {
            super.progressPanel.keyPressed(keyCode);
        } else if (mainCommands.isVisible()) {
            activeCommands.handleKey(keyCode);
        } else if (canvas.isLeftKey(keyCode)) {
            activeCommands.setVisible(true);
        } else if (canvas.isRightKey(keyCode)) {
            saveAndExit();
        } else if (gameAction == Canvas.RIGHT) {
            confirmAndLeave(1);
        } else if (gameAction == Canvas.FIRE) {
            // FIRE acts on the current page's selection: the open section's own header collapses
            // to mode 5, another header switches page with resetSelection, a row opens its editor,
            // and the bottom buttons open the block list or the logout prompt.
            switch(screenMode) {
                case 0:
                    switch (profileSelection) {
                        case -1:
                            screenMode = 5;
                            sectionSelection = 0;
                            break;
                        case 1:
                            // Signature allows up to 40 characters and nickname up to 20; both
                            // boxes start with the row's current text.
                            nameBox = new TextBox(profileLabels[1], profileRows[1].getText(), 40, TextField.ANY);
                            addBackCommands(nameBox);
                            canvas.showDisplayable(nameBox, false);
                            break;
                        case 2:
                            nameBox = new TextBox(profileLabels[2], profileRows[2].getText(), 20, TextField.ANY);
                            addBackCommands(nameBox);
                            canvas.showDisplayable(nameBox, false);
                            break;
                        case 3:
                            // Gender list holds maleLabel at 0 and femaleLabel at 1; no item is
                            // preselected here.
                            genderList = new List(profileLabels[3], List.EXCLUSIVE);
                            genderList.append(maleLabel, null);
                            genderList.append(femaleLabel, null);
                            addBackCommands(genderList);
                            canvas.showDisplayable(genderList, false);
                            break;
                        case 4:
                            if (AppConfig.isS5628) {
                                // When AppConfig.isS5628 is set, three popup ChoiceGroups filled
                                // from Utils supply the birthday parts in year, month, day order
                                // instead of a DateField.
                                monthGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.MONTH), ChoiceGroup.POPUP, Utils.getMonthItems(), null);
                                dayGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.DAY), ChoiceGroup.POPUP, Utils.getDayItems(), null);
                                yearGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.YEAR), ChoiceGroup.POPUP, Utils.getYearItems(), null);
                                dateForm = new Form("Date");
                                dateForm.append(yearGroup);
                                dateForm.append(monthGroup);
                                dateForm.append(dayGroup);
                                addBackCommands(dateForm);
                                canvas.showDisplayable(dateForm, false);
                            } else {
                                // The DateField's label is the row's current text, and calendar is
                                // replaced by a fresh instance before prefilling.
                                dateField = new DateField(profileRows[4].getText(), DateField.DATE);
                                calendar = Calendar.getInstance();
                                // 用已保存资料中的日期 (yyyyMMdd) 预填
                                byte[] record = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
                                ItemData saved = new ItemData();
                                RecordStoreUtil.deserialize(saved, record);
                                String savedDate = saved.birthDate;
                                // The stored birthday is used only if it has at least 8
                                // characters: "19900507" gives year 1990, month index 4 and day 7.
                                // The value comes from the saved record, not from unsaved edits in
                                // profile.
                                if (Utils.hasText(savedDate) && savedDate.length() >= 8) {
                                    String year = savedDate.substring(0, 4);
                                    String month = savedDate.substring(4, 6);
                                    String day = savedDate.substring(6, 8);
                                    calendar.set(Calendar.YEAR, Integer.parseInt(year));
                                    // Calendar.MONTH counts from zero, hence the minus one.
                                    calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                                    calendar.set(Calendar.DATE, Integer.parseInt(day));
                                    dateField.setDate(calendar.getTime());
                                }
                                dateForm = new Form("Date");
                                dateForm.append(dateField);
                                addBackCommands(dateForm);
                                canvas.showDisplayable(dateForm, false);
                            }
                            break;
                        case 5:
                            // Region row hands off to the shared picker screen 0 after setting its
                            // forSettingsCountry flag.
                            RegionPickerScreen regionPicker = screens.getPickerScreen(0);
                            regionPicker.forSettingsCountry = true;
                            canvas.setScreen(regionPicker, false);
                            break; 
                        case 6:
                            listRegion = new List(profileLabels[6], List.EXCLUSIVE, regionNames, null);
                            addBackCommands(listRegion);
                            canvas.showDisplayable(listRegion, false);
                            break;
                        case 7:
                            listMultiChoice = new List(profileLabels[7], List.MULTIPLE, choiceNames, null);
                            addBackCommands(listMultiChoice);
                            canvas.showDisplayable(listMultiChoice, false);
                            break; 
                        case 8:
                            // Province row: the search progress panel is opened first, then a
                            // search starts with the stored region version and a usage code is
                            // reported.
                            super.openProgress(DialogType.SEARCH_PROGRESS, this,
                                    LocaleManager.getLocalizedString(ShortConstants.SEARCHING),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK));
                            int version = ConfigReader.readInt(ConfigKeys.regionVersionKey);
                            searchController.startSearch(version, "62", 1, 0);
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10331);
                            break; 
                        case 9:
                            // Opening the account section from the profile page puts scrollTarget
                            // one step below the top bar.
                            screenMode = 1;
                            scrollTarget = topBarHeight + stepSize;
                            resetSelection();
                            break;
                        case 10:
                            screenMode = 2;
                            resetSelection();
                            break;
                        case 11:
                            screenMode = 3;
                            resetSelection();
                            break;
                        case 12:
                            // Block list and logout behave alike on every page: openBlockList, or
                            // the LOGIN_PROMPT dialog coded CONFIRM_LOGIN whose OK starts logout.
                            openBlockList();
                            break;
                        case 13:
                            dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                    LocaleManager.getLocalizedString(ShortConstants.OK),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                    DialogType.CONFIRM_LOGIN, this);
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (accountSelection) {
                        // Account page profile header returns to the profile page at the top and
                        // reports a usage code.
                        case -2:
                            screenMode = 0;
                            scrollTarget = topBarHeight;
                            resetSelection();
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                            break;
                        case -1:
                            // Choosing the header of the section that is already open collapses to
                            // the buttons-only mode with that header selected.
                            screenMode = 5;
                            sectionSelection = 1;
                            break;
                        case 0:
                            // The phone row, reachable only while not bound, asks for confirmation
                            // before the phone-bind screen opens.
                            dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_PROMPT),
                                    LocaleManager.getLocalizedString(ShortConstants.OK),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                    DialogType.CONFIRM_PHONE_BIND, this);
                            break;
                        case 2:
                            // The password row goes straight to the password screen.
                            canvas.setScreen(screens.getPasswordScreen(), false);
                            break;
                        case 3:
                            // Settings opened from the account page puts scrollTarget two steps
                            // down.
                            screenMode = 2;
                            scrollTarget = topBarHeight + 2 * stepSize;
                            resetSelection();
                            break;
                        case 4:
                            screenMode = 3;
                            resetSelection();
                            break;
                        case 5:
                            openBlockList();
                            break;
                        case 6:
                            dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                    LocaleManager.getLocalizedString(ShortConstants.OK),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                    DialogType.CONFIRM_LOGIN, this);
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch(settingsSelection) {
                        case -3:
                            screenMode = 0;
                            scrollTarget = topBarHeight;
                            resetSelection();
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                            break;
                        case -2:
                            screenMode = 1;
                            scrollTarget = topBarHeight + stepSize;
                            resetSelection();
                            break;
                        case -1:
                            screenMode = 5;
                            sectionSelection = 2;
                            break;
                        case 0:
                            openLanguageList();
                            break;
                        case 1:
                            openSoundList();
                            break;
                        case 2:
                            screenMode = 3;
                            resetSelection();
                            break;
                        case 3:
                            openBlockList();
                            break;
                        case 4:
                            dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                    LocaleManager.getLocalizedString(ShortConstants.OK),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                    DialogType.CONFIRM_LOGIN, this);
                            break;
                        default:
                            break;
                    }
                    break;
                case 3:
                    switch(privacySelection) {
                        // From the privacy page each header switch resets scrollTarget to
                        // topBarHeight.
                        case -4:
                            screenMode = 0;
                            scrollTarget = topBarHeight;
                            resetSelection();
                            break;
                        case -3:
                            screenMode = 1;
                            scrollTarget = topBarHeight;
                            resetSelection();
                            break;
                        case -2:
                            screenMode = 2;
                            scrollTarget = topBarHeight;
                            resetSelection();
                            break;
                        case -1:
                            screenMode = 5;
                            sectionSelection = 3;
                            break;
                        case 0:
                            openFriendVerifyList();
                            break;
                        case 1:
                            openBlockList();
                            break;
                        case 2:
                            dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                    LocaleManager.getLocalizedString(ShortConstants.OK),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                    DialogType.CONFIRM_LOGIN, this);
                            break;
                        default:
                            break;
                    }
                    break;
                case 5:
                    // Buttons-only mode: 0 to 3 open the matching section with a fresh selection,
                    // 4 and 5 act like the block list and logout buttons.
                    switch(sectionSelection) {
                        case 0:
                            screenMode = 0;
                            resetSelection();
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                            break;
                        case 1:
                            screenMode = 1;
                            resetSelection();
                            break;
                        case 2:
                            screenMode = 2;
                            resetSelection();
                            break;
                        case 3:
                            screenMode = 3;
                            resetSelection();
                            break;
                        case 4:
                            openBlockList();
                            break;
                        case 5:
                            dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                    LocaleManager.getLocalizedString(ShortConstants.OK),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                    DialogType.CONFIRM_LOGIN, this);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Re-layout after any FIRE so row bounds and hit areas follow a page switch before the
            // next paint or touch.
            layoutRows(screenMode);
        } else if (gameAction == Canvas.LEFT) {
            confirmAndLeave(3);
        } else if (gameAction == Canvas.DOWN) {
            switch (screenMode) {
                case 0:
                    // DOWN stops at 13, the logout button. Stepping from the header lands on row 1
                    // because row 0 is hidden, and row 8 is passed over to 9 when the country code
                    // is not "62".
                    if (profileSelection < 13) {
                        profileSelection++;
                        // 跳过隐藏行; 第 8 行只在 "62" 时显示
                        if (profileSelection == 0) {
                            profileSelection = 1;
                        } else if (profileSelection == 8 && !profile.countryCode.equals("62")) {
                            profileSelection = 9;
                        }
                        // Scrolls one row once the selected slot reaches the visible limit: with 7
                        // visible rows and scrollOffset 0, moving to row 6 gives 38 * 7 = 266 >=
                        // 266, so scrollOffset becomes -38 and scrollTarget advances by stepSize.
                        if (rowHeight * (profileSelection + 1) + scrollOffset >= profileVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 1:
                    if (accountSelection < 6) {
                        accountSelection++;
                        // The skip target depends on binding: when bound, stepping from the header
                        // onto index 0 jumps to 2, passing both hidden rows; when not bound, index
                        // 0 is kept and stepping onto 1 jumps to 2.
                        if (accountSelection == (AppConfig.phoneBound ? 0 : 1)) {
                            accountSelection = 2;
                        }
                        if (rowHeight * (accountSelection + 1) + scrollOffset >= accountVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 2:
                    if (settingsSelection < 4) {
                        settingsSelection++;
                        // The settings and privacy pages compare selection * rowHeight, without
                        // the + 1 used on the profile and account pages.
                        if (rowHeight * settingsSelection + scrollOffset >= settingsVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 3:
                    if (privacySelection < 2) {
                        privacySelection++;
                        if (rowHeight * privacySelection + scrollOffset >= privacyVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 5:
                    // Buttons-only DOWN stops at 5, the logout button.
                    if (sectionSelection < 5) {
                        sectionSelection++;
                        if (rowHeight * sectionSelection + scrollOffset >= sectionVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                default:
                    break;
            }
            layoutRows(screenMode);
        } else if (gameAction == Canvas.UP) {
            // break upKey jumps past the settings stepping that follows the switch; a plain break
            // only leaves the switch and reaches it.
            upKey: {
                switch (screenMode) {
                    case 0:
                        // UP from a row or button: row 0 is passed over to the header -1, and row
                        // 8 to 7 when the country code is not "62".
                        if (profileSelection >= 0) {
                            profileSelection--;
                            if (profileSelection == 0) {
                                profileSelection = -1;
                                if (rowHeight * (profileSelection + 1) + scrollOffset < 0) {
                                    scrollOffset += rowHeight;
                                }
                            } else if (profileSelection == 8 && !profile.countryCode.equals("62")) {
                                profileSelection = 7;
                                if (rowHeight * (profileSelection + 1) + scrollOffset < 0) {
                                    scrollOffset += rowHeight;
                                }
                            }
                            // Scrolls back one row when the newly selected row would start above
                            // the top, pulling scrollTarget back a step.
                            if (profileSelection >= 0 && rowHeight * profileSelection + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        } else if (profileSelection >= profileVisibleRows) {
                            scrollOffset = -(8 - profileVisibleRows + 1) * rowHeight;
                            scrollTarget += stepSize;
                        }
                        break upKey;
                    case 1:
                        if (accountSelection > -2) {
                            accountSelection--;
                            // Going up from the password row lands on the phone row when not
                            // bound, or on the account header (-1) when bound, passing the hidden
                            // rows.
                            if (accountSelection == 1) {
                                accountSelection = AppConfig.phoneBound ? -1 : 0;
                                if (rowHeight * (accountSelection + 1) + scrollOffset < 0) {
                                    scrollOffset += rowHeight;
                                }
                            }
                            if (accountSelection >= -1 && rowHeight * (accountSelection + 1) + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        } else if (accountSelection >= accountVisibleRows) {
                            scrollOffset = -(2 - accountVisibleRows + 1) * rowHeight;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        // Privacy UP stops at -4, the profile header; the scroll check shifts the
                        // index by 3 before measuring the slot against scrollOffset.
                        if (privacySelection > -4) {
                            privacySelection--;
                            if (privacySelection >= -3 && rowHeight * (privacySelection + 3) + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        } else if (privacySelection >= privacyVisibleRows) {
                            scrollOffset = -(0 - privacyVisibleRows + 1) * rowHeight;
                            scrollTarget += stepSize;
                        }
                        break upKey;
                    case 5:
                        // Buttons-only UP stops at 0; the scroll check measures the slot above the
                        // newly selected one.
                        if (sectionSelection > 0) {
                            sectionSelection--;
                            if (sectionSelection > 0 && rowHeight * (sectionSelection - 1) + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        }
                        break upKey;
                    default:
                        break upKey;
                }
                // 模式 1 和 2 都会走到这里
                if (settingsSelection > -3) {
                    // Steps settingsSelection up to at most -3, scrolling back one row when the
                    // new slot would start above the top.
                    settingsSelection--;
                    if (settingsSelection >= -1 && rowHeight * (settingsSelection + 1) + scrollOffset < 0) {
                        scrollOffset += rowHeight;
                        scrollTarget -= stepSize;
                    }
                } else if (settingsSelection >= settingsVisibleRows) {
                    scrollOffset = -(1 - settingsVisibleRows + 1) * rowHeight;
                }
            }
            layoutRows(screenMode);
        }
        // Disarm, so the next key needs a fresh 257 event or touch release.
        pressPending = false;
    }
    
    /**
     * Puts every page's selection on its own header (-1) and scrolls back to the top;
     * sectionSelection and scrollTarget are left for the caller to set.
     */
    private void resetSelection() {
        accountSelection = -1;
        settingsSelection = -1;
        profileSelection = -1;
        privacySelection = -1;
        scrollOffset = 0;
    }

    /** 处理按键和触摸事件 */
    public final boolean handleEvent(MessageEvent event) {
        // Dispatches raw events by type: 257 arms a key and 258 runs it, while 260, 261 and 262
        // are the press, drag and release described below. wParam carries the key code for key
        // events but the x coordinate for pointer events, with y in lParam. It always returns
        // false.
        int type = event.getEventType();
        int keyCode = event.wParam;
        int gameAction = canvas.getGameAction(keyCode);
        switch (type) {
            // 257 only arms; a 258 arriving without a preceding 257 does nothing in handleKey.
            case 257:
                pressPending = true;
                break;
            case 258:
                handleKey(keyCode, gameAction);
                break;
                
            // 按下: 记录位置并高亮点中的项
            case 260: {
                // The press only highlights: selection indices change here and the action happens
                // on release. Nothing is selected while a progress panel or dialog is open, and
                // presses outside the band between top and bottom bars are ignored.
                int x = event.wParam;
                int y = event.lParam;
                this.lastDragY = y;
                if (!progressPanel.isOpen() && !dialog.isVisible()) {
                    if (activeCommands.isVisible()) {
                        activeCommands.selectAtPoint(x, y);
                    }
                    else if (inRect(x, y, 0, topBarHeight, screenWidth, screenHeight - (topBarHeight + bottomBarHeight))) {        
                        int count;
                        switch (screenMode) {
                            case 0:
                                for (count=0; count<9;count++){
                                    // Rows match on y alone, since the test point uses the field's
                                    // own x, so tapping a row's label selects the row too.
                                    if (profileRows[count].getBounds().contains(profileRows[count].getBounds().x, y)) {
                                        profileSelection = count;
                                    }
                                } 
                                // Button hits are tested after the rows and override any row
                                // match.
                                if (accountButton.contains(x, y)) {
                                   profileSelection = 9; 
                                } else if (settingsButton.contains(x, y)) {
                                   profileSelection = 10; 
                                } else if (privacyButton.contains(x, y)) {
                                   profileSelection = 11; 
                                } else if (blockListButton.contains(x, y)) {
                                   profileSelection = 12; 
                                } else if (logoutButton.contains(x, y)) {
                                   profileSelection = 13; 
                                }
                                break;
                            case 1:
                                for (count=0; count<3;count++){
                                    if (accountRows[count].getBounds().contains(accountRows[count].getBounds().x, y)) {
                                        accountSelection = count;
                                    }
                                }
                                // The unbound phone row and the password row are then tested with
                                // the real x, and the two headers last.
                                if (!AppConfig.phoneBound && accountRows[0].getBounds().contains(x, y)) {
                                    accountSelection = 0;
                                } else if (accountRows[2].getBounds().contains(x, y)) {
                                    accountSelection = 2;
                                } else if (settingsButton.contains(x, y)) {
                                    accountSelection = 3;
                                } else if (privacyButton.contains(x, y)) {
                                    accountSelection = 4;
                                } else if (blockListButton.contains(x, y)) {
                                    accountSelection = 5;
                                } else if (logoutButton.contains(x, y)) {
                                    accountSelection = 6;
                                } else if (accountButton.contains(x, y)) {
                                    accountSelection = -1;
                                } else if (profileButton.contains(x, y)) {
                                    accountSelection = -2;
                                } 
                                break;
                            case 2:
                                for (count=0; count<2;count++){
                                    if (settingsRows[count].getBounds().contains(settingsRows[count].getBounds().x, y)) {
                                        settingsSelection = count;
                                    }
                                } 
                                if (settingsRows[0].getBounds().contains(x, y)) {
                                    settingsSelection = 0;
                                } else if (settingsRows[1].getBounds().contains(x, y)) {
                                    settingsSelection = 1;
                                } else if (privacyButton.contains(x, y)) {
                                    settingsSelection = 2;
                                } else if (blockListButton.contains(x, y)) {
                                    settingsSelection = 3;
                                } else if (logoutButton.contains(x, y)) {
                                    settingsSelection = 4;
                                } else if (settingsButton.contains(x, y)) {
                                    settingsSelection = -1;
                                } else if (accountButton.contains(x, y)) {
                                    settingsSelection = -2;
                                } else if (profileButton.contains(x, y)) {
                                    settingsSelection = -3;
                                } 
                                break;
                            case 3:
                                // On the privacy page and in buttons-only mode a press selects
                                // only the targets tested here; other taps leave the selection as
                                // it was and still act on release.
                                if (privacyRows[0].getBounds().contains(x, y)) {
                                    privacySelection = 0;
                                }
                                else if (logoutButton.contains(x, y)) {
                                    privacySelection = 2;
                                }
                                break;
                            case 5:
                                if (logoutButton.contains(x, y)) {
                                    sectionSelection = 5;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                layoutRows(screenMode);
                break;
            }
                
            // 拖动: 滚动当前页面
            case 261: {
                // Drags scroll pages 0 to 2 by moving scrollOffset; an open dialog receives the
                // drag instead, and an open progress panel or menu blocks it. dragStarted is set
                // in every case, so the following release does not activate anything.
                int x = event.wParam;
                int y = event.lParam;
                dragStarted = true;
                // profileRows.length is always 9, so this only checks that the profile page does
                // not fit on screen.
                if (profileRows.length > profileVisibleRows) {
                    if (dialog.isVisible())  {
                        dialog.onPointerDragged(x, y);
                    } 
                    else if (!progressPanel.isOpen() && !activeCommands.isVisible())  {
                        if (screenMode == 0) {
                            int lastRow = profile.countryCode.equals("62")?8:7;
                            // Dragging up scrolls only while the page bottom still lies below
                            // usableHeight. The bottom is the last shown row's y plus the four 39
                            // px buttons (156), the field height 30, padding 4, the logout height
                            // 34 and its 5 px gap.
                            if (this.lastDragY > y && profileRows[lastRow].getBounds().y+156+30+4+34+5 > usableHeight) {
                                scrollOffset -= (this.lastDragY - y);
                                if (profileRows[lastRow].getBounds().y+156+30+4+34+5 < usableHeight) {
                                    scrollOffset -= scrollOffset + profileRows[lastRow].getBounds().y+156+30+4 - usableHeight;
                                }
                            } else if (y > this.lastDragY && profileRows[0].getBounds().y-38-1-4 < topBarHeight) {
                                scrollOffset += (y - this.lastDragY);
                                if (profileRows[0].getBounds().y-38-1-4+scrollOffset > topBarHeight) {
                                    scrollOffset -= (profileRows[0].getBounds().y-38-1-4 + scrollOffset)-topBarHeight; 
                                }
                            }
                            // lastDragY is updated even when no scrolling happened, so the next
                            // step is measured from here.
                            this.lastDragY = y;
                        }
                        else if (screenMode == 1) {
                            // Account page: three buttons follow the rows (117 = 3 * 39) and two
                            // headers precede them (76 + 1 + 4).
                            if (this.lastDragY > y && accountRows[2].getBounds().y+117+30+4+34+5 > usableHeight) {
                                scrollOffset -= (this.lastDragY - y);
                                if (accountRows[2].getBounds().y+117+30+4+34+5 < usableHeight) {
                                    scrollOffset -= scrollOffset + accountRows[2].getBounds().y+117+30+4 - usableHeight;
                                }
                            } else if (y > this.lastDragY && accountRows[0].getBounds().y-76-1-4 < topBarHeight) {
                                scrollOffset += (y - this.lastDragY);
                                if (accountRows[0].getBounds().y-76-1-4+scrollOffset > topBarHeight) {
                                    scrollOffset -= (accountRows[0].getBounds().y-76-1-4 + scrollOffset)-topBarHeight;
                                }
                            }
                            this.lastDragY = y;
                        }
                        else if (screenMode == 2) {
                            // Settings page: two buttons follow the rows (78 = 2 * 39) and three
                            // headers precede them (114 + 1 + 4).
                            if (this.lastDragY > y && settingsRows[1].getBounds().y+78+30+4+34+5 > usableHeight) {
                                scrollOffset -= (this.lastDragY - y);
                                if (settingsRows[1].getBounds().y+78+30+4+34+5 < usableHeight) {
                                    scrollOffset -= scrollOffset + settingsRows[1].getBounds().y+78+30+4 - usableHeight;
                                }
                            } else if (y > this.lastDragY && settingsRows[0].getBounds().y-114-1-4 < topBarHeight) {
                                scrollOffset += (y - this.lastDragY);
                                if (settingsRows[0].getBounds().y-114-1-4 + scrollOffset > topBarHeight) {
                                    scrollOffset -= (settingsRows[0].getBounds().y-114-1-4 + scrollOffset) - topBarHeight;
                                }
                            }
                            this.lastDragY = y;
                        }
                    }
                    // Layout follows each drag on pages that can scroll, so bounds and hit areas
                    // track the new offset.
                    layoutRows(screenMode);        
                }
                break;
            }
                
            // 抬起: 拖动结束时忽略, 否则执行点中的项
            case 262: {
                int x = event.wParam;
                int y = event.lParam;
                // A release that ends a drag is swallowed and only clears the flag.
                if (this.dragStarted) {
                    this.dragStarted = false;
                    break;
                }
                // Overlays take the release first, in the order progress panel, dialog, menu.
                if (progressPanel.isOpen())  {
                    progressPanel.pointerReleased(x, y);
                }
                else if (dialog.isVisible()) {
                    dialog.onPointer(x, y);
                }
                else if (activeCommands.isVisible()) {
                    activeCommands.onPointerPressed(x, y);
                }
                else if (BaseScreen.hitLeftRegion(x, y)) {
                    pressPending = true;
                    handleKey(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                }
                else if (BaseScreen.hitRightRegion(x, y)) {
                    pressPending = true;
                    handleKey(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                }
                else if (BaseScreen.hitMidRegion(x, y)) {
                    pressPending = true;
                    handleKey(8, Canvas.FIRE);
                }
                else if (hitChatsTab(x, y)) {
                    confirmAndLeave(1);
                }
                else if (hitQuotersTab(x, y)) {
                    confirmAndLeave(2);
                }
                else if (hitFinderIcon(x, y)) {
                    confirmAndLeave(3);
                }
                else {
                    // Direct taps on the page: headers switch page, the bottom buttons open the
                    // block list or the logout prompt, and on the profile page a tapped row is
                    // activated through a synthetic FIRE that acts on the selection set by the
                    // press.
                    switch (screenMode) {
                        case 0:
                            if (profileButton.contains(x, y)) {
                                screenMode = 5;
                                sectionSelection = 0;
                            } else if (accountButton.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                                resetSelection();
                            } else if (settingsButton.contains(x, y)) {
                                screenMode = 2;
                                resetSelection();
                            } else if (privacyButton.contains(x, y)) {
                                screenMode = 3;
                                resetSelection();
                            } else if (blockListButton.contains(x, y)) {
                                profileSelection = 12;
                                openBlockList();
                            } else if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            } 
                            int count;
                            // Every row containing the point fires; the hit row's index was put
                            // into profileSelection by the preceding press.
                            for (count=0; count<9;count++){
                                if (profileRows[count].getBounds().contains(x, y)) {
                                    pressPending = true;
                                    handleKey(8, Canvas.FIRE);
                                }
                            }                            
                            break;
                        // Account page taps: headers and bottom buttons first, then the password
                        // and phone rows.
                        case 1:
                            if (profileButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                resetSelection();
                            } else if (accountButton.contains(x, y)) {
                                screenMode = 5;
                                sectionSelection = 1;                                
                            } else if (settingsButton.contains(x, y)) {
                                screenMode = 2;
                                scrollTarget = topBarHeight + 2 * stepSize;
                                resetSelection();
                            } else if (privacyButton.contains(x, y)) {
                                screenMode = 3;                                
                                resetSelection();
                            } else if (blockListButton.contains(x, y)) {
                                accountSelection = 5;   
                                openBlockList();    
                            } else if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            }
                            // The password row opens the password screen at once; the unbound
                            // phone row asks for confirmation first.
                            if (accountRows[2].getBounds().contains(x, y)) {
                                canvas.setScreen(screens.getPasswordScreen(), false);
                                break;
                            }
                            if (!AppConfig.phoneBound && accountRows[0].getBounds().contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_PHONE_BIND, this);
                            }
                            break;
                        // Settings page taps: headers and buttons first, then the language and
                        // sound rows; only the first matching row opens its list.
                        case 2:
                            if (profileButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                resetSelection();
                            } else if (accountButton.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                            } else if (settingsButton.contains(x, y)) {
                                screenMode = 5;
                                sectionSelection = 2;
                            } else if (privacyButton.contains(x, y)) {
                                screenMode = 3;                                
                                resetSelection();
                            } else if (blockListButton.contains(x, y)) {
                                settingsSelection = 3;
                                openBlockList();
                            } else if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            }
                            
                            if (settingsRows[0].getBounds().contains(x, y)) {
                                openLanguageList();
                                break;
                            }
                            if (settingsRows[1].getBounds().contains(x, y)) {
                                openSoundList();
                            }
                            break;
                        case 3:
                            // The privacy row opens the friend verification list; the headers and
                            // bottom buttons are tested after it, each ending the case.
                            if (privacyRows[0].getBounds().contains(x, y)) {
                                openFriendVerifyList();
                            } 
                            if (profileButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                resetSelection();
                                break;
                            }
                            if (accountButton.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                                break;
                            }                            
                            if (settingsButton.contains(x, y)) {
                                screenMode = 2;
                                sectionSelection = 2;
                                break;
                            }
                            if (privacyButton.contains(x, y)) {
                                screenMode = 5;
                                sectionSelection = 3;
                                break;
                            }
                            if (blockListButton.contains(x, y)) {
                                privacySelection = 1;
                                openBlockList();
                                break;
                            }
                            if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            }
                            break;
                        case 5:
                            // Buttons-only mode: each header opens its page with a fresh
                            // selection, while block list and logout act as on the other pages.
                            if (profileButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                resetSelection();
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                break;
                            }
                            if (accountButton.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                                resetSelection();
                                break;
                            }                            
                            if (settingsButton.contains(x, y)) {
                                screenMode = 2;
                                resetSelection();
                                break;
                            }
                            if (privacyButton.contains(x, y)) {
                                screenMode = 3;
                                resetSelection();
                                break;
                            }
                            if (blockListButton.contains(x, y)) {
                                sectionSelection = 4;
                                openBlockList();
                                break;
                            }
                            if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            }
                            break;
                        default:
                            break;
                    }
                }
                layoutRows(screenMode);
                break;
            }
            default:
                break;
        }
        return false;
    }    
    
    /** 显示保存进度并提交资料 */
    private void saveAndExit() {
        // Saving shows a PROGRESS panel and hands profile to the controller; the screen stays, and
        // the panel can be dismissed through onItem.
        super.openProgress(DialogType.PROGRESS, this, LocaleManager.getLocalizedString(ShortConstants.SAVING), LocaleManager.getLocalizedString(ShortConstants.BACK));
        settingsController.saveChanges(profile);
    }

    /** 保存结果回调: 0 = 成功 */
    public final void showLogoutConfirm(int index) {
        // Closes the save progress and shows a one-button notice, SAVE_OK for index 0 and
        // SAVE_FAILED otherwise, both coded LOGOUT_CONFIRM so that OK in onItemIndex only hides
        // them.
        closeProgress();
        if (index == 0) {
            screens.getFindMenuScreen();
            super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SAVE_OK), LocaleManager.getLocalizedString(ShortConstants.OK), null,
                    DialogType.LOGOUT_CONFIRM, this);
            return;
        }
        super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SAVE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null,
                DialogType.LOGOUT_CONFIRM, this);
    }

    /** 资料有未保存的修改时先询问, 否则直接离开 */
    private void confirmAndLeave(int target) {
        // The target is recorded first because the don't-save answer in onItem reads pendingReturn
        // later.
        this.pendingReturn = target;
        ItemData current = this.profile;
        // The stored copy is read fresh from profileRecordKey on every call.
        byte[] record = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
        ItemData saved = new ItemData();
        RecordStoreUtil.deserialize(saved, record);
        // Changed means any of region, signature, nickname, countryCode, gender, birthDate,
        // country or language differs. The current values are the receivers of equals, so they
        // must not be null, while a null stored value simply counts as a change.
        boolean hasChanges = !(current.region.equals(saved.region) && current.signature.equals(saved.signature)
                && current.nickname.equals(saved.nickname) && current.countryCode.equals(saved.countryCode)
                && current.gender.equals(saved.gender) && current.birthDate.equals(saved.birthDate)
                && current.country.equals(saved.country) && current.language.equals(saved.language));
        
        if (hasChanges) {
            super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SAVE_CONFIRM),
                    LocaleManager.getLocalizedString(ShortConstants.OK),
                    LocaleManager.getLocalizedString(ShortConstants.DONT_SAVE), 
                    DialogType.SAVE_CONFIRM, this);
        } else {
            navigateTo(target);
        }
    }

    /**
     * Targets: 1 chats, 2 contacts, 3 find menu; any other value does nothing.
     */
    private void navigateTo(int target) {
        switch (target) {
            case 1:
                canvas.setScreen(screens.getChatsScreen(), false);
                return;
            case 2:
                canvas.setScreen(screens.getContactsScreen(), false);
                return;
            case 3:
                // Before the find menu opens, its selected index 2 is moved to 1 unless the region
                // row reads "Indonesia".
                if (!profileRows[5].getText().equals("Indonesia")
                        && screens.getFindMenuScreen().selectedIndex == 2) {
                    screens.getFindMenuScreen().selectedIndex = 1;
                }
                canvas.setScreen(screens.getFindMenuScreen(), false);
                break;
            default:
                break;
        }
    }

    /**
     * Items go in LANGUAGE_EN first and LANGUAGE_ID second, preselected from
     * AppConfig.languageIndex; commandAction passes the chosen index straight to
     * LocaleManager.setLocale, so this order must match the locale indices there.
     */
    private void openLanguageList() {
        String english = LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_EN);
        String indonesian = LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_ID);
        languageList = new List(settingsLabels[0], List.EXCLUSIVE);
        languageList.append(english, null);
        languageList.append(indonesian, null);
        languageList.setSelectedIndex(AppConfig.languageIndex, true);
        addBackCommands(languageList);
        canvas.showDisplayable(languageList, false);
    }
    
    /**
     * OFF is index 0 and ON index 1; commandAction relies on index 0 meaning off.
     */
    private void openSoundList() {
        soundList = new List(settingsLabels[1], List.EXCLUSIVE);
        soundList.append(LocaleManager.getLocalizedString(ShortConstants.OFF), null);
        soundList.append(LocaleManager.getLocalizedString(ShortConstants.ON), null);
        addBackCommands(soundList);
        canvas.showDisplayable(soundList, false);
    }
    
    /**
     * ON is index 0 and OFF index 1, the reverse of the sound list; commandAction stores index + 1
     * as the verify type.
     */
    private void openFriendVerifyList() {
        friendVerifyList = new List(privacyLabels[0], List.EXCLUSIVE);
        friendVerifyList.append(LocaleManager.getLocalizedString(ShortConstants.ON), null);
        friendVerifyList.append(LocaleManager.getLocalizedString(ShortConstants.OFF), null);
        addBackCommands(friendVerifyList);
        canvas.showDisplayable(friendVerifyList, false);
    }

    /** 按当前语言加载所有标签 */
    private void loadLabels() {
        // Array order defines the row indices on every page, so a new label must sit at the index
        // of its EditField. The arrays are replaced rather than updated, so anything holding an
        // old array keeps the old texts.
        profileLabels = new String[] {
                LocaleManager.getLocalizedString(ShortConstants.PROFILE_ROW_1),
                LocaleManager.getLocalizedString(ShortConstants.SIGNATURE),
                LocaleManager.getLocalizedString(ShortConstants.NICKNAME_HINT),
                LocaleManager.getLocalizedString(ShortConstants.GENDER_HINT),
                LocaleManager.getLocalizedString(ShortConstants.BIRTHDAY_HINT),
                LocaleManager.getLocalizedString(ShortConstants.REGION_HINT),
                LocaleManager.getLocalizedString(ShortConstants.PROFILE_ROW_7),
                LocaleManager.getLocalizedString(ShortConstants.PROFILE_ROW_8),
                LocaleManager.getLocalizedString(ShortConstants.LABEL_PROVINCE)};
        accountLabels = new String[] {
                LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT),
                LocaleManager.getLocalizedString(ShortConstants.EMAIL_HINT),
                LocaleManager.getLocalizedString(ShortConstants.PASSWORD_HINT)};
        settingsLabels = new String[] {
                LocaleManager.getLocalizedString(ShortConstants.LANGUAGE),
                LocaleManager.getLocalizedString(ShortConstants.SOUND)};
        maleLabel = LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE);
        femaleLabel = LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE); 
        // The last item of both choice lists is the localized OTHER text.
        regionNames = new String[] { 
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_A_1), 
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_A_2), 
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_A_3),
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_A_4), 
                LocaleManager.getLocalizedString(ShortConstants.OTHER)};
        choiceNames = new String[] {
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_B_1),
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_B_2),
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_B_3),
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_B_4),
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_B_5),
                LocaleManager.getLocalizedString(ShortConstants.CHOICE_B_6),
                LocaleManager.getLocalizedString(ShortConstants.OTHER)};
        settingsSectionLabel = LocaleManager.getLocalizedString(ShortConstants.SECTION_SETTINGS);
        accountSectionLabel = LocaleManager.getLocalizedString(ShortConstants.SECTION_ACCOUNT);
        profileSectionLabel = LocaleManager.getLocalizedString(ShortConstants.SECTION_PROFILE);
        logoutLabel = LocaleManager.getLocalizedString(ShortConstants.LOG_OUT);
        privacySectionLabel = LocaleManager.getLocalizedString(ShortConstants.SECTION_PRIVACY);
        privacyLabels = new String[] {LocaleManager.getLocalizedString(ShortConstants.FRIEND_VERIFY)};
        blockListLabel = LocaleManager.getLocalizedString(ShortConstants.BLOCK_LIST);
    }
    
    /** 地区搜索结果回调: 1 = 收到新数据并保存 */
    public final void onSearchResult(int status, int version, Vector items) {
        // Closes the search progress, then: status 0 opens picker screen 1 straight away, 1 stores
        // the new region version and list and opens the same picker, 2 shows a failure notice.
        // Other statuses only close the panel.
        closeProgress();
        switch (status) {
            case 0:
                canvas.setScreen(screens.getPickerScreen(1), false);
                return;
            case 1: {
                ConfigReader.writeInt(ConfigKeys.regionVersionKey, version);
                // Utils.regionTable is rebuilt as one [code, name] pair per item, in the order
                // received.
                Utils.regionTable = null; 
                int size = items.size();
                Utils.regionTable = new String[size][2];
                byte[] record = null;
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(output);
                    // Each pair is also written as two UTF strings, code then name, so 3 regions
                    // produce 6 consecutive strings; regionCountKey records the pair count needed
                    // to read them back.
                    for (int count=0; count < size; count++) {
                        RegionInfo info = (RegionInfo) items.elementAt(count);
                        Utils.regionTable[count][0] = info.getRegionCode();
                        dos.writeUTF(Utils.regionTable[count][0]);
                        Utils.regionTable[count][1] = info.getRegionName();
                        dos.writeUTF(Utils.regionTable[count][1]);
                    }
                    record = output.toByteArray();
                    dos.close();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConfigReader.writeBytes(ConfigKeys.regionListKey, record);
                ConfigReader.writeInt(ConfigKeys.regionCountKey, size);
                canvas.setScreen(screens.getPickerScreen(1), false);
                return;
            }
            case 2:
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.SEARCH_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK),
                        null, DialogType.FETCH_REGIONS, this);
                break;
            default:
                break;
        }
    }
    
    /**
     * Reloads and refreshes the block list screen before showing it, then reports a usage code.
     */
    private void openBlockList() {
        screens.getBlockListScreen().reloadItems();
        screens.getBlockListScreen().refreshList();
        canvas.setScreen(screens.getBlockListScreen(), false);
        SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10501);
    }
}
