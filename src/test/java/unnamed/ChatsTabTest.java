package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.key;

import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import qutestub.QuteServer;

/**
 * The Chats tab (ChatsScreen) over ConversationManager and the message store, on MicroEmulator (RMS, fonts, images and a
 * Display for a MIDlet): received messages show as conversations, newest first; fire opens the newest one in the
 * conversation screen and clears its unread count; the right soft key and OK delete a conversation. The network
 * client is connected to the stand-in server (opening a conversation sends read receipts).
 */
public class ChatsTabTest {

    private static QuteServer server;
    private static AppCanvas canvas;
    private static Image frame;

    @BeforeClass
    public static void startHost() throws Exception {
        canvas = Emulator.startHost();
        // The off-screen frame is as large as the canvas, so paintDialog draws the whole screen
        // into it and Emulator.shows can search every pixel.
        frame = Image.createImage(canvas.getWidth(), canvas.getHeight());
        ChatManager.getInstance().dispatcher = com.tencent.qute.AppContext.getInstance().getScreenEventDispatcher();
        // opening a conversation sends its read receipts: the client is logged in at the stand-in server
        server = Emulator.startServer();
        // The account type 1003 is the same one the stored messages and saved contacts carry.
        server.addAccount(1003, "6280000001", "secret77", "Me");
        Emulator.logIn(server, "6280000001", "secret77");
    }

    @AfterClass
    public static void stopServer() {
        Emulator.stopServer(server);
    }

    @Before
    public void emptyStores() {
        // The unread counter is static and survives between tests, so it is zeroed with the
        // stores; otherwise the exact counts asserted below would include messages from earlier
        // tests.
        Emulator.emptyStores();
        MessageCache.clearAll();
        EntryRegistry.clearAll();
        ConversationManager.unreadCount = 0;
    }

    /** What ChatManager.onPacket does with a received text message: store it, cache it, count it unread. */
    private static void receive(long peer, String account, String text) throws Exception {
        StoredRecord message = MessageStore.createStoredRecord(System.currentTimeMillis(), true, 1, text.getBytes("UTF-8"),
                0, 0, peer, 1003, account, null, 0, null, null);
        MessageCache.addMessage(peer, message);
        ConversationManager.getInstance().markUnread(peer);
        Thread.sleep(20); // distinct stored times: the list is ordered by them
    }

    private static ConversationRecord conversation(long peer) {
        // Conversations are keyed by a Long peer id; a lookup with an Integer of the same value
        // would not match.
        return (ConversationRecord) MessageCache.getConversations().get(new Long(peer));
    }

    /** A conversation with no user id (the service's) is named as such, not after the user listed before it. */
    @Test
    public void aConversationWithNoIdIsNotNamedAfterTheOneBefore() throws Exception {
        ItemData friend = new ItemData();
        friend.uin = 5001L;
        friend.name = "Sari";
        // The registry key is arbitrary here. What matters is that uin 5001 has the name "Sari",
        // so only that conversation may use it.
        EntryRegistry.getEntries().put(new Integer(1), friend);
        receive(5001L, "6281111111", "hello");
        receive(0L, AppConfig.productId, "Welcome"); // listed after the other: Hashtable enumerates key 0 last
        java.util.Vector rows = ConversationManager.getInstance().buildItems();
        EntryRegistry.clearAll();
        for (int i = 0; i < rows.size(); i++) {
            ConversationItem row = (ConversationItem) rows.elementAt(i);
            // The peer-0 row must carry the localized service name. If the previous row's name
            // leaked into it, that row would read "Sari" and fail.
            assertEquals(row.conversation.peerUin == 0L ? LocaleManager.getLocalizedString(ShortConstants.SERVICE_NAME) : "Sari",
                    row.displayText);
        }
    }

    /** A contact with a face of one solid colour, as the profile fetch saves it. */
    private static void savedWithFace(long uin, String account, int rgb) throws Exception {
        ItemData contact = new ItemData();
        contact.uin = uin;
        contact.type = 1003;
        contact.account = account;
        contact.avatar = Emulator.face(rgb);
        // The index returned by the store save is the registry key, so the registry entry and the
        // saved contact point to each other.
        EntryRegistry.getEntries().put(new Integer(QuterStore.save(contact, -1)), contact);
    }

    /** Each conversation's row shows its own contact's face. */
    @Test
    public void eachConversationShowsItsContactsFace() throws Exception {
        // Pure red and pure blue faces can each be found by colour alone. Both must appear, so
        // neither row may show the other's face.
        savedWithFace(5001L, "6281111111", 0xff0000);
        savedWithFace(5002L, "6282222222", 0x0000ff);
        receive(5001L, "6281111111", "hello");
        receive(5002L, "6282222222", "hi");
        ChatsScreen chats = com.tencent.qute.AppContext.getInstance().getChatsScreen();
        canvas.setScreen(chats, false);
        chats.paintDialog(frame.getGraphics());
        assertTrue(Emulator.shows(frame, 0xff0000));
        assertTrue(Emulator.shows(frame, 0x0000ff));
    }

    @Test
    public void conversationsAreListedNewestFirstOpenedAndDeleted() throws Exception {
        receive(5001L, "6281111111", "hello");
        receive(5002L, "6282222222", "hi");
        receive(5002L, "6282222222", "are you there?");
        // One message is unread for 5001 and two for 5002.
        assertEquals(3, ConversationManager.unreadCount);
        assertEquals(2, conversation(5002L).unreadCount);

        ChatsScreen chats = com.tencent.qute.AppContext.getInstance().getChatsScreen();
        canvas.setScreen(chats, false);
        chats.paintDialog(frame.getGraphics());
        // The selection starts on the newest conversation, 5002, because its messages were
        // received last.
        key(chats, canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));

        Screen opened = canvas.getCurrentScreen();
        assertTrue(opened instanceof ConversationScreen);
        opened.paintDialog(frame.getGraphics()); // the bubbles of the two messages
        assertEquals(5002L, ((MessageScreen) opened).item.uin);
        // Opening clears only 5002's two unread messages, so the total drops from 3 to 1.
        assertEquals(0, conversation(5002L).unreadCount);
        assertEquals(1, ConversationManager.unreadCount);

        // back on the tab the newest conversation is selected again: delete it (right soft key, then OK)
        chats = com.tencent.qute.AppContext.getInstance().getChatsScreen();
        canvas.setScreen(chats, false);
        key(chats, AppCanvas.rightKeys[0]);
        assertTrue(chats.dialog.isVisible());
        // The first left key confirms the delete dialog.
        key(chats, AppCanvas.leftKeys[0]);
        assertFalse(chats.dialog.isVisible());
        assertFalse(MessageCache.getConversations().containsKey(new Long(5002L)));
        assertTrue(MessageCache.getConversations().containsKey(new Long(5001L)));
        // Deleting keeps the tab on screen and does not open another screen.
        assertSame(chats, canvas.getCurrentScreen());

        // the remaining conversation opens with fire
        key(chats, canvas.getKeyCode(javax.microedition.lcdui.Canvas.FIRE));
        // With 5002 deleted, 5001 is the only row, so fire opens it. Clearing its single unread
        // message brings the total to zero.
        assertEquals(5001L, ((MessageScreen) canvas.getCurrentScreen()).item.uin);
        assertEquals(0, ConversationManager.unreadCount);
    }
}
