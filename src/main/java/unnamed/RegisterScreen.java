/*
 * Runs a two-page sign-up flow on a MIDP canvas. Page 0 collects an e-mail and a password, checks
 * them and asks ServiceRequester to register. Page 1 collects a nickname, gender, region and
 * birthday into an ItemData profile and submits it. setupFirstPage or setupSecondPage rebuilds the
 * EditField array, the labels and the layout metrics that painting, key handling and pointer
 * handling all read, so one of them must run before the screen is shown or touched. Text entry
 * moves to a native TextBox, List or Form; its OK and Back commands return through commandAction,
 * which copies the result into the field and the profile. Server replies arrive in the on…Result
 * callbacks, which close the progress panel and open a dialog whose code later drives onItemIndex
 * and onItem.
 */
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

/**
 * Acts as its own MenuListener, so the page 0 menu entries call onSelected. It is also the
 * CommandListener of every native editor it opens, so their OK and Back commands reach
 * commandAction.
 */
public final class RegisterScreen extends BaseScreen implements MenuListener, CommandListener {
    /**
     * Number of EditFields on the current page: 2 on page 0 and 4 on page 1. The initial value
     * only sizes the array created before any setup method runs.
     */
    private int itemCount = 2;
    /**
     * Number of focus stops that up and down cycle through. On page 0 it is itemCount + 2, where
     * stop 2 is the submit button and stop 3 is the agreement text. On page 1 it equals itemCount,
     * so only the four fields take focus.
     */
    private int focusLimit;
    /**
     * Current focus stop, kept within 0..focusLimit-1. Values below itemCount select a field, and
     * the painters use it to highlight that field, the submit button or the agreement text.
     */
    private int focusIndex;
    /**
     * Localized hints, one per field. Each also serves as its field's placeholder text, so a field
     * whose text equals its label counts as empty to the validators and editors.
     */
    private String[] labels;
    private EditField[] fields = new EditField[itemCount];
    /**
     * Padding between the field column and the rounded panel drawn behind it. On page 0 the submit
     * button sits inset pixels below that panel.
     */
    private int inset;            
    /**
     * Extra vertical space between rows on top of the fixed 30-pixel field height used by
     * layoutItems.
     */
    private int rowGap;           
    private int topOffset;       
    /**
     * Y of the first field row. All other rows, both tip lines and the submit button are placed
     * relative to it.
     */
    private int firstRowY;        
    /**
     * Height from the top of the first field to the bottom of the last, not counting the inset
     * padding.
     */
    private int rowsHeight;       
    private int emailTipY;       
    private int passwordTipY;       
    private int agreementY;         
    /**
     * Tap target for the agreement text. It is built only by setupFirstPage, so handleEvent checks
     * page == 0 before using it or submitRect.
     */
    private HitArea agreementRect;          
    private HitArea submitRect;   
    /**
     * Shared across instances. When true, registration goes through registerPhone, leaving returns
     * to the verify screen and a finished profile starts mode 1. When false, registration goes
     * through registerDevice, leaving returns to the login screen and a bind-phone prompt follows
     * the profile. It is reset to false each time the screen is left through the back paths.
     */
    public static boolean loggedIn = false;
    private List genderList;
    /**
     * Command type 4 is Command.OK and type 2 is Command.BACK. The same two instances are attached
     * to every editor, so commandAction can tell them apart by identity.
     */
    private Command okCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 0);               
    private Command backCommand = new Command(LocaleManager.getLocalizedString(ShortConstants.BACK), 2, 0);            
    private Image bgImage; 
    /**
     * Number of background tiles needed down and across the area below the top bar, computed once
     * in the constructor.
     */
    private int tileRows;    
    private int tileCols;   
    private int tileHeight;  
    private int tileWidth;
    private Image starImage;
    /**
     * 0 for the account page and 1 for the profile page. It selects the branch taken in painting,
     * key handling, pointer handling and commandAction.
     */
    private int page;
    private ServiceRequester serviceRequester;
    /**
     * When true, a successful profile result resumes the login controller instead of continuing to
     * phone binding.
     */
    public boolean busy;
    /**
     * Armed by event 257 or by a pointer tap and cleared at the end of handleKeyAction. A 258
     * event that arrives without a prior arm is ignored.
     */
    private boolean pressPending;
    private int selected = 0;
    /**
     * Number of fields scanned by the pointer hit test. Both setup methods keep it equal to
     * itemCount.
     */
    private int visibleItems = itemCount;
    /**
     * The TextBox last opened for a text field. commandAction reads its string for focus 0 and 1
     * on page 0 and for focus 0 on page 1.
     */
    private TextBox editor;
    private DateField dateField;         
    private Form form;
    private Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    private ChoiceGroup dayGroup;
    private ChoiceGroup monthGroup;
    private ChoiceGroup yearGroup;
    /**
     * Collects loginName, nickname, gender code, countryCode and birthDate as they are entered.
     * The whole object is passed to sendProfile.
     */
    private ItemData profile = new ItemData();
    private String regionName;
    /**
     * Read from the stored phone number after a successful registration and shown in page 1's
     * subtitle.
     */
    public String accountNumber;
    private LoginController loginController;
    /**
     * Created only by setupFirstPage. On page 1 it stays as left from page 0 or null, which is why
     * several checks test it for null.
     */
    private ScrollMenu menu;

    /**
     * Loads the background and star images and sizes the tiling grid. Fields and menu are not
     * built here, so a setup method must follow.
     */
    public RegisterScreen() {
    	RegisterScreen registerscreen = this;
        serviceRequester = new ServiceRequester();
        page = 0;
        bgImage = Utils.loadImage("/search_bg.png");

        registerscreen.tileHeight = registerscreen.bgImage.getHeight();
        registerscreen.tileWidth = registerscreen.bgImage.getWidth();
        // One extra row covers the partial tile at the bottom. For example, a 320-pixel screen
        // with a 30-pixel top bar and 64-pixel tiles gives 290 / 64 + 1 = 5 rows.
        int i = (((BaseScreen) (registerscreen)).screenHeight - topBarHeight) / registerscreen.tileHeight + 1;
        registerscreen.tileRows = i;
        registerscreen.tileCols = ((BaseScreen) (registerscreen)).screenWidth / registerscreen.tileWidth + 1;
        registerscreen.starImage = Utils.loadImage("/icon_star.png");
        // setColors is static, so these colours apply to every EditField, not only to the fields
        // on this screen.
        EditField.setColors(0xFFFFFF, 1021132, 482677, 12895428, 15790320, 10859714);
    }

    /**
     * Stacks the fields at x = 30 with 30-pixel margins on both sides. For example, with firstRowY
     * 40 and rowGap 31, field 1 gets y = 40 + 30 + 31 = 101.
     */
    private void layoutItems() {
        for (int i = 0; i < itemCount; i++)
            fields[i].setBounds(30, firstRowY + i * 30 + i * rowGap, super.screenWidth - 60);

    }

    /**
     * Builds the account page. The order matters: layout metrics first, then the fields, then
     * layoutItems, and only then the agreement and submit rectangles, which copy fields[0]'s
     * laid-out bounds.
     */
    public final void setupFirstPage() {
        RegisterScreen registerscreen = this;
        registerscreen.menu = new ScrollMenu(((Screen) (registerscreen)).canvas, 2);
        registerscreen.menu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_WEBSITE), 0, registerscreen, 0));
        registerscreen.menu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_HELP), 1, registerscreen, 0));
        registerscreen.menu.add(new NamedEntry(LocaleManager.getLocalizedString(ShortConstants.MENU_RETURN), 2, registerscreen, 0));
        // Anchors the menu's bottom edge just above the bottom bar, overlapping it by 2 pixels.
        registerscreen.menu.setTop(0, ((Screen) (registerscreen)).canvas.getHeight() - bottomBarHeight - registerscreen.menu.getHeight() + 2);
        // Leaves room for two tip lines between rows. For example, a 12-pixel font gives 4 + 24 +
        // 3 = 31.
        registerscreen.rowGap = 4 + super.fontHeight * 2 + 3;
        // Below 320 pixels, paintFrame skips the subtitle bar on page 0, so the first row starts
        // under a single top bar. Taller screens reserve two bars.
        if (super.screenHeight < 320) {
            registerscreen.topOffset = 10;
            registerscreen.firstRowY = registerscreen.topOffset + topBarHeight;
            registerscreen.inset = 6;
        } else {
            registerscreen.topOffset = 30;
            registerscreen.firstRowY = registerscreen.topOffset + (topBarHeight << 1);
            registerscreen.inset = 12;
        }
        // The e-mail tip goes 3 pixels under the 30-pixel first field, and the password tip one
        // font line plus 3 pixels below that. Both fall inside the rowGap above field 1.
        registerscreen.emailTipY = registerscreen.firstRowY + 30 + 3;
        registerscreen.passwordTipY = registerscreen.emailTipY + super.fontHeight + 3;
        // A 240-pixel screen fits the agreement on one line. Other screens reserve three font
        // lines (at least 320) or two. For example, 320 high with a 30-pixel bottom bar and a
        // 16-pixel font gives 320 - 30 - 48 - 5 = 237.
        if (super.screenHeight == 240)
            registerscreen.agreementY = super.screenHeight - bottomBarHeight - super.fontHeight - 3 - 2;
        else
            registerscreen.agreementY = super.screenHeight - bottomBarHeight - super.fontHeight * (super.screenHeight >= 320 ? 3 : 2) - 3 - 2;
        // Drops the old page's fields before fresh arrays sized to the new itemCount are
        // allocated.
        clearItems();
        registerscreen.itemCount = 2;
        // The two extra stops are the submit button (2) and the agreement text (3) that
        // handleKeyAction and the pointer code act on.
        registerscreen.focusLimit = registerscreen.itemCount + 2;
        registerscreen.visibleItems = registerscreen.itemCount;
        registerscreen.fields = new EditField[registerscreen.itemCount];
        registerscreen.labels = new String[registerscreen.itemCount];
        registerscreen.labels[0] = LocaleManager.getLocalizedString(ShortConstants.EMAIL_HINT);
        registerscreen.labels[1] = LocaleManager.getLocalizedString(ShortConstants.PASSWORD_HINT);
        // The length limits 40 and 26 match the TextBox sizes opened for these fields in
        // handleKeyAction.
        registerscreen.fields[0] = new EditField(registerscreen.labels[0], 40, EditField.defaultMode, null);
        registerscreen.fields[1] = new EditField(registerscreen.labels[1], 26, EditField.defaultMode, null);
        registerscreen.layoutItems();
        // The agreement tap area is one font line tall when drawn on one line. Otherwise it covers
        // two lines plus the 3-pixel gap drawn in paintDialog.
        if (super.screenHeight == 240) {
            registerscreen.agreementRect = new HitArea(registerscreen.fields[0].getBounds().x, registerscreen.agreementY, registerscreen.fields[0].getBounds().width, super.fontHeight);
        } else {
            registerscreen.agreementRect = new HitArea(registerscreen.fields[0].getBounds().x, registerscreen.agreementY, registerscreen.fields[0].getBounds().width, (super.fontHeight << 1) + 3);
        }
        // Spans all rows without a trailing gap. With rowGap 31 and two rows, (30 + 31) * 2 - 31 =
        // 91.
        registerscreen.rowsHeight = (30 + registerscreen.rowGap) * registerscreen.itemCount - registerscreen.rowGap;
        // Places the button inset pixels below the panel, whose bottom edge already lies inset
        // below the last row.
        registerscreen.submitRect = new HitArea(registerscreen.fields[0].getBounds().x, registerscreen.fields[0].getBounds().y + registerscreen.rowsHeight + (registerscreen.inset << 1), registerscreen.fields[0].getBounds().width, 30);
        registerscreen.focusIndex = 0;
        registerscreen.page = 0;
    }

    /**
     * Builds the profile page with four fields. rowGap and topOffset here are fixed values, not
     * font-based. No agreement or submit rectangle is made, because submission uses the left soft
     * key.
     */
    public final void setupSecondPage() {
        RegisterScreen registerscreen = this;
        registerscreen.inset = 12;
        // Only an exact 320-pixel height gets the roomier spacing. Every other height uses gap 4
        // and offset 15 so that four rows fit.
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
        // Focus cycles over the four fields only.
        registerscreen.focusLimit = registerscreen.itemCount;
        registerscreen.visibleItems = registerscreen.itemCount;
        registerscreen.fields = new EditField[registerscreen.itemCount];
        registerscreen.labels = new String[registerscreen.itemCount];
        registerscreen.labels[0] = LocaleManager.getLocalizedString(ShortConstants.NICKNAME_HINT);
        registerscreen.labels[1] = LocaleManager.getLocalizedString(ShortConstants.GENDER_HINT);
        registerscreen.labels[2] = LocaleManager.getLocalizedString(ShortConstants.REGION_HINT);
        registerscreen.labels[3] = LocaleManager.getLocalizedString(ShortConstants.BIRTHDAY_HINT);
        // The nickname allows 20 characters, matching the TextBox opened for it.
        registerscreen.fields[0] = new EditField(registerscreen.labels[0], 20, EditField.defaultMode, null);
        registerscreen.fields[1] = new EditField(registerscreen.labels[1], 40, EditField.defaultMode, null);
        registerscreen.fields[2] = new EditField(registerscreen.labels[2], 40, EditField.defaultMode, null);
        registerscreen.fields[3] = new EditField(registerscreen.labels[3], 40, EditField.defaultMode, null);
        registerscreen.layoutItems();
        // Same formula as page 0. For example, rowGap 12 gives (30 + 12) * 4 - 12 = 156.
        registerscreen.rowsHeight = (30 + registerscreen.rowGap) * registerscreen.itemCount - registerscreen.rowGap;
        registerscreen.focusIndex = 0;
        registerscreen.page = 1;
    }

    /**
     * Releases the field references so a page switch does not keep the old EditFields alive. It
     * does nothing when the array is already null.
     */
    private void clearItems() {
        if (fields != null) {
            int i = fields.length;
            for (int j = 0; j < i; j++)
                fields[j] = null;

            fields = null;
        }
    }

    /**
     * Paints the frame, then the field panel, then page-specific text, and calls paintOverlay last
     * so that dialogs, menus and progress are drawn over everything else.
     */
    protected final void paintDialog(Graphics g) {
        switch (page) {
        case 0:
            String s = LocaleManager.getLocalizedString(ShortConstants.REGISTER_TITLE);
            RegisterScreen registerscreen = this;
            paintFrame(g, s, LocaleManager.getLocalizedString(ShortConstants.REGISTER_SUBTITLE));
            registerscreen.paintTabBackground(g);
            
            // Field labels
            g.setColor(678782);
            // Anchor 20 is TOP|LEFT, so both tips start 3 pixels inside the field column at the y
            // values set in setupFirstPage.
            g.drawString(LocaleManager.getLocalizedString(ShortConstants.EMAIL_TIP), registerscreen.fields[0].getBounds().x + 3, registerscreen.emailTipY, 20);
            g.drawString(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_TIP), registerscreen.fields[0].getBounds().x + 3, registerscreen.passwordTipY, 20);
            
            // Submit button background
            g.setColor(registerscreen.focusIndex == 2 ? 11533170 : 15461355);
            // The fill colour shown just above changes when focusIndex is 2, which marks the
            // button as the current stop.
            g.fillRoundRect(registerscreen.submitRect.x, registerscreen.submitRect.y, 
                           registerscreen.submitRect.width, registerscreen.submitRect.height, 8, 8);
            
            // Submit button border
            g.setColor(10592673);
            g.drawRoundRect(registerscreen.submitRect.x, registerscreen.submitRect.y, registerscreen.submitRect.width, registerscreen.submitRect.height, 8, 8);
            
            // Submit button text
            g.setColor(678782);
            // Vertically centres one text line in the button. For example, height 30 and font
            // height 14 give an offset of 8.
            int i = (registerscreen.submitRect.height - ((BaseScreen) (registerscreen)).font.getHeight()) / 2;
            // Anchor 17 is TOP|HCENTER, so the label is centred on the screen's midline.
            g.drawString(LocaleManager.getLocalizedString(ShortConstants.SUBMIT), ((BaseScreen) (registerscreen)).screenWidth >> 1, registerscreen.submitRect.y + i, 17);
            
            // Additional text area
            g.setColor(registerscreen.focusIndex == 3 ? 1021132 : 678782);
            // Matches the one-line agreement area chosen for 240-pixel screens in setupFirstPage.
            // Other heights draw prefix and link on separate lines, 4 pixels lower.
            if (((BaseScreen) (registerscreen)).screenHeight == 240) {
                g.drawString(new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_PREFIX))).append(" ").append(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_LINK)).toString(), ((BaseScreen) (registerscreen)).screenWidth >> 1, registerscreen.agreementY, 17);
            } else {
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_PREFIX), ((BaseScreen) (registerscreen)).screenWidth >> 1, registerscreen.agreementY + 4, 17);
                g.drawString(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_LINK), ((BaseScreen) (registerscreen)).screenWidth >> 1, 
                           registerscreen.agreementY + ((BaseScreen) (registerscreen)).fontHeight + 3 + 4, 17);
            }
            // Page 0 passes true so the bottom bar shows a Back label, matching the right-key
            // handling for page 0.
            registerscreen.paintOverlay(g, true);
            break;

        default:
            break;
        
        case 1:
            String s1 = LocaleManager.getLocalizedString(ShortConstants.PROFILE_TITLE);
            RegisterScreen registerscreen1 = this;
            // The subtitle appends accountNumber, which showResult fills on success before page 1
            // is set up.
            paintFrame(g, s1, new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.ACCOUNT_PREFIX))).append(accountNumber).toString());
            registerscreen1.paintTabBackground(g);
            // No Back label on page 1, because the right key does nothing there.
            registerscreen1.paintOverlay(g, false);
            break;
        }       
        return;
    }

    /**
     * Clears the screen, tiles the background below the top bar, optionally draws the subtitle
     * bar, and lets BaseScreen draw the title bar.
     */
    private void paintFrame(Graphics g, String title, String subtitle) {
        BaseScreen.fillColorRect(g, 15398399, 0, 0, super.screenWidth, super.screenHeight);
        PanelDraw.drawTiled(g, tileRows, tileCols, tileWidth, tileHeight, topBarHeight, bgImage);
        // The subtitle bar is skipped only on page 0 of screens under 320 pixels, the same case in
        // which setupFirstPage starts rows under one bar.
        if (page != 0 || super.screenHeight >= 320) {
            // Draw subtitle bar background
            BaseScreen.fillColorRect(g, 14869218, 0, topBarHeight, super.screenWidth, topBarHeight);
            // Draw subtitle text
            g.setColor(678782);
            // Centres the subtitle in the second bar. For example, a 30-pixel bar and a 14-pixel
            // font give y = 30 + 8.
            g.drawString(subtitle, super.screenWidth >> 1, topBarHeight + (topBarHeight - super.fontHeight >> 1), 17);
            // Draw separator line
            g.setColor(12305611);
            // The separator sits at twice the bar height, the bottom edge of the subtitle bar.
            g.drawLine(0, topBarHeight << 1, super.screenWidth, topBarHeight << 1);
        }
        setTitle(title);
        setMode(7);
        paintMode(g);
    }

    /**
     * Draws whichever layer has input priority. A visible dialog comes first, then an open menu,
     * then the progress panel, and otherwise the page's normal bottom bar, so exactly one bottom
     * bar is drawn.
     */
    private void paintOverlay(Graphics graphics, boolean showBack) {
        RegisterScreen registerscreen = this;
        if (((BaseScreen) (registerscreen)).dialog.isVisible()) {
            registerscreen.dialog.paint(((BaseScreen) (registerscreen)).screenHeight - bottomBarHeight, graphics);
            registerscreen.drawBottomBarSimple(registerscreen.dialog.getLeftLabel(), registerscreen.dialog.getRightLabel(), graphics);
        } else if (registerscreen.menu == null || !registerscreen.menu.isVisible()) {
            // The progress panel is drawn only when no menu is visible, since an open menu takes
            // the other branch.
            if (((BaseScreen) (registerscreen)).progressPanel.isOpen()) {
                registerscreen.drawBottomBarSimple(((BaseScreen) (registerscreen)).progressPanel.getLeftLabel(), ((BaseScreen) (registerscreen)).progressPanel.getRightLabel(), graphics);
                ((BaseScreen) (registerscreen)).progressPanel.paint(((BaseScreen) (registerscreen)).screenHeight, graphics, true);
            } else {
                switch (registerscreen.page) {
                default:
                    break;

                case 0:
                    registerscreen.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.MENU), showBack ? LocaleManager.getLocalizedString(ShortConstants.BACK) : null, LocaleManager.getLocalizedString(ShortConstants.OK), graphics);
                    break;

                case 1:
                    // On page 1 the left soft key submits, which matches the left-key branch of
                    // handleKeyAction.
                    registerscreen.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SUBMIT), showBack ? LocaleManager.getLocalizedString(ShortConstants.BACK) : null, LocaleManager.getLocalizedString(ShortConstants.OK), graphics);
                    break;
                }
            }
        } else {
            registerscreen.menu.paint(graphics);
            registerscreen.drawBottomBar(LocaleManager.getLocalizedString(ShortConstants.SELECT), LocaleManager.getLocalizedString(ShortConstants.CANCEL), LocaleManager.getLocalizedString(ShortConstants.OK), graphics);
        }
    }

    /**
     * Draws one rounded panel around all rows, widened by inset on each side, then each field and
     * a star marker.
     */
    private void paintTabBackground(Graphics graphics) {
        RegisterScreen registerscreen = this;

        // Set background color
        graphics.setColor(16448250);
        
        // Draw rounded rectangle background with border radius 10
        graphics.fillRoundRect(
            registerscreen.fields[0].getBounds().x - registerscreen.inset,
            registerscreen.fields[0].getBounds().y - registerscreen.inset,
            registerscreen.fields[0].getBounds().width + (registerscreen.inset << 1),
            registerscreen.rowsHeight + (registerscreen.inset << 1),
            10,
            10
        );

        // Draw border
        graphics.setColor(12371664);
        graphics.drawRoundRect(
            registerscreen.fields[0].getBounds().x - registerscreen.inset,
            registerscreen.fields[0].getBounds().y - registerscreen.inset,
            registerscreen.fields[0].getBounds().width + (registerscreen.inset << 1),
            registerscreen.rowsHeight + (registerscreen.inset << 1),
            10,
            10
        );

        // Only the field whose index equals focusIndex is drawn focused. When focus is on submit
        // or agreement, no field is highlighted.
        for (int i = 0; i < registerscreen.itemCount; i++) {
            if (registerscreen.focusIndex == i) {
                registerscreen.fields[i].paint(true, graphics);
            } else {
                registerscreen.fields[i].paint(false, graphics);
            }
            
            // Draw star icon at right side
            graphics.drawImage(
                registerscreen.starImage,
                registerscreen.fields[i].getBounds().x + registerscreen.fields[i].getBounds().width + (registerscreen.inset >> 1),
                registerscreen.fields[i].getBounds().y + (registerscreen.fields[i].getBounds().height >> 1),
                3
            );
        }
    }

    /**
     * The indexes match the ids given to the three NamedEntry items in setupFirstPage. The website
     * and return entries ask for confirmation first, and their answers come back through
     * onItemIndex and onItem by dialog code.
     */
    public final void onSelected(int i) {
        RegisterScreen registerscreen = this;
        switch (i) {
        case 0: // '\0'
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_WEBSITE), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.OPEN_WEBSITE, registerscreen);
            return;

        case 1: // '\001'
            ((Screen) (registerscreen)).canvas.setScreen(new AboutScreen(1), false);
            return;

        case 2: // '\002'
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.CONFIRM_RETURN), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.GO_BACK, registerscreen);
            break;

        default:
            break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing an INPUT_ERROR
     * dialog. Order: e-mail still the placeholder, no '@', a disallowed character, password still
     * the placeholder, shorter than 6, a non-alphanumeric character. Only when every check passes
     * is a request sent and the progress panel opened.
     */
    private void validateInput() {
        RegisterScreen registerscreen = this;
        // commandAction restores the hint when the editor is left empty, so matching the label
        // here means nothing was entered.
        if (registerscreen.fields[0].getText().equals(registerscreen.labels[0])) {
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.EMAIL_EMPTY), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, registerscreen);
            return;
        }
        if (registerscreen.fields[0].getText().indexOf("@") < 0) {
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.EMAIL_INVALID), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, registerscreen);
            return;
        }
        // Only letters, digits and '_', '@', '.' are allowed in the e-mail
        char[] username = registerscreen.fields[0].getText().toCharArray();
        for (int i = 0; i < username.length; i++) {
            if (username[i] == '_' || username[i] == '@' || username[i] == '.')
                continue;
            // Rejects anything outside 0-9, A-Z and a-z. For example, '-' (45) falls below '0'
            // (48), and '[' (91) lies between 'Z' and 'a'.
            if (username[i] < '0' || username[i] > 'z' || username[i] > '9' && username[i] < 'A' || username[i] > 'Z' && username[i] < 'a') {
                registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.EMAIL_INVALID), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, registerscreen);
                return;
            }
        }

        if (registerscreen.fields[1].getText().equals(registerscreen.labels[1])) {
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_EMPTY), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, registerscreen);
            return;
        }
        // Six characters is the minimum. The length is taken from the field text, which at this
        // point is not the placeholder.
        if (registerscreen.fields[1].getText().length() < 6) {
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_TOO_SHORT), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, registerscreen);
            return;
        }
        char[] pin = registerscreen.fields[1].getText().toCharArray();
        // Unlike the e-mail check, the password allows only ASCII letters and digits, so '_', '@'
        // and '.' are rejected here.
        for (int i = 0; i < pin.length; i++)
            if (pin[i] < '0' || pin[i] > 'z' || pin[i] > '9' && pin[i] < 'A' || pin[i] > 'Z' && pin[i] < 'a') {
                registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_INVALID), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, registerscreen);
                return;
            }

        // Both calls pass the password first. Only the registerDevice path lowercases the e-mail.
        if (registerscreen.loggedIn) {
            registerscreen.serviceRequester.registerPhone(registerscreen.fields[1].getText(), registerscreen.fields[0].getText());
        } else {
            registerscreen.serviceRequester.registerDevice(registerscreen.fields[1].getText(), registerscreen.fields[0].getText().toLowerCase());
        }
        // Cancelling this progress panel reaches onItem with code REGISTERING.
        registerscreen.openProgress(DialogType.REGISTERING, registerscreen, LocaleManager.getLocalizedString(ShortConstants.REGISTERING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
    }

    /**
     * Acts on one completed key press. Modal layers take the key first in this order: dialog,
     * progress panel, visible menu. After them come the left soft key, right soft key, FIRE, DOWN
     * and UP, and pressPending is cleared at the end whichever branch ran.
     */
    private void handleKeyAction(int keyCode, int gameAction) {
        RegisterScreen registerscreen = this;
        // Ignores a key event that was not armed by a preceding press or tap.
        if (!registerscreen.pressPending) {
            return;
        }
        
        if (((BaseScreen) (registerscreen)).dialog.isVisible()) {
            registerscreen.dialog.onKey(keyCode);
        } else if (((BaseScreen) (registerscreen)).progressPanel.isOpen()) {
            registerscreen.progressPanel.keyPressed(keyCode);
        } else if (registerscreen.menu != null && registerscreen.menu.isVisible()) {
            registerscreen.menu.handleKey(keyCode);
        } else if (((Screen) (registerscreen)).canvas.isLeftKey(keyCode)) {
            RegisterScreen rs = registerscreen;
            // On page 0 the left soft key opens the menu. On page 1 it validates the four profile
            // fields in order and submits the profile when all are filled.
            switch (registerscreen.page) {
            default:
                break;

            case 0:
                registerscreen.menu.setVisible(true);
                break;

            case 1:
            	// A field counts as missing when it is blank or still shows its placeholder label.
            	if(rs.fields[0].getText().equals("")||rs.fields[0].getText().equals(rs.labels[0])){
            		rs.dialog.show(LocaleManager.getLocalizedString(ShortConstants.NICKNAME_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, rs);
            	}else if(rs.fields[1].getText().equals("")||rs.fields[1].getText().equals(rs.labels[1])){
            		rs.dialog.show(LocaleManager.getLocalizedString(ShortConstants.GENDER_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, rs);
            	}else if(rs.fields[2].getText().equals("")||rs.fields[2].getText().equals(rs.labels[2])){
                    rs.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGION_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, rs);
                }else if(rs.fields[3].getText().equals("")||rs.fields[3].getText().equals(rs.labels[3])){
                    rs.dialog.show(LocaleManager.getLocalizedString(ShortConstants.BIRTHDAY_MISSING), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.INPUT_ERROR, rs);
            	}else{	
                    // Sends the accumulated profile object. Cancelling the progress panel reaches
                    // onItem with code SUBMITTING_PROFILE.
                    rs.serviceRequester.sendProfile(rs.profile);
                    rs.openProgress(DialogType.SUBMITTING_PROFILE, rs, LocaleManager.getLocalizedString(ShortConstants.SUBMITTING), LocaleManager.getLocalizedString(ShortConstants.CANCEL));
            	}
                break;
            }
        } else if (((Screen) (registerscreen)).canvas.isRightKey(keyCode)) {
            switch (registerscreen.page) {
            default:
                break;

            case 0:
                // Leaves to the verify screen or the login screen depending on loggedIn, then
                // clears the flag.
                if (registerscreen.loggedIn) {
                    ((Screen) (registerscreen)).canvas.setScreen(((Screen) (registerscreen)).screens.getVerifyScreen(), false);
                } else {
                    ((Screen) (registerscreen)).canvas.setScreen(((Screen) (registerscreen)).screens.getLoginScreen(false), false);
                }
                registerscreen.loggedIn = false;
                break;
            }
        } else if (gameAction == 8) {
        	RegisterScreen rs;
            switch (registerscreen.page) {
            default:
                break;

            case 0:
                switch (registerscreen.focusIndex) {
                case 0: // '\0'
                	rs = registerscreen;
                	// Pre-fills the editor with the field's text, or with an empty string while
                	// the placeholder shows. Constraint 0 is TextField.ANY.
                	rs.editor = new TextBox(rs.labels[0], rs.fields[0].getText().equals(rs.labels[0]) ? "" : rs.fields[0].getText(), 40, 0);
                	rs.addCommands(rs.editor);
                	((Screen) (rs)).canvas.showDisplayable(rs.editor, false);
                	break;
                case 1: // '\001'
                	rs = registerscreen;
                	rs.editor = new TextBox(rs.labels[1], rs.fields[1].getText().equals(rs.labels[1]) ? "" : rs.fields[1].getText(), 26, 0);
                	rs.addCommands(rs.editor);
                	((Screen) (rs)).canvas.showDisplayable(rs.editor, false);
                	break;
                case 2: // '\002'
                	rs = registerscreen;
                	rs.validateInput();
                	break;
                case 3: // '\003'
                	rs = registerscreen;
                	// Confirming this dialog reaches onItemIndex with code AGREEMENT.
                	rs.dialog.show(LocaleManager.getLocalizedString(ShortConstants.AGREEMENT_TEXT), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.CANCEL), DialogType.AGREEMENT, rs);
                	break;
                }
                break;

            case 1:
                switch (registerscreen.focusIndex) {
                case 0: // '\0'
                	rs = registerscreen;
                	rs.editor = new TextBox(rs.labels[0], rs.fields[0].getText().equals(rs.labels[0]) ? "" : rs.fields[0].getText(), 20, 0);
                	rs.addCommands(rs.editor);
                	((Screen) (rs)).canvas.showDisplayable(rs.editor, false);
                	break;
                case 1: // '\001'
                	rs = registerscreen;
                	// An exclusive list with the second entry preselected. commandAction maps the
                	// chosen text back to a gender code.
                	rs.genderList = new List(rs.labels[1], List.EXCLUSIVE);
                	rs.genderList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE), null);
                	rs.genderList.append(LocaleManager.getLocalizedString(ShortConstants.LABEL_FEMALE), null);
                	rs.genderList.setSelectedIndex(1, true);
                	rs.addCommands(rs.genderList);
                	((Screen) (rs)).canvas.showDisplayable(rs.genderList, false);
                	break;
                case 2: // '\002'
                	// Marks the picker screen as serving registration before switching to it. The
                	// chosen region is expected back through setRegion.
                	rs = registerscreen;
                	((Screen) (rs)).screens.getPickerScreen(0).forRegister = true;
                	((Screen) (rs)).canvas.setScreen(((Screen) (rs)).screens.getPickerScreen(0), false);
                	break;
                case 3: // '\003'
                	rs = registerscreen;
                	// When AppConfig.isS5628 is set, the birthday is picked from three popups in
                	// year, month, day order. Otherwise a DateField is used.
                	if (AppConfig.isS5628) {
                        rs.monthGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.MONTH), ChoiceGroup.POPUP, Utils.getMonthItems(), null);
                        rs.dayGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.DAY), ChoiceGroup.POPUP, Utils.getDayItems(), null);
                        rs.yearGroup = new ChoiceGroup(LocaleManager.getLocalizedString(ShortConstants.YEAR), ChoiceGroup.POPUP, Utils.getYearItems(), null);
                        
                        rs.form = new Form(rs.labels[3]);
                        rs.form.append(rs.yearGroup);
                        rs.form.append(rs.monthGroup);
                        rs.form.append(rs.dayGroup);
                        rs.addCommands(rs.form);
                        ((Screen) (rs)).canvas.showDisplayable(rs.form, false);
                	} else {
                        rs.dateField = new DateField("", DateField.DATE);
                        rs.calendar = Calendar.getInstance();
                        Calendar calendar = rs.calendar;
                        DateField dateField = rs.dateField;
                         
                        // Pre-fills the DateField from the birthday stored in the saved profile
                        // record, when one exists.
                        byte profileBytes[] = ConfigReader.readBytes(ConfigKeys.profileRecordKey);
                        ItemData storedProfile = new ItemData();
                        RecordStoreUtil.deserialize(storedProfile, profileBytes);
                        String birthday;
                        // Stored birthday is yyyyMMdd
                        if ((birthday = storedProfile.birthDate) != null && !birthday.equals("")) {
                            // For example, "19900215" gives year 1990, Calendar.MONTH 1 (February,
                            // since months count from 0) and day 15.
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
                        ((Screen) (rs)).canvas.showDisplayable(rs.form, false);
                	}
                	break;
                }
                break;
            }
        } else if (gameAction == 6) {
            // Game action 6 is Canvas.DOWN and wraps past the last stop. For example, on page 0
            // with focusLimit 4, DOWN at 3 goes to 0, and UP (action 1) at 0 goes to 3.
            if (registerscreen.focusIndex < registerscreen.focusLimit - 1)
                registerscreen.focusIndex++;
            else
                registerscreen.focusIndex = 0;
        } else if (gameAction == 1) {
            if (registerscreen.focusIndex > 0)
                registerscreen.focusIndex--;
            else
                registerscreen.focusIndex = registerscreen.focusLimit - 1;
        }
        registerscreen.pressPending = false;
    }

    /**
     * Handles the dialog answer routed to this method, dispatching on the code passed when the
     * dialog was shown. Codes not listed just hide the dialog.
     */
    public final void onItemIndex(Object obj, int i) {
        RegisterScreen registerscreen = this;
        if (registerscreen.dialog.getCode() == DialogType.AGREEMENT) {
            // For the agreement dialog, the platform is asked to open the agreement page. The
            // application then exits through its app context, even if the request throws.
            try {
                ((Screen) (registerscreen)).canvas.midlet.platformRequest("http://service.example/ecfb/serviceAgr/1.html");
            }
            catch (ConnectionNotFoundException e) {
                e.printStackTrace();
            }
            com.tencent.qute.AppContext.getInstance().exitApp();
            return;
        }
        // Confirming the registration-success dialog switches this same screen to the profile
        // page.
        if (registerscreen.dialog.getCode() == DialogType.REGISTER_SUCCESS) {
            registerscreen.dialog.hide();
            registerscreen.setupSecondPage();
            return;
        }
        // Repeats onProfileResult's success path for a logged-in or a new account.
        if (registerscreen.dialog.getCode() == DialogType.PROFILE_DONE) {
            registerscreen.dialog.hide();
            if (registerscreen.loggedIn) {
                registerscreen.showProgress();
                registerscreen.serviceRequester.startWithMode(1);
            } else {
                registerscreen.dialog.show((new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_PROMPT)))).append(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_DETAIL)).toString(), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.BIND), DialogType.BIND_PHONE, registerscreen);
            }
            return;
        }
        if (registerscreen.dialog.getCode() == DialogType.BIND_PHONE) {
            registerscreen.dialog.hide();
            // Passes the profile's country code to the phone-binding screen before switching to
            // it.
            PhoneBindScreen.profileCountryCode = registerscreen.profile.countryCode;
            ((Screen) (registerscreen)).canvas.setScreen(((Screen) (registerscreen)).screens.getPhoneBindScreen(), false);
            return;
        }
        if (registerscreen.dialog.getCode() == DialogType.OPEN_WEBSITE) {
            // The website confirmation is handed to openWebsite, and this dialog is not hidden
            // here.
            registerscreen.openWebsite();
            return;
        }
        // Confirming the return dialog leaves like the right soft key: verify screen if loggedIn,
        // login screen otherwise, then clears the flag.
        if (registerscreen.dialog.getCode() == DialogType.GO_BACK) {
            registerscreen.dialog.hide();
            ((Screen) (registerscreen)).canvas.setScreen(registerscreen.loggedIn ? (BaseScreen) ((Screen) (registerscreen)).screens.getVerifyScreen() : ((Screen) (registerscreen)).screens.getLoginScreen(false), false);
            registerscreen.loggedIn = false;
            return;
        } else {
            registerscreen.dialog.hide();
            return;
        }
    }

    /**
     * Handles the other dialog or panel answer. Progress panel codes are checked first, so
     * cancelling registration or profile submission wins over any stale dialog code.
     */
    public final void onItem(Object obj) {
        RegisterScreen registerscreen = this;
        if (registerscreen.progressPanel.getCode() == DialogType.REGISTERING) {
            // The panel is closed only if still open, so a second cancel does not close it again.
            if (registerscreen.progressPanel.isOpen()) {
                registerscreen.progressPanel.close();
            }
            
            ((Screen) (registerscreen)).canvas.idle = false;
            // Registration is cancelled by calling registerDevice with null arguments after
            // canvas.idle is cleared.
            registerscreen.serviceRequester.registerDevice(null, null);
            return;
        }
        if (registerscreen.progressPanel.getCode() == DialogType.SUBMITTING_PROFILE) {
        	if (registerscreen.progressPanel.isOpen()) {
                registerscreen.progressPanel.close();
            }
            
            ((Screen) (registerscreen)).canvas.idle = false;
            registerscreen.serviceRequester.sendProfile((ItemData)null);
            return;
        }
        // Stores the profile's country code as AppConfig.clientType and saves it with a leading
        // plus. For example, "44" is saved as "+44". Loading then starts with mode 0.
        if (registerscreen.dialog.getCode() == DialogType.BIND_PHONE) {
            registerscreen.dialog.hide();
            AppConfig.clientType = registerscreen.profile.countryCode;
            String prefix = (new StringBuffer("+")).append(AppConfig.clientType).toString();
            ConfigReader.writeChars(ConfigKeys.countryCodeKey, prefix.toCharArray());
            registerscreen.showProgress();
            registerscreen.serviceRequester.startWithMode(0);
            return;
        }
        // For the return, website and agreement dialogs this answer only dismisses the dialog and
        // stays on the screen.
        if (registerscreen.dialog.getCode() == DialogType.GO_BACK) {
            registerscreen.dialog.hide();
            return;
        }
        if (registerscreen.dialog.getCode() == DialogType.OPEN_WEBSITE) {
            registerscreen.dialog.hide();
            return;
        }
        if (registerscreen.dialog.getCode() == DialogType.AGREEMENT) {
            registerscreen.dialog.hide();
        }
    }

    /**
     * Dispatches canvas events by type and always returns false. 257 arms a key press and 258
     * completes it. 260 forwards drags to the page 0 menu. 262 resolves a tap.
     */
    public final boolean handleEvent(MessageEvent event) {
        RegisterScreen registerscreen = this;
        int eventType = event.getEventType();
        int keyCode = event.wParam;
        // The game action is derived from wParam for every event, but it is only meaningful for
        // the key path (258). For pointer events wParam holds the x coordinate.
        int gameAction = ((Screen) (registerscreen)).canvas.getGameAction(keyCode);
        switch (eventType) {
        default:
            break;

        case 260: // '\u0104'
        {
            int cx = event.wParam;
            int cy = event.lParam;
        	RegisterScreen registerscreen1 = registerscreen;
        	switch (registerscreen1.page) {
            case 0:
            	// The menu is used without a null check. This is sound only on page 0, where
            	// setupFirstPage always creates it.
            	if (registerscreen1.menu.isVisible()) registerscreen1.menu.onPointerDragged(cx, cy);
            	break;
            default:
                break;
            }
        	break;
        }

        case 257: // '\u0101'
        	pressPending = true;
        	break;

        case 258: // '\u0102'
            handleKeyAction(keyCode, gameAction);
            break;

        // Tap routing in priority order: dialog, progress panel, visible menu, the soft-key
        // regions, then on page 0 the agreement and submit areas, and finally the fields. The
        // first match consumes the tap.
        case 262: { // '\u0106'
        	int cx = event.wParam;
            int cy = event.lParam;
            RegisterScreen self = registerscreen;
            if (self.dialog.isVisible()) {
                self.dialog.onPointer(cx, cy);
                return false;
            }
            
            if (self.progressPanel.isOpen()) {
                self.progressPanel.pointerReleased(cx, cy);
                return false;
            }
            
            if (self.menu != null && self.menu.isVisible()) {
                self.menu.onPointerPressed(cx, cy);
                return false;
            }
            
            // Soft-key taps are turned into key presses. pressPending is armed first because
            // handleKeyAction ignores unarmed calls.
            if (BaseScreen.hitLeftRegion(cx, cy)) {
                self.pressPending = true;
                self.handleKeyAction(AppCanvas.leftKeys[0], AppCanvas.leftKeys[0]);
                return false;
            }
            
            if (BaseScreen.hitRightRegion(cx, cy)) {
                self.pressPending = true;
                self.handleKeyAction(AppCanvas.rightKeys[0], AppCanvas.rightKeys[0]);
                return false;
            }
            
            if (BaseScreen.hitMidRegion(cx, cy)) {
                self.pressPending = true;
                // The middle region acts as FIRE by passing 8 as both key code and game action.
                self.handleKeyAction(8, 8);
                return false;
            }
            
            // The first tap on the agreement or submit area only moves focus there. A second tap
            // while it is focused activates it like FIRE.
            if (self.page == 0 && self.agreementRect.contains(cx, cy)) {
                switch (self.focusIndex) {
                case 3:
                    self.pressPending = true;
                    self.handleKeyAction(8, 8);
                    break;
                    
                default:
                    self.focusIndex = 3;
                    break;
                }
                return false;
            }
            
            if (self.page == 0 && self.submitRect.contains(cx, cy)) {
                switch (self.focusIndex) {
                case 2:
                    self.pressPending = true;
                    self.handleKeyAction(8, 8);
                    break;
                    
                default:
                    self.focusIndex = 2;
                    break;
                }
                return false;
            }
            
            // Finds the tapped field within the first visibleItems fields. A tap outside every
            // field leaves idx at -1 and changes nothing.
            int idx = -1;
            for (int j = 0; j < self.visibleItems; j++) {
                if (self.fields[j].getBounds().contains(cx, cy)) {
                    idx = j + 0;
                    break;
                }
            }
            
            if (idx >= 0) {
                // Fields behave the same way: a tap moves focus, and a tap on the already focused
                // field opens its editor.
                if (idx == self.focusIndex) {
                    self.pressPending = true;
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

    /**
     * Applies the result of a native editor and always returns to this screen. OK copies the value
     * into the focused field and the profile according to page and focusIndex. Back returns
     * without changing anything. Page 1 focus 2 has no OK branch, since the region is set through
     * setRegion.
     */
    public final void commandAction(Command command, Displayable d) {
        RegisterScreen rs = this;
        if (command == rs.okCommand) {
            switch (rs.page) {
            case 0:
                switch (rs.focusIndex) {
                case 0: // '\0'
                	// An empty entry restores the placeholder hint so that validateInput treats
                	// the field as empty.
                	if (rs.editor.getString().equals(""))
                		rs.fields[rs.focusIndex].setText(LocaleManager.getLocalizedString(ShortConstants.EMAIL_HINT));
                	else
                		rs.fields[rs.focusIndex].setText(rs.editor.getString());
                	// loginName is stored lowercased even when the entry was empty. validateInput
                	// reads the field rather than this value.
                	rs.profile.loginName = rs.editor.getString().toLowerCase();
                	((Screen) (rs)).canvas.setScreen(rs, false);
                	return;
                case 1: // '\001'
                	// The password is kept only in the field text and read back by validateInput.
                	if (rs.editor.getString().equals(""))
                		rs.fields[rs.focusIndex].setText(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_HINT));
                	else
                		rs.fields[rs.focusIndex].setText(rs.editor.getString());
                	((Screen) (rs)).canvas.setScreen(rs, false);
                	return;
                }
                break;

            case 1:
            	switch (rs.focusIndex) {
            	case 0: // '\0'
        			if (rs.editor.getString().equals(""))
        				rs.fields[rs.focusIndex].setText(LocaleManager.getLocalizedString(ShortConstants.NICKNAME_HINT));
        			else
        				rs.fields[rs.focusIndex].setText(rs.editor.getString());
        			rs.profile.nickname = rs.editor.getString();
        			((Screen) (rs)).canvas.setScreen(rs, false);
        			break;
            	case 1:
            		// The field shows the list text, while the profile gets a localized code. For
            		// example, choosing the LABEL_MALE text stores MALE_CODE, and any other choice
            		// stores FEMALE_CODE.
            		String gender = rs.genderList.getString(rs.genderList.getSelectedIndex()).trim();
					rs.fields[1].setText(gender);
					String maleCode = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim();
					String femaleCode = LocaleManager.getLocalizedString(ShortConstants.FEMALE_CODE).trim();
					rs.profile.gender = gender.equals(LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE)) ? maleCode : femaleCode;
					((Screen) (rs)).canvas.setScreen(rs, false);
            		break;
            	case 3:
            		if (AppConfig.isS5628) {
						String year = rs.yearGroup.getString(rs.yearGroup.getSelectedIndex());
						String month = rs.monthGroup.getString(rs.monthGroup.getSelectedIndex());
						String day = rs.dayGroup.getString(rs.dayGroup.getSelectedIndex());
						// Concatenates the three selected popup strings as they appear, year then
						// month then day, and shows the same string in the field.
						rs.profile.birthDate = year.toString() + month.toString() + day.toString();
						rs.fields[3].setText(year.toString() + month.toString() + day.toString());
						((Screen) (rs)).canvas.setScreen(rs, false);
            			return;
					} else {
						// If setting the calendar from the picked date throws, the screen returns
						// without touching the field or the profile.
						Date date = rs.dateField.getDate();
						try {
							rs.calendar.setTime(date);
						} catch (Exception exception) {
							((Screen) (rs)).canvas.setScreen(rs, false);
							return;
						}
	                	// The formatted text goes into both the visible field and
	                	// profile.birthDate.
	                	String birthDate = Utils.formatDate(rs.calendar);
	                    rs.fields[3].setText(birthDate);
	                    rs.profile.birthDate = birthDate;
	                    ((Screen) (rs)).canvas.setScreen(rs, false);
	                    return;
					}
            	}
            	break;
            }

        } else
        if (command == rs.backCommand) {
            ((Screen) (rs)).canvas.setScreen(rs, false);
        }
    }

    /**
     * Attaches the shared OK and Back commands and routes them to commandAction. Every editor
     * opened by this screen goes through it.
     */
    private void addCommands(Displayable obj) {
        RegisterScreen rs = this;
        obj.addCommand(rs.okCommand);
        obj.addCommand(rs.backCommand);
        obj.setCommandListener(rs);
    }

    /**
     * Writes fields[2], so it needs page 1's four-field layout. The name is shown in the field,
     * and the code becomes profile.countryCode for sending and phone binding.
     */
    public final void setRegion(String name, String code) {
        RegisterScreen registerscreen = this;
        registerscreen.regionName = name;
        registerscreen.fields[2].setText(registerscreen.regionName);
        registerscreen.profile.countryCode = code;
    }

    /**
     * Handles the profile submission reply. 0 is success, and any other value shows
     * PROFILE_FAILED. The canvas is repainted in every case.
     */
    public final void onProfileResult(int i) {
        RegisterScreen registerscreen = this;
        registerscreen.closeProgress();
        switch (i) {
        case 0: // '\0'
            // While busy, success only resumes the login controller when one was set, and skips
            // the loading or bind-phone step.
            if (registerscreen.busy) {
                if (registerscreen.loginController != null) {
                    registerscreen.loginController.resumeLogin();
                }
                break;
            }
            if (registerscreen.loggedIn) {
                registerscreen.showProgress();
                registerscreen.serviceRequester.startWithMode(1);
            } else {
                registerscreen.dialog.show((new StringBuffer(String.valueOf(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_PROMPT)))).append(LocaleManager.getLocalizedString(ShortConstants.BIND_PHONE_DETAIL)).toString(), LocaleManager.getLocalizedString(ShortConstants.OK), LocaleManager.getLocalizedString(ShortConstants.BIND), DialogType.BIND_PHONE, registerscreen);
            }
            break;

        default:
            // A failed submission leaves the user on page 1 with the fields intact, so the profile
            // can be submitted again.
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.PROFILE_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.PROFILE_FAILED, registerscreen);
            break;
        }
        ((Screen) (registerscreen)).canvas.requestRepaint();
    }

    /**
     * Registration and password-setting replies share showResult, so their codes map to the same
     * dialogs.
     */
    public final void onRegisterResult(int i) {
        RegisterScreen r = this;
        r.showResult(i);
    }

    public final void onSetPasswordResult(int j) {
        RegisterScreen r = this;
        r.showResult(j);
    }

    /**
     * Closes progress and shows a dialog for the reply code. 1 is success. 2003 and 2005 have
     * their own messages, and every other value gets the generic failure. Only success leads on,
     * through onItemIndex, to the profile page.
     */
    private void showResult(int i) {
        RegisterScreen registerscreen = this;
        registerscreen.closeProgress();
        switch (i) {
        case 2003: 
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_ERROR_2003), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_FAILED, registerscreen);
            break;
        case 1: 
            // Saves the account number and overwrites the stored profile with an empty ItemData.
            // It then submits a settings request before showing the number in the success dialog.
            registerscreen.accountNumber = String.valueOf(ConfigReader.readChars(ConfigKeys.phoneNumber));
            ItemData emptyProfile = new ItemData();
            byte profileBytes[] = RecordStoreUtil.serialize(emptyProfile);
            ConfigReader.writeBytes(ConfigKeys.profileRecordKey, profileBytes);
            (new SettingsController()).submitRequest();
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_SUCCESS_PREFIX) + registerscreen.accountNumber + LocaleManager.getLocalizedString(ShortConstants.REGISTER_SUCCESS_SUFFIX), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_SUCCESS, registerscreen);
            break; 
        case 2005:
            registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_ERROR_2005), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_FAILED, registerscreen);
            break; 
        default:
           registerscreen.dialog.show(LocaleManager.getLocalizedString(ShortConstants.REGISTER_FAILED), LocaleManager.getLocalizedString(ShortConstants.OK), null, DialogType.REGISTER_FAILED, registerscreen);
           break; 
        }
        ((Screen) (registerscreen)).canvas.requestRepaint();
    }

    /**
     * Handles the contacts load reply by reloading and refreshing the contacts screen and
     * switching to it. Code 0 shows a no-result message or the history panel, and code 1 asks to
     * confirm clearing. Any other code only closes progress.
     */
    public final void onContactsLoaded(int i) {
        RegisterScreen registerscreen = this;
        registerscreen.closeProgress();
        switch (i) {
        default:
            break;

        case 0: // '\0'
            registerscreen.screens.getContactsScreen().loadRecords();
            registerscreen.screens.getContactsScreen().refreshList();
            // With no local entries the no-result message is shown. Otherwise the history panel
            // appears and QuotersScreen is flagged to reload.
            if (EntryRegistry.countLocalEntries() == 0) {
                registerscreen.screens.getContactsScreen().showNoResultMessage();
            } else {
                registerscreen.screens.getContactsScreen().showHistoryPanel();
                QuotersScreen.reloadPending = true;
            }
            ((Screen) (registerscreen)).canvas.setScreen(registerscreen.screens.getContactsScreen(), false);
            break;

        case 1: // '\001'
            registerscreen.screens.getContactsScreen().loadRecords();
            registerscreen.screens.getContactsScreen().refreshList();
            registerscreen.screens.getContactsScreen().confirmClear();
            ((Screen) (registerscreen)).canvas.setScreen(registerscreen.screens.getContactsScreen(), false);
            break;
        }
    }

    /**
     * Stores the controller that onProfileResult resumes while busy is set.
     */
    public final void setLoginController(LoginController loginController) {
        RegisterScreen RegisterScreen = this;
        RegisterScreen.loginController = loginController;
    }

    /**
     * Opens a LOADING progress panel with no cancel label. It is used before startWithMode is
     * called.
     */
    private void showProgress() {
        RegisterScreen registerscreen = this;
        registerscreen.openProgress(DialogType.LOADING, registerscreen, LocaleManager.getLocalizedString(ShortConstants.LOADING), null);
    }
}
