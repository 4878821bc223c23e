package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import qutestub.QuteServer;

/**
 * The start-up job: the host (MicroEmulator's org.microemu.app.Headless, 240 x 320, in-memory RMS, the app's JAD
 * pointing the client at the stand-in server) starts com.tencent.qute.MainMidlet; AppContext shows the splash, loads
 * the settings and LoginController shows the welcome LoginScreen, which then answers keys and taps. Then the login
 * form of that screen against the stand-in server, with the right and with a wrong password.
 * The app runs in a JVM of its own (StartupProbe), loaded by the host's MIDlet class loader as in a real start; its
 * screens and canvas are process-wide singletons anyway.
 */
public class StartupTest {

    private static final String ACCOUNT = "6281234567";
    private static final String PASSWORD = "secret77";

    private QuteServer server;
    private File jad;
    private Process app;

    @Before
    public void startServer() throws Exception {
        // The port is read back only after start, so writeJad has to follow start.
        server = new QuteServer(0, 30);
        server.start();
        server.addAccount(1003, ACCOUNT, PASSWORD, "Budi");
        jad = File.createTempFile("qute", ".jad");
        writeJad(jad, server.getPort());
    }

    @After
    public void stopAll() {
        // app stays null when runApp failed before the process was started.
        if (app != null) {
            app.destroy();
        }
        server.stop();
        jad.delete();
    }

    @Test(timeout = 120000)
    public void hostStartsMidletOntoWelcomeLoginScreen() throws Exception {
        // Without an account the probe gets no login properties, so it only opens the welcome
        // screen.
        String log = runApp(null, null);
        assertTrue(log, log.indexOf("DISPLAYABLE unnamed.SplashScreen") >= 0);
        assertTrue(log, log.indexOf("SCREEN unnamed.LoginScreen") > log.indexOf("DISPLAYABLE unnamed.SplashScreen"));
        assertTrue(log, log.indexOf("SHOWN ok") >= 0);
        assertTrue(log, log.indexOf("KEYS ok") >= 0);
        assertTrue(log, log.indexOf("POINTER ok") >= 0);
        assertTrue(log, log.indexOf("RESULT ok") >= 0);
        assertEquals("", problems(log));
    }

    @Test(timeout = 120000)
    public void loginFormLogsInAndLeavesForTheLoadingScreen() throws Exception {
        String log = runApp(ACCOUNT, PASSWORD);
        assertTrue(log, log.indexOf("RESULT ok") >= 0);
        // LoginController tells the form (openHomeScreen) only when the server accepted the password
        assertTrue(log, log.indexOf("SCREEN unnamed.ConnectingScreen") > log.indexOf("SUBMITTED"));
        assertEquals("", problems(log));
    }

    /** Runs StartupProbe in a JVM of its own and returns what it printed. */
    private String runApp(String account, String password) throws Exception {
        // The java binary of the JVM that runs the tests.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // the host loads the app through its MIDlet class loader from --appclasspath (the compiled classes and the
        // resources, one directory under Maven); the stand-ins of javax.* come from the JVM class path, as the host
        // requires. Core reflection keeps native accessors so that the probe can reach classes of that loader.
        ProcessBuilder pb = new ProcessBuilder(java, "-Djava.awt.headless=true",
                "-Dsun.reflect.inflationThreshold=2147483647",
                "-Dprobe.account=" + (account == null ? "" : account),
                "-Dprobe.password=" + (password == null ? "" : password),
                "-cp", System.getProperty("java.class.path"), "unnamed.StartupProbe",
                "--appclasspath", appClassPath(), "--propertiesjad", jad.getPath(),
                "--resizableDevice", "240", "320", "com.tencent.qute.MainMidlet");
        // Indices 3 and 4 are the two -Dprobe options. After the first remove the password option
        // moves to 3, so this breaks if the argument order changes.
        if (account == null) {
            pb.command().remove(3);
            pb.command().remove(3);
        }
        // Stack traces go to stderr, so it is merged here for problems() to see them. One stream
        // to read also means neither pipe can fill up and block the app.
        pb.redirectErrorStream(true);
        app = pb.start();
        // This reads until the app closes its output, so the wait below mostly covers a process
        // that is already ending.
        String log = readAll(app.getInputStream());
        // On a timeout the process is still running; stopAll destroys it.
        assertTrue("app did not exit", app.waitFor(30, TimeUnit.SECONDS));
        return log;
    }

    /** Where the app's classes and its resources are (the MIDlet jar's content). */
    private static String appClassPath() throws Exception {
        String classes = new File(com.tencent.qute.MainMidlet.class.getProtectionDomain().getCodeSource()
                .getLocation().toURI()).getPath();
        String resources = new File(StartupTest.class.getResource("/logo_Qute.png").toURI()).getParent();
        // When the classes and the resources share a directory, it is listed only once.
        return classes.equals(resources) ? classes : classes + File.pathSeparator + resources;
    }

    /**
     * The lines of the app's run that report a failure (an exception, an error, a thread that died), without
     * MicroEmulator's notes on each class it loads (whose names may contain "Exception").
     */
    private static String problems(String log) {
        StringBuffer found = new StringBuffer();
        int start = 0;
        while (start < log.length()) {
            // A last line with no '\n' still ends at the end of the log.
            int end = log.indexOf('\n', start);
            if (end < 0) {
                end = log.length();
            }
            String line = log.substring(start, end);
            start = end + 1;
            // MicroEmulator's per-class notes are skipped before the match below, because class
            // names may contain "Exception".
            if (line.startsWith("Loading MIDlet class") || line.indexOf("ChangeCallsClassVisitor") >= 0) {
                continue;
            }
            // The match is case-sensitive, so a lower-case "error" alone is not reported.
            if (line.indexOf("Exception") >= 0 || line.indexOf("Error") >= 0 || line.indexOf("error Message") >= 0
                    || line.indexOf("MIDletThread throws") >= 0) {
                found.append(line).append('\n');
            }
        }
        return found.toString();
    }

    /** The project's JAD with the server address of this run (and no jar: the classes come from the class path). */
    private static void writeJad(File jad, int port) throws IOException {
        // This is a relative path, resolved against the working directory, which is the project
        // root under Maven.
        BufferedReader in = new BufferedReader(new FileReader("qute.jad"));
        PrintWriter out = new PrintWriter(new FileWriter(jad));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                // The old server and jar lines are dropped so that the appended server line is the
                // only one.
                if (!line.startsWith("Qute-Server:") && !line.startsWith("MIDlet-Jar-URL:")) {
                    out.println(line);
                }
            }
            out.println("Qute-Server: socket://127.0.0.1:" + port);
        } finally {
            in.close();
            out.close();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        StringBuffer sb = new StringBuffer();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            sb.append(new String(buf, 0, n, "UTF-8"));
        }
        return sb.toString();
    }
}
