package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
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
 * Inviting phone-book contacts from SearchPage (free-SMS job): without a free quota every selected contact gets the
 * invitation as a device SMS through ContactSyncManager.scheduleTask -> SmsSendTask (the JSR-120 stand-in writes what
 * it sends to the file named by qute.sms.log); with a quota left only one contact may be picked.
 */
public class SearchPageInviteTest {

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
    private File smsLog;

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
                return SearchPageInviteTest.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        DeviceFactory.setDevice(DeviceImpl.create(context, SearchPageInviteTest.class.getClassLoader(),
                DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class));
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        System.setProperty("microedition.locale", "en-US");
        LocaleManager.setLocale(0);
        canvas = GameCanvas.getInstance();
        canvas.setMidlet(new Host());
        screens = com.tencent.qute.AppContext.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        ConfigReader.flush();
        Decoder.deleteAllStores();
        smsLog = File.createTempFile("qute-sms", ".log");
        System.setProperty("qute.sms.log", smsLog.getPath());

        ItemData own = new ItemData();
        own.text = "Budi";
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, Decoder.serialize(own));

        Vector phoneBook = screens.getMailGroupEditState().recentRecords;
        phoneBook.removeAllElements();
        phoneBook.addElement(contact("Ani", "081111111111"));
        phoneBook.addElement(contact("Dewi", "082222222222"));
        phoneBook.addElement(contact("Eko", "083333333333"));
    }

    @After
    public void tearDown() {
        System.getProperties().remove("qute.sms.log");
        smsLog.delete();
    }

    private static ContactItem contact(String name, String phone) {
        ContactItem item = new ContactItem();
        item.contact = new ItemData();
        item.contact.name = name;
        item.contact.phone = phone;
        item.contact.local = true;
        return item;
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

    private String readLog(int lines, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        String text = "";
        while (System.currentTimeMillis() < end) {
            FileInputStream in = new FileInputStream(smsLog);
            byte[] data = new byte[(int) smsLog.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            in.close();
            text = new String(data, 0, n, "UTF-8");
            if (text.split("\n").length >= lines && text.endsWith("\n")) {
                return text;
            }
            Thread.sleep(50);
        }
        return text;
    }

    @Test
    public void withoutQuotaEachSelectedContactGetsADeviceSms() throws Exception {
        SearchPage page = new SearchPage();
        canvas.setScreen(page, false);

        action(page, Canvas.FIRE);      // Ani
        action(page, Canvas.DOWN);
        action(page, Canvas.DOWN);
        action(page, Canvas.FIRE);      // Eko
        assertTrue(SearchPage.selectedFlags[0]);
        assertFalse(SearchPage.selectedFlags[1]);
        assertTrue(SearchPage.selectedFlags[2]);

        key(page, GameCanvas.leftKeys[0]); // Send

        String invite = LocaleManager.getLocalizedString(ShortConstants.INVITE_PREFIX) + "Budi";
        String log = readLog(2, 5000);
        String[] lines = log.split("\n");
        assertEquals(log, 2, lines.length);
        assertTrue(log, log.indexOf("sms://081111111111\t" + invite + "\n") >= 0);
        assertTrue(log, log.indexOf("sms://083333333333\t" + invite + "\n") >= 0);
        assertFalse("the selection is cleared after sending", SearchPage.selectedFlags[0] || SearchPage.selectedFlags[2]);
    }

    @Test
    public void withAFreeQuotaLeftOnlyOneContactMayBePicked() throws Exception {
        ConfigReader.writeBool(ConfigKeys.recordKeyP, true);
        ConfigReader.writeInt(ConfigKeys.recordKeyQ, 3);
        SearchPage page = new SearchPage();
        canvas.setScreen(page, false);

        action(page, Canvas.FIRE);
        action(page, Canvas.DOWN);
        action(page, Canvas.FIRE);
        assertTrue(SearchPage.selectedFlags[0]);
        assertFalse(SearchPage.selectedFlags[1]);
        assertEquals(0, smsLog.length()); // nothing sent as a device SMS
    }
}
