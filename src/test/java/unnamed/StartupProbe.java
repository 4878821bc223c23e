package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Runs in a JVM of its own (started by StartupTest). Starts the MIDlet named in the arguments through MicroEmulator's
 * org.microemu.app.Headless, the host's own start-up path: with "--appclasspath" the host loads the app through its
 * MIDlet class loader (the instrumenting loader a real start uses), so this class reaches the app's objects only by
 * reflection on that loader. It reports on System.out what the user would see: "DISPLAYABLE x" whenever the Display
 * shows another Displayable, "SCREEN x" whenever the AppCanvas shows another screen, "SHOWN ok" once the emulated
 * display's pixels are the welcome LoginScreen; then it drives that screen with keys and pointer taps through
 * MicroEmulator's DisplayAccess (as the device's keypad and touch screen do) and ends with "RESULT ok" or
 * "RESULT fail <why>". With -Dprobe.account and -Dprobe.password it then logs in through the form and reports the
 * screens that follow ("SUBMITTED", "SCREEN x").
 */
public final class StartupProbe {

    /**
     * These hold the last Displayable and screen reported, so each change is printed once. Only
     * report() writes them, and it also sets app.
     */
    private static Object lastDisplayable;
    private static Object lastScreen;
    /** The class loader the host loaded the app with. */
    private static ClassLoader app;

    private StartupProbe() {
    }

    public static void main(final String[] args) throws Exception {
        // Headless.main runs on a thread of its own so that this thread can watch and drive the
        // display meanwhile.
        Thread host = new Thread(new Runnable() {
            public void run() {
                Headless.main(args);
            }
        }, "host");
        host.start();
        String result;
        try {
            result = probe();
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            result = "fail " + t;
        }
        // RESULT is printed and flushed before System.exit, which ends the JVM even while the host
        // thread is still running.
        System.out.println("RESULT " + result);
        System.out.flush();
        System.exit(0);
    }

    private static String probe() throws Exception {
        // report=true: this wait sets app and records lastDisplayable and lastScreen, and the
        // lines below read them. cls() and getStatic() fail until app is set.
        if (!waitFor(new Condition() {
            public boolean holds() {
                return isA(lastScreen, "unnamed.LoginScreen");
            }
        }, 20000, true)) {
            return "fail no LoginScreen within 20 s";
        }
        // lastScreen is only taken from an AppCanvas, so lastDisplayable is that canvas here.
        final Canvas canvas = (Canvas) lastDisplayable;
        final Object welcome = lastScreen;
        // tap(230, 315) and the pixel comparison both rely on this 240×320 size.
        if (canvas.getWidth() != 240 || canvas.getHeight() != 320) {
            return "fail canvas " + canvas.getWidth() + "x" + canvas.getHeight();
        }
        // screenState 0 is the welcome page and 1 is the login form, as the steps below expect.
        if (screenState() != 0) {
            return "fail start state " + screenState();
        }
        // report=false: the pixel check may be retried for up to 3 s without printing anything.
        if (!waitFor(new Condition() {
            public boolean holds() {
                return showsOnDisplay(welcome);
            }
        }, 3000, false)) {
            return "fail the display does not show the welcome page";
        }
        System.out.println("SHOWN ok");
        DisplayAccess keys = MIDletBridge.getMIDletAccess().getDisplayAccess();

        // keys: DOWN onto "Log in", FIRE opens the login form, the right soft key goes back to the welcome page
        press(keys, canvas.getKeyCode(Canvas.DOWN));
        press(keys, canvas.getKeyCode(Canvas.FIRE));
        if (!waitForState(1)) {
            return "fail DOWN+FIRE left state " + screenState();
        }
        // -7 is the key code sent as the right soft key.
        press(keys, -7);
        if (!waitForState(0)) {
            return "fail right soft key left state " + screenState();
        }
        System.out.println("KEYS ok");

        // pointer: tap "Log in" (the second button), then the right third of the soft-key bar
        Object button = get(welcome, "loginButton");
        // Taps the center of loginButton, computed from its x, y, width and height fields.
        tap(keys, intField(button, "x") + intField(button, "width") / 2, intField(button, "y") + intField(button, "height") / 2);
        if (!waitForState(1)) {
            return "fail tap on Log in left state " + screenState();
        }
        // x 230 lies in the right third of 240 (from 160 on). y 315 lies inside the soft-key bar
        // at the bottom of 320.
        tap(keys, 230, 315);
        if (!waitForState(0)) {
            return "fail tap on Back left state " + screenState();
        }
        System.out.println("POINTER ok");
        // The keys and taps may change only LoginScreen's state, not replace the screen object.
        if (call(canvas, "getCurrentScreen") != welcome) {
            return "fail the current screen changed to " + call(canvas, "getCurrentScreen");
        }
        String account = System.getProperty("probe.account");
        // Without probe.account the run ends after the welcome-page checks.
        if (account != null) {
            return logIn(keys, canvas, account, System.getProperty("probe.password"));
        }
        return "ok";
    }

    /**
     * Fills the login form the way a user does (FIRE on a field opens its TextBox, OK takes the text) and submits it;
     * then reports the screens the app goes through for five seconds.
     */
    private static String logIn(DisplayAccess keys, Canvas canvas, String account, String password)
            throws Exception {
        press(keys, canvas.getKeyCode(Canvas.FIRE)); // welcome page, "Log in" selected -> the form, first field
        if (!waitForState(1)) {
            return "fail FIRE on Log in left state " + screenState();
        }
        if (!type(keys, canvas, account)) {
            return "fail no TextBox for the account";
        }
        press(keys, canvas.getKeyCode(Canvas.DOWN));
        if (!type(keys, canvas, password)) {
            return "fail no TextBox for the password";
        }
        press(keys, canvas.getKeyCode(Canvas.DOWN));
        press(keys, canvas.getKeyCode(Canvas.FIRE)); // the Log in button
        System.out.println("SUBMITTED");
        // This condition never holds, so the wait just reports screen changes for the full 5 s.
        // The result is "ok" whatever those screens are.
        waitFor(new Condition() {
            public boolean holds() {
                return false;
            }
        }, 5000, true);
        return "ok";
    }

    /** FIRE on the selected field, type the text into the TextBox that opens, and take it with OK. */
    private static boolean type(DisplayAccess keys, Canvas canvas, String text) throws Exception {
        press(keys, canvas.getKeyCode(Canvas.FIRE));
        // While typing, the TextBox replaces the canvas, so it is looked for on the Display.
        final Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        if (!waitFor(new Condition() {
            public boolean holds() {
                return display.getCurrent() instanceof TextBox;
            }
        }, 3000, false)) {
            return false;
        }
        TextBox box = (TextBox) display.getCurrent();
        box.setString(text);
        // The label comes from the app's own LocaleManager, loaded through the app's loader, so
        // the Command carries the text the screen expects.
        Object ok = getStatic("unnamed.ShortConstants", "OK");
        Method label = cls("unnamed.LocaleManager").getMethod("getLocalizedString", new Class[] {short.class});
        keys.commandAction(new Command((String) label.invoke(null, new Object[] {ok}), Command.OK, 1), box);
        // Typing counts as done once a Canvas is current again.
        return waitFor(new Condition() {
            public boolean holds() {
                return display.getCurrent() instanceof Canvas;
            }
        }, 3000, false);
    }

    private interface Condition {
        boolean holds();
    }

    private static boolean waitForState(final int state) throws InterruptedException {
        return waitFor(new Condition() {
            public boolean holds() {
                return screenState() == state;
            }
        }, 3000, false);
    }

    /** Polls every 10 ms; while polling, optionally reports each new Displayable and screen. */
    private static boolean waitFor(Condition c, long millis, boolean report) throws InterruptedException {
        // The condition is checked before the first sleep, so a wait that already holds returns at
        // once. It reports once more on success, so the last change is printed.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (report) {
                report();
            }
            if (c.holds()) {
                if (report) {
                    report();
                }
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    private static void report() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Until the MIDlet and its display access exist, nothing is reported and app stays unset.
        if (midlet == null || MIDletBridge.getMIDletAccess(midlet) == null
                || MIDletBridge.getMIDletAccess(midlet).getDisplayAccess() == null) {
            return;
        }
        app = midlet.getClass().getClassLoader();
        Displayable current = Display.getDisplay(midlet).getCurrent();
        if (current != null && current != lastDisplayable) {
            lastDisplayable = current;
            System.out.println("DISPLAYABLE " + current.getClass().getName());
        }
        if (isA(current, "unnamed.AppCanvas")) {
            Object screen = call(current, "getCurrentScreen");
            if (screen != null && screen != lastScreen) {
                lastScreen = screen;
                System.out.println("SCREEN " + screen.getClass().getName());
            }
        }
    }

    /**
     * True when the emulated display's pixels are what the screen paints (its paintDialog into an image of the same
     * size, with the font AppCanvas sets): the screen has really been drawn on the device.
     */
    private static boolean showsOnDisplay(Object screen) {
        try {
            // The emulator context is reached only through Common's private emulatorContext field.
            Field f = Common.class.getDeclaredField("emulatorContext");
            f.setAccessible(true);
            EmulatorContext context = (EmulatorContext) f.get(MIDletBridge.getMicroEmulator());
            Image display = context.getDisplayComponent().getDisplayImage();
            if (display == null) {
                return false;
            }
            int w = display.getWidth();
            int h = display.getHeight();
            Image expected = Image.createImage(w, h);
            Graphics g = expected.getGraphics();
            // The same font that AppCanvas sets; with another font the text would draw differently
            // and no pixel match would be possible.
            g.setFont((Font) getStatic("unnamed.TextDraw", "regularFont"));
            Method paint = method(screen.getClass(), "paintDialog", 1);
            paint.invoke(screen, new Object[] {g});
            int[] shown = new int[w * h];
            int[] painted = new int[w * h];
            display.getRGB(shown, 0, w, 0, 0, w, h);
            expected.getRGB(painted, 0, w, 0, 0, w, h);
            for (int i = 0; i < shown.length; i++) {
                // Alpha is masked off, so only the colors must match.
                if ((shown[i] & 0xFFFFFF) != (painted[i] & 0xFFFFFF)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure here ends probe(), and main turns it into "RESULT fail".
            throw new RuntimeException(e.toString());
        }
    }

    private static void press(DisplayAccess keys, int keyCode) throws InterruptedException {
        // The key is held for 50 ms, then the app gets 100 ms before the next input.
        keys.keyPressed(keyCode);
        Thread.sleep(50);
        keys.keyReleased(keyCode);
        Thread.sleep(100);
    }

    private static void tap(DisplayAccess keys, int x, int y) throws InterruptedException {
        keys.pointerPressed(x, y);
        Thread.sleep(50);
        keys.pointerReleased(x, y);
        Thread.sleep(100);
    }

    // ---- reflection on the app's classes (they live in the host's MIDlet class loader) ----

    private static int screenState() {
        return ((Integer) getStatic("unnamed.LoginScreen", "screenState")).intValue();
    }

    private static boolean isA(Object o, String className) {
        // Classes are compared by name up the superclass chain. The app's classes come from the
        // host's loader, so instanceof or class literals would not match them.
        for (Class c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private static Class cls(String name) {
        try {
            // Initialises the class in the app's loader; app must already have been set by
            // report().
            return Class.forName(name, true, app);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e.toString());
        }
    }

    private static Object getStatic(String className, String name) {
        try {
            Field f = cls(className).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }

    private static Object get(Object o, String name) {
        // Walks up the superclasses, since a field may be declared in a base class.
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e.toString());
            }
        }
        throw new RuntimeException("no field " + name + " in " + o.getClass());
    }

    private static int intField(Object o, String name) {
        return ((Integer) get(o, name)).intValue();
    }

    private static Method method(Class c, String name, int arguments) {
        for (; c != null; c = c.getSuperclass()) {
            Method[] ms = c.getDeclaredMethods();
            for (int i = 0; i < ms.length; i++) {
                // Returns the first match by name and parameter count, subclass first; overloads
                // with the same count are not told apart.
                if (ms[i].getName().equals(name) && ms[i].getParameterTypes().length == arguments) {
                    ms[i].setAccessible(true);
                    return ms[i];
                }
            }
        }
        throw new RuntimeException("no method " + name);
    }

    private static Object call(Object o, String name) {
        try {
            // Only methods without arguments can be called this way.
            return method(o.getClass(), name, 0).invoke(o, new Object[0]);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
    }
}
