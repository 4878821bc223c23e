package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.io.ConnectionNotFoundException;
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

public final class RegisterScreen extends BaseScreen implements MenuListener, CommandListener {
    private int itemCount = 2;
    private int focusLimit;
    private int focusIndex;
    private String[] labels;
    private EditField[] fields = new EditField[itemCount];
    private int inset;            
    private int rowGap;           
    private int topOffset;       
    private int firstRowY;        
    private int rowsHeight;       
    private int emailTipY;       
    private int passwordTipY;       
    private int agreementY;         
    private HitArea agreementRect;          
    private HitArea submitRect;   
    public static boolean loggedIn = false;
    private List genderList;
    private Command okCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 0);               
    private Command backCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), Command.BACK, 0);            
    private Image bgImage; 
    private int tileRows;    
    private int tileCols;   
    private int tileHeight;  
    private int tileWidth;
    private Image starImage;
    private int page;
    private ServiceRequester serviceRequester;
    public boolean busy;
    private boolean pressPending;
    private int selected = 0;
    private int visibleItems = itemCount;
    private TextBox editor;
    private DateField dateField;         
    private Form form;
    private Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    private ChoiceGroup dayGroup;
    private ChoiceGroup monthGroup;
    private ChoiceGroup yearGroup;
    private ItemData profile = new ItemData();
    private String regionName;
    public String accountNumber;
    private LoginController loginController;
    private ScrollMenu menu;

    public RegisterScreen() {
        serviceRequester = new ServiceRequester();
        page = 0;
        bgImage = Utils.loadImage("/search_bg.png");

        this.tileHeight = this.bgImage.getHeight();
        this.tileWidth = this.bgImage.getWidth();
        this.tileRows = (this.screenHeight - topBarHeight) / this.tileHeight + 1;
        this.tileCols = this.screenWidth / this.tileWidth + 1;
        this.starImage = Utils.loadImage("/icon_star.png");
        EditField.setColors(0xFFFFFF, 1021132, 482677, 12895428, 15790320, 10859714);
    }

    private void layoutItems() {
        for (int i = 0; i < itemCount; i++)
            fields[i].setBounds(30, firstRowY + i * 30 + i * rowGap, super.screenWidth - 60);

    }

    public final void setupFirstPage() {
        this.menu = new ScrollMenu(this.canvas, 2);
        this.menu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_WEBSITE), 0, this, 0));
        this.menu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_HELP), 1, this, 0));
        this.menu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_RETURN), 2, this, 0));
        this.menu.setTop(0, this.canvas.getHeight() - bottomBarHeight - this.menu.getHeight() + 2);
        this.rowGap = 4 + super.fontHeight * 2 + 3;
        if (super.screenHeight < 320) {
            this.topOffset = 10;
            this.firstRowY = this.topOffset + topBarHeight;
            this.inset = 6;
        } else {
            this.topOffset = 30;
            this.firstRowY = this.topOffset + (topBarHeight << 1);
            this.inset = 12;
        }
        this.emailTipY = this.firstRowY + 30 + 3;
        this.passwordTipY = this.emailTipY + super.fontHeight + 3;
        if (super.screenHeight == 240)
            this.agreementY = super.screenHeight - bottomBarHeight - super.fontHeight - 3 - 2;
        else
            this.agreementY = super.screenHeight - bottomBarHeight - super.fontHeight * (super.screenHeight >= 320 ? 3 : 2) - 3 - 2;
        clearItems();
        this.itemCount = 2;
        this.focusLimit = this.itemCount + 2;
        this.visibleItems = this.itemCount;
        this.fields = new EditField[this.itemCount];
        this.labels = new String[this.itemCount];
        this.labels[0] = LocaleManager.getLocalizedString(ShortConstants.EMAIL_HINT);
        this.labels[1] = LocaleManager.getLocalizedString(ShortConstants.PASSWORD_HINT);
        this.fields[0] = new EditField(this.labels[0], 40, EditField.defaultMode, null);
        this.fields[1] = new EditField(this.labels[1], 26, EditField.defaultMode, null);
        this.layoutItems();
        if (super.screenHeight == 240) {
            this.agreementRect = new HitArea(this.fields[0].getBounds().x, this.agreementY, this.fields[0].getBounds().width, super.fontHeight);
        } else {
            this.agreementRect = new HitArea(this.fields[0].getBounds().x, this.agreementY, this.fields[0].getBounds().width, (super.fontHeight << 1) + 3);
        }
        this.rowsHeight = (30 + this.rowGap) * this.itemCount - this.rowGap;
        this.submitRect = new HitArea(this.fields[0].getBounds().x, this.fields[0].getBounds().y + this.rowsHeight + (this.inset << 1), this.fields[0].getBounds().width, 30);
        this.focusIndex = 0;
        this.page = 0;
    }

    public final void setupSecondPage() {
        this.inset = 12;
        if (super.screenHeight == 320) {
            this.rowGap = 12;
            this.topOffset = 40;
        } else {
            this.rowGap = 4;
            this.topOffset = 15;
        }
        this.firstRowY = this.topOffset + (topBarHeight << 1);
        clearItems();
        this.itemCount = 4;
        this.focusLimit = this.itemCount;
        this.visibleItems = this.itemCount;
        this.fields = new EditField[this.itemCount];
        this.labels = new String[this.itemCount];
        this.labels[0] = LocaleManager.getLocalizedString(ShortConstants.NICKNAME_HINT);
        this.labels[1] = LocaleManager.getLocalizedString(ShortConstants.GENDER_HINT);
        this.labels[2] = LocaleManager.getLocalizedString(ShortConstants.REGION_HINT);
        this.labels[3] = LocaleManager.getLocalizedString(ShortConstants.BIRTHDAY_HINT);
        this.fields[0] = new EditField(this.labels[0], 20, EditField.defaultMode, null);
        this.fields[1] = new EditField(this.labels[1], 40, EditField.defaultMode, null);
        this.fields[2] = new EditField(this.labels[2], 40, EditField.defaultMode, null);
        this.fields[3] = new EditField(this.labels[3], 40, EditField.defaultMode, null);
        this.layoutItems();
        this.rowsHeight = (30 + this.rowGap) * this.itemCount - this.rowGap;
        this.focusIndex = 0;
        this.page = 1;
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
        switch (page) {
        case 0:
            String s = LocaleManager.getLocalizedString(ShortConstants.REGISTER_TITLE);
            paintFrame(g, s, LocaleManager.getLocalizedString(ShortConstants.REGISTER_SUBTITLE));
            this.paintTabBackground(g);
            
            // Field labels
            g.setColor(678782);
            g.drawString(LocaleManager.getLocalizedString(ShortConstants.EMAIL_TIP), this.fields[0].getBounds().x + 3, this.emailTipY, 20);
            g.drawString(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_TIP), this.fields[0].getBounds().x + 3, this.passwordTipY, 20);
            
            // Submit button background
            g.setColor(this.focusIndex == 2 ? 11533170 : 15461355);
            g.fillRoundRect(this.submitRect.x, this.submitRect.y, 
                           this.submitRect.width, this.submitRect.height, 8, 8);
            
            // Submit button border
            g.setColor(10592673);
            g.drawRoundRect(this.submitRect.x, this.submitRect.y, this.submitRect.width, this.submitRect.height, 8, 8);
            
            // Submit button text
            g.setColor(678782);
            int i = (this.submitRect.height - this.font.getHeight()) / 2;
            g.drawString(LocaleManager.getLocalizedString(ShortConstants.SUBMIT), this.screenWidth >> 1, this.submitRect.y + i, 17);
            
            // Additional text area
            g.setColor(this.focusIndex == 3 ? 1021132 : 678782);
            if (this.screenHeight == 240) {
                g.drawString(new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_PREFIX))).append(" ").append(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_LINK)).toString(), this.screenWidth >> 1, this.agreementY, 17);
            } else {
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_PREFIX), this.screenWidth >> 1, this.agreementY + 4, 17);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_LINK), this.screenWidth >> 1, 
                           this.agreementY + this.fontHeight + 3 + 4, 17);
            }
            this.paintOverlay(g, true);
            break;

        default:
            break;
        
        case 1:
            String s1 = LocaleManager.getLocalizedString(ShortConstants.PROFILE_TITLE);
            paintFrame(g, s1, new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.ACCOUNT_PREFIX))).append(accountNumber).toString());
            this.paintTabBackground(g);
            this.paintOverlay(g, false);
            break;
        }       
        return;
    }

    private void paintFrame(Graphics g, String title, String subtitle) {
        BaseScreen.fillColorRect(g, 15398399, 0, 0, super.screenWidth, super.screenHeight);
        PanelDraw.drawTiled(g, tileRows, tileCols, tileWidth, tileHeight, topBarHeight, bgImage);
        if (page != 0 || super.screenHeight >= 320) {
            // Draw subtitle bar background
            BaseScreen.fillColorRect(g, 14869218, 0, topBarHeight, super.screenWidth, topBarHeight);
            // Draw subtitle text
            g.setColor(678782);
            g.drawString(subtitle, super.screenWidth >> 1, topBarHeight + (topBarHeight - super.fontHeight >> 1), 17);
            // Draw separator line
            g.setColor(12305611);
            g.drawLine(0, topBarHeight << 1, super.screenWidth, topBarHeight << 1);
        }
        setTitle(title);
        setMode(7);
        paintMode(g);
    }

    private void paintOverlay(Graphics graphics, boolean showBack) {
        if (this.dialog.isVisible()) {
            this.dialog.paint(this.screenHeight - bottomBarHeight, graphics);
            this.drawBottomBarSimple(this.dialog.getLeftLabel(), this.dialog.getRightLabel(), graphics);
        } else if (this.menu == null || !this.menu.isVisible()) {
            if (this.progressPanel.isOpen()) {
                this.drawBottomBarSimple(this.progressPanel.getLeftLabel(), this.progressPanel.getRightLabel(), graphics);
                this.progressPanel.paint(this.screenHeight, graphics, true);
            } else {
                switch (this.page) {
                default:
                    break;

                case 0:
                    this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.MENU), showBack ? LocaleManager.getLocalizedString(ShortConstants.BACK) : null, LocaleManager.getLocalizedString(ShortConstants.OK), graphics);
                    break;

                case 1:
                    this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SUBMIT), showBack ? LocaleManager.getLocalizedString(ShortConstants.BACK) : null, LocaleManager.getLocalizedString(ShortConstants.OK), graphics);
                    break;
                }
            }
        } else {
            this.menu.paint(graphics);
            this.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), LocaleManager.getLocalizedString(ShortConstants.CANCEL), LocaleManager.getLocalizedString(ShortConstants.OK), graphics);
        }
    }

    private void paintTabBackground(Graphics graphics) {

        // Set background color
        graphics.setColor(16448250);
        
        // Draw rounded rectangle background with border radius 10
        graphics.fillRoundRect(
            this.fields[0].getBounds().x - this.inset,
            this.fields[0].getBounds().y - this.inset,
            this.fields[0].getBounds().width + (this.inset << 1),
            this.rowsHeight + (this.inset << 1),
            10,
            10
        );

        // Draw border
        graphics.setColor(12371664);
        graphics.drawRoundRect(
            this.fields[0].getBounds().x - this.inset,
            this.fields[0].getBounds().y - this.inset,
            this.fields[0].getBounds().width + (this.inset << 1),
            this.rowsHeight + (this.inset << 1),
            10,
            10
        );

        for (int i = 0; i < this.itemCount; i++) {
            if (this.focusIndex == i) {
                this.fields[i].paint(true, graphics);
            } else {
                this.fields[i].paint(false, graphics);
            }
            
            // Draw star icon at right side
            graphics.drawImage(
                this.starImage,
                this.fields[i].getBounds().x + this.fields[i].getBounds().width + (this.inset >> 1),
                this.fields[i].getBounds().y + (this.fields[i].getBounds().height >> 1),
                3
            );
        }
    }

    public final void onSelected(int i) {
        switch (i) {
        case 0:
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_WEBSITE), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.OPEN_WEBSITE, this);
            return;

        case 1:
            this.canvas.setScreen(new AboutScreen(1), false);
            return;

        case 2:
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_RETURN), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.GO_BACK, this);
            break;

        default:
            break;
        }
    }

    private void validateInput() {
        if (this.fields[0].getText().equals(this.labels[0])) {
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.EMAIL_EMPTY), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
            return;
        }
        if (this.fields[0].getText().indexOf("@") < 0) {
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.EMAIL_INVALID), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
            return;
        }
        // Only letters, digits and '_', '@', '.' are allowed in the e-mail
        char[] username = this.fields[0].getText().toCharArray();
        for (int i = 0; i < username.length; i++) {
            if (username[i] == '_' || username[i] == '@' || username[i] == '.')
                continue;
            if (username[i] < '0' || username[i] > 'z' || username[i] > '9' && username[i] < 'A' || username[i] > 'Z' && username[i] < 'a') {
                this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.EMAIL_INVALID), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
                return;
            }
        }

        if (this.fields[1].getText().equals(this.labels[1])) {
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_EMPTY), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
            return;
        }
        if (this.fields[1].getText().length() < 6) {
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_TOO_SHORT), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
            return;
        }
        char[] pin = this.fields[1].getText().toCharArray();
        for (int i = 0; i < pin.length; i++)
            if (pin[i] < '0' || pin[i] > 'z' || pin[i] > '9' && pin[i] < 'A' || pin[i] > 'Z' && pin[i] < 'a') {
                this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_INVALID), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
                return;
            }

        if (loggedIn) {
            this.serviceRequester.registerPhone(this.fields[1].getText(), this.fields[0].getText());
        } else {
            this.serviceRequester.registerDevice(this.fields[1].getText(), this.fields[0].getText().toLowerCase());
        }
        this.openProgress(DialogType.REGISTERING, this, LocaleManager.getLocalizedString(ShortConstants.REGISTERING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
    }

    private void handleKeyAction(int keyCode, int gameAction) {
        if (!this.pressPending) {
            return;
        }
        
        if (this.dialog.isVisible()) {
            this.dialog.onKey(keyCode);
        } else if (this.progressPanel.isOpen()) {
            this.progressPanel.keyPressed(keyCode);
        } else if (this.menu != null && this.menu.isVisible()) {
            this.menu.handleKey(keyCode);
        } else if (this.canvas.isLeftKey(keyCode)) {
            switch (this.page) {
            default:
                break;

            case 0:
                this.menu.setVisible(true);
                break;

            case 1:
            	if(this.fields[0].getText().equals("")||this.fields[0].getText().equals(this.labels[0])){
            		this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.NICKNAME_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
            	}else if(this.fields[1].getText().equals("")||this.fields[1].getText().equals(this.labels[1])){
            		this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.GENDER_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
            	}else if(this.fields[2].getText().equals("")||this.fields[2].getText().equals(this.labels[2])){
                    this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGION_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
                }else if(this.fields[3].getText().equals("")||this.fields[3].getText().equals(this.labels[3])){
                    this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIRTHDAY_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, this);
            	}else{	
                    this.serviceRequester.sendProfile(this.profile);
                    this.openProgress(DialogType.SUBMITTING_PROFILE, this, LocaleManager.getLocalizedString(ShortConstants.SUBMITTING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
            	}
                break;
            }
        } else if (this.canvas.isRightKey(keyCode)) {
            switch (this.page) {
            default:
                break;

            case 0:
                if (loggedIn) {
                    this.canvas.setScreen(this.screens.getVerifyScreen(), false);
                } else {
                    this.canvas.setScreen(this.screens.getLoginScreen(false), false);
                }
                loggedIn = false;
                break;
            }
        } else if (gameAction == Canvas.FIRE) {
            switch (this.page) {
            default:
                break;

            case 0:
                switch (this.focusIndex) {
                case 0:
                	this.editor = new TextBox(this.labels[0], this.fields[0].getText().equals(this.labels[0]) ? "" : this.fields[0].getText(), 40, TextField.ANY);
                	this.addCommands(this.editor);
                	this.canvas.showDisplayable(this.editor, false);
                	break;
                case 1:
                	this.editor = new TextBox(this.labels[1], this.fields[1].getText().equals(this.labels[1]) ? "" : this.fields[1].getText(), 26, TextField.ANY);
                	this.addCommands(this.editor);
                	this.canvas.showDisplayable(this.editor, false);
                	break;
                case 2:
                	this.validateInput();
                	break;
                case 3:
                	this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_TEXT), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.AGREEMENT, this);
                	break;
                }
                break;

            case 1:
                switch (this.focusIndex) {
                case 0:
                	this.editor = new TextBox(this.labels[0], this.fields[0].getText().equals(this.labels[0]) ? "" : this.fields[0].getText(), 20, TextField.ANY);
                	this.addCommands(this.editor);
                	this.canvas.showDisplayable(this.editor, false);
                	break;
                case 1:
                	this.genderList = new List(this.labels[1], List.EXCLUSIVE);
                	this.genderList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE), null);
                	this.genderList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE), null);
                	this.genderList.setSelectedIndex(1, true);
                	this.addCommands(this.genderList);
                	this.canvas.showDisplayable(this.genderList, false);
                	break;
                case 2:
                	this.screens.getPickerScreen(0).forRegister = true;
                	this.canvas.setScreen(this.screens.getPickerScreen(0), false);
                	break;
                case 3:
                	if (AppConfig.isS5628) {
                        this.monthGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.MONTH), ChoiceGroup.POPUP, Utils.getMonthItems(), null);
                        this.dayGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.DAY), ChoiceGroup.POPUP, Utils.getDayItems(), null);
                        this.yearGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.YEAR), ChoiceGroup.POPUP, Utils.getYearItems(), null);
                        
                        this.form = new Form(this.labels[3]);
                        this.form.append(this.yearGroup);
                        this.form.append(this.monthGroup);
                        this.form.append(this.dayGroup);
                        this.addCommands(this.form);
                        this.canvas.showDisplayable(this.form, false);
                	} else {
                        this.dateField = new DateField("", DateField.DATE);
                        this.calendar = Calendar.getInstance();
                         
                        byte profileBytes[] = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
                        ItemData storedProfile = new ItemData();
                        RecordStoreUtil.deserialize(storedProfile, profileBytes);
                        String birthday;
                        // Stored birthday is yyyyMMdd
                        if ((birthday = storedProfile.birthDate) != null && !birthday.equals("")) {
                            String year = birthday.substring(0, 4);
                            String month = birthday.substring(4, 6);
                            String day = birthday.substring(6, 8);
                            calendar.set(Calendar.YEAR, Integer.parseInt(year));
                            calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                            calendar.set(Calendar.DATE, Integer.parseInt(day));
                            dateField.setDate(calendar.getTime());
                        }
                        this.form = new Form(this.labels[3]);
                        this.form.append(this.dateField);
                        this.addCommands(this.form);
                        this.canvas.showDisplayable(this.form, false);
                	}
                	break;
                }
                break;
            }
        } else if (gameAction == Canvas.DOWN) {
            if (this.focusIndex < this.focusLimit - 1)
                this.focusIndex++;
            else
                this.focusIndex = 0;
        } else if (gameAction == Canvas.UP) {
            if (this.focusIndex > 0)
                this.focusIndex--;
            else
                this.focusIndex = this.focusLimit - 1;
        }
        this.pressPending = false;
    }

    public final void onItemIndex(Object obj, int i) {
        if (this.dialog.getCode() == DialogType.AGREEMENT) {
            try {
                this.canvas.midlet.platformRequest("http://service.example/ecfb/serviceAgr/1.html");
            }
            catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            com.tencent.qute.AppContext.getInstance().exitApp();
            return;
        }
        if (this.dialog.getCode() == DialogType.REGISTER_SUCCESS) {
            this.dialog.hide();
            this.setupSecondPage();
            return;
        }
        if (this.dialog.getCode() == DialogType.PROFILE_DONE) {
            this.dialog.hide();
            if (loggedIn) {
                this.showProgress();
                this.serviceRequester.startWithMode(1);
            } else {
                this.dialog.show((new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_PROMPT)))).append(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_DETAIL)).toString(), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.BIND), DialogType.BIND_PHONE, this);
            }
            return;
        }
        if (this.dialog.getCode() == DialogType.BIND_PHONE) {
            this.dialog.hide();
            PhoneBindScreen.profileCountryCode = this.profile.countryCode;
            this.canvas.setScreen(this.screens.getPhoneBindScreen(), false);
            return;
        }
        if (this.dialog.getCode() == DialogType.OPEN_WEBSITE) {
            this.openWebsite();
            return;
        }
        if (this.dialog.getCode() == DialogType.GO_BACK) {
            this.dialog.hide();
            this.canvas.setScreen(loggedIn ? this.screens.getVerifyScreen() : this.screens.getLoginScreen(false), false);
            loggedIn = false;
            return;
        } else {
            this.dialog.hide();
            return;
        }
    }

    public final void onItem(Object obj) {
        if (this.progressPanel.getCode() == DialogType.REGISTERING) {
            if (this.progressPanel.isOpen()) {
                this.progressPanel.close();
            }
            
            this.canvas.idle = false;
            this.serviceRequester.registerDevice(null, null);
            return;
        }
        if (this.progressPanel.getCode() == DialogType.SUBMITTING_PROFILE) {
        	if (this.progressPanel.isOpen()) {
                this.progressPanel.close();
            }
            
            this.canvas.idle = false;
            this.serviceRequester.sendProfile(null);
            return;
        }
        if (this.dialog.getCode() == DialogType.BIND_PHONE) {
            this.dialog.hide();
            AppConfig.clientType = this.profile.countryCode;
            String prefix = (new StringBuffer("+")).append(AppConfig.clientType).toString();
            ConfigReader.writeChars(ConfigKeys.countryCodeKey, prefix.toCharArray());
            this.showProgress();
            this.serviceRequester.startWithMode(0);
            return;
        }
        if (this.dialog.getCode() == DialogType.GO_BACK) {
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.OPEN_WEBSITE) {
            this.dialog.hide();
            return;
        }
        if (this.dialog.getCode() == DialogType.AGREEMENT) {
            this.dialog.hide();
        }
    }

    public final boolean handleEvent(MessageEvent event) {
        int eventType = event.getEventType();
        int keyCode = event.wParam;
        int gameAction = this.canvas.getGameAction(keyCode);
        switch (eventType) {
        default:
            break;

        case 260:
        {
            int cx = event.wParam;
            int cy = event.lParam;
        	switch (this.page) {
            case 0:
            	if (this.menu.isVisible()) this.menu.onPointerDragged(cx, cy);
            	break;
            default:
                break;
            }
        	break;
        }

        case 257:
        	pressPending = true;
        	break;

        case 258:
            handleKeyAction(keyCode, gameAction);
            break;

        case 262: {
        	int cx = event.wParam;
            int cy = event.lParam;
            if (this.dialog.isVisible()) {
                this.dialog.onPointer(cx, cy);
                return false;
            }
            
            if (this.progressPanel.isOpen()) {
                this.progressPanel.pointerReleased(cx, cy);
                return false;
            }
            
            if (this.menu != null && this.menu.isVisible()) {
                this.menu.onPointerPressed(cx, cy);
                return false;
            }
            
            if (BaseScreen.hitLeftRegion(cx, cy)) {
                this.pressPending = true;
                this.handleKeyAction(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                return false;
            }
            
            if (BaseScreen.hitRightRegion(cx, cy)) {
                this.pressPending = true;
                this.handleKeyAction(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                return false;
            }
            
            if (BaseScreen.hitMidRegion(cx, cy)) {
                this.pressPending = true;
                this.handleKeyAction(8, Canvas.FIRE);
                return false;
            }
            
            if (this.page == 0 && this.agreementRect.contains(cx, cy)) {
                switch (this.focusIndex) {
                case 3:
                    this.pressPending = true;
                    this.handleKeyAction(8, Canvas.FIRE);
                    break;
                    
                default:
                    this.focusIndex = 3;
                    break;
                }
                return false;
            }
            
            if (this.page == 0 && this.submitRect.contains(cx, cy)) {
                switch (this.focusIndex) {
                case 2:
                    this.pressPending = true;
                    this.handleKeyAction(8, Canvas.FIRE);
                    break;
                    
                default:
                    this.focusIndex = 2;
                    break;
                }
                return false;
            }
            
            int idx = -1;
            for (int j = 0; j < this.visibleItems; j++) {
                if (this.fields[j].getBounds().contains(cx, cy)) {
                    idx = j;
                    break;
                }
            }
            
            if (idx >= 0) {
                if (idx == this.focusIndex) {
                    this.pressPending = true;
                    this.handleKeyAction(8, Canvas.FIRE);
                } else {
                    this.focusIndex = idx;
                }
            }
            return false;
        }
        }
        return false;
    }

    public final void commandAction(Command command, Displayable d) {
        if (command == this.okCommand) {
            switch (this.page) {
            case 0:
                switch (this.focusIndex) {
                case 0:
                	if (this.editor.getString().equals(""))
                		this.fields[this.focusIndex].setText(LocaleManager.getLocalizedString(ShortConstants.EMAIL_HINT));
                	else
                		this.fields[this.focusIndex].setText(this.editor.getString());
                	this.profile.loginName = this.editor.getString().toLowerCase();
                	this.canvas.setScreen(this, false);
                	return;
                case 1:
                	if (this.editor.getString().equals(""))
                		this.fields[this.focusIndex].setText(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_HINT));
                	else
                		this.fields[this.focusIndex].setText(this.editor.getString());
                	this.canvas.setScreen(this, false);
                	return;
                }
                break;

            case 1:
            	switch (this.focusIndex) {
            	case 0:
        			if (this.editor.getString().equals(""))
        				this.fields[this.focusIndex].setText(LocaleManager.getLocalizedString(ShortConstants.NICKNAME_HINT));
        			else
        				this.fields[this.focusIndex].setText(this.editor.getString());
        			this.profile.nickname = this.editor.getString();
        			this.canvas.setScreen(this, false);
        			break;
            	case 1:
            		String gender = this.genderList.getString(this.genderList.getSelectedIndex()).trim();
					this.fields[1].setText(gender);
					String maleCode = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim();
					String femaleCode = LocaleManager.getLocalizedString(ShortConstants.FEMALE_CODE).trim();
					this.profile.gender = gender.equals(LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE)) ? maleCode : femaleCode;
					this.canvas.setScreen(this, false);
            		break;
            	case 3:
            		if (AppConfig.isS5628) {
						String year = this.yearGroup.getString(this.yearGroup.getSelectedIndex());
						String month = this.monthGroup.getString(this.monthGroup.getSelectedIndex());
						String day = this.dayGroup.getString(this.dayGroup.getSelectedIndex());
						this.profile.birthDate = year.toString() + month.toString() + day.toString();
						this.fields[3].setText(year.toString() + month.toString() + day.toString());
						this.canvas.setScreen(this, false);
            			return;
					} else {
						Date date = this.dateField.getDate();
						try {
							this.calendar.setTime(date);
						} catch (Exception exception) {
							this.canvas.setScreen(this, false);
							return;
						}
	                	String birthDate = Utils.formatDate(this.calendar);
	                    this.fields[3].setText(birthDate);
	                    this.profile.birthDate = birthDate;
	                    this.canvas.setScreen(this, false);
	                    return;
					}
            	}
            	break;
            }

        } else
        if (command == this.backCommand) {
            this.canvas.setScreen(this, false);
        }
    }

    private void addCommands(Displayable obj) {
        obj.addCommand(this.okCommand);
        obj.addCommand(this.backCommand);
        obj.setCommandListener(this);
    }

    public final void setRegion(String name, String code) {
        this.regionName = name;
        this.fields[2].setText(this.regionName);
        this.profile.countryCode = code;
    }

    public final void onProfileResult(int i) {
        this.closeProgress();
        switch (i) {
        case 0:
            if (this.busy) {
                if (this.loginController != null) {
                    this.loginController.resumeLogin();
                }
                break;
            }
            if (loggedIn) {
                this.showProgress();
                this.serviceRequester.startWithMode(1);
            } else {
                this.dialog.show((new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_PROMPT)))).append(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_DETAIL)).toString(), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.BIND), DialogType.BIND_PHONE, this);
            }
            break;

        default:
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PROFILE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.PROFILE_FAILED, this);
            break;
        }
        this.canvas.requestRepaint();
    }

    public final void onRegisterResult(int i) {
        this.showResult(i);
    }

    public final void onSetPasswordResult(int j) {
        this.showResult(j);
    }

    private void showResult(int i) {
        this.closeProgress();
        switch (i) {
        case 2003: 
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_ERROR_2003), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_FAILED, this);
            break;
        case 1: 
            this.accountNumber = String.valueOf(ConfigReader.readChars(ConfigKeys.phoneNumber));
            ItemData emptyProfile = new ItemData();
            byte profileBytes[] = RecordStoreUtil.serialize(emptyProfile);
            ConfigReader.writeBytes(ConfigKeys.profileRecordKey, profileBytes);
            (new SettingsController()).submitRequest();
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_SUCCESS_PREFIX) + this.accountNumber + LocaleManager.getLocalizedString(ShortConstants.REGISTER_SUCCESS_SUFFIX), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_SUCCESS, this);
            break; 
        case 2005:
            this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_ERROR_2005), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_FAILED, this);
            break; 
        default:
           this.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_FAILED, this);
           break; 
        }
        this.canvas.requestRepaint();
    }

    public final void onContactsLoaded(int i) {
        this.closeProgress();
        switch (i) {
        default:
            break;

        case 0:
            this.screens.getContactsScreen().loadRecords();
            this.screens.getContactsScreen().refreshList();
            if (EntryRegistry.countLocalEntries() == 0) {
                this.screens.getContactsScreen().showNoResultMessage();
            } else {
                this.screens.getContactsScreen().showHistoryPanel();
                QuotersScreen.reloadPending = true;
            }
            this.canvas.setScreen(this.screens.getContactsScreen(), false);
            break;

        case 1:
            this.screens.getContactsScreen().loadRecords();
            this.screens.getContactsScreen().refreshList();
            this.screens.getContactsScreen().confirmClear();
            this.canvas.setScreen(this.screens.getContactsScreen(), false);
            break;
        }
    }

    public final void setLoginController(LoginController loginController) {
        this.loginController = loginController;
    }

    private void showProgress() {
        this.openProgress(DialogType.LOADING, this, LocaleManager.getLocalizedString(ShortConstants.LOADING), null);
    }
}
