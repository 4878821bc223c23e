package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.Common;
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
import org.microemu.util.MemoryRecordStoreManager;

import qutestub.QuteServer;

/**
 * Sets up MicroEmulator 2.0.4 for tests the way its own org.microemu.app.Headless does (a Common emulator with a
 * no-UI display context, registered with MIDletBridge), with an in-memory RMS (what "--rms memory" selects).
 * After init() javax.microedition.rms.RecordStore works in the test JVM. resetStores() empties RMS between tests.
 * Also the set-up the app's tests share (all tests run in one JVM, so each class starts from the same state):
 * startHost() (device, a current MIDlet, English, the canvas and AppContext given a Host MIDlet), the stand-in
 * server (startServer/logIn/stopServer), keys to a screen, waiting for a condition, private fields.
 */
public final class Emulator {

    /**
     * Set last in init(), so a non-null value means the context, RMS and emulator are all ready.
     */
    private static Common emulator;
    private static MemoryRecordStoreManager recordStores;
    private static EmulatorContext context;

    private Emulator() {
    }

    /** Stands in for MainMidlet: the MIDlet the Display belongs to. */
    public static final class Host extends MIDlet {
        protected void startApp() {
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    /** What a test waits for (the replies come on the client's thread). */
    public interface Condition {
        boolean holds();
    }

    /**
     * Idempotent and synchronized: any later call, from any thread, returns at once.
     */
    public static synchronized void init() {
        if (emulator != null) {
            return;
        }
        context = new EmulatorContext() {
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

            // Resolved against Emulator's class. A name without a leading slash is looked up in
            // its package, one with a slash from the classpath root.
            public InputStream getResourceAsStream(String name) {
                return Emulator.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        Common common = new Common(context); // registers itself with MIDletBridge
        // The in-memory manager is set up before Common is handed it.
        recordStores = new MemoryRecordStoreManager();
        recordStores.init(common);
        common.setRecordStoreManager(recordStores);
        emulator = common;
        // Checked here so that a failed registration shows at once, not as an RMS error in some
        // later test.
        if (MIDletBridge.getRecordStoreManager() != recordStores) {
            throw new IllegalStateException("MicroEmulator RMS not registered");
        }
    }

    /**
     * Also gives MicroEmulator a device (screen, fonts, images: the resizable device, as --resizableDevice selects), so
     * that the app's Canvas and Image classes can be made in the test JVM.
     */
    public static synchronized void initDevice() {
        init();
        // Keeps any device already set, including one chosen by initDevice(Class).
        if (DeviceFactory.getDevice() != null) {
            return;
        }
        try {
            DeviceFactory.setDevice(DeviceImpl.create(context, Emulator.class.getClassLoader(),
                    DeviceImpl.RESIZABLE_LOCATION, J2SEDevice.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("MicroEmulator device: " + e);
        }
    }

    /** Deletes every record store (the app's caches of open stores must be flushed by the caller). */
    public static synchronized void resetStores() {
        init();
        recordStores.deleteStores();
    }

    /** initDevice(), with this J2SEDevice class as the device unless it is one already (e.g. a device noting vibrations). */
    public static synchronized void initDevice(Class deviceClass) {
        // The default device is made first, then replaced unless it is already of the requested
        // class. A later initDevice() keeps the replacement.
        initDevice();
        if (deviceClass.isInstance(DeviceFactory.getDevice())) {
            return;
        }
        try {
            DeviceFactory.setDevice(DeviceImpl.create(context, Emulator.class.getClassLoader(),
                    DeviceImpl.RESIZABLE_LOCATION, deviceClass));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("MicroEmulator device: " + e);
        }
    }

    /**
     * The host as the tests of the app's screens need it: a device, a current MIDlet (as MicroEmulator sets it when it
     * starts one), English texts, and a new Host MIDlet given to the canvas and to AppContext (as AppContext.start
     * does, so that Display.getDisplay of either is the same one). Returns the canvas.
     */
    public static AppCanvas startHost() {
        initDevice();
        // The current thread gets a MIDlet context, as if a MIDlet had been started on it.
        MIDletBridge.setThreadMIDletContext(new MIDletContext());
        System.setProperty("microedition.locale", "en-US");
        LocaleManager.setLocale(0);
        AppCanvas canvas = AppCanvas.getInstance();
        canvas.setMidlet(new Host());
        setField(com.tencent.qute.AppContext.getInstance(), "midlet", canvas.getMidlet());
        // Dialogs are hidden while the old screens are still cached, before resetAll drops them.
        closeDialogs();
        // fresh screens for each test class, as the app's logout gives (LogoutTask): cached screens keep what an earlier
        // class typed into them
        com.tencent.qute.AppContext.getInstance().resetAll();
        // Set on the SessionState instance that resetSession then empties.
        com.tencent.qute.AppContext.getInstance().sessionState = SessionState.getInstance();
        PagedList.showCheckBoxes = false; // the invite page's multi-select rows (InviteScreen sets it while it is open)
        resetSession();
        return canvas;
    }

    /**
     * Empties SessionState's listener slots and lists (as a new SessionState has them): the controllers an earlier test
     * made (LoginController, ServiceRequester, ...) would otherwise still answer this test's replies. The client (the
     * sender) stays; logIn resets its connection.
     */
    public static void resetSession() {
        SessionState state = SessionState.getInstance();
        Field[] fields = SessionState.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Class type = fields[i].getType();
            // Static fields, primitives, arrays, strings and the sender are kept. Every other
            // reference field, such as a listener or a Vector, is set to null, while an int or a
            // String keeps its value.
            if (java.lang.reflect.Modifier.isStatic(fields[i].getModifiers()) || type.isPrimitive() || type.isArray()
                    || type == String.class || fields[i].getName().equals("sender")) {
                continue;
            }
            // Needed to reach private fields.
            fields[i].setAccessible(true);
            try {
                fields[i].set(state, null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e.toString());
            }
        }
    }

    /** Hides the dialog of every screen AppContext holds (an earlier test may have left one open over its screen). */
    public static void closeDialogs() {
        Field[] fields = com.tencent.qute.AppContext.class.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            // Only fields whose declared type is a BaseScreen are looked at. A screen not made yet
            // is null and is skipped.
            if (BaseScreen.class.isAssignableFrom(fields[i].getType())) {
                fields[i].setAccessible(true);
                try {
                    BaseScreen screen = (BaseScreen) fields[i].get(com.tencent.qute.AppContext.getInstance());
                    if (screen != null && screen.dialog != null) {
                        screen.dialog.hide();
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e.toString());
                }
            }
        }
    }

    /** Empties the device: the app's open stores are closed (key-value store, RecordStoreUtil's cache), every store deleted. */
    public static void emptyStores() {
        init();
        // The key-value store is flushed and RecordStoreUtil's open stores are closed before the
        // delete, so no cached open store outlives it.
        ConfigReader.flush();
        RecordStoreUtil.deleteAllStores();
        resetStores();
    }

    /** A new stand-in server on a free loopback port; the app's HTTP requests (reports, avatars) go to it too. */
    public static QuteServer startServer() throws java.io.IOException {
        finishReporters(); // none of an earlier test's reports reaches this server
        // Port 0 lets the system pick a free port, and getPort() gives the one it chose.
        QuteServer server = new QuteServer(0, 30);
        server.start();
        // The standard http.proxyHost and http.proxyPort properties send the JVM's HTTP
        // connections through the server, whatever host a URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        AppConfig.socketUrl = "socket://127.0.0.1:" + server.getPort(); // as the JAD's Qute-Server in a real run
        return server;
    }

    /**
     * Connects the app's client to the server and logs it in as the account, as NamedEntry.loadConfig and
     * LoginController do (address, connect, "channel info already reported?" from RMS, verify + login); returns
     * when the login reply is in.
     */
    public static void logIn(QuteServer server, String account, String password) throws InterruptedException {
        // A count of one, so the first login reply releases it.
        final CountDownLatch loggedIn = new CountDownLatch(1);
        SessionState state = SessionState.getInstance();
        NetworkClient client = state.getSender();
        client.resetSession();
        // Set before connecting so that a fast reply still finds the listener.
        state.loginDoneListener = new LoginDoneListener() {
            public void onLoginDone() {
                loggedIn.countDown();
            }
        };
        connect(server);
        client.verifyAccount(password, (short) 1003, account);
        // The reply gets ten seconds. If it does not come, the test fails with "login reply".
        assertTrue("login reply", loggedIn.await(10, TimeUnit.SECONDS));
        awaitLoggedIn();
        // Removed so that a later login reply does not reach this latch.
        state.loginDoneListener = null;
    }

    /**
     * Waits for the end of the login reply's handling (the client's onLoggedIn), which starts the day's HTTP reports:
     * a test that stops right after the login reply would leave them to post to the next test's server.
     */
    public static void awaitLoggedIn() throws InterruptedException {
        await("logged in", new Condition() {
            public boolean holds() {
                return SessionState.getInstance().loggedIn;
            }
        });
    }

    /** What NamedEntry.loadConfig does: the server's address, connect, "channel info already reported?" from RMS. */
    public static void connect(QuteServer server) {
        NetworkClient client = SessionState.getInstance().getSender();
        client.setServerUrl("socket://127.0.0.1:" + server.getPort());
        client.connect();
        client.setChannelReported(ConfigReader.readBool(ConfigKeys.reportChannelInfo));
    }

    /** A Qute account's id as the packets carry it. */
    public static IdInfo idInfo(long uin, String account) {
        IdInfo id = new IdInfo();
        id.uin = uin;
        id.idType = 1003;
        id.idValue = account;
        return id;
    }

    /** The other client (logged in) says hi to the user with this message (command 40, SayHiRequest). */
    public static void sayHi(qutestub.TestClient from, long uin, String account, String message) throws Exception {
        SayHiRequest hi = new SayHiRequest();
        hi.setTarget(idInfo(uin, account));
        hi.setMessage(message);
        from.command(40, hi);
    }

    /** Closes the app's client, lets the reports it started end, and stops the server. */
    public static void stopServer(QuteServer server) {
        SessionState.getInstance().getSender().disconnect();
        finishReporters();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        AppConfig.socketUrl = null;
        server.stop();
    }

    /** The HTTP reporters a login starts run on their own threads: lets them end inside the test that started them. */
    public static void finishReporters() {
        // Ten spare slots for threads started between activeCount and enumerate. enumerate
        // silently drops any thread beyond the array.
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if (threads[i] instanceof UsageReporter || threads[i] instanceof ChannelInfoReporter) {
                try {
                    // Waits up to ten seconds per reporter. One that runs longer is left running.
                    threads[i].join(10000L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops waiting for the rest.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /** A key pressed and released on the screen, as AppCanvas hands it on. */
    public static void key(Screen screen, int keyCode) {
        // Press, then release, as two separate events in that order.
        MessageEvent down = new MessageEvent(257);
        down.wParam = keyCode;
        screen.handleEvent(down);
        MessageEvent up = new MessageEvent(258);
        up.wParam = keyCode;
        screen.handleEvent(up);
    }

    /** A pointer event (260 press, 261 drag, 262 release) at x, y of the screen, as AppCanvas hands it on. */
    public static void pointer(Screen screen, int type, int x, int y) {
        MessageEvent event = new MessageEvent(type);
        event.wParam = x;
        event.lParam = y;
        // x goes in wParam, y in lParam.
        screen.handleEvent(event);
    }

    /** A tap (pointer pressed and released) at x, y of the screen. */
    public static void tap(Screen screen, int x, int y) {
        pointer(screen, 260, x, y);
        pointer(screen, 262, x, y);
    }

    /** The key of the game action (Canvas.FIRE, UP, ...) pressed on the screen. */
    public static void action(Screen screen, int gameAction) {
        key(screen, AppCanvas.getInstance().getKeyCode(gameAction));
    }

    /** Waits up to 10 s until the condition holds; fails with `what` if it does not. */
    public static void await(String what, Condition condition) throws InterruptedException {
        // The deadline is 10 s away and polls come every 20 ms, so at most about 500 checks. A
        // condition that already holds returns without sleeping.
        long end = System.currentTimeMillis() + 10000L;
        while (!condition.holds()) {
            // This fails only right after the condition was checked and found false past the
            // deadline.
            assertTrue(what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The text of the dialog the screen shows (its TipPanel's pending text). */
    public static String shownText(BaseScreen screen) throws Exception {
        // Read from TipPanel's field, so screen.dialog must be a TipPanel.
        Field f = TipPanel.class.getDeclaredField("pendingText");
        f.setAccessible(true);
        return (String) f.get(screen.dialog);
    }

    /** A face of one solid colour, as PNG bytes (an avatar). */
    public static byte[] face(int rgb) throws java.io.IOException {
        // 60 x 60 pixels, every one of them in the given colour.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 60; x++) {
            for (int y = 0; y < 60; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** Whether a painted frame holds a pixel of this colour (a face drawn on it). */
    public static boolean shows(javax.microedition.lcdui.Image frame, int rgb) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        // A scanlength equal to the width fills the array row by row.
        frame.getRGB(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // The alpha byte is masked off, so an opaque pixel 0xffff0000 matches 0xff0000.
            if ((pixels[i] & 0xffffff) == rgb) {
                return true;
            }
        }
        return false;
    }

    /** The value of a private field of the object's class. */
    public static Object field(Object owner, String name) throws Exception {
        // Looks only at fields declared by the object's own runtime class. An inherited field
        // throws NoSuchFieldException.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Sets a private field of the object's class (what the app sets through a path the test does not take). */
    public static void setField(Object owner, String name, Object value) {
        try {
            // The same lookup as field(). Any failure, including a wrong name or value type,
            // becomes an IllegalStateException naming the class and field.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(owner, value);
        } catch (Exception e) {
            throw new IllegalStateException(owner.getClass().getName() + "." + name + ": " + e);
        }
    }
}
