package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.key;
import static unnamed.Emulator.setField;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.j2se.J2SEDevice;

import qutestub.QuteServer;
import qutestub.TestClient;

/**
 * The settings and own-profile jobs (jobs 2-7) through SettingsScreen / SettingsController and the app's
 * network client, logged in to the stand-in server on a free loopback port. Language and sound are read back from
 * the store they write after it is flushed and reopened, as after a restart.
 */
public class SmsSettingsJobsTest {

    /** MicroEmulator's device, noting the last vibration asked for (Display.vibrate lands here). */
    public static final class VibratingDevice extends J2SEDevice {
        /**
         * Static so that the test can read it without holding the device instance. Reset it to 0
         * before each check.
         */
        static int vibrated;

        public boolean vibrate(int duration) {
            vibrated = duration;
            return true;
        }
    }

    static final String ACCOUNT = "6281234567";
    static final String PASSWORD = "secret77";

    private static AppCanvas canvas;
    private static com.tencent.qute.AppContext screens;
    private QuteServer server;
    private long uin;

    @BeforeClass
    public static void startHost() throws Exception {
        // The device class must be set before the host starts, so that Display.vibrate reaches
        // VibratingDevice.
        Emulator.initDevice(VibratingDevice.class);
        canvas = Emulator.startHost(); // also AppContext.start(midlet)
        screens = com.tencent.qute.AppContext.getInstance();
        screens.getScreenEventDispatcher(); // made at start-up (AppContext.start)
        screens.getFindMenuScreen(); // the Finder tab, made before the More tab (SettingsScreen.showLogoutConfirm asks for it)
    }

    @Before
    public void logIn() throws Exception {
        Emulator.emptyStores();
        // Locale 0 is set before and after each test, because the language test changes shared
        // static state.
        LocaleManager.setLocale(0);
        server = Emulator.startServer();
        uin = server.addAccount(1003, ACCOUNT, PASSWORD, "Budi");
        Emulator.logIn(server, ACCOUNT, PASSWORD);
        ItemData own = new ItemData();
        own.nickname = "Budi";
        // The gender is stored as the trimmed MALE_CODE text. The view shows it as LABEL_MALE.
        own.gender = LocaleManager.getLocalizedString(ShortConstants.MALE_CODE).trim();
        own.birthDate = "19900101";
        own.countryCode = "62";
        own.signature = "Halo";
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, RecordStoreUtil.serialize(own));
        // Profile row 0 shows this stored phone number as the account.
        ConfigReader.writeChars(ConfigKeys.phoneNumber, ACCOUNT.toCharArray());
    }

    @After
    public void stop() {
        Emulator.stopServer(server);
        LocaleManager.setLocale(0);
    }

    /** The user picks item `index` of a settings List (section 2: row 0 language, row 1 sound) and presses OK. */
    private static void pick(SettingsScreen settings, int row, String field, String[] items, int index) throws Exception {
        List list = new List("", List.EXCLUSIVE, items, null);
        list.setSelectedIndex(index, true);
        // screenMode 2 and settingsSelection make commandAction treat OK as coming from that row's
        // list.
        setField(settings, "screenMode", new Integer(2));
        setField(settings, "settingsSelection", new Integer(row));
        setField(settings, field, list);
        settings.commandAction(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 0), list);
    }

    private static String text(EditField row) {
        return row.getText();
    }

    @Test
    public void viewSettingsShowsTheStoredProfileAndTheVerifyTypeFromTheServer() throws Exception {
        // Sound is forced on, so row 1 reads ON whatever earlier tests left behind.
        SoundPlayer.setSoundEnabled(true);
        SettingsScreen settings = screens.getSettingsScreen();
        new SettingsController().populateView();

        assertEquals(ACCOUNT, text(settings.profileRows[0]));
        assertEquals("Halo", text(settings.profileRows[1]));
        assertEquals("Budi", text(settings.profileRows[2]));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.LABEL_MALE).trim(), text(settings.profileRows[3]));
        assertEquals("19900101", text(settings.profileRows[4]));
        assertEquals(Utils.countryName("62"), text(settings.profileRows[5]));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_EN), text(settings.settingsRows[0]));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.ON), text(settings.settingsRows[1]));
        // the verify type is not cached yet: it is asked for (command 43); the server's 0 (a greeting is needed) shows "On"
        for (int i = 0; i < 200 && ConfigReader.readInt(ConfigKeys.verifyTypeKey) == 0; i++) {
            Thread.sleep(50L);
        }
        // The stored value is the server's value plus one: the server's 0 is stored as 1. That
        // keeps 0 in the store meaning "not fetched yet", which ends the loop above.
        assertEquals(1, ConfigReader.readInt(ConfigKeys.verifyTypeKey));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.ON), text(settings.privacyRows[0]));
    }

    @Test
    public void savingTheProfileSendsOnlyTheChangedItemsAndShowsTheResult() throws Exception {
        // The server holds 65 while the stored profile says 62. Seeing 65 after the save shows
        // that the country code was not sent.
        server.setAttribute(uin, 13, "65");
        SettingsScreen settings = screens.getSettingsScreen();
        new SettingsController().populateView();
        canvas.setScreen(settings, false);
        settings.profile.nickname = "Budi Santoso";
        settings.profile.birthDate = "19950817";

        key(settings, AppCanvas.rightKeys[0]); // right soft key: save

        for (int i = 0; i < 200 && !settings.dialog.isVisible(); i++) {
            Thread.sleep(50L);
        }
        assertTrue(settings.dialog.isVisible());
        assertEquals(DialogType.LOGOUT_CONFIRM, settings.dialog.getCode());
        assertEquals("Budi Santoso", server.getAttribute(uin, 0));
        assertEquals("19950817", server.getAttribute(uin, 8));
        assertEquals("the unchanged country code is not sent", "65", server.getAttribute(uin, 13));
        // Nothing is written to attribute 7, which the edits left unchanged.
        assertNull(server.getAttribute(uin, 7));
        ItemData saved = new ItemData();
        RecordStoreUtil.deserialize(saved, ConfigReader.readBytes(ConfigKeys.profileRecordKey));
        assertEquals("19950817", saved.birthDate);
    }

    @Test
    public void mySignatureIsPushedToMyFriends() throws Exception {
        long sari = server.addAccount(1003, "6289876543", "secret88", "Sari");
        server.makeFriends(uin, sari);
        // The friend logs in with a client of its own so that the push sent to it can be caught.
        TestClient friend = new TestClient(server.getPort());
        try {
            assertTrue(friend.login(1003, "6289876543", "secret88"));
            new ContactSyncManager().sendSignature("Lagi di Bali"); // what settings row 1 does with its text

            PushMessage push = (PushMessage) friend.await(5, new PushMessage(), 10000L);
            assertNotNull("push to the friend", push);
            assertEquals(6, push.msgInfo.msgType); // PSigNotify
            assertEquals(uin, push.msgInfo.sender.uin);
            assertTrue(new String(push.payload, "UTF-8").indexOf("Lagi di Bali") >= 0);
            assertEquals("Lagi di Bali", server.getSignature(uin));
        } finally {
            friend.close();
        }
    }

    @Test
    public void whoMayAddMeIsSavedOnTheServerAndMeetsAFriendRequest() throws Exception {
        SettingsController controller = new SettingsController();
        controller.onModeSelected(1); // "Friend verification: Off" (list index 1)
        for (int i = 0; i < 200 && server.getVerifyType(uin) != 1; i++) {
            Thread.sleep(50L);
        }
        assertEquals(1, server.getVerifyType(uin));
        // Server 1 is stored as 2, following the same plus-one rule as the view test.
        assertEquals(2, ConfigReader.readInt(ConfigKeys.verifyTypeKey));
        // Waits until the verify-type listener is cleared, so the request is finished before the
        // friend request is made.
        for (int i = 0; i < 100 && SessionState.getInstance().addVerifyTypeSetListener != null; i++) {
            Thread.sleep(50L);
        }
        assertNull(SessionState.getInstance().addVerifyTypeSetListener);

        server.addAccount(1003, "6289876543", "secret88", "Sari");
        TestClient stranger = new TestClient(server.getPort());
        try {
            assertTrue(stranger.login(1003, "6289876543", "secret88"));
            Emulator.sayHi(stranger, uin, ACCOUNT, ""); // no greeting: accepted only because verification is off
            SayHiResponse reply = (SayHiResponse) stranger.awaitCommand(0x26, 1040, new SayHiResponse(), 10000L);
            assertNotNull(reply);
            assertEquals(1, reply.getResult());
        } finally {
            stranger.close();
        }
    }

    @Test
    public void languageSwitchesAtOnceAndIsKeptAfterARestart() throws Exception {
        SettingsScreen settings = screens.getSettingsScreen();
        new SettingsController().populateView();
        // Index 1 picks the second item, Bahasa Indonesia.
        pick(settings, 0, "languageList", new String[] { "English", "Bahasa Indonesia" }, 1);

        // The switch takes effect at once: strings change before anything is flushed or restarted.
        assertEquals("Kembali", LocaleManager.getLocalizedString(ShortConstants.BACK));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.LANGUAGE_ID), text(settings.settingsRows[0]));
        ConfigReader.flush(); // closed; the next read reopens the store, as after a restart
        assertEquals(1, ConfigReader.readInt(ConfigKeys.localeRecordKey));
        AppConfig.platform = "MicroEmulator"; // microedition.platform in the emulator
        AppConfig.init(); // start-up
        assertEquals("Kembali", LocaleManager.getLocalizedString(ShortConstants.BACK));
        assertEquals(1057, ConfigReader.readInt(ConfigKeys.localeId));
    }

    @Test
    public void soundOffIsKeptAfterARestartAndANewMessageVibrates() throws Exception {
        SoundPlayer.setSoundEnabled(true);
        SettingsScreen settings = screens.getSettingsScreen();
        new SettingsController().populateView();
        // Index 0 of {Off, On} turns the sound off.
        pick(settings, 1, "soundList", new String[] { "Off", "On" }, 0);

        assertEquals("Off", text(settings.settingsRows[1]));
        ConfigReader.flush();
        assertFalse(SoundPlayer.isSoundEnabled());
        new SettingsController().populateView();
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.OFF), text(settings.settingsRows[1]));
        // Reset first, so the 500 below can only come from this call.
        VibratingDevice.vibrated = 0;
        new SoundPlayer().playMessageTone(); // what ChatManager does for a new message
        // With sound off, the new-message tone becomes a 500 ms vibration.
        assertEquals(500, VibratingDevice.vibrated);
    }
}
