package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import qutestub.QuteServer;

/**
 * The network client (SocketMessager, the app's NetworkClient) against the stand-in server on a free loopback
 * port: connect + hello, then verify an account and log in with the session key the server hands out, as
 * LoginController does it (connect -> verifyAccount; the verify reply's onActivated -> login). The replies
 * come back through MessageDispatcher into the SessionState slots LoginController registers: verifyAccountListener
 * (LoginController.onVerifyResult; a failure goes on to its error listener, LoginScreen.onValue) and loginDoneListener
 * (LoginController.onLoginDone). The tests listen in the same slots.
 */
public class ClientLoginTest {

    private static final String ACCOUNT = "6281234567";
    private static final String PASSWORD = "secret77";

    private QuteServer server;
    private long uin;
    private SessionState state;
    private NetworkClient client;

    private final CountDownLatch verified = new CountDownLatch(1);
    private final CountDownLatch loggedIn = new CountDownLatch(1);
    /**
     * -1 means no verify reply has arrived yet. The field is volatile because the reply is written
     * on the client's thread and read by the test thread.
     */
    private volatile int verifyResult = -1;

    @Before
    public void startServerAndConnect() throws Exception {
        Emulator.emptyStores();
        // the report URLs (usage.example, report.example) go to the stand-in, as in the run command
        server = Emulator.startServer();
        uin = server.addAccount(1003, ACCOUNT, PASSWORD, "Budi");

        state = SessionState.getInstance();
        client = state.getSender();
        // The client comes from the singleton and outlives each test, so its session is reset
        // before connecting again.
        client.resetSession();
        // Both listeners are set before connecting, so no reply can arrive before there is a slot
        // to receive it.
        state.verifyAccountListener = new VerifyAccountListener() {
            public void onVerifyResult(int result) {
                verifyResult = result;
                verified.countDown();
            }
        };
        state.loginDoneListener = new LoginDoneListener() {
            public void onLoginDone() {
                loggedIn.countDown();
            }
        };
        Emulator.connect(server);
    }

    @After
    public void stop() throws Exception {
        // The singleton would otherwise keep calling this test's listeners in later tests.
        state.verifyAccountListener = null;
        state.loginDoneListener = null;
        Emulator.stopServer(server); // closes the client, lets the reports it started end
    }

    @Test
    public void anAccountTheServerHoldsLogsInAndTheReplyReachesTheLoginSlots() throws Exception {
        client.verifyAccount(PASSWORD, (short) 1003, ACCOUNT);

        // The 10-second bound makes a lost reply fail the test instead of hanging it.
        assertTrue("verify reply", verified.await(10, TimeUnit.SECONDS));
        assertEquals(1, verifyResult);
        assertTrue("login reply", loggedIn.await(10, TimeUnit.SECONDS));
        Emulator.awaitLoggedIn();
        assertEquals(uin, state.uin);
        assertEquals(16, state.token.length());
        assertTrue(server.isOnline(uin));
        // the login reply carries the server's clock; the offset to it is stored
        assertTrue(Math.abs(state.lastCookie) < 5000L);
        // the hello said on connecting brought the server's hello interval
        for (int i = 0; i < 100 && state.helloInterval == 0L; i++) {
            Thread.sleep(50L);
        }
        assertEquals(30L, state.helloInterval);
    }

    @Test
    public void onceLoggedInTheUsageCountersAndTheChannelGoToTheReportAddresses() throws Exception {
        // These counts are made before login: code 10319 twice and 10011 once. The checks below
        // use >= in case more counts are added after these.
        client.countUsage(ResultCodes.CODE_10319);
        client.countUsage(ResultCodes.CODE_10319);
        client.countUsage(ResultCodes.CODE_10011);
        client.verifyAccount(PASSWORD, (short) 1003, ACCOUNT);
        assertTrue("login reply", loggedIn.await(10, TimeUnit.SECONDS));

        // Both reports are sent after login; the test waits up to 200 x 50 ms, that is 10 seconds.
        for (int i = 0; i < 200 && (server.getUsageReports().isEmpty() || server.getChannelReports().isEmpty()); i++) {
            Thread.sleep(50L);
        }
        assertEquals(1, server.getUsageReports().size());
        QuteServer.UsageReport report = (QuteServer.UsageReport) server.getUsageReports().elementAt(0);
        assertEquals(uin, report.uin);
        assertTrue(((Integer) report.counts.get(new Integer(10319))).intValue() >= 2);
        assertTrue(((Integer) report.counts.get(new Integer(10011))).intValue() >= 1);
        // The channel report reads "<uin>/<version>".
        assertEquals(uin + "/" + AppConfig.version, server.getChannelReports().elementAt(0));
        // reported today: the time is kept, so the next session does not report again
        assertTrue(ConfigReader.readLong(ConfigKeys.usageReportTime) > 0L);
        assertTrue(ConfigReader.readBool(ConfigKeys.reportChannelInfo));
    }

    @Test
    public void afterALostConnectionTheNextRequestReconnectsAndLogsInAgain() throws Exception {
        client.verifyAccount(PASSWORD, (short) 1003, ACCOUNT);
        assertTrue("login reply", loggedIn.await(10, TimeUnit.SECONDS));
        String token = state.token;

        // This returns true only if the account was online, so the loss starts from a live
        // session.
        assertTrue(server.disconnect(uin));
        assertFalse(server.isOnline(uin));
        // the client's reader only polls, so it notices the loss when a write fails; the request after that
        // reconnects and logs in again with the key it holds (any request will do: here heartbeats)
        for (int i = 0; i < 100 && !(state.loggedIn && server.isOnline(uin)); i++) {
            client.sendHeartbeat(state.osType, state.nickname);
            Thread.sleep(100L);
        }
        assertTrue(state.loggedIn);
        assertTrue(server.isOnline(uin));
        assertEquals(token, state.token); // the same session key, no new verify
    }

    @Test
    public void aLoginOfTheSameAccountElsewhereKicksThisConnection() throws Exception {
        final CountDownLatch kicked = new CountDownLatch(1);
        state.reloginListener = new ReloginListener() { // SCReLogin (type 10) -> MessageDispatcher.onRelogin
            public void refresh() {
                kicked.countDown();
            }
        };
        // A second client connects on the same port as the app's client.
        qutestub.TestClient other = new qutestub.TestClient(server.getPort());
        try {
            client.verifyAccount(PASSWORD, (short) 1003, ACCOUNT);
            assertTrue("login reply", loggedIn.await(10, TimeUnit.SECONDS));
            // Logging the same account in from the other connection makes the server kick the
            // first one.
            assertTrue(other.login(1003, ACCOUNT, PASSWORD));
            assertTrue("kicked", kicked.await(10, TimeUnit.SECONDS));
        } finally {
            // Done in finally, so the listener is cleared and the second socket is closed even
            // when an assertion fails.
            state.reloginListener = null;
            other.close();
        }
    }

}
