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

import com.tencent.qute.AppContext;

/**
 * 设置/个人资料屏幕.
 */
public final class SettingsScreen extends ChatTabScreen
        implements ItemCallback, MenuListener, CommandListener {

    private ContactSyncManager contactSync;
    private SettingsController settingsController;
    private SoundPlayer soundPlayer;
    
    /** 设置资料数据 */
    public ItemData profile = new ItemData();

    // section button labels / 分组按钮标签
    private String phoneValue;
    private String dateValue;
    private String genderValue;
    private String ageValue;
    private String languageValue;
    private String logoutLabel;

    private List listLanguage;
    private List listCountry;
    private List listOption;
    private List listBirthPlace;
    private List listRegion;
    private List listMultiChoice;
    private TextBox nameBox;

    private String[] regionNames;
    private String[] choiceNames;
    
    private ChoiceGroup choiceSuffix;
    private ChoiceGroup choiceMiddle;   
    private ChoiceGroup choicePrefix;
    
    private Form dateForm;
    private DateField dateField;
    private Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    
    private String maleLabel;
    private String femaleLabel;
    // target of confirmAndLeave() while the save prompt is shown / 保存提示显示时要前往的目标
    private int pendingReturn;
    
    private ScrollMenu mainCommands;
    private ScrollMenu activeCommands;

    private Image dropdownIcon;
    private Image searchBackground;
    private int visibleRows;
    private int visibleCols;
    private int cellHeight;
    private int cellWidth;
    
    // field widgets / 字段组件
    public EditField[] mainRows = new EditField[9]; 
    private String[] mainLabels = new String[9];
    
    private static final int ROW_Y_MAIN = topBarHeight + 38 + 1;
    private static final int ROW_Y_SECOND = topBarHeight + 78;
    private static final int ROW_Y_THIRD = topBarHeight + 117;
    private static final int ROW_Y_FOURTH = topBarHeight + 156;
    private static final int ROW_Y_LOGOUT = topBarHeight + 195;
    
    public EditField[] subRows = new EditField[3];
    private String[] subLabels = new String[3];
    
    public EditField[] thirdRows = new EditField[2];
    private String[] thirdLabels = new String[2];

    public EditField[] fourthRows = new EditField[1];
    private String[] fourthLabels = new String[1];

    // scroll state / 滚动状态
    private int scrollOffset;
    private int rowHeight = 38;
    private final int usableHeight = screenHeight - bottomBarHeight;
    private int stepSize;
    private int scrollTarget = topBarHeight;

    private int mainVisibleRows;
    private int subVisibleRows;
    private int thirdVisibleRows;
    private int fourthVisibleRows;
    private int fifthVisibleRows;

    // 0 = 主页, 1/2/3 = 子页面, 5 = 只显示分组按钮
    private int screenMode;
    
    private int fifthSelection;
    private int mainSelection = -1;
    private int subSelection = -2;
    private int thirdSelection = -1;
    private int fourthSelection = -1;  
    
    private HitArea backButton;
    private HitArea button1;
    private HitArea button2;
    private HitArea button3;
    private HitArea button4;
    private HitArea logoutButton;
    
    private Image btnBackground;
    private Image btnBackgroundPressed;
    
    private Image iconDefault;
    private Image iconPressed;
    
    private Image logoutBackground;
    private Image logoutPressed;
    
    private SearchController settingsStore = new SearchController();
    
    public boolean dirty;
    private int lastDragY;
    private boolean dragStarted;

    public SettingsScreen() {
        loadLabels();
        setMode(6);
        
        mainCommands = new ScrollMenu(canvas, 2);
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH), 1, this, 0));
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_WEBSITE), 2, this, 0));
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_HELP), 3, this, 0));
        mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_EXIT), 4, this, 0));
        mainCommands.setTop(0, canvas.getHeight() - bottomBarHeight - mainCommands.getHeight3() + 2);
        activeCommands = mainCommands;
        
        searchBackground = ImageLoader.loadImage("/search_bg.png");
        dropdownIcon = ImageLoader.loadImage("/icon_Drop-down.png");
        btnBackground = ImageLoader.loadImage("/btn_bg_default.png");
        btnBackgroundPressed = ImageLoader.loadImage("/btn_bg_press.png");
        iconDefault = ImageLoader.loadImage("/icon_default.png");
        iconPressed = ImageLoader.loadImage("/icon_press.png");
        logoutBackground = ImageLoader.loadImage("/btn_logout_dafult.png");
        logoutPressed = ImageLoader.loadImage("/btn_logout_press.png");
        
        cellHeight = searchBackground.getHeight();
        cellWidth = searchBackground.getWidth();
        visibleRows = screenHeight / cellHeight + 1;
        visibleCols = screenWidth / cellWidth + 1;

        contactSync = new ContactSyncManager();
        settingsController = new SettingsController();
        soundPlayer = new SoundPlayer();
        
        mainVisibleRows = (usableHeight - ROW_Y_MAIN) / rowHeight;
        subVisibleRows = (usableHeight - ROW_Y_SECOND) / rowHeight;
        thirdVisibleRows = (usableHeight - ROW_Y_THIRD) / rowHeight;
        fourthVisibleRows = (usableHeight - ROW_Y_FOURTH) / rowHeight;
        fifthVisibleRows = (usableHeight - topBarHeight) / rowHeight;

        EditField.setColors(0xFFFFFF, 0x0F94CC, 0x075D75, 0xC4C4C4, 0xF0F0F0, 0xA5B4C2);
        
        int i;
        for (i = 0; i < 9; i++) {
            mainRows[i] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        mainRows[5].setIconVisible(true);
        mainRows[3].setIconVisible(true);
        mainRows[8].setIconVisible(true);

        mainRows[0].hidden = true;
        
        for (i = 0; i < 3; i++) {
            subRows[i] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        if (AppConfig.useSecondary) {
            subRows[0].hidden = true;
        }
        
        subRows[1].hidden = true;
        
        for (i = 0; i <= 0; i++) {
            fourthRows[0] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        for (i = 0; i < 2; i++) {
            thirdRows[i] = new EditField("", 40, EditField.defaultMode, dropdownIcon);
        }
        
        layoutRows(screenMode);
    }

    /** 重新布局当前模式的行 */
    public final void refresh() {
        layoutRows(screenMode);
    }

    /** 更新字段位置和按钮点击区域 */
    private void layoutRows(int mode) {
        EditField[] rows;
        String[] labels;
        int count;
        int visible;
        int startY;
        
        switch (mode) {
            case 0:
                rows = mainRows;
                count = profile.countryCode.equals("62")?9:8;
                labels = mainLabels;
                startY = ROW_Y_MAIN;
                visible = mainVisibleRows;
                button1 = new HitArea(14, ROW_Y_MAIN + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                button2 = new HitArea(14, ROW_Y_SECOND + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                button3 = new HitArea(14, ROW_Y_THIRD + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                button4 = new HitArea(14, ROW_Y_FOURTH + (38*count)+1 + 1 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_LOGOUT + (38*count)+1 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 1:
                rows = subRows;
                count = 3;
                labels = subLabels;
                startY = ROW_Y_SECOND;
                visible = subVisibleRows;
                button1 = new HitArea(14, ROW_Y_MAIN + scrollOffset, screenWidth-28, 38);
                button2 = new HitArea(14, ROW_Y_SECOND + 115 + 1 + scrollOffset, screenWidth-28, 38);
                button3 = new HitArea(14, ROW_Y_THIRD + 115 + 1 + scrollOffset, screenWidth-28, 38);
                button4 = new HitArea(14, ROW_Y_FOURTH + 115 + 1 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_SECOND + 115 + 4 + 114 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 2:
                rows = thirdRows;
                count = 2;
                labels = thirdLabels;
                startY = ROW_Y_THIRD;
                visible = thirdVisibleRows;
                button1 = new HitArea(14, ROW_Y_MAIN + scrollOffset, screenWidth-28, 38);
                button2 = new HitArea(14, ROW_Y_SECOND + scrollOffset, screenWidth-28, 38);
                button3 = new HitArea(14, ROW_Y_THIRD + 77 + 1 + scrollOffset, screenWidth-28, 38);
                button4 = new HitArea(14, ROW_Y_FOURTH + 77 + 1 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_LOGOUT + 77 + 1 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 3:
                rows = fourthRows;
                count = 1;
                labels = fourthLabels;
                startY = ROW_Y_FOURTH;
                visible = fourthVisibleRows;
                button1 = new HitArea(14, ROW_Y_MAIN + scrollOffset, screenWidth-28, 38);
                button2 = new HitArea(14, ROW_Y_SECOND + scrollOffset, screenWidth-28, 38);
                button3 = new HitArea(14, ROW_Y_THIRD + scrollOffset, screenWidth-28, 38);
                button4 = new HitArea(14, ROW_Y_FOURTH + 1 + 39 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, ROW_Y_LOGOUT + 39 + 1 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            case 5:
                rows = thirdRows;
                count = 2;
                labels = thirdLabels;
                startY = ROW_Y_THIRD;
                visible = thirdVisibleRows;
                button1 = new HitArea(14, topBarHeight + 38 + 1 + scrollOffset, screenWidth-28, 38);
                button2 = new HitArea(14, topBarHeight + 78 + scrollOffset, screenWidth-28, 38);
                button3 = new HitArea(14, topBarHeight + 117 + scrollOffset, screenWidth-28, 38);
                button4 = new HitArea(14, topBarHeight + 156 + scrollOffset, screenWidth-28, 38);
                logoutButton = new HitArea(14, topBarHeight + 195 + 5 + scrollOffset, screenWidth-28, 34);
                break;
                
            default:
                rows = mainRows;
                count = 9;
                labels = mainLabels;
                startY = ROW_Y_MAIN;
                visible = mainVisibleRows;
                break;
        }
        
        // 页面条目数目变化, 重新计算滚动步长
        if (count - visible > 0) {
            stepSize = (usableHeight - topBarHeight) / (count + 3 - visible);
        }
        
        // 从标签宽度计算字段位置和宽度
        int i;
        for (i = 0; i < count; i++) {
            int labelW = super.font.stringWidth(labels[i]);
            int fieldX = labelW + 24;
            int fieldW = screenWidth - 28 - 15 - labelW;
            rows[i].setBounds(fieldX, startY + i * 30 + (i * 2 + 1) * 4 + scrollOffset, fieldW);
        }
        
        backButton = new HitArea(14, topBarHeight + scrollOffset, screenWidth-28, 38);
    }

    protected final void paintDialog(Graphics g) {
        super.paintDialog(g);
        
        g.setColor(0xEAF5FF);
        g.fillRect(0, 0, screenWidth, screenHeight);
        DrawUtil2.drawTiled(g, visibleRows, visibleCols,
                cellWidth, cellHeight, topBarHeight, searchBackground);
        
        switch (screenMode) {
            case 0: {
                int count = profile.countryCode.equals("62")?9:8;
                DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconPressed, languageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, ageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, genderValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, dateValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + (38*count)+1 + 1 + scrollOffset, 38, btnBackground, iconDefault, phoneValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + (38*count)+1 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                switch (mainSelection) {
                    case -1:
                        DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconPressed, languageValue, true, false);
                        break;
                    case 9:
                        DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, ageValue, true, false);
                        break;
                    case 10:
                        DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, genderValue, true, false);
                        break;
                    case 11:
                        DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, dateValue, true, false);
                        break;
                    case 12:
                        DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + (38*count)+1 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, phoneValue, true, false);
                        break;
                    case 13:
                        DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + (38*count)+1 + 1 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                paintRowGroup(g, mainSelection, count, ROW_Y_MAIN, mainLabels, mainRows);
                break;
            }
                
            case 1:
                DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, languageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconPressed, ageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + 115 + 1 + scrollOffset, 38, btnBackground, iconDefault, genderValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + 115 + 1 + scrollOffset, 38, btnBackground, iconDefault, dateValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + 115 + 1 + scrollOffset, 38, btnBackground, iconDefault, phoneValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 115 + 1 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                switch (subSelection) {
                    case -2:
                        DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, languageValue, true, false);
                        break;
                    case -1:
                        DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconPressed, ageValue, true, false);
                        break;
                    case 3:
                        DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + 115 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, genderValue, true, false);
                        break;
                    case 4:
                        DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + 115 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, dateValue, true, false);
                        break;
                    case 5:
                        DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + 115 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, phoneValue, true, false);
                        break;
                    case 6:
                        DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 115 + 1 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                paintRowGroup(g, subSelection, 3, ROW_Y_SECOND, subLabels, subRows);
                break;
                
            case 2:
                DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, languageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconDefault, ageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackground, iconPressed, genderValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + 77 + 1 + scrollOffset, 38, btnBackground, iconDefault, dateValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + 77 + 1 + scrollOffset, 38, btnBackground, iconDefault, phoneValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 77 + 1 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                
                switch (thirdSelection) {
                    case -3:
                        DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, languageValue, true, false);
                        break;
                    case -2:
                        DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconDefault, ageValue, true, false);
                        break;
                    case -1:
                        DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackgroundPressed, iconPressed, genderValue, true, false);
                        break;
                    case 2:
                        DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + 77 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, dateValue, true, false);
                        break;
                    case 3:
                        DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + 77 + 1 + scrollOffset, 38, btnBackgroundPressed, iconDefault, phoneValue, true, false);
                        break;
                    case 4:
                        DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 77 + 1 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                paintRowGroup(g, thirdSelection, 2, ROW_Y_THIRD, thirdLabels, thirdRows);
                break;
                
            case 3:
                DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, languageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconDefault, ageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackground, iconDefault, genderValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackground, iconPressed, dateValue, false, false);
                DrawUtil2.drawButton(g, 14, 39 + ROW_Y_FOURTH + 1 + scrollOffset, 38, btnBackground, iconDefault, phoneValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 39 + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                switch (fourthSelection) {
                    case -4:
                        DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, languageValue, true, false);
                        break;
                    case -3:
                        DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconDefault, ageValue, true, false);
                        break;
                    case -2:
                        DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackgroundPressed, iconDefault, genderValue, true, false);
                        break;
                    case -1:
                        DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackgroundPressed, iconPressed, dateValue, true, false);
                        break;
                    case 1:
                        DrawUtil2.drawButton(g, 14, 39 + ROW_Y_FOURTH + scrollOffset, 38, btnBackgroundPressed, iconDefault, phoneValue, true, false);
                        break;
                    case 2:
                        DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 39 + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
                        break;
                    default:
                        break;
                }
                paintRowGroup(g,fourthSelection,1,ROW_Y_FOURTH,fourthLabels,fourthRows);
                break;
            case 5:
                DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackground, iconDefault, languageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackground, iconDefault, ageValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackground, iconDefault, genderValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackground, iconDefault, dateValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + scrollOffset, 38, btnBackground, iconDefault, phoneValue, false, false);
                DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 5 + scrollOffset, 34, logoutBackground, null, logoutLabel, false, true);
                switch (fifthSelection) {
                    case 0:
                        DrawUtil2.drawButton(g, 14, topBarHeight + scrollOffset, 38, btnBackgroundPressed, iconDefault, languageValue, true, false);
                        break;
                    case 1:
                        DrawUtil2.drawButton(g, 14, ROW_Y_MAIN + scrollOffset, 38, btnBackgroundPressed, iconDefault, ageValue, true, false);
                        break;
                    case 2:
                        DrawUtil2.drawButton(g, 14, ROW_Y_SECOND + scrollOffset, 38, btnBackgroundPressed, iconDefault, genderValue, true, false);
                        break;
                    case 3:
                        DrawUtil2.drawButton(g, 14, ROW_Y_THIRD + scrollOffset, 38, btnBackgroundPressed, iconDefault, dateValue, true, false);
                        break;
                    case 4:
                        DrawUtil2.drawButton(g, 14, ROW_Y_FOURTH + scrollOffset, 38, btnBackgroundPressed, iconDefault, phoneValue, true, false);
                        break;
                    case 5:
                        DrawUtil2.drawButton(g, 14, ROW_Y_LOGOUT + 5 + scrollOffset, 34, logoutPressed, null, logoutLabel, true, true);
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
            drawBottomBarSimple(super.dialog.getTitle(), super.dialog.getHint(), g);
        } 
        else if (activeCommands.isVisible()) {
            activeCommands.paint(g);
            drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.MENU),
                    LocaleManager.getLocalizedString(ShortConstants.BACK),
                    LocaleManager.getLocalizedString(ShortConstants.OK), g);
        } 
        else if (super.chatList.isOpen()) {
            drawBottomBarSimple(super.chatList.getLeftLabel(), super.chatList.getRightLabel(), g);
            if (super.chatList.getCode() == DialogType.INFO_DIALOG) {
                super.chatList.paint(super.screenHeight, g, true);
            } else {
                super.chatList.paint(super.screenHeight, g, false);
            }
        } 
        else if (screenMode == 1 && subSelection == 2) {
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
        int pad = (30 - super.fontHeight) / 2;
        // 边框
        DrawUtil2.drawFrame(g, 14, startY + scrollOffset, screenWidth - 28 - 1, count * 38);
        
        for (int i = 0; i < count; i++) {
            if (selected == i) {
                widgets[i].paint(true, g);
            } else {
                widgets[i].paint(false, g);
            }
            if (i < count-1) {
                g.setColor(0xBCC6D0);
                g.drawLine(14, startY + (i+1)*30 + (2*(i+1))*4 +scrollOffset, screenWidth-14-1, startY + (i+1)*30 + (2*(i+1))*4 +scrollOffset);
            }
            // 标签
            g.setColor(0x898989);
            g.drawString(labels[i], 19, startY + i * 30 + (i * 2 + 1) * 4 + pad + scrollOffset, 0);
        }
    }

    /** 处理对话框确认回调 */
    public final void onItemIndex(Object src, int action) {
        super.onItemIndex(src, action);
        if (super.dialog.getCode() == DialogType.SAVE_CONFIRM) {
            super.dialog.hide();
            saveAndExit();
            return;
        }        
        if (super.dialog.getCode() == DialogType.LOGOUT_CONFIRM) {
            super.dialog.hide();
            return;
        }
        if (super.dialog.getCode() == DialogType.CONFIRM_WEBSITE) {
            try {
                canvas.midlet.platformRequest("http://app.example/ecfb/");
            } catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            AppContext.getInstance().exitApp();
            return;
        }
        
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
        
        if (super.dialog.getCode() == DialogType.CONFIRM_LOGIN) {
            super.dialog.hide();
            super.openChatList(DialogType.INFO_DIALOG, this, LocaleManager.getLocalizedString(ShortConstants.LOGGING_OUT), null);
            settingsController.launchLogoutTask();
            return;
        }
        if (super.dialog.getCode() == DialogType.CONFIRM_EXIT) {
            super.dialog.hide();
            screens.exitApp();
            return;
        }  
        if (super.dialog.getCode() == DialogType.CONFIRM_PHONE_BIND) {
            super.dialog.hide();
            PhoneBindScreen.inputMode = true;
            PhoneBindScreen.savedPhone = mainRows[5].getText();
            canvas.setScreen(screens.getPhoneBindScreen(), false);
        }  
    }

    /** 处理对话框取消回调 */
    public final void onItem(Object src) {
        if (super.dialog.getCode() == DialogType.CONFIRM_WEBSITE) {
            super.dialog.hide();
            return;
        }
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
        if (super.dialog.getCode() == DialogType.INPUT_DIALOG_ALT) {
            screens.exitApp();
            return;
        }
        if (super.dialog.getCode() == DialogType.CONFIRM_PHONE_BIND) {
            super.dialog.hide();
            return;
        }
        
        if (super.chatList.getCode() == DialogType.PROGRESS) {
            super.finishChatList();
            return;
        }
        // 停止搜索操作
        if (super.chatList.getCode() == DialogType.SEARCH_PROGRESS) {
            super.finishChatList();
            settingsStore.stopSearch();
        }
    }

    // ---- CommandListener: 提交或丢弃字段值 ----

    public final void commandAction(Command cmd, Displayable disp) {
        String label = cmd.getLabel();
        
        // 取消: 返回设置画布
        if (label.equals(LocaleManager.getLocalizedString(ShortConstants.CANCEL))) {
            canvas.setScreen(this, false);
            return;
        }
        
        if (!label.equals(LocaleManager.getLocalizedString(ShortConstants.OK))) return;
        
        // OK -- 将 TextBox 值复制回资料
        if (disp instanceof TextBox) {
            String txtValue = nameBox.getString();
            
            switch (screenMode) {
                case 0:
                    switch(mainSelection) {
                        case 1:
                            profile.signature = txtValue;
                            mainRows[1].setText(txtValue);
                            contactSync.showMessage(txtValue);
                            canvas.setScreen(this, false);
                            return;
                        case 2:
                            if (txtValue.equals("")) {
                                Alert alert = new Alert("", LocaleManager.getLocalizedString(ShortConstants.ERROR_EMPTY), null, AlertType.WARNING);
                                canvas.showDisplayable(alert, false);
                                return;
                            }
                            profile.nickname = txtValue;
                            mainRows[2].setText(txtValue);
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
                    switch(mainSelection) {
                        case 3:
                            selectedItem = listBirthPlace.getString(listBirthPlace.getSelectedIndex()).trim();
                            mainRows[3].setText(selectedItem);
                            String male = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim();
                            String female = LocaleManager.getLocalizedString(ShortConstants.FEMALE_CODE).trim();
                            profile.gender = (selectedItem.equals(maleLabel)) ? male : female;
                            canvas.setScreen(this, false);
                            return;
                        case 6:
                            selectedItem = listRegion.getString(listRegion.getSelectedIndex());
                            mainRows[6].setText(selectedItem);
                            profile.language = selectedItem;
                            canvas.setScreen(this, false);
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10325);
                            return;
                        case 7:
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
                                mainRows[7].setText(profile.country); 
                            }
                            canvas.setScreen(this, false);
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10324);
                            break;
                        default:
                            break;
                    }
                    return;
                case 1:
                    return;
                case 2:
                    switch(thirdSelection){
                        case 0:
                            selectedItem = listCountry.getString(listCountry.getSelectedIndex());
                            thirdRows[0].setText(selectedItem);
                            if (selectedItem.startsWith("En")) {
                                SessionState.getInstance().localeId = 1033;
                                ConfigReader.writeInt(ConfigKeys2.localeId, 1033); 
                            } 
                            else {
                                SessionState.getInstance().localeId = 1057;
                                ConfigReader.writeInt(ConfigKeys2.localeId, 1057); 
                            }
                            LocaleManager.setLocale(listCountry.getSelectedIndex());
                            loadLabels();
                            layoutRows(screenMode);
                            settingsController.populateView();
                            AppContext.getInstance().clearCaches();
                            AppConfig.serverUrl = LocaleManager.getLocalizedString(ShortConstants.LATEST_VERSION);
                            mainCommands.clear();
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.REFRESH), 1, this, 0));
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_WEBSITE), 2, this, 0));
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_HELP), 3, this, 0));
                            mainCommands.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_EXIT), 4, this, 0));
                            screens.getPhoneBindScreen().reloadStrings();
                            canvas.setScreen(this, false);
                            return;
                        case 1:
                            selectedItem = listOption.getString(listOption.getSelectedIndex());
                            thirdRows[1].setText(selectedItem);
                            if (listOption.getSelectedIndex() == 0) {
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
                    selectedItem = listLanguage.getString(listLanguage.getSelectedIndex());
                    fourthRows[0].setText(selectedItem);
                    settingsController.onModeSelected(listLanguage.getSelectedIndex());
                    ConfigReader.writeInt(ConfigKeys.recordKeyO, listLanguage.getSelectedIndex()+1);
                    canvas.setScreen(this, false);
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
                    switch(mainSelection){
                        case 4:
                            if (AppConfig.isS5628) {
                                String prefix = choicePrefix.getString(choicePrefix.getSelectedIndex());
                                String middle = choiceMiddle.getString(choiceMiddle.getSelectedIndex());
                                String suffix = choiceSuffix.getString(choiceSuffix.getSelectedIndex());
                                profile.birthDate = new StringBuffer(String.valueOf(prefix)).append(middle).append(suffix).toString();
                                mainRows[4].setText(profile.birthDate);
                                canvas.setScreen(this, false);
                                return;
                            }
                            Date date = dateField.getDate();
                            try {
                                calendar.setTime(date);
                            }
                            catch(Exception e) {
                                canvas.setScreen(this, false);
                                return;
                            }
                            String value = ImageLoader.formatDate(calendar);
                            mainRows[4].setText(value);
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
        switch (index) {
            case 1:
                super.openChatList(DialogType.LOADING, this, LocaleManager.getLocalizedString(ShortConstants.LOADING), LocaleManager.getLocalizedString(ShortConstants.BACK));
                ContactSyncManager.startWorker();
                return;
            case 2:
                super.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_WEBSITE), LocaleManager.getLocalizedString(ShortConstants.OK),
                        LocaleManager.getLocalizedString(ShortConstants.BACK), DialogType.CONFIRM_WEBSITE, this);
                return;
            case 3:
                canvas.setScreen(new TextListScreen(0), false);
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
        disp.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 0));
        disp.addCommand(new Command(LocaleManager.getLocalizedString(ShortConstants.CANCEL), Command.BACK, 0));
        disp.setCommandListener(this);
    }

    // ---- 按键处理: 箭头导航, Fire 编辑 ----

    public final void onPointerInput(int keyCode, int gameAction) {
        if (!dirty) {
            return;
        }
        if (super.dialog.isVisible()) {
            super.dialog.onKey(keyCode);
        } else if (super.chatList.isOpen()) {
            super.chatList.keyPressed(keyCode);
        } else if (mainCommands.isVisible()) {
            activeCommands.handleKey(keyCode);
        } else if (canvas.isLeftKey(keyCode)) {
            activeCommands.setVisible(true);
        } else if (canvas.isRightKey(keyCode)) {
            saveAndExit();
        } else if (gameAction == 5) {
            confirmAndLeave(1);
        } else if (gameAction == 8) {
            switch(screenMode) {
                case 0:
                    switch (mainSelection) {
                        case -1:
                            screenMode = 5;
                            fifthSelection = 0;
                            break;
                        case 1:
                            nameBox = new TextBox(mainLabels[1], mainRows[1].getText(), 40, 0);
                            addBackCommands(nameBox);
                            canvas.showDisplayable(nameBox, false);
                            break;
                        case 2:
                            nameBox = new TextBox(mainLabels[2], mainRows[2].getText(), 20, 0);
                            addBackCommands(nameBox);
                            canvas.showDisplayable(nameBox, false);
                            break;
                        case 3:
                            listBirthPlace = new List(mainLabels[3], List.EXCLUSIVE);
                            listBirthPlace.append(maleLabel, null);
                            listBirthPlace.append(femaleLabel, null);
                            addBackCommands(listBirthPlace);
                            canvas.showDisplayable(listBirthPlace, false);
                            break;
                        case 4:
                            if (AppConfig.isS5628) {
                                choiceMiddle = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.MONTH), ChoiceGroup.POPUP, ImageLoader.getMonthItems(), null);
                                choiceSuffix = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.DAY), ChoiceGroup.POPUP, ImageLoader.getDayItems(), null);
                                choicePrefix = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.YEAR), ChoiceGroup.POPUP, ImageLoader.getYearItems(), null);
                                dateForm = new Form("Date");
                                dateForm.append(choicePrefix);
                                dateForm.append(choiceMiddle);
                                dateForm.append(choiceSuffix);
                                addBackCommands(dateForm);
                                canvas.showDisplayable(dateForm, false);
                            } else {
                                dateField = new DateField(mainRows[4].getText(), DateField.DATE);
                                calendar = Calendar.getInstance();
                                // 用已保存资料中的日期 (yyyyMMdd) 预填
                                byte[] record = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
                                ItemData saved = new ItemData();
                                Decoder.deserialize(saved, record);
                                String savedDate = saved.birthDate;
                                if (ImageLoader.hasText(savedDate) && savedDate.length() >= 8) {
                                    String year = savedDate.substring(0, 4);
                                    String month = savedDate.substring(4, 6);
                                    String day = savedDate.substring(6, 8);
                                    calendar.set(Calendar.YEAR, Integer.parseInt(year));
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
                            LoginState loginState = screens.getPickerScreen(0);
                            loginState.pendingText = true;
                            canvas.setScreen(loginState, false);
                            break; 
                        case 6:
                            listRegion = new List(mainLabels[6], List.EXCLUSIVE, regionNames, null);
                            addBackCommands(listRegion);
                            canvas.showDisplayable(listRegion, false);
                            break;
                        case 7:
                            listMultiChoice = new List(mainLabels[7], List.MULTIPLE, choiceNames, null);
                            addBackCommands(listMultiChoice);
                            canvas.showDisplayable(listMultiChoice, false);
                            break; 
                        case 8:
                            super.openChatList(DialogType.SEARCH_PROGRESS, this,
                                    LocaleManager.getLocalizedString(ShortConstants.SEARCHING),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK));
                            int version = ConfigReader.readInt(ConfigKeys.recordKeyT);
                            settingsStore.startSearch(version, "62", 1, 0);
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10331);
                            break; 
                        case 9:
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
                            openLoginScreen();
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
                    switch (subSelection) {
                        case -2:
                            screenMode = 0;
                            scrollTarget = topBarHeight;
                            resetSelection();
                            SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                            break;
                        case -1:
                            screenMode = 5;
                            fifthSelection = 1;
                            break;
                        case 0:
                            dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_PROMPT),
                                    LocaleManager.getLocalizedString(ShortConstants.OK),
                                    LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                    DialogType.CONFIRM_PHONE_BIND, this);
                            break;
                        case 2:
                            canvas.setScreen(screens.getPasswordScreen(), false);
                            break;
                        case 3:
                            screenMode = 2;
                            scrollTarget = topBarHeight + 2 * stepSize;
                            resetSelection();
                            break;
                        case 4:
                            screenMode = 3;
                            resetSelection();
                            break;
                        case 5:
                            openLoginScreen();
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
                    switch(thirdSelection) {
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
                            fifthSelection = 2;
                            break;
                        case 0:
                            openGenderList();
                            break;
                        case 1:
                            openOptionList();
                            break;
                        case 2:
                            screenMode = 3;
                            resetSelection();
                            break;
                        case 3:
                            openLoginScreen();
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
                    switch(fourthSelection) {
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
                            fifthSelection = 3;
                            break;
                        case 0:
                            openBirthList();
                            break;
                        case 1:
                            openLoginScreen();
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
                    switch(fifthSelection) {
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
                            openLoginScreen();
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
            layoutRows(screenMode);
        } else if (gameAction == 2) {
            confirmAndLeave(3);
        } else if (gameAction == 6) {
            switch (screenMode) {
                case 0:
                    if (mainSelection < 13) {
                        mainSelection++;
                        // 跳过隐藏行; 第 8 行只在 "62" 时显示
                        if (mainSelection == 0) {
                            mainSelection = 1;
                        } else if (mainSelection == 8 && !profile.countryCode.equals("62")) {
                            mainSelection = 9;
                        }
                        if (rowHeight * (mainSelection + 1) + scrollOffset >= mainVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 1:
                    if (subSelection < 6) {
                        subSelection++;
                        if (subSelection == (AppConfig.useSecondary ? 0 : 1)) {
                            subSelection = 2;
                        }
                        if (rowHeight * (subSelection + 1) + scrollOffset >= subVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 2:
                    if (thirdSelection < 4) {
                        thirdSelection++;
                        if (rowHeight * thirdSelection + scrollOffset >= thirdVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 3:
                    if (fourthSelection < 2) {
                        fourthSelection++;
                        if (rowHeight * fourthSelection + scrollOffset >= fourthVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                case 5:
                    if (fifthSelection < 5) {
                        fifthSelection++;
                        if (rowHeight * fifthSelection + scrollOffset >= fifthVisibleRows * rowHeight) {
                            scrollOffset -= rowHeight;
                            scrollTarget += stepSize;
                        }
                    }
                    break;
                default:
                    break;
            }
            layoutRows(screenMode);
        } else if (gameAction == 1) {
            upKey: {
                switch (screenMode) {
                    case 0:
                        if (mainSelection >= 0) {
                            mainSelection--;
                            if (mainSelection == 0) {
                                mainSelection = -1;
                                if (rowHeight * (mainSelection + 1) + scrollOffset < 0) {
                                    scrollOffset += rowHeight;
                                }
                            } else if (mainSelection == 8 && !profile.countryCode.equals("62")) {
                                mainSelection = 7;
                                if (rowHeight * (mainSelection + 1) + scrollOffset < 0) {
                                    scrollOffset += rowHeight;
                                }
                            }
                            if (mainSelection >= 0 && rowHeight * mainSelection + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        } else if (mainSelection >= mainVisibleRows) {
                            scrollOffset = -(8 - mainVisibleRows + 1) * rowHeight;
                            scrollTarget += stepSize;
                        }
                        break upKey;
                    case 1:
                        if (subSelection > -2) {
                            subSelection--;
                            if (subSelection == 1) {
                                subSelection = AppConfig.useSecondary ? -1 : 0;
                                if (rowHeight * (subSelection + 1) + scrollOffset < 0) {
                                    scrollOffset += rowHeight;
                                }
                            }
                            if (subSelection >= -1 && rowHeight * (subSelection + 1) + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        } else if (subSelection >= subVisibleRows) {
                            scrollOffset = -(2 - subVisibleRows + 1) * rowHeight;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                        if (fourthSelection > -4) {
                            fourthSelection--;
                            if (fourthSelection >= -3 && rowHeight * (fourthSelection + 3) + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        } else if (fourthSelection >= fourthVisibleRows) {
                            scrollOffset = -(0 - fourthVisibleRows + 1) * rowHeight;
                            scrollTarget += stepSize;
                        }
                        break upKey;
                    case 5:
                        if (fifthSelection > 0) {
                            fifthSelection--;
                            if (fifthSelection > 0 && rowHeight * (fifthSelection - 1) + scrollOffset < 0) {
                                scrollOffset += rowHeight;
                                scrollTarget -= stepSize;
                            }
                        }
                        break upKey;
                    default:
                        break upKey;
                }
                // 模式 1 和 2 都会走到这里
                if (thirdSelection > -3) {
                    thirdSelection--;
                    if (thirdSelection >= -1 && rowHeight * (thirdSelection + 1) + scrollOffset < 0) {
                        scrollOffset += rowHeight;
                        scrollTarget -= stepSize;
                    }
                } else if (thirdSelection >= thirdVisibleRows) {
                    scrollOffset = -(1 - thirdVisibleRows + 1) * rowHeight;
                }
            }
            layoutRows(screenMode);
        }
        dirty = false;
    }
    
    private void resetSelection() {
        subSelection = -1;
        thirdSelection = -1;
        mainSelection = -1;
        fourthSelection = -1;
        scrollOffset = 0;
    }

    /** 处理按键和触摸事件 */
    public final boolean handleEvent(MessageEvent event) {
        int type = event.getEventType();
        int keyCode = event.wParam;
        int gameAction = canvas.getGameAction(keyCode);
        switch (type) {
            case 257:
                dirty = true;
                break;
            case 258:
                onPointerInput(keyCode, gameAction);
                break;
                
            // 按下: 记录位置并高亮点中的项
            case 260: {
                int x = event.wParam;
                int y = event.lParam;
                this.lastDragY = y;
                if (!chatList.isOpen() && !dialog.isVisible()) {
                    if (activeCommands.isVisible()) {
                        activeCommands.selectAtPoint(x, y);
                    }
                    else if (inRect(x, y, 0, topBarHeight, screenWidth, screenHeight - (topBarHeight + bottomBarHeight))) {        
                        int count;
                        switch (screenMode) {
                            case 0:
                                for (count=0; count<9;count++){
                                    if (mainRows[count].getBounds().contains(mainRows[count].getBounds().x, y)) {
                                        mainSelection = count;
                                    }
                                } 
                                if (button1.contains(x, y)) {
                                   mainSelection = 9; 
                                } else if (button2.contains(x, y)) {
                                   mainSelection = 10; 
                                } else if (button3.contains(x, y)) {
                                   mainSelection = 11; 
                                } else if (button4.contains(x, y)) {
                                   mainSelection = 12; 
                                } else if (logoutButton.contains(x, y)) {
                                   mainSelection = 13; 
                                }
                                break;
                            case 1:
                                for (count=0; count<3;count++){
                                    if (subRows[count].getBounds().contains(subRows[count].getBounds().x, y)) {
                                        subSelection = count;
                                    }
                                }
                                if (!AppConfig.useSecondary && subRows[0].getBounds().contains(x, y)) {
                                    subSelection = 0;
                                } else if (subRows[2].getBounds().contains(x, y)) {
                                    subSelection = 2;
                                } else if (button2.contains(x, y)) {
                                    subSelection = 3;
                                } else if (button3.contains(x, y)) {
                                    subSelection = 4;
                                } else if (button4.contains(x, y)) {
                                    subSelection = 5;
                                } else if (logoutButton.contains(x, y)) {
                                    subSelection = 6;
                                } else if (button1.contains(x, y)) {
                                    subSelection = -1;
                                } else if (backButton.contains(x, y)) {
                                    subSelection = -2;
                                } 
                                break;
                            case 2:
                                for (count=0; count<2;count++){
                                    if (thirdRows[count].getBounds().contains(thirdRows[count].getBounds().x, y)) {
                                        thirdSelection = count;
                                    }
                                } 
                                if (thirdRows[0].getBounds().contains(x, y)) {
                                    thirdSelection = 0;
                                } else if (thirdRows[1].getBounds().contains(x, y)) {
                                    thirdSelection = 1;
                                } else if (button3.contains(x, y)) {
                                    thirdSelection = 2;
                                } else if (button4.contains(x, y)) {
                                    thirdSelection = 3;
                                } else if (logoutButton.contains(x, y)) {
                                    thirdSelection = 4;
                                } else if (button2.contains(x, y)) {
                                    thirdSelection = -1;
                                } else if (button1.contains(x, y)) {
                                    thirdSelection = -2;
                                } else if (backButton.contains(x, y)) {
                                    thirdSelection = -3;
                                } 
                                break;
                            case 3:
                                if (fourthRows[0].getBounds().contains(x, y)) {
                                    fourthSelection = 0;
                                }
                                else if (logoutButton.contains(x, y)) {
                                    fourthSelection = 2;
                                }
                                break;
                            case 5:
                                if (logoutButton.contains(x, y)) {
                                    fifthSelection = 5;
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
                int x = event.wParam;
                int y = event.lParam;
                dragStarted = true;
                if (mainRows.length > mainVisibleRows) {
                    if (dialog.isVisible())  {
                        dialog.onPointerDragged(x, y);
                    } 
                    else if (!chatList.isOpen() && !activeCommands.isVisible())  {
                        if (screenMode == 0) {
                            int lastRow = profile.countryCode.equals("62")?8:7;
                            if (this.lastDragY > y && mainRows[lastRow].getBounds().y+156+30+4+34+5 > usableHeight) {
                                scrollOffset -= (this.lastDragY - y);
                                if (mainRows[lastRow].getBounds().y+156+30+4+34+5 < usableHeight) {
                                    scrollOffset -= scrollOffset + mainRows[lastRow].getBounds().y+156+30+4 - usableHeight;
                                }
                            } else if (y > this.lastDragY && mainRows[0].getBounds().y-38-1-4 < topBarHeight) {
                                scrollOffset += (y - this.lastDragY);
                                if (mainRows[0].getBounds().y-38-1-4+scrollOffset > topBarHeight) {
                                    scrollOffset -= (mainRows[0].getBounds().y-38-1-4 + scrollOffset)-topBarHeight; 
                                }
                            }
                            this.lastDragY = y;
                        }
                        else if (screenMode == 1) {
                            if (this.lastDragY > y && subRows[2].getBounds().y+117+30+4+34+5 > usableHeight) {
                                scrollOffset -= (this.lastDragY - y);
                                if (subRows[2].getBounds().y+117+30+4+34+5 < usableHeight) {
                                    scrollOffset -= scrollOffset + subRows[2].getBounds().y+117+30+4 - usableHeight;
                                }
                            } else if (y > this.lastDragY && subRows[0].getBounds().y-76-1-4 < topBarHeight) {
                                scrollOffset += (y - this.lastDragY);
                                if (subRows[0].getBounds().y-76-1-4+scrollOffset > topBarHeight) {
                                    scrollOffset -= (subRows[0].getBounds().y-76-1-4 + scrollOffset)-topBarHeight;
                                }
                            }
                            this.lastDragY = y;
                        }
                        else if (screenMode == 2) {
                            if (this.lastDragY > y && thirdRows[1].getBounds().y+78+30+4+34+5 > usableHeight) {
                                scrollOffset -= (this.lastDragY - y);
                                if (thirdRows[1].getBounds().y+78+30+4+34+5 < usableHeight) {
                                    scrollOffset -= scrollOffset + thirdRows[1].getBounds().y+78+30+4 - usableHeight;
                                }
                            } else if (y > this.lastDragY && thirdRows[0].getBounds().y-114-1-4 < topBarHeight) {
                                scrollOffset += (y - this.lastDragY);
                                if (thirdRows[0].getBounds().y-114-1-4 + scrollOffset > topBarHeight) {
                                    scrollOffset -= (thirdRows[0].getBounds().y-114-1-4 + scrollOffset) - topBarHeight;
                                }
                            }
                            this.lastDragY = y;
                        }
                    }
                    layoutRows(screenMode);        
                }
                break;
            }
                
            // 抬起: 拖动结束时忽略, 否则执行点中的项
            case 262: {
                int x = event.wParam;
                int y = event.lParam;
                if (this.dragStarted) {
                    this.dragStarted = false;
                    break;
                }
                if (chatList.isOpen())  {
                    chatList.pointerReleased(x, y);
                }
                else if (dialog.isVisible()) {
                    dialog.onPointer(x, y);
                }
                else if (activeCommands.isVisible()) {
                    activeCommands.onPointerPressed(x, y);
                }
                else if (ChatTabScreen.hitLeftRegion(x, y)) {
                    dirty = true;
                    onPointerInput(GameCanvas.leftKeys[0], GameCanvas.leftKeys[0]);
                }
                else if (ChatTabScreen.hitRightRegion(x, y)) {
                    dirty = true;
                    onPointerInput(GameCanvas.rightKeys[0], GameCanvas.rightKeys[0]);
                }
                else if (ChatTabScreen.hitMidRegion(x, y)) {
                    dirty = true;
                    onPointerInput(8, 8);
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
                    switch (screenMode) {
                        case 0:
                            if (backButton.contains(x, y)) {
                                screenMode = 5;
                                fifthSelection = 0;
                            } else if (button1.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                                resetSelection();
                            } else if (button2.contains(x, y)) {
                                screenMode = 2;
                                resetSelection();
                            } else if (button3.contains(x, y)) {
                                screenMode = 3;
                                resetSelection();
                            } else if (button4.contains(x, y)) {
                                mainSelection = 12;
                                openLoginScreen();
                            } else if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            } 
                            int count;
                            for (count=0; count<9;count++){
                                if (mainRows[count].getBounds().contains(x, y)) {
                                    dirty = true;
                                    onPointerInput(8, 8);
                                }
                            }                            
                            break;
                        case 1:
                            if (backButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                resetSelection();
                            } else if (button1.contains(x, y)) {
                                screenMode = 5;
                                fifthSelection = 1;                                
                            } else if (button2.contains(x, y)) {
                                screenMode = 2;
                                scrollTarget = topBarHeight + 2 * stepSize;
                                resetSelection();
                            } else if (button3.contains(x, y)) {
                                screenMode = 3;                                
                                resetSelection();
                            } else if (button4.contains(x, y)) {
                                subSelection = 5;   
                                openLoginScreen();    
                            } else if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            }
                            if (subRows[2].getBounds().contains(x, y)) {
                                canvas.setScreen(screens.getPasswordScreen(), false);
                                break;
                            }
                            if (!AppConfig.useSecondary && subRows[0].getBounds().contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIND_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_PHONE_BIND, this);
                            }
                            break;
                        case 2:
                            if (backButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                resetSelection();
                            } else if (button1.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                            } else if (button2.contains(x, y)) {
                                screenMode = 5;
                                fifthSelection = 2;
                            } else if (button3.contains(x, y)) {
                                screenMode = 3;                                
                                resetSelection();
                            } else if (button4.contains(x, y)) {
                                thirdSelection = 3;
                                openLoginScreen();
                            } else if (logoutButton.contains(x, y)) {
                                dialog.show(LocaleManager.getLocalizedString(ShortConstants.LOGIN_PROMPT),
                                        LocaleManager.getLocalizedString(ShortConstants.OK),
                                        LocaleManager.getLocalizedString(ShortConstants.BACK), 
                                        DialogType.CONFIRM_LOGIN, this);
                            }
                            
                            if (thirdRows[0].getBounds().contains(x, y)) {
                                openGenderList();
                                break;
                            }
                            if (thirdRows[1].getBounds().contains(x, y)) {
                                openOptionList();
                            }
                            break;
                        case 3:
                            if (fourthRows[0].getBounds().contains(x, y)) {
                                openBirthList();
                            } 
                            if (backButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                resetSelection();
                                break;
                            }
                            if (button1.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                                break;
                            }                            
                            if (button2.contains(x, y)) {
                                screenMode = 2;
                                fifthSelection = 2;
                                break;
                            }
                            if (button3.contains(x, y)) {
                                screenMode = 5;
                                fifthSelection = 3;
                                break;
                            }
                            if (button4.contains(x, y)) {
                                fourthSelection = 1;
                                openLoginScreen();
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
                            if (backButton.contains(x, y)) {
                                screenMode = 0;
                                scrollTarget = topBarHeight;
                                resetSelection();
                                SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10203);
                                break;
                            }
                            if (button1.contains(x, y)) {
                                screenMode = 1;
                                scrollTarget = topBarHeight + stepSize;
                                resetSelection();
                                break;
                            }                            
                            if (button2.contains(x, y)) {
                                screenMode = 2;
                                resetSelection();
                                break;
                            }
                            if (button3.contains(x, y)) {
                                screenMode = 3;
                                resetSelection();
                                break;
                            }
                            if (button4.contains(x, y)) {
                                fifthSelection = 4;
                                openLoginScreen();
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
        super.openChatList(DialogType.PROGRESS, this, LocaleManager.getLocalizedString(ShortConstants.SAVING), LocaleManager.getLocalizedString(ShortConstants.BACK));
        settingsController.saveChanges(profile);
    }

    /** 保存结果回调: 0 = 成功 */
    public final void showLogoutConfirm(int index) {
        finishChatList();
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
        this.pendingReturn = target;
        ItemData current = this.profile;
        byte[] record = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
        ItemData saved = new ItemData();
        Decoder.deserialize(saved, record);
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

    private void navigateTo(int target) {
        switch (target) {
            case 1:
                canvas.setScreen(screens.getChatsScreen(), false);
                return;
            case 2:
                canvas.setScreen(screens.getContactsScreen(), false);
                return;
            case 3:
                if (!mainRows[5].getText().equals("Indonesia")
                        && screens.getFindMenuScreen().selectedIndex == 2) {
                    screens.getFindMenuScreen().selectedIndex = 1;
                }
                canvas.setScreen(screens.getFindMenuScreen(), false);
                break;
            default:
                break;
        }
    }

    private void openGenderList() {
        String male = LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_EN);
        String female = LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_ID);
        listCountry = new List(thirdLabels[0], List.EXCLUSIVE);
        listCountry.append(male, null);
        listCountry.append(female, null);
        listCountry.setSelectedIndex(AppConfig.languageIndex, true);
        addBackCommands(listCountry);
        canvas.showDisplayable(listCountry, false);
    }
    
    private void openOptionList() {
        listOption = new List(thirdLabels[1], List.EXCLUSIVE);
        listOption.append(LocaleManager.getLocalizedString(ShortConstants.OFF), null);
        listOption.append(LocaleManager.getLocalizedString(ShortConstants.ON), null);
        addBackCommands(listOption);
        canvas.showDisplayable(listOption, false);
    }
    
    private void openBirthList() {
        listLanguage = new List(fourthLabels[0], List.EXCLUSIVE);
        listLanguage.append(LocaleManager.getLocalizedString(ShortConstants.ON), null);
        listLanguage.append(LocaleManager.getLocalizedString(ShortConstants.OFF), null);
        addBackCommands(listLanguage);
        canvas.showDisplayable(listLanguage, false);
    }

    /** 按当前语言加载所有标签 */
    private void loadLabels() {
        mainLabels = new String[] {
                LocaleManager.getLocalizedString(ShortConstants.PROFILE_ROW_1),
                LocaleManager.getLocalizedString(ShortConstants.SIGNATURE),
                LocaleManager.getLocalizedString(ShortConstants.NICKNAME_HINT),
                LocaleManager.getLocalizedString(ShortConstants.GENDER_HINT),
                LocaleManager.getLocalizedString(ShortConstants.BIRTHDAY_HINT),
                LocaleManager.getLocalizedString(ShortConstants.REGION_HINT),
                LocaleManager.getLocalizedString(ShortConstants.PROFILE_ROW_7),
                LocaleManager.getLocalizedString(ShortConstants.PROFILE_ROW_8),
                LocaleManager.getLocalizedString(ShortConstants.LABEL_PROVINCE)};
        subLabels = new String[] {
                LocaleManager.getLocalizedString(ShortConstants.PHONE_HINT),
                LocaleManager.getLocalizedString(ShortConstants.EMAIL_HINT),
                LocaleManager.getLocalizedString(ShortConstants.PASSWORD_HINT)};
        thirdLabels = new String[] {
                LocaleManager.getLocalizedString(ShortConstants.LANGUAGE),
                LocaleManager.getLocalizedString(ShortConstants.SOUND)};
        maleLabel = LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE);
        femaleLabel = LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE); 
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
        genderValue = LocaleManager.getLocalizedString(ShortConstants.SECTION_SETTINGS);
        ageValue = LocaleManager.getLocalizedString(ShortConstants.SECTION_ACCOUNT);
        languageValue = LocaleManager.getLocalizedString(ShortConstants.SECTION_PROFILE);
        logoutLabel = LocaleManager.getLocalizedString(ShortConstants.LOG_OUT);
        dateValue = LocaleManager.getLocalizedString(ShortConstants.SECTION_PRIVACY);
        fourthLabels = new String[] {LocaleManager.getLocalizedString(ShortConstants.FRIEND_VERIFY)};
        phoneValue = LocaleManager.getLocalizedString(ShortConstants.BLOCK_LIST);
    }
    
    /** 地区搜索结果回调: 1 = 收到新数据并保存 */
    public final void onSearchResult(int status, int version, Vector items) {
        finishChatList();
        switch (status) {
            case 0:
                canvas.setScreen(screens.getPickerScreen(1), false);
                return;
            case 1: {
                ConfigReader.writeInt(ConfigKeys.recordKeyT, version);
                ImageLoader.regionTable = null; 
                int size = items.size();
                ImageLoader.regionTable = new String[size][2];
                byte[] record = null;
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(output);
                    for (int count=0; count < size; count++) {
                        RegionInfo info = (RegionInfo) items.elementAt(count);
                        ImageLoader.regionTable[count][0] = info.getRegionCode();
                        dos.writeUTF(ImageLoader.regionTable[count][0]);
                        ImageLoader.regionTable[count][1] = info.getRegionName();
                        dos.writeUTF(ImageLoader.regionTable[count][1]);
                    }
                    record = output.toByteArray();
                    dos.close();
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ConfigReader.writeBytes(ConfigKeys.recordKeyU, record);
                ConfigReader.writeInt(ConfigKeys.recordKeyV, size);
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
    
    private void openLoginScreen() {
        screens.getBlockListScreen().reloadItems();
        screens.getBlockListScreen().refreshList();
        canvas.setScreen(screens.getBlockListScreen(), false);
        SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10501);
    }
}
