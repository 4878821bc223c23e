package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.io.ConnectionNotFoundException;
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

public final class RegisterScreen extends BaseScreen implements RegisterListener, CommandListener {
    private int itemCount = 2;
    private int focusLimit;
    private int focusIndex;
    private String[] labels;
    private InputField[] fields = new InputField[itemCount];
    private int inset;            
    private int rowGap;           
    private int topOffset;       
    private int firstRowY;        
    private int rowsHeight;       
    private int labelY1;       
    private int labelY2;       
    private int buttonY;         
    private Rect fieldRect;          
    private Rect submitRect;   
    public static boolean loggedIn = false;
    private List genderList;
    private Command okCommand = new Command(Strings.getLocalizedString(StringIds.OK), 4, 0);               
    private Command backCommand = new Command(Strings.getLocalizedString(StringIds.BACK), 2, 0);            
    private Image bgImage; 
    private int tileRows;    
    private int tileCols;   
    private int tileHeight;  
    private int tileWidth;
    private Image starImage;
    private int mode4;
    private RegisterClient session2;
    public boolean busy;
    private boolean pendingKey;
    private int selected = 0;
    private int visibleItems = itemCount;
    private TextBox editor;
    private DateField dateField;         
    private Form form;
    private Calendar calendar1 = Calendar.getInstance(TimeZone.getDefault());
    private ChoiceGroup dayGroup;
    private ChoiceGroup monthGroup;
    private ChoiceGroup yearGroup;
    private AppConfig profile = new AppConfig();
    private String nickname;
    public String deviceId;
    private BackgroundTask worker;
    private PopupMenu menu;

    public RegisterScreen() {
    	RegisterScreen registerscreen = this;
        session2 = new RegisterClient();
        mode4 = 0;
        bgImage = Utils.loadImage("/search_bg.png");

        registerscreen.tileHeight = registerscreen.bgImage.getHeight();
        registerscreen.tileWidth = registerscreen.bgImage.getWidth();
        int i = (((BaseScreen) (registerscreen)).screenHeight - topBarHeight) / registerscreen.tileHeight + 1;
        registerscreen.tileRows = i;
        registerscreen.tileCols = ((BaseScreen) (registerscreen)).screenWidth / registerscreen.tileWidth + 1;
        registerscreen.starImage = Utils.loadImage("/icon_star.png");
        InputField.setColors(0xFFFFFF, 1021132, 482677, 12895428, 15790320, 10859714);
    }

    private void layoutItems() {
        for (int i = 0; i < itemCount; i++)
            fields[i].setBounds(30, firstRowY + i * 30 + i * rowGap, super.screenWidth - 60);

    }

    public final void setupFirstPage() {
        RegisterScreen registerscreen = this;
        registerscreen.menu = new PopupMenu(((AppScreen) (registerscreen)).display, 2);
        registerscreen.menu.add(new MenuItem(Strings.getLocalizedString(StringIds.MENU_WEBSITE), 0, registerscreen, 0));
        registerscreen.menu.add(new MenuItem(Strings.getLocalizedString(StringIds.MENU_INFO), 1, registerscreen, 0));
        registerscreen.menu.add(new MenuItem(Strings.getLocalizedString(StringIds.MENU_RETURN), 2, registerscreen, 0));
        registerscreen.menu.setTop(0, ((AppScreen) (registerscreen)).display.getHeight() - bottomBarHeight - registerscreen.menu.getMenuHeight() + 2);
        registerscreen.rowGap = 4 + super.fontHeight * 2 + 3;
        if (super.screenHeight < 320) {
            registerscreen.topOffset = 10;
            registerscreen.firstRowY = registerscreen.topOffset + topBarHeight;
            registerscreen.inset = 6;
        } else {
            registerscreen.topOffset = 30;
            registerscreen.firstRowY = registerscreen.topOffset + (topBarHeight << 1);
            registerscreen.inset = 12;
        }
        registerscreen.labelY1 = registerscreen.firstRowY + 30 + 3;
        registerscreen.labelY2 = registerscreen.labelY1 + super.fontHeight + 3;
        if (super.screenHeight == 240)
            registerscreen.buttonY = super.screenHeight - bottomBarHeight - super.fontHeight - 3 - 2;
        else
            registerscreen.buttonY = super.screenHeight - bottomBarHeight - super.fontHeight * (super.screenHeight >= 320 ? 3 : 2) - 3 - 2;
        clearItems();
        registerscreen.itemCount = 2;
        registerscreen.focusLimit = registerscreen.itemCount + 2;
        registerscreen.visibleItems = registerscreen.itemCount;
        registerscreen.fields = new InputField[registerscreen.itemCount];
        registerscreen.labels = new String[registerscreen.itemCount];
        registerscreen.labels[0] = Strings.getLocalizedString(StringIds.EMAIL_HINT);
        registerscreen.labels[1] = Strings.getLocalizedString(StringIds.PASSWORD_HINT);
        registerscreen.fields[0] = new InputField(registerscreen.labels[0], 40, InputField.defaultMode, null);
        registerscreen.fields[1] = new InputField(registerscreen.labels[1], 26, InputField.defaultMode, null);
        registerscreen.layoutItems();
        if (super.screenHeight == 240) {
            registerscreen.fieldRect = new Rect(registerscreen.fields[0].getBounds().left, registerscreen.buttonY, registerscreen.fields[0].getBounds().width, super.fontHeight);
        } else {
            registerscreen.fieldRect = new Rect(registerscreen.fields[0].getBounds().left, registerscreen.buttonY, registerscreen.fields[0].getBounds().width, (super.fontHeight << 1) + 3);
        }
        registerscreen.rowsHeight = (30 + registerscreen.rowGap) * registerscreen.itemCount - registerscreen.rowGap;
        registerscreen.submitRect = new Rect(registerscreen.fields[0].getBounds().left, registerscreen.fields[0].getBounds().top + registerscreen.rowsHeight + (registerscreen.inset << 1), registerscreen.fields[0].getBounds().width, 30);
        registerscreen.focusIndex = 0;
        registerscreen.mode4 = 0;
    }

    public final void setupSecondPage() {
        RegisterScreen registerscreen = this;
        registerscreen.inset = 12;
        if (super.screenHeight == 320) {
            registerscreen.rowGap = 12;
            registerscreen.topOffset = 40;
        } else {
            registerscreen.rowGap = 4;
            registerscreen.topOffset = 15;
        }
        registerscreen.firstRowY = registerscreen.topOffset + (topBarHeight << 1);
        clearItems();
        registerscreen.itemCount = 4;
        registerscreen.focusLimit = registerscreen.itemCount;
        registerscreen.visibleItems = registerscreen.itemCount;
        registerscreen.fields = new InputField[registerscreen.itemCount];
        registerscreen.labels = new String[registerscreen.itemCount];
        registerscreen.labels[0] = Strings.getLocalizedString(StringIds.NICKNAME_HINT);
        registerscreen.labels[1] = Strings.getLocalizedString(StringIds.GENDER_HINT);
        registerscreen.labels[2] = Strings.getLocalizedString(StringIds.REGION_HINT);
        registerscreen.labels[3] = Strings.getLocalizedString(StringIds.BIRTHDAY_HINT);
        registerscreen.fields[0] = new InputField(registerscreen.labels[0], 20, InputField.defaultMode, null);
        registerscreen.fields[1] = new InputField(registerscreen.labels[1], 40, InputField.defaultMode, null);
        registerscreen.fields[2] = new InputField(registerscreen.labels[2], 40, InputField.defaultMode, null);
        registerscreen.fields[3] = new InputField(registerscreen.labels[3], 40, InputField.defaultMode, null);
        registerscreen.layoutItems();
        registerscreen.rowsHeight = (30 + registerscreen.rowGap) * registerscreen.itemCount - registerscreen.rowGap;
        registerscreen.focusIndex = 0;
        registerscreen.mode4 = 1;
    }

    private void clearItems() {
        if (fields != null) {
            int i = fields.length;
            for (int j = 0; j < i; j++)
                fields[j] = null;

            fields = null;
        }
    }

    protected final void paintDialog(Graphics g) {
        switch (mode4) {
        case 0:
            String s = Strings.getLocalizedString(StringIds.REGISTER_TITLE);
            RegisterScreen registerscreen = this;
            paintFrame(g, s, Strings.getLocalizedString(StringIds.REGISTER_SUBTITLE));
            registerscreen.paintTabBackground(g);
            
            // Field labels
            g.setColor(678782);
            g.drawString(Strings.getLocalizedString(StringIds.EMAIL_TIP), registerscreen.fields[0].getBounds().left + 3, registerscreen.labelY1, 20);
            g.drawString(Strings.getLocalizedString(StringIds.PASSWORD_TIP), registerscreen.fields[0].getBounds().left + 3, registerscreen.labelY2, 20);
            
            // Submit button background
            g.setColor(registerscreen.focusIndex == 2 ? 11533170 : 15461355);
            g.fillRoundRect(registerscreen.submitRect.left, registerscreen.submitRect.top, 
                           registerscreen.submitRect.width, registerscreen.submitRect.height, 8, 8);
            
            // Submit button border
            g.setColor(10592673);
            g.drawRoundRect(registerscreen.submitRect.left, registerscreen.submitRect.top, registerscreen.submitRect.width, registerscreen.submitRect.height, 8, 8);
            
            // Submit button text
            g.setColor(678782);
            int i = (registerscreen.submitRect.height - ((BaseScreen) (registerscreen)).font.getHeight()) / 2;
            g.drawString(Strings.getLocalizedString(StringIds.SUBMIT), ((BaseScreen) (registerscreen)).screenWidth >> 1, registerscreen.submitRect.top + i, 17);
            
            // Additional text area
            g.setColor(registerscreen.focusIndex == 3 ? 1021132 : 678782);
            if (((BaseScreen) (registerscreen)).screenHeight == 240) {
                g.drawString(new StringBuffer(String.valueOf(Strings.getLocalizedString(StringIds.AGREEMENT_PREFIX))).append(" ").append(Strings.getLocalizedString(StringIds.AGREEMENT_LINK)).toString(), ((BaseScreen) (registerscreen)).screenWidth >> 1, registerscreen.buttonY, 17);
            } else {
                g.drawString(Strings.getLocalizedString(StringIds.AGREEMENT_PREFIX), ((BaseScreen) (registerscreen)).screenWidth >> 1, registerscreen.buttonY + 4, 17);
                g.drawString(Strings.getLocalizedString(StringIds.AGREEMENT_LINK), ((BaseScreen) (registerscreen)).screenWidth >> 1, 
                           registerscreen.buttonY + ((BaseScreen) (registerscreen)).fontHeight + 3 + 4, 17);
            }
            registerscreen.paintOverlay(g, true);
            break;

        default:
            break;
        
        case 1:
            String s1 = Strings.getLocalizedString(StringIds.PROFILE_TITLE);
            RegisterScreen registerscreen1 = this;
            paintFrame(g, s1, new StringBuffer(String.valueOf(Strings.getLocalizedString(StringIds.ACCOUNT_PREFIX))).append(deviceId).toString());
            registerscreen1.paintTabBackground(g);
            registerscreen1.paintOverlay(g, false);
            break;
        }       
        return;
    }

    private void paintFrame(Graphics g, String s, String s1) {
        BaseScreen.fillColorRect(g, 15398399, 0, 0, super.screenWidth, super.screenHeight);
        TileUtils.drawTiled(g, tileRows, tileCols, tileWidth, tileHeight, topBarHeight, bgImage);
        if (mode4 != 0 || super.screenHeight >= 320) {
            // Draw subtitle bar background
            BaseScreen.fillColorRect(g, 14869218, 0, topBarHeight, super.screenWidth, topBarHeight);
            // Draw subtitle text
            g.setColor(678782);
            g.drawString(s1, super.screenWidth >> 1, topBarHeight + (topBarHeight - super.fontHeight >> 1), 17);
            // Draw separator line
            g.setColor(12305611);
            g.drawLine(0, topBarHeight << 1, super.screenWidth, topBarHeight << 1);
        }
        setTitle(s);
        setMode(7);
        paintMode(g);
    }

    private void paintOverlay(Graphics graphics, boolean flag) {
        RegisterScreen registerscreen = this;
        if (((BaseScreen) (registerscreen)).dialog.isShowing()) {
            registerscreen.dialog.paintAt(((BaseScreen) (registerscreen)).screenHeight - bottomBarHeight, graphics);
            registerscreen.drawBottomBarSimple(registerscreen.dialog.getLeftLabel(), registerscreen.dialog.getRightLabel(), graphics);
        } else if (registerscreen.menu == null || !registerscreen.menu.isVisible()) {
            if (((BaseScreen) (registerscreen)).chatList.isVisible()) {
                registerscreen.drawBottomBarSimple(((BaseScreen) (registerscreen)).chatList.getLeftLabel(), ((BaseScreen) (registerscreen)).chatList.getRightLabel(), graphics);
                ((BaseScreen) (registerscreen)).chatList.paintList(((BaseScreen) (registerscreen)).screenHeight, graphics, true);
            } else {
                switch (registerscreen.mode4) {
                default:
                    break;

                case 0:
                    registerscreen.drawBottomBar(Strings.getLocalizedString(StringIds.MENU), flag ? Strings.getLocalizedString(StringIds.BACK) : null, Strings.getLocalizedString(StringIds.OK), graphics);
                    break;

                case 1:
                    registerscreen.drawBottomBar(Strings.getLocalizedString(StringIds.SUBMIT), flag ? Strings.getLocalizedString(StringIds.BACK) : null, Strings.getLocalizedString(StringIds.OK), graphics);
                    break;
                }
            }
        } else {
            registerscreen.menu.paint(graphics);
            registerscreen.drawBottomBar(Strings.getLocalizedString(StringIds.MENU_SELECT), Strings.getLocalizedString(StringIds.CANCEL), Strings.getLocalizedString(StringIds.OK), graphics);
        }
    }

    private void paintTabBackground(Graphics graphics) {
        RegisterScreen registerscreen = this;

        // Set background color
        graphics.setColor(16448250);
        
        // Draw rounded rectangle background with border radius 10
        graphics.fillRoundRect(
            registerscreen.fields[0].getBounds().left - registerscreen.inset,
            registerscreen.fields[0].getBounds().top - registerscreen.inset,
            registerscreen.fields[0].getBounds().width + (registerscreen.inset << 1),
            registerscreen.rowsHeight + (registerscreen.inset << 1),
            10,
            10
        );

        // Draw border
        graphics.setColor(12371664);
        graphics.drawRoundRect(
            registerscreen.fields[0].getBounds().left - registerscreen.inset,
            registerscreen.fields[0].getBounds().top - registerscreen.inset,
            registerscreen.fields[0].getBounds().width + (registerscreen.inset << 1),
            registerscreen.rowsHeight + (registerscreen.inset << 1),
            10,
            10
        );

        for (int i = 0; i < registerscreen.itemCount; i++) {
            if (registerscreen.focusIndex == i) {
                registerscreen.fields[i].paint(true, graphics);
            } else {
                registerscreen.fields[i].paint(false, graphics);
            }
            
            // Draw star icon at right side
            graphics.drawImage(
                registerscreen.starImage,
                registerscreen.fields[i].getBounds().left + registerscreen.fields[i].getBounds().width + (registerscreen.inset >> 1),
                registerscreen.fields[i].getBounds().top + (registerscreen.fields[i].getBounds().height >> 1),
                3
            );
        }
    }

    public final void onSelected(int i) {
        RegisterScreen registerscreen = this;
        switch (i) {
        case 0: // '\0'
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.CONFIRM_WEBSITE), Strings.getLocalizedString(StringIds.OK), Strings.getLocalizedString(StringIds.CANCEL), AlertIds.OPEN_WEBSITE, registerscreen);
            return;

        case 1: // '\001'
            ((AppScreen) (registerscreen)).display.setScreen(new InfoScreen(1), false);
            return;

        case 2: // '\002'
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.CONFIRM_RETURN), Strings.getLocalizedString(StringIds.OK), Strings.getLocalizedString(StringIds.CANCEL), AlertIds.GO_BACK, registerscreen);
            break;

        default:
            break;
        }
    }

    private void validateInput() {
        RegisterScreen registerscreen = this;
        if (registerscreen.fields[0].getText().equals(registerscreen.labels[0])) {
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.EMAIL_EMPTY), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, registerscreen);
            return;
        }
        if (registerscreen.fields[0].getText().indexOf("@") < 0) {
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.EMAIL_INVALID), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, registerscreen);
            return;
        }
        // Only letters, digits and '_', '@', '.' are allowed in the e-mail
        char[] username = registerscreen.fields[0].getText().toCharArray();
        for (int i = 0; i < username.length; i++) {
            if (username[i] == '_' || username[i] == '@' || username[i] == '.')
                continue;
            if (username[i] < '0' || username[i] > 'z' || username[i] > '9' && username[i] < 'A' || username[i] > 'Z' && username[i] < 'a') {
                registerscreen.dialog.show(Strings.getLocalizedString(StringIds.EMAIL_INVALID), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, registerscreen);
                return;
            }
        }

        if (registerscreen.fields[1].getText().equals(registerscreen.labels[1])) {
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.PASSWORD_EMPTY), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, registerscreen);
            return;
        }
        if (registerscreen.fields[1].getText().length() < 6) {
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.PASSWORD_TOO_SHORT), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, registerscreen);
            return;
        }
        char[] pin = registerscreen.fields[1].getText().toCharArray();
        for (int i = 0; i < pin.length; i++)
            if (pin[i] < '0' || pin[i] > 'z' || pin[i] > '9' && pin[i] < 'A' || pin[i] > 'Z' && pin[i] < 'a') {
                registerscreen.dialog.show(Strings.getLocalizedString(StringIds.PASSWORD_INVALID), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, registerscreen);
                return;
            }

        if (registerscreen.loggedIn) {
            registerscreen.session2.sendRequest(registerscreen.fields[1].getText(), registerscreen.fields[0].getText());
        } else {
            registerscreen.session2.updateCredentials(registerscreen.fields[1].getText(), registerscreen.fields[0].getText().toLowerCase());
        }
        registerscreen.openChatList(AlertIds.REGISTERING, registerscreen, Strings.getLocalizedString(StringIds.REGISTERING), Strings.getLocalizedString(StringIds.CANCEL));
    }

    private void handleKeyAction(int keyCode, int nextCode) {
        RegisterScreen registerscreen = this;
        if (!registerscreen.pendingKey) {
            return;
        }
        
        if (((BaseScreen) (registerscreen)).dialog.isShowing()) {
            registerscreen.dialog.handleKey(keyCode);
        } else if (((BaseScreen) (registerscreen)).chatList.isVisible()) {
            registerscreen.chatList.handleKey(keyCode);
        } else if (registerscreen.menu != null && registerscreen.menu.isVisible()) {
            registerscreen.menu.handleKey(keyCode);
        } else if (((AppScreen) (registerscreen)).display.isLeftKey(keyCode)) {
            RegisterScreen rs = registerscreen;
            switch (registerscreen.mode4) {
            default:
                break;

            case 0:
                registerscreen.menu.setVisible(true);
                break;

            case 1:
            	if(rs.fields[0].getText().equals("")||rs.fields[0].getText().equals(rs.labels[0])){
            		rs.dialog.show(Strings.getLocalizedString(StringIds.NICKNAME_MISSING), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, rs);
            	}else if(rs.fields[1].getText().equals("")||rs.fields[1].getText().equals(rs.labels[1])){
            		rs.dialog.show(Strings.getLocalizedString(StringIds.GENDER_MISSING), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, rs);
            	}else if(rs.fields[2].getText().equals("")||rs.fields[2].getText().equals(rs.labels[2])){
                    rs.dialog.show(Strings.getLocalizedString(StringIds.REGION_MISSING), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, rs);
                }else if(rs.fields[3].getText().equals("")||rs.fields[3].getText().equals(rs.labels[3])){
                    rs.dialog.show(Strings.getLocalizedString(StringIds.BIRTHDAY_MISSING), Strings.getLocalizedString(StringIds.OK), null, AlertIds.INPUT_ERROR, rs);
            	}else{	
                    rs.session2.sendSchoolInfo(rs.profile);
                    rs.openChatList(AlertIds.SUBMITTING_PROFILE, rs, Strings.getLocalizedString(StringIds.SUBMITTING_PROFILE), Strings.getLocalizedString(StringIds.CANCEL));
            	}
                break;
            }
        } else if (((AppScreen) (registerscreen)).display.isRightKey(keyCode)) {
            switch (registerscreen.mode4) {
            default:
                break;

            case 0:
                if (registerscreen.loggedIn) {
                    ((AppScreen) (registerscreen)).display.setScreen(((AppScreen) (registerscreen)).controller.getLastScreen(), false);
                } else {
                    ((AppScreen) (registerscreen)).display.setScreen(((AppScreen) (registerscreen)).controller.getScreen(false), false);
                }
                registerscreen.loggedIn = false;
                break;
            }
        } else if (nextCode == 8) {
        	RegisterScreen rs;
            switch (registerscreen.mode4) {
            default:
                break;

            case 0:
                switch (registerscreen.focusIndex) {
                case 0: // '\0'
                	rs = registerscreen;
                	rs.editor = new TextBox(rs.labels[0], rs.fields[0].getText().equals(rs.labels[0]) ? "" : rs.fields[0].getText(), 40, 0);
                	rs.addCommands(rs.editor);
                	((AppScreen) (rs)).display.setScreen(rs.editor, false);
                	break;
                case 1: // '\001'
                	rs = registerscreen;
                	rs.editor = new TextBox(rs.labels[1], rs.fields[1].getText().equals(rs.labels[1]) ? "" : rs.fields[1].getText(), 26, 0);
                	rs.addCommands(rs.editor);
                	((AppScreen) (rs)).display.setScreen(rs.editor, false);
                	break;
                case 2: // '\002'
                	rs = registerscreen;
                	rs.validateInput();
                	break;
                case 3: // '\003'
                	rs = registerscreen;
                	rs.dialog.show(Strings.getLocalizedString(StringIds.AGREEMENT_TEXT), Strings.getLocalizedString(StringIds.OK), Strings.getLocalizedString(StringIds.CANCEL), AlertIds.AGREEMENT, rs);
                	break;
                }
                break;

            case 1:
                switch (registerscreen.focusIndex) {
                case 0: // '\0'
                	rs = registerscreen;
                	rs.editor = new TextBox(rs.labels[0], rs.fields[0].getText().equals(rs.labels[0]) ? "" : rs.fields[0].getText(), 20, 0);
                	rs.addCommands(rs.editor);
                	((AppScreen) (rs)).display.setScreen(rs.editor, false);
                	break;
                case 1: // '\001'
                	rs = registerscreen;
                	rs.genderList = new List(rs.labels[1], List.EXCLUSIVE);
                	rs.genderList.append(Strings.getLocalizedString(StringIds.MALE), null);
                	rs.genderList.append(Strings.getLocalizedString(StringIds.FEMALE), null);
                	rs.genderList.setSelectedIndex(1, true);
                	rs.addCommands(rs.genderList);
                	((AppScreen) (rs)).display.setScreen(rs.genderList, false);
                	break;
                case 2: // '\002'
                	rs = registerscreen;
                	((AppScreen) (rs)).controller.getPage(0).dirty = true;
                	((AppScreen) (rs)).display.setScreen(((AppScreen) (rs)).controller.getPage(0), false);
                	break;
                case 3: // '\003'
                	rs = registerscreen;
                	if (Config.isS5628) {
                        rs.monthGroup = new ChoiceGroup(Strings.getLocalizedString(StringIds.MONTH), ChoiceGroup.POPUP, Utils.getMonthItems(), null);
                        rs.dayGroup = new ChoiceGroup(Strings.getLocalizedString(StringIds.DAY), ChoiceGroup.POPUP, Utils.getDayItems(), null);
                        rs.yearGroup = new ChoiceGroup(Strings.getLocalizedString(StringIds.YEAR), ChoiceGroup.POPUP, Utils.getYearItems(), null);
                        
                        rs.form = new Form(rs.labels[3]);
                        rs.form.append(rs.yearGroup);
                        rs.form.append(rs.monthGroup);
                        rs.form.append(rs.dayGroup);
                        rs.addCommands(rs.form);
                        ((AppScreen) (rs)).display.setScreen(rs.form, false);
                	} else {
                        rs.dateField = new DateField("", DateField.DATE);
                        rs.calendar1 = Calendar.getInstance();
                        Calendar calendar = rs.calendar1;
                        DateField dateField = rs.dateField;
                         
                        byte bytes[] = Storage.readBytes(RecordKeys.PROFILE);
                        AppConfig appconfig = new AppConfig();
                        Serializer.deserialize(appconfig, bytes);
                        String birthday;
                        // Stored birthday is yyyyMMdd
                        if ((birthday = appconfig.birthday) != null && !birthday.equals("")) {
                            String year = birthday.substring(0, 4);
                            String month = birthday.substring(4, 6);
                            String day = birthday.substring(6, 8);
                            calendar.set(Calendar.YEAR, Integer.parseInt(year));
                            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                            calendar.set(Calendar.DATE, Integer.parseInt(day));
                            dateField.setDate(calendar.getTime());
                        }
                        rs.form = new Form(rs.labels[3]);
                        rs.form.append(rs.dateField);
                        rs.addCommands(rs.form);
                        ((AppScreen) (rs)).display.setScreen(rs.form, false);
                	}
                	break;
                }
                break;
            }
        } else if (nextCode == 6) {
            if (registerscreen.focusIndex < registerscreen.focusLimit - 1)
                registerscreen.focusIndex++;
            else
                registerscreen.focusIndex = 0;
        } else if (nextCode == 1) {
            if (registerscreen.focusIndex > 0)
                registerscreen.focusIndex--;
            else
                registerscreen.focusIndex = registerscreen.focusLimit - 1;
        }
        registerscreen.pendingKey = false;
    }

    public final void onItemIndex(Object obj, int i) {
        RegisterScreen registerscreen = this;
        if (registerscreen.dialog.getAlertId() == AlertIds.AGREEMENT) {
            try {
                ((AppScreen) (registerscreen)).display.midlet.platformRequest("http://service.example/ecfb/serviceAgr/1.html");
            }
            catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            com.tencent.qute.AppMain.getInstance().exitApp();
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.REGISTER_SUCCESS) {
            registerscreen.dialog.dismiss();
            registerscreen.setupSecondPage();
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.PROFILE_DONE) {
            registerscreen.dialog.dismiss();
            if (registerscreen.loggedIn) {
                registerscreen.showProgress();
                registerscreen.session2.startWithMode(1);
            } else {
                registerscreen.dialog.show((new StringBuffer(String.valueOf(Strings.getLocalizedString(StringIds.BIND_PHONE_PROMPT)))).append(Strings.getLocalizedString(StringIds.BIND_PHONE_DETAIL)).toString(), Strings.getLocalizedString(StringIds.OK), Strings.getLocalizedString(StringIds.BIND), AlertIds.BIND_PHONE, registerscreen);
            }
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.BIND_PHONE) {
            registerscreen.dialog.dismiss();
            PhoneBindScreen.savedCountry = registerscreen.profile.countryCode;
            ((AppScreen) (registerscreen)).display.setScreen(((AppScreen) (registerscreen)).controller.getNextScreen(), false);
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.OPEN_WEBSITE) {
            registerscreen.openWebsite();
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.GO_BACK) {
            registerscreen.dialog.dismiss();
            ((AppScreen) (registerscreen)).controller.goBack();
            return;
        } else {
            registerscreen.dialog.dismiss();
            return;
        }
    }

    public final void onItem(Object obj) {
        RegisterScreen registerscreen = this;
        if (registerscreen.chatList.getPendingAction() == AlertIds.REGISTERING) {
            if (registerscreen.chatList.isVisible()) {
                registerscreen.chatList.clear();
            }
            
            ((AppScreen) (registerscreen)).display.idle = false;
            registerscreen.session2.updateCredentials(null, null);
            return;
        }
        if (registerscreen.chatList.getPendingAction() == AlertIds.SUBMITTING_PROFILE) {
        	if (registerscreen.chatList.isVisible()) {
                registerscreen.chatList.clear();
            }
            
            ((AppScreen) (registerscreen)).display.idle = false;
            registerscreen.session2.sendSchoolInfo((AppConfig)null);
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.BIND_PHONE) {
            registerscreen.dialog.dismiss();
            Config.countryCode = registerscreen.profile.countryCode;
            String flag1 = (new StringBuffer("+")).append(Config.countryCode).toString();
            Storage.writeChars(RecordKeys.PHONE_PREFIX, flag1.toCharArray());
            registerscreen.showProgress();
            registerscreen.session2.startWithMode(0);
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.GO_BACK) {
            registerscreen.dialog.dismiss();
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.OPEN_WEBSITE) {
            registerscreen.dialog.dismiss();
            return;
        }
        if (registerscreen.dialog.getAlertId() == AlertIds.AGREEMENT) {
            registerscreen.dialog.dismiss();
        }
    }

    public final boolean onKeyEvent(KeyEvent keyevent) {
        RegisterScreen registerscreen = this;
        int i = keyevent.getEventType();
        int nextCode = keyevent.wParam;
        int keyCode = ((AppScreen) (registerscreen)).display.getGameAction(nextCode);
        switch (i) {
        default:
            break;

        case 260: // '\u0104'
        {
            int cx = keyevent.wParam;
            int cy = keyevent.lParam;
        	RegisterScreen registerscreen1 = registerscreen;
        	switch (registerscreen1.mode4) {
            case 0:
            	if (registerscreen1.menu.isVisible()) registerscreen1.menu.onPointerDragged(cx, cy);
            	break;
            default:
                break;
            }
        	break;
        }

        case 257: // '\u0101'
        	pendingKey = true;
        	break;

        case 258: // '\u0102'
            handleKeyAction(nextCode, keyCode);
            break;

        case 262: { // '\u0106'
        	int cx = keyevent.wParam;
            int cy = keyevent.lParam;
            RegisterScreen self = registerscreen;
            if (self.dialog.isShowing()) {
                self.dialog.handlePointer(cx, cy);
                return false;
            }
            
            if (self.chatList.isVisible()) {
                self.chatList.handlePointer(cx, cy);
                return false;
            }
            
            if (self.menu != null && self.menu.isVisible()) {
                self.menu.onPointerPressed(cx, cy);
                return false;
            }
            
            if (BaseScreen.hitLeftRegion(cx, cy)) {
                self.pendingKey = true;
                self.handleKeyAction(Display2.leftKeys[0], Display2.leftKeys[0]);
                return false;
            }
            
            if (BaseScreen.hitRightRegion(cx, cy)) {
                self.pendingKey = true;
                self.handleKeyAction(Display2.rightKeys[0], Display2.rightKeys[0]);
                return false;
            }
            
            if (BaseScreen.hitMidRegion(cx, cy)) {
                self.pendingKey = true;
                self.handleKeyAction(8, 8);
                return false;
            }
            
            if (self.mode4 == 0 && self.fieldRect.contains(cx, cy)) {
                switch (self.focusIndex) {
                case 3:
                    self.pendingKey = true;
                    self.handleKeyAction(8, 8);
                    break;
                    
                default:
                    self.focusIndex = 3;
                    break;
                }
                return false;
            }
            
            if (self.mode4 == 0 && self.submitRect.contains(cx, cy)) {
                switch (self.focusIndex) {
                case 2:
                    self.pendingKey = true;
                    self.handleKeyAction(8, 8);
                    break;
                    
                default:
                    self.focusIndex = 2;
                    break;
                }
                return false;
            }
            
            int idx = -1;
            for (int j = 0; j < self.visibleItems; j++) {
                if (self.fields[j].getBounds().contains(cx, cy)) {
                    idx = j + 0;
                    break;
                }
            }
            
            if (idx >= 0) {
                if (idx == self.focusIndex) {
                    self.pendingKey = true;
                    self.handleKeyAction(8, 8);
                } else {
                    self.focusIndex = idx;
                }
            }
            return false;
        }
        }
        return false;
    }

    public final void commandAction(Command command, Displayable d) {
        RegisterScreen rs = this;
        if (command == rs.okCommand) {
            switch (rs.mode4) {
            case 0:
                switch (rs.focusIndex) {
                case 0: // '\0'
                	if (rs.editor.getString().equals(""))
                		rs.fields[rs.focusIndex].setText(Strings.getLocalizedString(StringIds.EMAIL_HINT));
                	else
                		rs.fields[rs.focusIndex].setText(rs.editor.getString());
                	rs.profile.loginName = rs.editor.getString().toLowerCase();
                	((AppScreen) (rs)).display.setScreen(rs, false);
                	return;
                case 1: // '\001'
                	if (rs.editor.getString().equals(""))
                		rs.fields[rs.focusIndex].setText(Strings.getLocalizedString(StringIds.PASSWORD_HINT));
                	else
                		rs.fields[rs.focusIndex].setText(rs.editor.getString());
                	((AppScreen) (rs)).display.setScreen(rs, false);
                	return;
                }
                break;

            case 1:
            	switch (rs.focusIndex) {
            	case 0: // '\0'
        			if (rs.editor.getString().equals(""))
        				rs.fields[rs.focusIndex].setText(Strings.getLocalizedString(StringIds.NICKNAME_HINT));
        			else
        				rs.fields[rs.focusIndex].setText(rs.editor.getString());
        			rs.profile.nickname = rs.editor.getString();
        			((AppScreen) (rs)).display.setScreen(rs, false);
        			break;
            	case 1:
            		String sex = rs.genderList.getString(rs.genderList.getSelectedIndex()).trim();
					rs.fields[1].setText(sex);
					String man = Strings.getLocalizedString(StringIds.MALE_CODE).trim();
					String woman = Strings.getLocalizedString(StringIds.FEMALE_CODE).trim();
					rs.profile.gender = sex.equals(Strings.getLocalizedString(StringIds.MALE)) ? man : woman;
					((AppScreen) (rs)).display.setScreen(rs, false);
            		break;
            	case 3:
            		if (Config.isS5628) {
						String year = rs.yearGroup.getString(rs.yearGroup.getSelectedIndex());
						String month = rs.monthGroup.getString(rs.monthGroup.getSelectedIndex());
						String day = rs.dayGroup.getString(rs.dayGroup.getSelectedIndex());
						rs.profile.birthday = year.toString() + month.toString() + day.toString();
						rs.fields[3].setText(year.toString() + month.toString() + day.toString());
						((AppScreen) (rs)).display.setScreen(rs, false);
            			return;
					} else {
						Date date = rs.dateField.getDate();
						try {
							rs.calendar1.setTime(date);
						} catch (Exception exception) {
							((AppScreen) (rs)).display.setScreen(rs, false);
						}
	                	String birthDate = Utils.formatDate(rs.calendar1);
	                    rs.fields[3].setText(birthDate);
	                    rs.profile.birthday = birthDate;
	                    ((AppScreen) (rs)).display.setScreen(rs, false);
	                    return;
					}
            	}
            	break;
            }

        } else
        if (command == rs.backCommand) {
            ((AppScreen) (rs)).display.setScreen(rs, false);
        }
    }

    private void addCommands(Displayable obj) {
        RegisterScreen rs = this;
        obj.addCommand(rs.okCommand);
        obj.addCommand(rs.backCommand);
        obj.setCommandListener(rs);
    }

    public final void setCredentials(String s, String s1) {
        RegisterScreen registerscreen = this;
        registerscreen.nickname = s;
        registerscreen.fields[2].setText(registerscreen.nickname);
        registerscreen.profile.countryCode = s1;
    }

    public final void onAlertDone(int i) {
        RegisterScreen registerscreen = this;
        registerscreen.finishChatList();
        switch (i) {
        case 0: // '\0'
            if (registerscreen.busy) {
                if (registerscreen.worker != null) {
                    registerscreen.worker.update();
                }
                break;
            }
            if (registerscreen.loggedIn) {
                registerscreen.showProgress();
                registerscreen.session2.startWithMode(1);
            } else {
                registerscreen.dialog.show((new StringBuffer(String.valueOf(Strings.getLocalizedString(StringIds.BIND_PHONE_PROMPT)))).append(Strings.getLocalizedString(StringIds.BIND_PHONE_DETAIL)).toString(), Strings.getLocalizedString(StringIds.OK), Strings.getLocalizedString(StringIds.BIND), AlertIds.BIND_PHONE, registerscreen);
            }
            break;

        default:
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.PROFILE_FAILED), Strings.getLocalizedString(StringIds.OK), null, AlertIds.PROFILE_FAILED, registerscreen);
            break;
        }
        ((AppScreen) (registerscreen)).display.requestRepaint();
    }

    public final void dispatchRetry(int i) {
        RegisterScreen r = this;
        r.showResult(i);
    }

    public final void dispatchCommand(int j) {
        RegisterScreen r = this;
        r.showResult(j);
    }

    private void showResult(int i) {
        RegisterScreen registerscreen = this;
        registerscreen.finishChatList();
        switch (i) {
        case 2003: 
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.REGISTER_ERROR_2003), Strings.getLocalizedString(StringIds.OK), null, AlertIds.REGISTER_FAILED, registerscreen);
            break;
        case 1: 
            registerscreen.deviceId = String.valueOf(Storage.readValue(ValueKeys.DEVICE_ID));
            AppConfig appconfig = new AppConfig();
            byte abyte0[] = Serializer.serialize(appconfig);
            Storage.writeBytes(RecordKeys.PROFILE, abyte0);
            (new UploadTask()).submitRequest();
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.REGISTER_SUCCESS_PREFIX) + registerscreen.deviceId + Strings.getLocalizedString(StringIds.REGISTER_SUCCESS_SUFFIX), Strings.getLocalizedString(StringIds.OK), null, AlertIds.REGISTER_SUCCESS, registerscreen);
            break; 
        case 2005:
            registerscreen.dialog.show(Strings.getLocalizedString(StringIds.REGISTER_ERROR_2005), Strings.getLocalizedString(StringIds.OK), null, AlertIds.REGISTER_FAILED, registerscreen);
            break; 
        default:
           registerscreen.dialog.show(Strings.getLocalizedString(StringIds.REGISTER_FAILED), Strings.getLocalizedString(StringIds.OK), null, AlertIds.REGISTER_FAILED, registerscreen);
           break; 
        }
        ((AppScreen) (registerscreen)).display.requestRepaint();
    }

    public final void onMainMenu(int i) {
        RegisterScreen registerscreen = this;
        registerscreen.finishChatList();
        switch (i) {
        default:
            break;

        case 0: // '\0'
            registerscreen.controller.getChatScreen().reset();
            registerscreen.controller.getChatScreen().refresh();
            if (EntryStore.countNamedEntries() == 0) {
                registerscreen.controller.getChatScreen().showEmpty();
            } else {
                registerscreen.controller.getChatScreen().showList();
                ChatListScreen.reloadPending = true;
            }
            ((AppScreen) (registerscreen)).display.setScreen(registerscreen.controller.getChatScreen(), false);
            break;

        case 1: // '\001'
            registerscreen.controller.getChatScreen().reset();
            registerscreen.controller.getChatScreen().refresh();
            registerscreen.controller.getChatScreen().showFooter();
            ((AppScreen) (registerscreen)).display.setScreen(registerscreen.controller.getChatScreen(), false);
            break;
        }
    }

    public final void setWorker(BackgroundTask worker) {
        RegisterScreen RegisterScreen = this;
        RegisterScreen.worker = worker;
    }

    private void showProgress() {
        RegisterScreen registerscreen = this;
        registerscreen.openChatList(AlertIds.LOADING, registerscreen, Strings.getLocalizedString(StringIds.LOADING), null);
    }
}
