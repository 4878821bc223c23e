package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.action;
import static unnamed.Emulator.key;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import qutestub.QuteServer;

/**
 * Inviting phone-book contacts from InviteScreen (free-SMS job): without a free quota every selected contact gets the
 * invitation as a device SMS through ContactSyncManager.scheduleTask -> SmsSendTask (the JSR-120 stand-in writes what
 * it sends to the file named by qute.sms.log); with a free quota (fetched from the stand-in server after login) one
 * contact at a time is invited through the server, which counts the quota down; the count left is stored.
 */
public class SearchPageInviteTest {

    private static AppCanvas canvas;
    private static com.tencent.qute.AppContext screens;
    private File smsLog;

    @BeforeClass
    public static void startHost() throws Exception {
        canvas = Emulator.startHost();
        screens = com.tencent.qute.AppContext.getInstance();
    }

    @Before
    public void setUp() throws Exception {
        Emulator.emptyStores();
        // Each test gets its own log file, so the line counts below see only the SMS sent by that
        // test.
        smsLog = File.createTempFile("qute-sms", ".log");
        System.setProperty("qute.sms.log", smsLog.getPath());

        // The own nickname comes from the stored profile and ends every invitation text, as in
        // prefix + "Budi".
        ItemData own = new ItemData();
        own.nickname = "Budi";
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, RecordStoreUtil.serialize(own));

        // The invite page lists the contacts screen's recentRecords. They are replaced so that the
        // rows are exactly Ani, Dewi and Eko, in that order.
        Vector phoneBook = screens.getContactsScreen().recentRecords;
        phoneBook.removeAllElements();
        phoneBook.addElement(contact("Ani", "081111111111"));
        phoneBook.addElement(contact("Dewi", "082222222222"));
        phoneBook.addElement(contact("Eko", "083333333333"));
    }

    @After
    public void tearDown() {
        // The property is removed so that later tests do not write SMS to this file after it has
        // been deleted.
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

    /**
     * Polls every 50 ms until the log has at least `lines` lines and ends in a newline. On timeout
     * it returns whatever it read, so the caller's assert message shows it.
     */
    private String readLog(int lines, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        String text = "";
        while (System.currentTimeMillis() < end) {
            FileInputStream in = new FileInputStream(smsLog);
            // The length is taken once per pass; bytes written after it are picked up on the next
            // pass.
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
            // Requiring the trailing newline keeps a half-written last line from being counted.
            if (text.split("\n").length >= lines && text.endsWith("\n")) {
                return text;
            }
            Thread.sleep(50);
        }
        return text;
    }

    @Test
    public void withoutQuotaEachSelectedContactGetsADeviceSms() throws Exception {
        InviteScreen page = new InviteScreen();
        canvas.setScreen(page, false);

        action(page, Canvas.FIRE);      // Ani
        action(page, Canvas.DOWN);
        action(page, Canvas.DOWN);
        action(page, Canvas.FIRE);      // Eko
        assertTrue(InviteScreen.selectedFlags[0]);
        assertFalse(InviteScreen.selectedFlags[1]);
        assertTrue(InviteScreen.selectedFlags[2]);

        key(page, AppCanvas.leftKeys[0]); // Send

        String invite = LocaleManager.getLocalizedString(ShortConstants.INVITE_PREFIX) + "Budi";
        // Waits up to 5 s. Exactly 2 lines shows that Dewi, who was not selected, got no SMS.
        String log = readLog(2, 5000);
        String[] lines = log.split("\n");
        assertEquals(log, 2, lines.length);
        assertTrue(log, log.indexOf("sms://081111111111\t" + invite + "\n") >= 0);
        assertTrue(log, log.indexOf("sms://083333333333\t" + invite + "\n") >= 0);
        assertFalse("the selection is cleared after sending", InviteScreen.selectedFlags[0] || InviteScreen.selectedFlags[2]);
    }

    @Test
    public void anEmptyPhoneBookShowsAnEmptyPage() throws Exception {
        screens.getContactsScreen().recentRecords.removeAllElements();
        InviteScreen page = new InviteScreen();
        canvas.setScreen(page, false);
        // Painting with no contacts must work. The selection flags follow the contact count, which
        // is 0 here.
        page.paintDialog(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
        assertEquals(0, InviteScreen.selectedFlags.length);
    }

    @Test
    public void withAFreeQuotaTheServerSendsOneInvitationAndCountsTheQuotaDown() throws Exception {
        QuteServer server = Emulator.startServer();
        long uin = server.addAccount(1003, "6281234567", "secret77", "Budi");
        Emulator.logIn(server, "6281234567", "secret77");
        try {
            new SettingsController().submitRequest(); // the free-SMS quota fetch after login (command 35 -> onRange)
            // Waits up to 10 s (200 × 50 ms) for the quota to be stored; a stored 0 means it has
            // not arrived yet.
            for (int i = 0; i < 200 && ConfigReader.readInt(ConfigKeys.freeSmsLeftKey) == 0; i++) {
                Thread.sleep(50L);
            }
            assertTrue(ConfigReader.readBool(ConfigKeys.freeSmsActiveKey));
            assertEquals(QuteServer.FREE_SMS_PER_DAY, ConfigReader.readInt(ConfigKeys.freeSmsLeftKey));

            InviteScreen page = screens.getInviteScreen();
            canvas.setScreen(page, false);
            action(page, Canvas.FIRE);      // Ani
            action(page, Canvas.DOWN);
            action(page, Canvas.FIRE);      // Dewi: with a quota only one contact may be picked
            assertTrue(InviteScreen.selectedFlags[0]);
            assertFalse(InviteScreen.selectedFlags[1]);
            key(page, AppCanvas.leftKeys[0]); // Send (command 36)

            // The dialog appears only after the server answers, so it is polled for up to 10 s.
            for (int i = 0; i < 200 && !page.dialog.isVisible(); i++) {
                Thread.sleep(50L);
            }
            assertTrue(page.dialog.isVisible()); // "Invitations sent."
            // The server's count, the stored count and the empty SMS log together show that the
            // invitation went only through the server.
            assertEquals(QuteServer.FREE_SMS_PER_DAY - 1, server.getFreeSmsLeft(uin));
            assertEquals(QuteServer.FREE_SMS_PER_DAY - 1, ConfigReader.readInt(ConfigKeys.freeSmsLeftKey));
            assertEquals("081111111111: " + LocaleManager.getLocalizedString(ShortConstants.INVITE_PREFIX) + "Budi",
                    server.getSentSms().elementAt(0));
            assertEquals(0, smsLog.length()); // nothing went out as a device SMS
        } finally {
            Emulator.stopServer(server);
        }
    }
}
