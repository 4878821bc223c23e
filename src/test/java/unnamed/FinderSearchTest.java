package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The search state the Finder screens hand to Inventory (the online-user search): "Find" on the Finder tab starts
 * from the own profile's region code, and the search options (region from the picker, gender from the list) replace
 * it and start a new search from the first page.
 */
public class FinderSearchTest {

    /** Stands in for MainMidlet: the MIDlet the Display belongs to. */
    public static final class Host extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    private static GameCanvas canvas;
    private static com.tencent.qute.AppContext screens;

    @BeforeClass
    public static void startHost() throws Exception {
        Emulator.init();
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent displayComponent = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return displayComponent;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                return FinderSearchTest.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, FinderSearchTest.class.getClassLoader(),
                DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class));
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        System.setProperty("microedition.locale", "en-US");
        LocaleManager.setLocale(0);
        canvas = GameCanvas.getInstance();
        canvas.setMidlet(new Host());
        screens = com.tencent.qute.AppContext.getInstance();
        screens.getMailGroupEditState(); // the Quoters tab comes first: it lays out the contact rows
    }

    @Before
    public void setUp() throws Exception {
        ConfigReader.flush();
        Decoder.deleteAllStores();
        ItemData own = new ItemData();
        own.birthDate = "31"; // the profile's region (school) code, slot 9
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, Decoder.serialize(own));
        AppConfig.useSecondary = false;
    }

    private static void key(Screen screen, int keyCode) {
        MessageEvent down = new MessageEvent(257);
        down.wParam = keyCode;
        screen.handleEvent(down);
        MessageEvent up = new MessageEvent(258);
        up.wParam = keyCode;
        screen.handleEvent(up);
    }

    private static void action(Screen screen, int gameAction) {
        key(screen, canvas.getKeyCode(gameAction));
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void findStartsFromTheProfileRegion() throws Exception {
        FindMenuScreen finder = screens.getRoomState();
        finder.selectedIndex = 0;
        canvas.setScreen(finder, false);
        Inventory.regionCode = 7;
        Inventory.searchType = 2;
        Inventory.byCode = true;

        key(finder, GameCanvas.leftKeys[0]);

        Inventory results = screens.getFindScreen();
        assertTrue(canvas.getCurrentScreen() == results);
        assertEquals(31, Inventory.regionCode);
        assertEquals(0, Inventory.searchType);
        assertFalse(Inventory.byCode);
        assertEquals(0, Inventory.offset);
        assertTrue("a search is running", results.chatList.isOpen());
        assertEquals(DialogType.SEARCHING, results.chatList.getCode());
    }

    @Test
    public void searchOptionsSetRegionAndGenderAndSearchAgain() throws Exception {
        Inventory results = screens.getFindScreen();
        results.finishChatList();
        Inventory.offset = 40;
        Inventory.reloadPending = false;

        SearchOptionsScreen options = screens.getOptionState(0);
        canvas.setScreen(options, false);
        options.setValue("Indonesia", 62);          // what the region picker hands back
        action(options, Canvas.DOWN);               // the gender row
        action(options, Canvas.FIRE);
        List genders = (List) field(options, "choiceList");
        genders.setSelectedIndex(2, true);          // female
        options.commandAction((Command) field(options, "okCommand"), genders);

        key(options, GameCanvas.leftKeys[0]);       // confirm

        assertTrue(canvas.getCurrentScreen() == results);
        assertEquals(62, Inventory.regionCode);
        assertEquals(2, Inventory.searchType);
        assertEquals("a new search starts from the first page", 0, Inventory.offset);
        assertTrue(results.chatList.isOpen());
    }
}
