package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.await;
import static unnamed.Emulator.face;
import static unnamed.Emulator.key;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.Emulator.Condition;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tencent.qute.AppContext;

import qutestub.QuteServer;

/**
 * The contact jobs through the app's own controllers (ContactSyncManager), screens (QuotersScreen, ProfileScreen,
 * BlockListScreen) and network client, logged in at the stand-in server started here; MicroEmulator gives RMS, fonts
 * and a Display. The other user (Sari) is played by the server's test hooks.
 */
public class ContactJobsTest {

    /**
     * The other account's phone prefix. Each test appends the counter below, so every number is
     * new.
     */
    private static final String SARI_PHONE = "628987654321";

    private static QuteServer server;
    private static long me;
    /**
     * This is appended to each new account's phone number. It starts at 100 and only grows, so no
     * two tests share an account, and one test's friendships or blocks never reach the next.
     */
    private static int accounts = 100;
    private long sari;

    @BeforeClass
    public static void logIn() throws Exception {
        // This must come first, because the screens made below need the device, the current MIDlet
        // and the canvas that startHost sets up.
        Emulator.startHost();
        // the screens the replies reach, made here: MicroEmulator loads their images for the MIDlet's threads only
        AppContext.getInstance().getContactsScreen();
        AppContext.getInstance().getProfileScreen();
        AppContext.getInstance().getBlockListScreen();
        AppContext.getInstance().getChatsScreen();
        AppContext.getInstance().getFindMenuScreen(); // before the More tab, which asks for it
        AppContext.getInstance().getSettingsScreen();
        server = Emulator.startServer(); // the avatar URLs go to the stand-in too
        // The logged-in account. Its id is kept so the tests can check friendships and blocks on
        // the server.
        me = server.addAccount(1003, "6281234567", "secret77", "Budi");
        Emulator.logIn(server, "6281234567", "secret77");
    }

    @AfterClass
    public static void stopServer() {
        Emulator.stopServer(server);
        // The phone-book path that one test sets. It is cleared so that it does not outlive this
        // class.
        System.clearProperty("qute.phonebook");
    }

    @Before
    public void emptyStores() {
        // Every test starts with no record stores, an empty registry and no cached conversations.
        Emulator.emptyStores();
        EntryRegistry.clearAll();
        MessageCache.clearAll();
        this.sari = server.addAccount(1003, SARI_PHONE + (accounts++), "secret88", "Sari"); // a new Sari per test
    }

    @After
    public void closeDialogs() {
        // The contacts screen is shared by all tests through AppContext, so a dialog left open
        // here would still be up in the next test.
        AppContext.getInstance().getContactsScreen().dialog.hide();
    }

    /** Sari as a saved friend, as the friend list left her. */
    private ItemData savedSari() {
        ItemData item = new ItemData();
        item.uin = this.sari;
        item.type = 1003;
        item.account = server.findAccount(this.sari).account;
        item.name = "Sari";
        item.nickname = "Sari";
        item.isFriend = true;
        // The record id that QuterStore.save returns becomes the registry key, and the same object
        // is returned. Later changes to it reach the registry's entry but not the stored record.
        EntryRegistry.getEntries().put(new Integer(QuterStore.save(item, -1)), item);
        return item;
    }

    private static ItemData entry(long uin) {
        return EntryRegistry.findByKey(uin);
    }

    /** The contact as the store holds it, read as QuterStore.loadAll reads it (the app's registry untouched). */
    private static ItemData stored(long uin) {
        try {
            // This enumerates all records with no filter and no ordering, and is not kept in step
            // with later changes: a snapshot of the store as it is now.
            javax.microedition.rms.RecordEnumeration records = RecordStoreUtil.openStore("quter").enumerateRecords(null, null, false);
            while (records.hasNextElement()) {
                byte[] data = records.nextRecord();
                ItemData item = new ItemData();
                // An empty record is not deserialized, so it is compared as a newly made item.
                if (data != null && data.length > 0) {
                    RecordStoreUtil.deserialize(item, data);
                }
                if (item.uin == uin) {
                    return item;
                }
            }
        } catch (javax.microedition.rms.RecordStoreException e) {
            // Unchecked so that stored() can be called inside Condition.holds, which declares no
            // exceptions.
            throw new IllegalStateException(e.toString());
        }
        // Null when no record has this uin. If several do, the first enumerated wins.
        return null;
    }

    /** Job 1: friends first, then phone-book contacts not on Qute, each sorted by name; search by name or number. */
    @Test
    public void contactListShowsFriendsThenPhoneBookAndFilters() {
        ItemData zed = savedSari();
        zed.name = "Zed";
        // The renames below reach only the registry's objects. The second item moves to uin 7 so
        // the two are distinct contacts.
        ItemData ani = savedSari();
        ani.uin = 7L;
        ani.name = "ani";
        ani.blocked = true;
        ItemData local = new ItemData();
        // A phone-book contact lives in the local entries, so it lands in the recent rows, not in
        // allRecords.
        local.local = true;
        local.name = "Mama";
        local.phone = "0811 111";
        EntryRegistry.getLocalEntries().addElement(local);

        QuotersScreen list = AppContext.getInstance().getContactsScreen();
        list.loadRecords();
        assertEquals(2, QuotersScreen.allRecords.size());
        // "ani" before "Zed" shows that the sort ignores case: in plain String order 'Z' (90)
        // would come before 'a' (97). A blocked contact is still listed.
        assertEquals("ani", ((ContactItem) QuotersScreen.allRecords.elementAt(0)).contact.name);
        assertTrue(((ContactItem) QuotersScreen.allRecords.elementAt(0)).contact.blocked);
        assertEquals("Zed", ((ContactItem) QuotersScreen.allRecords.elementAt(1)).contact.name);
        assertEquals(1, list.recentRecords.size());

        // "ZE" finds "Zed", so the filter ignores case too. Below, "111" matches inside the number
        // "0811 111".
        assertEquals(1, ContactSyncManager.filterByKeyword(QuotersScreen.allRecords, "ZE").size());
        assertEquals(local, ((ContactItem) ContactSyncManager.filterByKeyword(list.recentRecords, "111").elementAt(0)).contact);
    }

    /** Job 1's search box, letter keys of a QWERTY keypad: a key pressed again in time cycles its characters. */
    @Test
    public void searchLetterKeyCyclesItsCharacters() throws Exception {
        QuotersScreen list = AppContext.getInstance().getContactsScreen();
        list.dialog.hide();
        AppCanvas.getInstance().setScreen(list, false);
        TextInputField box = (TextInputField) Emulator.field(list, "inputField");
        // Emptied because the screen is shared between tests and may keep earlier text.
        box.setText("");
        javax.microedition.lcdui.Image frame = javax.microedition.lcdui.Image.createImage(240, 320);
        for (int press = 0; press < 3; press++) { // e, ), e: each press within the pause of the last
            key(list, 'e');
            // Fifteen paints stay under the 25 that commit, so each press continues the cycle.
            // Three presses on a two-character key end on the first character again.
            for (int paint = 0; paint < 15; paint++) { // the field commits after 25 paints (1.5 s) of no key
                list.paintDialog(frame.getGraphics());
            }
        }
        assertEquals("e", box.getText());
    }

    /** Whether the row, painted alone, shows a pixel of this colour. */
    private static boolean rowShows(ContactItem row, int rgb) {
        // Tall enough for a selected row, with 10 pixels to spare.
        javax.microedition.lcdui.Image frame = javax.microedition.lcdui.Image.createImage(ContactItem.itemWidth, ContactItem.selectedHeight + 10);
        row.paintItem(frame.getGraphics());
        return Emulator.shows(frame, rgb);
    }

    /** Job 1 rests on it: each row of the list draws its own contact's face. */
    @Test
    public void eachContactRowShowsItsOwnFace() throws Exception {
        ItemData red = savedSari();
        red.avatar = face(0xff0000);
        ItemData blue = savedSari();
        blue.avatar = face(0x0000ff);
        ContactItem first = new ContactItem();
        first.contact = red;
        ContactItem second = new ContactItem();
        second.contact = blue;
        assertTrue(rowShows(first, 0xff0000));
        assertTrue(rowShows(second, 0x0000ff));
        // This fails if the second row draws any face but its own contact's.
        assertFalse(rowShows(second, 0xff0000));
    }

    /** Job 2: the friend list from the server is saved, each friend's face fetched, and the list reloaded. */
    @Test
    public void refreshFriendsSavesThemFetchesFacesAndReloads() throws Exception {
        final long[] friends = { this.sari, server.addAccount(1003, "628111" + (accounts++), "x", "Tono"),
                server.addAccount(1003, "628111" + (accounts++), "x", "Rina") };
        for (int i = 0; i < friends.length; i++) {
            server.makeFriends(me, friends[i]);
            // Five bytes whose last byte is the friend's index, so avatar[4] tells which face
            // reached which contact.
            server.setAvatar(friends[i], new byte[] { (byte) 0x89, 'P', 'N', 'G', (byte) i });
        }
        final QuotersScreen list = AppContext.getInstance().getContactsScreen();
        // Opened first so that the test can check the sync closes it.
        list.openProgress(DialogType.SYNC_PROGRESS, list, "Refreshing", "Back");
        new ContactSyncManager().startSync();
        // This polls the store, not the registry, so the faces count only once they are saved.
        await("faces", new Condition() {
            public boolean holds() {
                for (int i = 0; i < friends.length; i++) {
                    ItemData saved = stored(friends[i]);
                    if (saved == null || saved.avatar == null) {
                        return false;
                    }
                }
                return true;
            }
        });
        assertFalse(list.progressPanel.isOpen());
        assertTrue(ConfigReader.readBool(ConfigKeys.contactsSyncedKey));
        // The registry is emptied and reloaded so the checks below read what the store holds.
        EntryRegistry.clearAll();
        QuterStore.loadAll(); // as saved
        for (int i = 0; i < friends.length; i++) {
            ItemData saved = entry(friends[i]);
            assertTrue(saved.isFriend);
            assertEquals(server.findAccount(friends[i]).account, saved.account);
            assertEquals(5, saved.avatar.length);
            assertEquals("face of friend " + i, i, saved.avatar[4]);
        }
        list.reloadAll();
        // The names sort as Rina, Sari, Tono.
        assertEquals("Rina", ((ContactItem) QuotersScreen.allRecords.elementAt(0)).contact.name);
    }

    /** Job 2, faces: a face that cannot be fetched (the network down) stays unset, not the face fetched before it. */
    @Test
    public void aFaceThatFailsToLoadTakesNoEarlierFace() throws Exception {
        // The first fetch reaches the test server and gets a face whose fifth byte is 7.
        server.setAvatar(this.sari, new byte[] { (byte) 0x89, 'P', 'N', 'G', 7 });
        ItemData first = savedSari();
        first.faceUrl = "http://avatar.example/" + this.sari;
        new FetchTask(new ContactSyncManager(), first, false, 0).run();
        assertEquals(7, first.avatar[4]);
        ItemData second = savedSari();
        second.faceUrl = first.faceUrl;
        // A port that is bound and then closed is free with nothing listening. The second fetch,
        // sent through it as the proxy, cannot connect.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        closed.close();
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        try {
            new FetchTask(new ContactSyncManager(), second, false, 0).run();
        } finally {
            // Put back even if the fetch throws, so later HTTP requests reach the test server
            // again.
            System.setProperty("http.proxyPort", port);
        }
        // Null rather than the first contact's face, although both point at the same URL.
        assertNull(second.avatar);
    }

    /** Job 3: the phone book is read, its numbers matched by the server, the matches become friends with details. */
    @Test
    public void phoneBookSyncFindsTheContactsOnQute() throws Exception {
        File book = File.createTempFile("phonebook", ".txt");
        book.deleteOnExit();
        String sariPhone = server.findAccount(this.sari).account;
        FileOutputStream out = new FileOutputStream(book);
        // One contact per line, as name;number. The account's number is written with a leading +,
        // and the second number belongs to no account.
        out.write(("Sari Dewi;+" + sariPhone + "\nMama;0811111111\n").getBytes("UTF-8"));
        out.close();
        // Read by loadLocalContacts, and cleared again after the class.
        System.setProperty("qute.phonebook", book.getPath());
        ContactSyncManager sync = new ContactSyncManager();
        sync.loadLocalContacts();
        assertEquals(2, EntryRegistry.countLocalEntries());

        QuotersScreen list = AppContext.getInstance().getContactsScreen();
        AppCanvas.getInstance().setScreen(list, false);
        list.showHistoryPanel();
        final long uin = this.sari;
        // Waits until the matched contact exists and carries the nickname that came with its
        // details.
        await("match and details", new Condition() {
            public boolean holds() {
                ItemData found = entry(uin);
                return found != null && found.nickname.equals("Sari");
            }
        });
        assertTrue(entry(uin).isFriend);
        assertFalse(entry(uin).local);
        // The matched contact has left the local entries: 2 before, 1 after.
        assertEquals(1, EntryRegistry.countLocalEntries()); // Mama is not on Qute
        assertEquals(DialogType.RETURN_TO_SEARCH, list.dialog.getCode()); // "Found 1 new Quters"
    }

    /** Job 4: the profile shows the saved contact; refreshing it asks the server again. */
    @Test
    public void profileShowsTheContactAndRefreshes() throws Exception {
        server.setAttribute(this.sari, 13, "62");
        ItemData friend = savedSari();
        new ContactSyncManager().openChat(friend, 0);
        final ProfileScreen chat = AppContext.getInstance().getProfileScreen();
        assertEquals(friend, chat.contact);
        // Opening the chat also makes the profile the current screen.
        assertTrue(AppCanvas.getInstance().getCurrentScreen() == chat);

        server.setAttribute(this.sari, 0, "Sari Wulandari");
        server.setSignature(this.sari, "Lagi di Bali");
        chat.onSelected(5);
        await("refreshed profile", new Condition() {
            public boolean holds() {
                return chat.contact.nickname.equals("Sari Wulandari");
            }
        });
        assertEquals("Lagi di Bali", chat.contact.signature);
        assertEquals("62", chat.contact.countryCode);
    }

    /** Job 4 rests on it: the profile's rows scroll by a drag that starts on them, and open on a screen of any height. */
    @Test
    public void profileRowsScrollByDragAndOpenOnAnyScreenHeight() throws Exception {
        ItemData friend = savedSari();
        friend.countryCode = "62"; // eight rows: one more than the 240 x 320 screen shows
        new ContactSyncManager().openChat(friend, 0);
        ProfileScreen chat = AppContext.getInstance().getProfileScreen();
        chat.dialog.hide();
        Emulator.pointer(chat, 260, 120, 200); // on the rows
        Emulator.pointer(chat, 261, 120, 150); // dragged up
        // The drag is 50 pixels up (200 to 150), yet the position stops at -36.
        assertEquals(-36, ((Integer) Emulator.field(chat, "scrollPos")).intValue());

        friend.countryCode = "";
        Emulator.setField(chat, "visibleRows", new Integer(6)); // a taller screen shows six of the seven rows
        // With an empty country code the profile has seven rows, one fewer than above.
        chat.populate();
        assertEquals(7, ((String[]) Emulator.field(chat, "values")).length);
    }

    /** Job 5: a deleted friend leaves the list, the store and the conversations; the server forgets the friendship. */
    @Test
    public void deleteFriendRemovesItAndItsConversation() throws Exception {
        server.makeFriends(me, this.sari);
        ItemData friend = savedSari();
        // A message in the conversation, so the test can see the deletion remove it.
        MessageCache.addMessage(this.sari, MessageStore.createStoredRecord(System.currentTimeMillis(), true, 1,
                "hi".getBytes("UTF-8"), 0, 0, this.sari, 1003, friend.account, null, 0, null, null));
        ConversationManager.getInstance().buildItems(); // the Chats tab's list
        QuotersScreen list = AppContext.getInstance().getContactsScreen();
        // Loaded first, so the emptying seen afterwards comes from the delete.
        list.loadRecords();
        new ContactSyncManager().deleteFriend(friend);
        final long uin = this.sari;
        await("deleted", new Condition() {
            public boolean holds() {
                return entry(uin) == null;
            }
        });
        assertFalse(server.areFriends(me, uin));
        assertFalse(MessageCache.getConversations().containsKey(new Long(uin)));
        assertEquals(0, QuotersScreen.allRecords.size());
        // Reloaded from the store to show that the record itself was deleted, not only the
        // registry entry.
        EntryRegistry.clearAll();
        QuterStore.loadAll();
        assertNull(entry(uin));
    }

    /** Job 6: block from the profile, then the More tab's block list row shows it; unblock from the block list. */
    @Test
    public void blockFromProfileAndUnblockFromBlockList() throws Exception {
        final ItemData friend = savedSari();
        ProfileScreen chat = AppContext.getInstance().getProfileScreen();
        chat.open(friend, 0);
        chat.onSelected(2); // Block: the confirmation
        // The canvas's first left key confirms the dialog.
        key(chat, AppCanvas.leftKeys[0]); // OK
        final long uin = this.sari;
        await("blocked", new Condition() {
            public boolean holds() {
                return friend.blocked;
            }
        });
        assertTrue(server.hasBlocked(me, uin));
        SettingsScreen more = AppContext.getInstance().getSettingsScreen();
        assertEquals("Block list", Emulator.field(more, "blockListLabel")); // the More tab's row names what it opens
        Emulator.setField(more, "screenMode", new Integer(0));
        Emulator.setField(more, "profileSelection", new Integer(12)); // that row
        Emulator.action(more, javax.microedition.lcdui.Canvas.FIRE);
        BlockListScreen blockList = AppContext.getInstance().getBlockListScreen();
        assertEquals(blockList, AppCanvas.getInstance().getCurrentScreen());
        // The only entry is the selected one, so this unblocks the account blocked above.
        key(blockList, AppCanvas.leftKeys[0]); // unblock the selected (only) one
        // The server and the app's list are awaited separately, since either may finish first.
        await("unblocked", new Condition() {
            public boolean holds() {
                return !server.hasBlocked(me, uin);
            }
        });
        await("off the block list", new Condition() {
            public boolean holds() {
                return EntryRegistry.getBlockedEntries().size() == 0;
            }
        });
        // Unblocking leaves the friendship in place.
        assertFalse(entry(uin).blocked);
        assertTrue(entry(uin).isFriend);
    }

    /** Job 7: a friend's new signature pushed by the server updates the saved contact. */
    @Test
    public void signaturePushUpdatesTheContact() throws Exception {
        server.makeFriends(me, this.sari);
        savedSari();
        new ContactSyncManager(); // listens for signature pushes
        server.setSignature(this.sari, "Sudah pulang");
        final long uin = this.sari;
        // This polls the store, so the push must update the saved record, not only the registry.
        await("signature", new Condition() {
            public boolean holds() {
                ItemData saved = stored(uin);
                return saved != null && "Sudah pulang".equals(saved.signature);
            }
        });
        // Reloaded from the store so the check reads the saved signature.
        EntryRegistry.clearAll();
        QuterStore.loadAll();
        assertEquals("Sudah pulang", entry(uin).signature);
    }
}
