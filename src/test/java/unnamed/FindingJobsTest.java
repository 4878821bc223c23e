package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.field;
import static unnamed.Emulator.key;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import qutestub.QuteServer;
import qutestub.TestClient;

/**
 * Finding people and friend requests: each job through the app's own screens and controllers (SearchResultsScreen,
 * FindMenuScreen, FindByNumberScreen, ProfileScreen, SearchController, ProfileFetcher) and its network client, logged in at
 * the stand-in server, whose accounts carry the profiles searched for (slot 7 gender, 9 region / school code, 20 VIP).
 * Then the search rules the server's answers rest on in the client: the result packets are gathered until the count the
 * reply announces, the details are fetched 12 at a time, and the search timeout shows what has arrived so far.
 */
public class FindingJobsTest {

    private static QuteServer server;
    private static AppCanvas canvas;
    private static com.tencent.qute.AppContext screens;
    private static long me;
    private static long andi;
    private static long sari;
    private static long dewi;

    /**
     * Creates a phone account with the shared password and sets slot 7 to the gender and slot 9 to
     * the region or school code.
     */
    private static long account(String phone, String nickname, String gender, String region) {
        long uin = server.addAccount(1003, phone, "secret77", nickname);
        server.setAttribute(uin, 7, gender);
        server.setAttribute(uin, 9, region);
        return uin;
    }

    @BeforeClass
    public static void startHostAndLogIn() throws Exception {
        canvas = Emulator.startHost();
        screens = com.tencent.qute.AppContext.getInstance();
        screens.getContactsScreen(); // the Quoters tab lays out the contact rows first
        // the screens replies open are made here: MicroEmulator finds the images only on a thread of the MIDlet
        screens.getFindScreen();
        screens.getProfileScreen();
        screens.getPickerScreen(3);
        screens.getChatsScreen(); // the Chats tab (its rows) and the chat, which a pushed message updates
        new ConversationItem();
        screens.getConversationScreen();

        server = Emulator.startServer();
        me = server.addAccount(1003, "6280000001", "secret77", "Budi");
        andi = account("6282222222", "Andi", "1", "31");
        sari = account("6281111111", "Sari", "2", "12");
        dewi = account("6283333333", "Dewi", "2", "31");
        server.setAttribute(dewi, 20, "1"); // VIP
        // 24 more women in region 31, "6285550001" to "6285550024" (zero-padded, all ten digits).
        // With Dewi that makes 25 women in 31, which is one page of 20 plus one of 5. With Andi it
        // makes 26 users with code 31.
        for (int i = 1; i <= 24; i++) {
            account("62855500" + (i < 10 ? "0" : "") + i, "W" + i, "2", "31");
        }
        // Login comes after every account exists, so all of them can be found from the first
        // search on.
        Emulator.logIn(server, "6280000001", "secret77");
    }

    @AfterClass
    public static void stopServer() {
        Emulator.stopServer(server);
    }

    @Before
    public void ownProfile() {
        Emulator.emptyStores();
        ItemData own = new ItemData();
        own.uin = me;
        own.type = 1003;
        own.account = "6280000001";
        own.nickname = "Budi";
        ConfigReader.writeBytes(ConfigKeys.profileRecordKey, RecordStoreUtil.serialize(own));
        SearchResultsScreen.byCode = false;
        SearchResultsScreen.reloadPending = true;
        screens.getFindScreen().dialog.hide();
        screens.getFindScreen().closeProgress();
    }

    /** The contacts SearchResultsScreen lists, in order. */
    private static Vector shown(SearchResultsScreen results) {
        // Flattens the list's pages in order and keeps each row's contact.
        Vector contacts = new Vector();
        for (int p = 0; p < results.list.pages.size(); p++) {
            Vector page = (Vector) results.list.pages.elementAt(p);
            for (int i = 0; i < page.size(); i++) {
                contacts.addElement(((ContactItem) page.elementAt(i)).contact);
            }
        }
        return contacts;
    }

    /**
     * Polls up to 200 × 50 ms = 10 s until the progress panel has closed and exactly count rows
     * are listed. It asserts afterwards, so a timeout fails with a message instead of hanging.
     */
    private static Vector awaitResults(SearchResultsScreen results, int count) throws InterruptedException {
        for (int i = 0; i < 200 && (results.progressPanel.isOpen() || results.list.itemCount != count); i++) {
            Thread.sleep(50L);
        }
        assertFalse("search finished", results.progressPanel.isOpen());
        assertEquals(count, results.list.itemCount);
        return shown(results);
    }

    private static ItemData user(long uin, String account) {
        ItemData data = new ItemData();
        data.uin = uin;
        data.type = 1003;
        data.account = account;
        return data;
    }

    // job 1: online users by region and gender, in result packets, with their details; the next page starts at 20
    @Test
    public void onlineUsersByRegionAndGenderComeInPagesOfTwenty() throws Exception {
        SearchResultsScreen results = screens.getFindScreen();
        SearchResultsScreen.regionCode = 31;
        SearchResultsScreen.searchType = 2; // female
        results.onSelected(1);    // "Next page" in the menu of an empty list: a new search from the first page

        // 20 of the 25 women in region 31; every one must already carry its details (loaded,
        // gender, region).
        Vector first = awaitResults(results, 20);
        assertEquals(0, SearchResultsScreen.offset);
        for (int i = 0; i < first.size(); i++) {
            ItemData found = (ItemData) first.elementAt(i);
            assertTrue(found.loaded);
            assertEquals("2", found.gender);
            assertEquals("31", found.region);
        }

        results.onSelected(1); // load more
        Vector second = awaitResults(results, 5); // 25 women in region 31
        // The second page starts at offset 20.
        assertEquals(20, SearchResultsScreen.offset);
        // The pages do not overlap.
        assertFalse(first.contains(second.elementAt(0)));

        canvas.setScreen(results, false);
        // Six DOWN presses on five rows go past the last one; with 25 results there is no further
        // page, so no dialog appears.
        for (int i = 0; i < 6; i++) {
            Emulator.action(results, javax.microedition.lcdui.Canvas.DOWN); // past the last of the five
        }
        assertFalse("no more after the last page", results.dialog.isVisible());
    }

    // job 2: special users: the search the Find screen opens with, by the region code as the keyword, VIPs first
    @Test
    public void specialUsersOfTheRegionOpenTheFindScreenVipFirst() throws Exception {
        SearchResultsScreen results = screens.getFindScreen();
        SearchResultsScreen.regionCode = 31;
        results.list.clear();
        canvas.setScreen(results, false); // an empty list searches on show

        Vector found = awaitResults(results, 20);
        // Dewi is the only VIP (slot 20), and she comes first even though the other women were
        // created after her.
        assertEquals(dewi, ((ItemData) found.elementAt(0)).uin);
        assertEquals("Dewi", ((ItemData) found.elementAt(0)).nickname);
    }

    // job 3: schoolmates by school code; the prompt after the results saves the code into the own profile
    @Test
    public void schoolmatesByCodeAndTheCodeIsSavedToTheProfile() throws Exception {
        SearchResultsScreen results = screens.getFindScreen();
        SearchResultsScreen.byCode = true;
        SearchResultsScreen.codeValue = 31;
        // Cleared here so the poll below can see the save flip it back to true.
        FindMenuScreen.autoStart = false;
        results.list.clear();
        canvas.setScreen(results, false);

        Vector found = awaitResults(results, 20); // 26 users with school code 31: the first page
        assertEquals("31", ((ItemData) found.elementAt(0)).region);
        assertTrue("save prompt", results.dialog.isVisible());
        assertEquals(DialogType.RETRY_PROMPT, results.dialog.getCode());

        key(results, AppCanvas.leftKeys[0]); // OK: save
        for (int i = 0; i < 200 && !FindMenuScreen.autoStart; i++) {
            Thread.sleep(50L);
        }
        assertTrue("saved", FindMenuScreen.autoStart);
        assertEquals("31", server.getAttribute(me, 9));
        // The code is stored both on the server (slot 9) and in the local profile record.
        assertEquals("31", BaseScreen.loadConfig().region);
    }

    // job 4: find by Qute number or phone: found opens the profile, not found shows the reply code's message
    @Test
    public void numberFoundOpensTheProfileAndUnknownShowsTheMessage() throws Exception {
        FindByNumberScreen finder = screens.getFindByNumberScreen();
        finder.setupLayout();
        canvas.setScreen(finder, false);
        // Type 4 is Command.OK. A fresh command with the localized OK label stands for the box's
        // own OK.
        Command ok = new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 1);

        key(finder, canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE)); // opens the number box
        TextBox box = (TextBox) field(finder, "editor");
        // No account has this number, so the reply code's message is shown instead of a profile.
        box.setString("99999");
        finder.commandAction(ok, box);
        TipPanel message = (TipPanel) field(finder, "messageDialog");
        for (int i = 0; i < 200 && !message.isVisible(); i++) {
            Thread.sleep(50L);
        }
        assertTrue(message.isVisible());
        assertEquals(DialogType.RESULT_MESSAGE, message.getCode());
        // Hidden so the next lookup's outcome is not masked by this message.
        message.hide();

        box.setString("6282222222");
        finder.commandAction(ok, box);
        ProfileScreen profile = screens.getProfileScreen();
        for (int i = 0; i < 200 && canvas.getCurrentScreen() != profile; i++) {
            Thread.sleep(50L);
        }
        assertTrue(canvas.getCurrentScreen() == profile);
        assertEquals(andi, profile.contact.uin);
        assertEquals("Andi", profile.contact.nickname);
        assertEquals(6, profile.mode);
    }

    // job 5: the region list from the server, cached in RMS (version, table, count) and in memory
    @Test
    public void theRegionListIsFetchedAndCached() throws Exception {
        FindMenuScreen finder = screens.getFindMenuScreen();
        // This enables the third option and selects it; with no code in the profile, the search
        // that follows finds nobody.
        FindMenuScreen.hasThirdOption = true;
        FindMenuScreen.autoStart = false;
        finder.selectedIndex = 2; // "Same school"
        SearchResultsScreen.codeValue = 0;  // no school in the profile: nobody to find
        canvas.setScreen(finder, false);

        key(finder, AppCanvas.leftKeys[0]);
        // 0 means the region list has not been stored yet, so this polls until the count is
        // written.
        for (int i = 0; i < 200 && ConfigReader.readInt(ConfigKeys.regionCountKey) == 0; i++) {
            Thread.sleep(50L);
        }
        int count = ConfigReader.readInt(ConfigKeys.regionCountKey);
        assertTrue(count > 5); // more than one packet of regions
        assertTrue(ConfigReader.readInt(ConfigKeys.regionVersionKey) > 0);
        assertNotNull(ConfigReader.readBytes(ConfigKeys.regionListKey));
        // The in-memory table holds exactly as many regions as the stored count.
        assertEquals(count, Utils.regionTable.length);
        assertEquals("DKI Jakarta", Utils.lookupRegionName("31"));
        // with an account in the profile the schoolmates search follows at once (with the profile's code)
        SearchResultsScreen results = screens.getFindScreen();
        for (int i = 0; i < 100 && canvas.getCurrentScreen() != results; i++) {
            Thread.sleep(50L);
        }
        assertTrue(SearchResultsScreen.byCode);
        // The search by code 0 ends with no rows.
        awaitResults(results, 0);
    }

    // job 6: add from a profile: a greeting is asked for when the user requires one, then the request is sent; a VIP is
    // added at once
    @Test
    public void addFriendAsksForAGreetingAndAVipIsAddedDirectly() throws Exception {
        ProfileScreen profile = screens.getProfileScreen();
        profile.contact = user(andi, "6282222222");
        profile.populate();
        profile.mode = 6;
        canvas.setScreen(profile, false);

        key(profile, AppCanvas.leftKeys[0]); // Add friend
        // The greeting box is a Display item rather than a canvas screen, so this polls the
        // Display.
        for (int i = 0; i < 200 && !(Display.getDisplay(canvas.midlet).getCurrent() instanceof TextBox); i++) {
            Thread.sleep(50L);
        }
        TextBox greeting = (TextBox) Display.getDisplay(canvas.midlet).getCurrent();
        greeting.setString("Halo Andi");
        profile.commandAction(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), 4, 0), greeting);
        for (int i = 0; i < 200 && server.getQueuedCount(andi) == 0; i++) {
            Thread.sleep(50L);
        }
        // Without a greeting accepted by Andi the request only waits in his queue; it does not
        // make them friends.
        assertEquals("the request waits for Andi", 1, server.getQueuedCount(andi));
        assertFalse(server.areFriends(me, andi));

        for (int i = 0; i < 200 && !profile.dialog.isVisible(); i++) {
            Thread.sleep(50L);
        }
        assertTrue("request sent", profile.dialog.isVisible());
        profile.dialog.hide();
        // Both the dialog and the profile's own dialog state are cleared before the same screen is
        // reused for Dewi.
        profile.dismissDialog();
        profile.contact = user(dewi, "6283333333");
        // A VIP flag of "1" skips the greeting and makes them friends at once.
        profile.contact.vipFlag = "1";
        profile.mode = 6;
        key(profile, AppCanvas.leftKeys[0]);
        for (int i = 0; i < 200 && !server.areFriends(me, dewi); i++) {
            Thread.sleep(50L);
        }
        assertTrue(server.areFriends(me, dewi));
    }

    // job 7: a say-hi arrives as a push; accepting it makes both friends and the other side gets the "agreed" message
    @Test
    public void anAcceptedRequestMakesFriendsAndTheRequesterHearsOfIt() throws Exception {
        // The callback runs on the network thread; the array carries its sender and extra bytes
        // out, and the latch signals their arrival.
        final Object[] request = new Object[2];
        final CountDownLatch pushed = new CountDownLatch(1);
        SessionState state = SessionState.getInstance();
        // The chats callback is saved and restored both after the push and in finally, so later
        // tests get it back even when an assertion fails.
        PacketCallback chats = state.packetCallback;
        state.packetCallback = new PacketCallback() {
            public void onListReceived(IdInfo idInfo, Vector items) {
            }

            public void onListUpdated(IdInfo idInfo, Vector items) {
            }

            public void onPacket(long id, byte[] data, int start, int kind, IdInfo from, int belong, UserInfo sender,
                    String text, byte[] extra) {
                if (kind == 0x0F && sender != null) {
                    request[0] = sender;
                    request[1] = extra;
                    pushed.countDown();
                }
            }
        };
        TestClient other = new TestClient(server.getPort());
        try {
            assertTrue(other.login(1003, "6281111111", "secret77"));
            Emulator.sayHi(other, me, "6280000001", "Halo Budi");
            assertTrue("the request push", pushed.await(10, TimeUnit.SECONDS));
            // Restored before accepting, so the replies to the acceptance reach the app's normal
            // callback.
            state.packetCallback = chats;
            UserInfo requester = (UserInfo) request[0];
            assertEquals(sari, requester.account.uin);

            // what ConversationScreen's "accept" and ProfileScreen option 4 do
            new SearchController().onDataReceived(0, requester.account, (byte[]) request[1]);
            for (int i = 0; i < 200 && !server.areFriends(me, sari); i++) {
                Thread.sleep(50L);
            }
            assertTrue(server.areFriends(me, sari));
            PushMessage agreed = (PushMessage) other.await(5, new PushMessage(), 10000L);
            assertNotNull("the agreed message", agreed);
            assertEquals(0x0F, agreed.msgInfo.msgType);
            SendRecommendMsgResp notice = new SendRecommendMsgResp();
            notice.readFrom(new JceInputStream(agreed.payload));
            assertEquals(1, notice.getCode());
        } finally {
            state.packetCallback = chats;
            other.close();
        }
    }

    // job 7, the requester's side: the acceptor's "agreed" message puts the new friend into the Quters tab at once
    @Test
    public void theAcceptedFriendShowsInTheRequestersQutersTab() throws Exception {
        final long tono = server.addAccount(1003, "6284444444", "secret77", "Tono");
        SessionState state = SessionState.getInstance();
        ChatManager.getInstance().dispatcher = screens.getScreenEventDispatcher();
        // The dispatcher is set first so the callback can update the screens once it is
        // registered.
        state.packetCallback = ChatManager.getInstance(); // as AppContext registers it
        TestClient other = new TestClient(server.getPort());
        try {
            // Sent before Tono logs in; the request push reaches his client after his login.
            new SearchController().sendFriendRequest("Halo Tono", 0, user(tono, "6284444444"));
            assertTrue(other.login(1003, "6284444444", "secret77"));
            assertNotNull("the request push", other.await(5, new PushMessage(), 10000L));
            SayHiResultRequest accept = new SayHiResultRequest();
            accept.setCode(0);
            accept.setInfo(Emulator.idInfo(me, "6280000001"));
            // The acceptance carries an empty payload.
            accept.payload = new byte[0];
            other.command(41, accept);
            Emulator.await("Tono in the Quters tab", new Emulator.Condition() {
                public boolean holds() {
                    Vector rows = QuotersScreen.allRecords;
                    for (int i = 0; rows != null && i < rows.size(); i++) {
                        if (((ContactItem) rows.elementAt(i)).contact.uin == tono) {
                            return true;
                        }
                    }
                    return false;
                }
            });
        } finally {
            // No callback is left registered for later tests.
            state.packetCallback = null;
            screens.getProfileScreen().dialog.hide(); // "request sent"
            other.close();
        }
    }

    // job 8: a profile link in a rich message: not cached, so the profile is fetched and opened
    @Test
    public void aProfileLinkFetchesAndOpensTheProfile() throws Exception {
        // A different screen is current, so the switch to the profile can be observed.
        canvas.setScreen(screens.getFindMenuScreen(), false);
        new ProfileFetcher().requestProfile(sari);
        ProfileScreen profile = screens.getProfileScreen();
        for (int i = 0; i < 200 && canvas.getCurrentScreen() != profile; i++) {
            Thread.sleep(50L);
        }
        assertTrue(canvas.getCurrentScreen() == profile);
        assertEquals(sari, profile.contact.uin);
        assertEquals("Sari", profile.contact.nickname);
        assertEquals(4, profile.mode);
        // The fetched profile is appended to the recent profiles, so it is the last element.
        assertEquals(sari, ((ItemData) ProfileFetcher.getRecentProfiles().lastElement()).uin);
    }

    /** A network client that sends nothing and notes the size of each detail request (command 12). */
    private static NetworkClient detailRequests(final Vector sizes) {
        // Methods returning boolean answer false and all others null, so no request leaves. Only
        // requestUserInfo is counted, by the size of its second argument.
        return (NetworkClient) Proxy.newProxyInstance(NetworkClient.class.getClassLoader(),
                new Class[] { NetworkClient.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("requestUserInfo")) {
                            sizes.addElement(new Integer(((Vector) args[1]).size()));
                        }
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                    }
                });
    }

    private static Vector onlineUsers(int from, int count) {
        Vector batch = new Vector();
        for (int i = from; i < from + count; i++) {
            OnlineDbInfo info = new OnlineDbInfo();
            // The uins and numbers match those built by details(), so each detail can be paired
            // with its result.
            info.uin = 200000L + i;
            info.status = 1003;
            info.token = "6290000" + i;
            batch.addElement(info);
        }
        return batch;
    }

    private static Vector details(int from, int count) {
        Vector users = new Vector();
        for (int i = from; i < from + count; i++) {
            UserInfo user = new UserInfo();
            user.account.uin = 200000L + i;
            user.account.idType = 1003;
            user.account.idValue = "6290000" + i;
            // Attribute 0 becomes the nickname shown, as in "U0".
            user.attributes.put(new Integer(0), "U" + i);
            users.addElement(user);
        }
        return users;
    }

    // rule: the result packets are gathered until the announced count; then details go out 12 at a time
    @Test
    public void resultPacketsAreGatheredThenDetailsAreAskedTwelveAtATime() {
        SearchController search = new SearchController();
        Vector sizes = new Vector();
        search.netClient = detailRequests(sizes);
        // The shared results are static and are cleared so rows from earlier tests are not
        // counted.
        SearchController.sharedResults.removeAllElements();

        // Three packets are announced: 10 + 10 + 7 = 27 users, asked for in chunks of 12, 12 and
        // 3.
        search.onSearchResults(1, onlineUsers(0, 10), 3);
        search.onSearchResults(1, onlineUsers(10, 10), 3);
        assertEquals("nothing asked before the last packet", 0, sizes.size());
        search.onSearchResults(1, onlineUsers(20, 7), 3);
        // The timer is cancelled so its task cannot fire later inside another test; the listener
        // is removed because no details will be answered.
        SearchController.getTimeoutTimer(search).cancel();
        SessionState.getInstance().removeUserInfoListener(search); // no details will come

        assertEquals(3, sizes.size());
        assertEquals(new Integer(12), sizes.elementAt(0));
        assertEquals(new Integer(12), sizes.elementAt(1));
        assertEquals(new Integer(3), sizes.elementAt(2));
        // All three chunks are still outstanding, because none was answered.
        assertEquals(3, SearchController.getRemainingChunks(search));
    }

    // rule: when the details are late, the search timeout shows the users whose details came; the rest follow
    @Test
    public void theTimeoutShowsThePartialResultsAndLateDetailsComplete() {
        SearchResultsScreen results = screens.getFindScreen();
        results.list.clear();
        SearchController search = new SearchController();
        search.netClient = detailRequests(new Vector());
        SearchController.sharedResults.removeAllElements();

        search.onSearchResults(1, onlineUsers(0, 15), 1);
        SearchController.getTimeoutTimer(search).cancel(); // run its task now instead of in 30 s
        search.onUserInfo(0, details(0, 12));                 // the first 12 details came, 3 are late
        // Nothing is listed until every detail has arrived or the timeout runs.
        assertEquals(0, results.list.itemCount);

        // Running the task directly shows the 12 users whose details came.
        new TimeoutTask(search).run();
        assertEquals(12, results.list.itemCount);
        assertEquals("U0", ((ItemData) shown(results).elementAt(0)).nickname);

        search.onUserInfo(0, details(12, 3));
        // The 3 late details are added to the list that is already shown: 12 + 3 = 15.
        assertEquals(15, results.list.itemCount);
    }
}
