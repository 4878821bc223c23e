package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.field;
import static unnamed.Emulator.key;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import qutestub.QuteServer;
import unnamed.Emulator.Condition;

/**
 * The account and session jobs through the app's own controllers, screens and network client against the
 * stand-in server on a free loopback port, with MicroEmulator's device and in-memory RMS (no display).
 */
public class AccountJobsTest {

    /**
     * Added to a new server before every test and used by every password login below.
     */
    private static final String ACCOUNT = "6281234567";
    private static final String PASSWORD = "secret77";

    private static AppCanvas canvas;
    private static com.tencent.qute.AppContext screens;

    private QuteServer server;
    private long uin;
    private SessionState state;
    private NetworkClient client;

    @BeforeClass
    public static void startHost() {
        canvas = Emulator.startHost();
        screens = com.tencent.qute.AppContext.getInstance();
        // Filled only when the host left it null, so a platform the host reports is kept.
        if (AppConfig.platform == null) {
            AppConfig.platform = "MicroEmulator"; // the host's microedition.platform
        }
        makeScreens();
        new ProfileScreen();
    }

    // the screens the replies open load their images here: the host serves resources to its MIDlet's threads only
    // (log out drops the cached screens)
    private static void makeScreens() {
        screens.getLoginScreen(false);
        screens.getRegisterScreen();
        screens.getPasswordScreen();
        screens.getSettingsScreen();
        screens.getContactsScreen();
        screens.getVerifyScreen();
        screens.getPhoneBindScreen();
    }

    @Before
    public void startServerAndConnect() throws Exception {
        // RMS is emptied first, so no stored session or config from an earlier test is read back.
        Emulator.emptyStores();
        // A logout in an earlier test drops the cached screens, so they are made again on this
        // thread.
        makeScreens();
        server = Emulator.startServer();
        uin = server.addAccount(1003, ACCOUNT, PASSWORD, "Budi");
        state = SessionState.getInstance();
        client = state.getSender();
        // SessionState is one per app: the session and identity fields are reset so nothing from
        // the last test carries over.
        client.resetSession();
        state.uin = 0L;
        state.token = "";
        state.nickname = "";
        state.osType = 0;
        Emulator.connect(server);
        // Set after connecting, as restart does too.
        client.setChannelReported(true); // no channel report from the tests
    }

    @After
    public void stop() {
        // The listeners are cleared so a later test's replies never reach this test's controllers.
        state.loginDoneListener = null;
        state.verifyAccountListener = null;
        state.updateConfigListener = null;
        Emulator.stopServer(server);
    }

    private void logIn(String account, String password) throws InterruptedException {
        new LoginController().connect(password, (short) 1003, account);
        Emulator.await("logged in", new Condition() {
            public boolean holds() {
                // The listener being cleared shows the login reply was fully handled, not only
                // that the flag was set.
                return state.loggedIn && state.loginDoneListener == null;
            }
        });
    }

    // the next start: the state is read back from RMS (AppContext.restart -> loadConfig), it reconnects, startSession
    private void restart() throws Exception {
        // The fields are blanked before loadConfig, so whatever they hold afterwards came from RMS
        // alone.
        client.disconnect();
        state.uin = 0L;
        state.token = "";
        state.nickname = "";
        state.osType = 0;
        state.loggedIn = false;
        NamedEntry.loadConfig(state);
        Emulator.connect(server);
        client.setChannelReported(true); // no channel report from the tests
        new LoginController().startSession();
    }

    // job 1: a registration keeps the session in RMS; the next start logs in with it by itself, without the password
    @Test
    public void aStoredSessionLogsInByItselfAtTheNextStart() throws Exception {
        new ServiceRequester().registerDevice("pass1234", "sari@example.com");
        Emulator.await("registered and logged in", new Condition() {
            public boolean holds() {
                return state.loggedIn;
            }
        });
        // Kept before restart blanks the fields, to compare with what RMS gives back.
        final long registered = state.uin;
        String token = state.token;
        restart();
        assertEquals(registered, state.uin);
        assertEquals(token, state.token);
        Emulator.await("auto-login", new Condition() {
            public boolean holds() {
                // loggedIn was set false by restart, so this waits for the new login; the server
                // must see the uin online as well.
                return state.loggedIn && server.isOnline(registered);
            }
        });
    }

    // job 2: after the login the code fetches the own profile; with no nickname on the server it opens the
    // profile page of RegisterScreen
    @Test
    public void withoutANicknameTheLoginGoesOnToTheProfilePage() throws Exception {
        // A null nickname leaves the new account without one on the server.
        server.addAccount(1003, "6285550001", PASSWORD, null);
        logIn("6285550001", PASSWORD);
        Emulator.await("profile page", new Condition() {
            public boolean holds() {
                return canvas.getCurrentScreen() == screens.getRegisterScreen();
            }
        });
        // The flag is set only once the profile is saved (see theProfileIsSavedOnTheServer).
        assertFalse(ConfigReader.readBool(ConfigKeys.profileLoadedKey));
    }

    // job 3: the config after a login announces an update: the region table is loaded (command 54) and the update's URL
    // is what the upgrade dialog opens
    @Test
    public void anAnnouncedUpdateLoadsTheRegionsAndOffersTheDownload() throws Exception {
        server.announceUpdate(1, "Qute 3.1 is out", "http://qute.example/dl/qute31.jad");
        // Both are blanked, so the values asserted below can only come from this login.
        Utils.regionTable = null;
        AppConfig.deviceId = null;
        LoginController controller = new LoginController();
        // Set before connect so the config reply reaching the controller triggers the region load.
        state.updateConfigListener = controller; // as startSession registers it
        controller.connect(PASSWORD, (short) 1003, ACCOUNT);
        Emulator.await("logged in", new Condition() {
            public boolean holds() {
                return state.loggedIn;
            }
        });
        client.sayHello(); // the hello the timer sends
        Emulator.await("region table", new Condition() {
            public boolean holds() {
                // The callback being cleared shows the region reply was fully handled.
                return Utils.regionTable != null && state.regionListCallback == null;
            }
        });
        assertTrue(Utils.regionTable.length > 0);
        // AppConfig.deviceId is where the announced URL ends up.
        assertEquals("http://qute.example/dl/qute31.jad", AppConfig.deviceId);
        assertEquals(30L, state.helloInterval); // the hello interval
    }

    // job 5: LoginScreen's checks before and after the server: empty name, empty password, a password under 5
    // characters, a name that is neither a number nor an e-mail, a wrong password, an unknown account
    @Test
    public void theLoginFormsErrorsEachGiveTheirMessage() throws Exception {
        LoginScreen login = screens.getLoginScreen(false);
        canvas.setScreen(login, false);
        // Screen state 1 is the login form, the state the logout test also expects.
        LoginScreen.screenState = 1;
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.EMPTY_USERNAME_MESSAGE), submit(login, "", ""));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.EMPTY_PASSWORD_MESSAGE), submit(login, ACCOUNT, ""));
        // A four-character password gives the same message as a wrong password.
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.USER_NOT_FOUND_MESSAGE), submit(login, ACCOUNT, "abcd"));
        // A name that is neither a number nor an e-mail gives this message.
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.NETWORK_ERROR_MESSAGE), submit(login, "abc123", PASSWORD));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.USER_NOT_FOUND_MESSAGE), submit(login, ACCOUNT, "wrong77"));
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.USER_NOT_FOUND_MESSAGE), submit(login, "6289999999", PASSWORD));
        // None of the six submissions may end logged in.
        assertFalse(state.loggedIn);
    }

    /** Types name and password into the form's TextBoxes and presses "Log in"; returns the dialog's text. */
    private String submit(final LoginScreen login, String name, String password) throws Exception {
        int down = canvas.getKeyCode(Canvas.DOWN);
        int up = canvas.getKeyCode(Canvas.UP);
        // Four UP presses put the focus on the name field, whatever the last submit left focused.
        for (int i = 0; i < 4; i++) {
            key(login, up);
        }
        Command ok = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1);
        int fire = canvas.getKeyCode(Canvas.FIRE);
        key(login, fire); // the name's TextBox
        ((TextBox) field(login, "inputBox")).setString(name);
        // The OK command carries the text typed into the TextBox back into the form.
        login.commandAction(ok, (TextBox) field(login, "inputBox"));
        key(login, down);
        key(login, fire);
        ((TextBox) field(login, "inputBox")).setString(password);
        login.commandAction(ok, (TextBox) field(login, "inputBox"));
        key(login, down);
        key(login, fire); // "Log in"
        Emulator.await("a dialog", new Condition() {
            public boolean holds() {
                return login.dialog.isVisible();
            }
        });
        String text = Emulator.shownText(login);
        // The left soft key closes the dialog, so the next submit starts on the form.
        key(login, AppCanvas.leftKeys[0]);
        return text;
    }

    // job 10: ChangePasswordScreen's change goes to the server; then the new password logs in and the old one no longer
    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        final ChangePasswordScreen screen = screens.getPasswordScreen();
        // Current password first, then the new one.
        new SettingsController().submitLogin(PASSWORD, "newpass9");
        Emulator.await("reply", new Condition() {
            public boolean holds() {
                return screen.dialog.isVisible();
            }
        });
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.PASSWORD_CHANGED), Emulator.shownText(screen));
        // An array so the anonymous listener can write it; -1 means no error reported yet.
        final int[] code = { -1 };
        LoginController controller = new LoginController();
        controller.setErrorListener(new LoginErrorListener() {
            public void onValue(int value) {
                code[0] = value;
            }
        });
        controller.connect(PASSWORD, (short) 1003, ACCOUNT);
        Emulator.await("old password refused", new Condition() {
            public boolean holds() {
                return code[0] != -1;
            }
        });
        // The error code the listener gets for the old password after the change.
        assertEquals(2006, code[0]);
        logIn(ACCOUNT, "newpass9");
    }

    // job 12: log out wipes the stored session, keeps the account name and shows the login form
    @Test
    public void logOutWipesTheSessionAndKeepsTheName() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        // The logout runs from the settings screen, as it does in the app.
        canvas.setScreen(screens.getSettingsScreen(), false);
        new SettingsController().launchLogoutTask();
        Emulator.await("login form", new Condition() {
            public boolean holds() {
                return canvas.getCurrentScreen() instanceof LoginScreen;
            }
        });
        assertEquals(1, LoginScreen.screenState);
        // The uin is stored as 0 and the encode key is removed, but the login name stays for the
        // form.
        assertEquals(0L, ConfigReader.readLong(ConfigKeys.uuid));
        assertNull(ConfigReader.readBytes(ConfigKeys.encodeKey));
        assertEquals(ACCOUNT, Utils.getLoginName());
    }

    // job 6: a device account registers with a password and a nickname; the screen shows the new id and the app is
    // logged in with it; the same device registering again is refused
    @Test
    public void aDeviceAccountRegistersAndTheScreenShowsItsId() throws Exception {
        final RegisterScreen register = screens.getRegisterScreen();
        register.setupFirstPage();
        canvas.setScreen(register, false);
        new ServiceRequester().registerDevice("pass1234", "sari@example.com");
        Emulator.await("register reply and login", new Condition() {
            public boolean holds() {
                return register.dialog.isVisible() && state.loggedIn;
            }
        });
        // The id the server gave is stored as chars under phoneNumber.
        String id = String.valueOf(ConfigReader.readChars(ConfigKeys.phoneNumber));
        assertTrue(Emulator.shownText(register), Emulator.shownText(register).indexOf(id) >= 0);
        assertEquals(state.uin, server.findAccount(1003, id).uin);

        // Hidden so the wait below sees the dialog of the second reply, not the first.
        register.dialog.hide(); // the same device again: the server refuses it as registered already
        new ServiceRequester().registerDevice("pass1234", "sari@example.com");
        Emulator.await("refused", new Condition() {
            public boolean holds() {
                return register.dialog.isVisible();
            }
        });
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.REGISTER_ERROR_2003), Emulator.shownText(register));
    }

    // job 7: register by phone: a code is sent (the server prints it), a wrong one is refused, the right one opens
    // RegisterScreen, which registers the number and logs in
    @Test
    public void aPhoneRegistersWithTheCodeTheServerSent() throws Exception {
        final PhoneVerifyScreen verify = screens.getVerifyScreen();
        bindPhone(); // a password login keeps no session, but the bound number: the next start opens the verify screen
        restart();
        assertEquals(verify, canvas.getCurrentScreen());
        ServiceRequester requester = new ServiceRequester();
        requester.sendBindRequest("81299990000", "+62", "Indonesia");
        Emulator.await("code sent", new Condition() {
            public boolean holds() {
                return verify.dialog.isVisible();
            }
        });
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.CODE_SENT_EXIT), Emulator.shownText(verify));
        verify.dialog.hide();
        // The server keeps codes under the normalized number.
        String phone = TextUtil.normalizeNumber("81299990000", "+62");
        String code = server.getPhoneCode(phone);
        // A code that surely differs from the real one: 1111 if the real one is 0000, else 0000.
        requester.sendVerifyCode("81299990000", "0000".equals(code) ? "1111" : "0000", "+62");
        Emulator.await("wrong code", new Condition() {
            public boolean holds() {
                return verify.dialog.isVisible();
            }
        });
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.CODE_ERROR), Emulator.shownText(verify));
        verify.dialog.hide();
        requester.sendVerifyCode("81299990000", code, "+62");
        Emulator.await("registration page", new Condition() {
            public boolean holds() {
                return canvas.getCurrentScreen() == screens.getRegisterScreen();
            }
        });
        // A static flag; it is reset at the end so later tests start without it.
        assertTrue(RegisterScreen.loggedIn);
        requester.registerPhone("pass5678", "Rina");
        Emulator.await("registered and logged in", new Condition() {
            public boolean holds() {
                // The account under the normalized number appears on the server only once
                // registration is done.
                return state.loggedIn && server.findAccount(1003, phone) != null;
            }
        });
        assertEquals(state.uin, server.findAccount(1003, phone).uin);
        RegisterScreen.loggedIn = false;
    }

    // job 8: the profile page's save goes to the server (nickname, gender, region, birthday) and the login goes on
    @Test
    public void theProfileIsSavedOnTheServer() throws Exception {
        final long newUin = server.addAccount(1003, "6285550001", PASSWORD, null);
        logIn("6285550001", PASSWORD);
        Emulator.await("profile page", new Condition() {
            public boolean holds() {
                return canvas.getCurrentScreen() == screens.getRegisterScreen();
            }
        });
        // The profile page's fields, with the values read back from the server below.
        ItemData profile = new ItemData();
        profile.nickname = "Rina";
        profile.gender = "2";
        profile.countryCode = "62";
        profile.birthDate = "19990815";
        new ServiceRequester().sendProfile(profile);
        Emulator.await("saved", new Condition() {
            public boolean holds() {
                return ConfigReader.readBool(ConfigKeys.profileLoadedKey);
            }
        });
        // Nickname, gender, birthday and region come back from server attribute slots 0, 7, 8 and
        // 13.
        assertEquals("Rina", server.getAttribute(newUin, 0));
        assertEquals("2", server.getAttribute(newUin, 7));
        assertEquals("19990815", server.getAttribute(newUin, 8));
        assertEquals("62", server.getAttribute(newUin, 13));
    }

    // job 9: PhoneBindScreen's PhoneValidator asks for a code and binds the number with it; the number then logs in
    @Test
    public void aPhoneIsBoundWithItsCode() throws Exception {
        final String phone = bindPhone();
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.BIND_TIP), Emulator.shownText(screens.getPhoneBindScreen()));
        assertEquals(uin, server.findAccount(1003, phone).uin);
        // After binding, the normalized number is stored as the raw account.
        assertEquals(phone, String.valueOf(ConfigReader.readChars(ConfigKeys.rawAccount)));
    }

    // log in and bind a phone number with the code the server made
    private String bindPhone() throws Exception {
        logIn(ACCOUNT, PASSWORD);
        final PhoneBindScreen bind = screens.getPhoneBindScreen();
        canvas.setScreen(bind, false);
        PhoneValidator validator = new PhoneValidator();
        validator.submit(1001, "87770001111", "+62", "Indonesia");
        final String phone = TextUtil.normalizeNumber("87770001111", "+62");
        Emulator.await("code made", new Condition() {
            public boolean holds() {
                // The server makes the code asynchronously; it is read only after it exists.
                return server.getBindCode(uin, phone) != null;
            }
        });
        validator.verify("87770001111", "+62", server.getBindCode(uin, phone));
        Emulator.await("bound", new Condition() {
            public boolean holds() {
                // The encoded account written and the result dialog shown mark the end of the
                // binding.
                return ConfigReader.readChars(ConfigKeys.encodedAccount) != null && bind.dialog.isVisible();
            }
        });
        return phone;
    }

    // job 14: the version check (Worker over HTTP): up to date, then an update offered with its text and URL
    @Test
    public void theVersionCheckSaysUpToDateOrOffersTheUpdate() throws Exception {
        Worker worker = new Worker();
        // 1 means up to date, 2 means an update is offered.
        assertEquals(1, Worker.runFetchConfig(worker));
        server.setLatestVersion(0x0301, "Qute 3.1 is ready", "http://qute.example/dl/qute31.jad", false);
        assertEquals(2, Worker.runFetchConfig(new Worker()));
        // AppConfig.serverUrl holds the update text the dialog shows.
        assertEquals("Qute 3.1 is ready", AppConfig.serverUrl); // the text the dialog shows
        assertEquals("http://qute.example/dl/qute31.jad", AppConfig.deviceId); // what OK opens
    }
}
