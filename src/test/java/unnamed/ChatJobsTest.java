package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.action;
import static unnamed.Emulator.await;
import static unnamed.Emulator.key;
import static unnamed.Emulator.tap;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import unnamed.Emulator.Condition;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import qutestub.QuteServer;

/**
 * The chat jobs between two (three) accounts of the stand-in server, through ChatManager, the chat screens and the
 * app's network client. One client plays every account in turn (SessionState is one per app): what one account sends
 * while the other is offline is held by the server and pushed at the other's next login, as are the delivered and
 * read receipts. The pushes reach ChatManager through the PacketCallback slot, as AppContext registers it.
 */
public class ChatJobsTest {

    /**
     * Static because the static helpers and the polling conditions read them.
     */
    private static QuteServer server;
    private static long budi;
    private static long sari;
    private static long joko;

    @BeforeClass
    public static void startHost() throws Exception {
        // the MIDlet AppContext.start is given (Display.getDisplay(midlet).vibrate for a message, sound off)
        Emulator.startHost();
        // the chat screens' images load here: the client's thread has no MIDlet context to read resources with
        com.tencent.qute.AppContext.getInstance().getChatsScreen();
        com.tencent.qute.AppContext.getInstance().getProfileScreen();
        ChatManager chat = ChatManager.getInstance();
        // The dispatcher and the packet slot are wired once here, as AppContext does, so pushes
        // reach ChatManager.
        chat.dispatcher = com.tencent.qute.AppContext.getInstance().getScreenEventDispatcher();
        SessionState.getInstance().packetCallback = chat;
    }

    @After
    public void stopServer() {
        Emulator.stopServer(server);
    }

    /** A new server (nothing held from an earlier test) and an empty device. */
    @Before
    public void startServer() throws Exception {
        server = Emulator.startServer();
        budi = server.addAccount(1003, "6281234567", "secret77", "Budi");
        sari = server.addAccount(1003, "6287654321", "secret88", "Sari");
        joko = server.addAccount(1003, "6281111111", "secret99", "Joko");
        // The stores, the caches and the static unread count are emptied so each test begins on an
        // empty device.
        Emulator.emptyStores();
        MessageCache.clearAll();
        EntryRegistry.clearAll();
        ConversationManager.unreadCount = 0;
        // Each test starts from the Chats screen.
        AppCanvas.getInstance().setScreen(com.tencent.qute.AppContext.getInstance().getChatsScreen(), false);
    }

    /** Logs the app's client in as the account (the server then pushes what it held for it). */
    private static void logIn(String account, String password) throws Exception {
        Emulator.logIn(server, account, password);
    }

    /** Another user on the same device: the messages of each pair are kept under the peer's id, so they coexist. */
    private static void switchTo(String account, String password) throws Exception {
        SessionState.getInstance().getSender().disconnect();
        Thread.sleep(100); // the server sees the old connection go
        logIn(account, password);
    }

    private static Vector messages(long peer) {
        // A peer with no conversation yet gives an empty Vector, so the waits can poll before
        // anything arrives.
        return MessageCache.getConversations().containsKey(new Long(peer)) ? MessageCache.getMessages(peer) : new Vector();
    }

    private static StoredRecord message(long peer, int i) {
        return (StoredRecord) messages(peer).elementAt(i);
    }

    /** The chat screen with the user, as the Chats tab or a profile opens it. */
    private static ConversationScreen chatWith(long uin, String account) {
        ItemData item = new ItemData();
        item.uin = uin;
        // Type 1003 matches the type the accounts were added with.
        item.type = 1003;
        item.account = account;
        ConversationScreen screen = com.tencent.qute.AppContext.getInstance().getConversationScreen();
        screen.item = item;
        // Built before the screen is shown, so it opens with the stored messages.
        ChatManager.getInstance().buildMsgView(screen);
        AppCanvas.getInstance().setScreen(screen, false);
        return screen;
    }

    private static void awaitHeld(final long uin, final int count) throws InterruptedException {
        await("pushes held", new Condition() {
            public boolean holds() {
                // An exact match: a count that passes the expected one is never accepted.
                return server.getQueuedCount(uin) == count;
            }
        });
    }

    private static void awaitCount(final String what, final long peer, final int count) throws InterruptedException {
        await(what, new Condition() {
            public boolean holds() {
                return messages(peer).size() == count;
            }
        });
    }

    private static void awaitLevel(final String what, final long peer, final int i, final int level) throws InterruptedException {
        await(what, new Condition() {
            public boolean holds() {
                // The size is checked first, so elementAt never goes past the end while messages
                // are still arriving.
                return messages(peer).size() > i && message(peer, i).level == level;
            }
        });
    }

    /** Sari sends Budi a text while he is offline; Budi logs in and it is pushed to him. */
    private static void sariSendsBudiWhileHeIsOffline(String text) throws Exception {
        logIn("6287654321", "secret88");
        ChatManager.getInstance().sendText("6281234567", text, budi, 1003, 0, false);
        // Waits until the server holds the message, so the switch cannot arrive before it.
        awaitHeld(budi, 1);
        switchTo("6281234567", "secret77");
        awaitCount("pushed at login", sari, 1);
        await("counted unread", new Condition() { // ChatManager counts it after caching it
            public boolean holds() {
                return ConversationManager.unreadCount == 1;
            }
        });
    }

    /** Job 4: a message from a user not yet known is stored, counted unread, the user added and its profile fetched. */
    @Test
    public void receivedTextIsStoredCountedAndItsUnknownSenderAdded() throws Exception {
        sariSendsBudiWhileHeIsOffline("Halo Budi"); // counted unread
        assertEquals("Halo Budi", message(sari, 0).name);
        assertEquals(0, message(sari, 0).type);
        assertTrue(message(sari, 0).incoming); // incoming
        // The conversation's own unread count is 1 as well as the global one.
        assertEquals(1, ((ConversationRecord) MessageCache.getConversations().get(new Long(sari))).unreadCount);
        await("sender's profile", new Condition() {
            public boolean holds() {
                ItemData sender = EntryRegistry.findByKey(sari);
                return sender != null && "Sari".equals(sender.name);
            }
        });
        // The first row of the conversation list shows the name from the fetched profile.
        ConversationItem row = (ConversationItem) ConversationManager.getInstance().buildItems().elementAt(0);
        assertEquals("Sari", row.displayText);
    }

    /** Job 3: an emoticon (EmojiPanel's send) and a text from the chat screen: bubbles at once, then delivered marks. */
    @Test
    public void sentEmoticonAndTextShowAtOnceThenGetDeliveredMarks() throws Exception {
        logIn("6281234567", "secret77");
        ConversationScreen screen = chatWith(sari, "6287654321");
        // submitMessage(1) sends the emoticon taken from selectedTag.
        EmojiPanel.selectedTag = "/wink";
        screen.submitMessage(1);
        ChatManager.getInstance().sendText("6287654321", "Apa kabar?", sari, 1003, 0, false);
        assertEquals(2, messages(sari).size());
        assertEquals(3, screen.bubbles.size()); // the history bar and the two bubbles
        assertEquals(1, message(sari, 0).type);
        assertEquals(0, message(sari, 1).level); // not delivered yet: Sari is offline
        // The server holds both for Sari until she logs in.
        awaitHeld(sari, 2);

        switchTo("6287654321", "secret88");
        awaitCount("both pushed", budi, 2);
        assertEquals("/wink", message(budi, 0).name);
        assertEquals(1, message(budi, 0).type); // a single emoticon
        assertEquals("Apa kabar?", message(budi, 1).name);

        switchTo("6281234567", "secret77");
        // Level 1 is delivered, level 2 read; the delivered receipts come when Budi logs in again.
        awaitLevel("delivered mark", sari, 1, 1);
        assertEquals(1, message(sari, 0).level);
    }

    /** Job 2: opening the chat from the user's profile clears its unread count and sends the read receipt, once. */
    @Test
    public void openingAChatSendsReadReceipts() throws Exception {
        sariSendsBudiWhileHeIsOffline("Sudah makan?");
        ItemData profile = new ItemData();
        profile.uin = sari;
        profile.type = 1003;
        profile.account = "6287654321";
        ContactSyncManager.openChatWith(profile);
        assertEquals(0, ConversationManager.unreadCount);
        assertTrue(AppCanvas.getInstance().getCurrentScreen() instanceof ConversationScreen);
        await("read receipt held for sari", new Condition() {
            public boolean holds() {
                // At least 2: the delivered receipt is held first, then the read receipt.
                return server.getQueuedCount(sari) >= 2; // after the delivered receipt
            }
        });
        awaitLevel("read on the reader's side too (the server's answer)", sari, 0, 2);
        ChatManager.getInstance().buildMsgView((ConversationScreen) AppCanvas.getInstance().getCurrentScreen()); // a rebuild
        Thread.sleep(300L);
        // Still exactly 2 after the rebuild shows the read receipt went out only once.
        assertEquals("reported once", 2, server.getQueuedCount(sari));

        switchTo("6287654321", "secret88");
        awaitLevel("read mark", budi, 0, 2);
    }

    /**
     * Job 5: push to talk records through the capture player (the device stand-in's AMR); the recording goes out in
     * StreamData pieces and is put together again.
     */
    @Test
    public void voiceMessageIsRecordedSentInPiecesAndReassembled() throws Exception {
        logIn("6281234567", "secret77");
        SoundPlayer talk = new SoundPlayer();
        talk.startRecording("6287654321", sari, 1003, false); // the talk key held down (ConversationScreen)
        // At 32 bytes per 20 ms frame, 5.5 s is about 275 frames, 8800 bytes after the header.
        Thread.sleep(5500);
        talk.stopRecording(); // and let go
        // 8800 bytes split at 8000 make two pieces, plus the opening piece: three held.
        awaitHeld(sari, 3); // the opening piece and two of the recording (8000 bytes a piece)
        assertEquals(2, message(sari, 0).type);

        switchTo("6287654321", "secret88");
        awaitCount("voice pushed", budi, 1);
        StoredRecord voice = message(budi, 0);
        assertEquals(2, voice.type);
        byte[] amr = MessageStore.loadRecordHeader(voice.streamKey).payload;
        assertEquals("#!AMR\n", new String(amr, 0, 6, "ISO-8859-1"));
        // The 6 header bytes remain after whole 32-byte frames.
        assertEquals(6, amr.length % 32); // whole 20 ms frames after the header
        // 250 to 400 frames of 20 ms is 5 to 8 s.
        assertTrue(amr.length >= 6 + 250 * 32 && amr.length < 6 + 400 * 32); // about 5.5 s
    }

    /** Job 6: playing a received voice message counts its seconds down on the bubble (the host plays no AMR). */
    @Test
    public void playingAVoiceMessageShowsItsProgress() throws Exception {
        logIn("6281234567", "secret77");
        // a short clip, under 1 KB
        ChatManager.getInstance().sendBinary("6287654321", devicestub.AmrRecordControl.encodeSilence(500), 1, sari, 1003, false);
        // As with the recording above: an opening piece and one piece, since a clip under 1 KB
        // fits in one.
        awaitHeld(sari, 2);
        switchTo("6287654321", "secret88");
        awaitCount("voice pushed", budi, 1);
        final ConversationScreen screen = chatWith(budi, "6281234567");
        final ObjectList built = screen.bubbles;
        // The chat rebuilds when the read report is answered; selecting before that would index
        // the old list.
        await("the view rebuilt on the read report's answer", new Condition() {
            public boolean holds() {
                return screen.bubbles != built;
            }
        });
        // The last bubble is the voice message.
        screen.selectedIndex = screen.bubbles.size() - 1;
        screen.onSelected(1); // Play
        MessageBubble bubble = (MessageBubble) screen.bubbles.get(screen.selectedIndex);
        assertTrue(bubble.countdown);
        javax.microedition.lcdui.Image frame = javax.microedition.lcdui.Image.createImage(240, 320);
        long end = System.currentTimeMillis() + 5000;
        // Painting is what advances the countdown, so frames are painted until it ends or 5 s
        // pass.
        while (bubble.countdown && System.currentTimeMillis() < end) {
            screen.paintDialog(frame.getGraphics()); // each frame advances ChatManager.throttle
            Thread.sleep(50);
        }
        assertTrue("the countdown ends after the message's length", !bubble.countdown);
        assertTrue(System.currentTimeMillis() < end);
    }

    /** A voice piece as SocketMessager.sendVoiceMessage cuts it: its index, the last index, bytes from..to of a 3 s clip. */
    private static StreamData piece(int index, int last, byte[] amr, int from, int to) {
        StreamData piece = new StreamData();
        // The header's flags carry the piece index and streamType the last index.
        piece.header.flags = (short) index;
        piece.header.streamType = (short) last;
        piece.header.streamId = 3;
        piece.payload = new byte[to - from];
        System.arraycopy(amr, from, piece.payload, 0, to - from);
        return piece;
    }

    /** Job 5, received: a clip in one piece is whole at once; pieces that came out of order are joined in index order. */
    @Test
    public void voicePiecesAreJoinedInIndexOrder() throws Exception {
        byte[] amr = devicestub.AmrRecordControl.encodeSilence(100);
        // A piece whose index equals the last index, 1 of 1, completes the clip at once.
        Object[] voice = PttPacketAssembler.collectPacket(901L, piece(1, 1, amr, 0, amr.length));
        assertArrayEquals(amr, (byte[]) voice[0]);

        // Piece 0 is the empty opening piece; ids 901 and 902 keep the two assemblies apart.
        assertEquals(null, PttPacketAssembler.collectPacket(902L, piece(0, 3, amr, 0, 0)));
        assertEquals(null, PttPacketAssembler.collectPacket(902L, piece(2, 3, amr, 50, 100)));
        assertEquals(null, PttPacketAssembler.collectPacket(902L, piece(1, 3, amr, 0, 50)));
        // Pieces came 0, 2, 1; the last one completes them, joined 0 to 50, 50 to 100, then 100 to
        // the end.
        voice = PttPacketAssembler.collectPacket(902L, piece(3, 3, amr, 100, amr.length));
        assertArrayEquals(amr, (byte[]) voice[0]);
        // The second element is the last index, 3.
        assertEquals(new Integer(3), voice[1]);
    }

    /** Ids of messages made within one millisecond differ: the lowest byte counts them. */
    @Test
    public void idsMadeInOneMillisecondDiffer() {
        long now = System.currentTimeMillis();
        // The same time for all three calls, so only the counter in the lowest byte tells them
        // apart.
        long first = MessageStore.nextId(budi, now);
        long second = MessageStore.nextId(budi, now);
        long third = MessageStore.nextId(budi, now);
        assertTrue(first != second && second != third && third != first);
    }

    /** Job 2 rests on it: the Qute team's conversation, still empty, takes a drag over its message area. */
    @Test
    public void anEmptyConversationTakesADrag() throws Exception {
        ConversationScreen screen = chatWith(AppConfig.secondNoticeUin, AppConfig.productId);
        assertEquals(0, screen.bubbles.size());
        Emulator.pointer(screen, 261, 10, screen.listTop + 10); // a drag just below the title bar
        // The drag must not leave the empty conversation's screen.
        assertTrue(AppCanvas.getInstance().getCurrentScreen() == screen);
    }

    /** Job 7: the history lists every stored message oldest first; one is deleted, then the conversation cleared. */
    @Test
    public void historyDeleteOneAndClear() throws Exception {
        logIn("6281234567", "secret77");
        ChatManager chat = ChatManager.getInstance();
        chat.sendText("6287654321", "satu", sari, 1003, 0, false);
        chat.sendText("6287654321", "dua", sari, 1003, 0, false);
        chat.sendText("6287654321", "tiga", sari, 1003, 0, false);
        ConversationScreen screen = chatWith(sari, "6287654321");
        HistoryScreen history = com.tencent.qute.AppContext.getInstance().getHistoryScreen();
        history.item = screen.item;
        chat.buildMsgView(history);
        AppCanvas.getInstance().setScreen(history, false);
        assertEquals(3, history.bubbles.size());
        // Oldest first: the first stored message is at the top.
        assertEquals("satu", ((MessageBubble) history.bubbles.get(0)).item.name);
        assertEquals("tiga", ((MessageBubble) history.bubbles.get(2)).item.name);

        history.selectedIndex = 1;
        history.dialog.show("", "OK", "Cancel", DialogType.PRIMARY, history);
        // Deletes the selected message, index 1, so the former third moves to index 1.
        history.onItemIndex(history.dialog, 0); // Delete -> OK
        assertEquals(2, history.bubbles.size());
        assertEquals("tiga", ((MessageBubble) history.bubbles.get(1)).item.name);
        // The deletion reaches the store, not only the list on screen.
        assertEquals(2, MessageStore.loadMessages(sari, -1, false).size());

        history.dialog.show("", "OK", "Cancel", DialogType.SECONDARY, history);
        history.onItemIndex(history.dialog, 0); // Delete all -> OK
        assertEquals(0, MessageStore.loadMessages(sari, -1, false).size());
        assertEquals(0, messages(sari).size());
        // UP and FIRE on the empty list must neither move nor open anything.
        action(history, Canvas.UP); // on the empty history: nothing to move to or open
        action(history, Canvas.FIRE);
        assertSame(history, AppCanvas.getInstance().getCurrentScreen());
    }

    /** Job 3: the emoticon panel cancelled with a tap on its right soft key: the chat shows what came meanwhile. */
    @Test
    public void emoticonPanelCancelledByTapShowsTheChatUpToDate() throws Exception {
        logIn("6281234567", "secret77");
        final ConversationScreen screen = chatWith(sari, "6287654321");
        final int shown = screen.bubbles.size();
        screen.selectedButton = 3; // the emoticon button
        action(screen, Canvas.FIRE);
        Screen panel = AppCanvas.getInstance().getCurrentScreen();
        assertTrue(panel instanceof EmojiPanel);
        // A push arrives while the emoticon panel covers the chat.
        ChatManager.getInstance().onPacket(System.currentTimeMillis(), "Masih di sana?".getBytes("UTF-8"), 0, 1,
                Emulator.idInfo(sari, "6287654321"), 0, null, null, null); // a push from Sari
        // The bottom right corner is the right soft key.
        tap(panel, panel.canvas.getWidth() - 5, panel.canvas.getHeight() - 5);
        assertSame(screen, AppCanvas.getInstance().getCurrentScreen());
        // The chat is rebuilt after the panel closes, so the new bubble is awaited.
        await("the message shown", new Condition() {
            public boolean holds() {
                return screen.bubbles.size() == shown + 1;
            }
        });
    }

    /** Job 3 on a 240-pixel-high screen (two pages): the second page numbers only the block its emoticons fill. */
    @Test
    public void emoticonPanelNumbersOnlyFilledBlocksOnAShortScreen() throws Exception {
        ConversationScreen screen = chatWith(sari, "6287654321");
        HitArea view = AppCanvas.getInstance().getViewport();
        int height = view.height;
        view.height = 240; // the size AppCanvas takes from its first paint
        try {
            EmojiPanel panel = new EmojiPanel(screen);
            key(panel, '0'); // the second page: 27 emoticons, the first row of blocks
            Image frame = Image.createImage(240, 320);
            panel.paintDialog(frame.getGraphics());
            int[] pixel = new int[1];
            int x = ((Integer) Emulator.field(panel, "gridX")).intValue() + 66 + 6; // the first empty block's number
            int y = ((Integer) Emulator.field(panel, "gridY")).intValue() + 66 + 79 + 6;
            frame.getRGB(pixel, 0, 1, x, y, 1, 1);
            // The first empty block shows background only, so its number is not drawn.
            assertEquals(0xffffff, pixel[0] & 0xffffff); // the empty block: background only
        } finally {
            // Restored in finally, so the other tests get the real height even if an assertion
            // fails.
            view.height = height;
            new EmojiPanel(screen); // the screens' shared sizes as the full screen gives them
        }
    }

    /** Sari's rich (HTML) messages reach Budi while he is offline; his chat with her, opened. */
    private static ConversationScreen richMessagesToBudi(String[] pages) throws Exception {
        logIn("6287654321", "secret88");
        for (int i = 0; i < pages.length; i++) {
            // Wrapping the text in a q element of type rtx makes it a rich message.
            ChatManager.getInstance().sendText("6281234567", "<q type=\"rtx\">" + pages[i] + "</q>", budi, 1003, 0, false);
        }
        awaitHeld(budi, pages.length);
        switchTo("6281234567", "secret77");
        awaitCount("pushed at login", sari, pages.length);
        ConversationScreen chat = chatWith(sari, "6287654321");
        // The last message reaching level 2 shows every read report was answered.
        awaitLevel("read reports answered", sari, pages.length - 1, 2);
        Thread.sleep(200); // the answers rebuild the chat's view on the client's thread
        return chat;
    }

    /** Fire on the rich message's bubble (the history bar comes first): its page, painted. */
    private static RichMessageScreen openPage(ConversationScreen chat, int message) {
        chat.selectedButton = 0; // the bubbles, not a button
        // The history bar is the first bubble, so message n is at n + 1.
        chat.selectedIndex = message + 1;
        action(chat, Canvas.FIRE);
        RichMessageScreen page = (RichMessageScreen) AppCanvas.getInstance().getCurrentScreen();
        page.paintDialog(Image.createImage(240, 320).getGraphics());
        return page;
    }

    /** Job 4 for rich messages: the bubble's text without the link marks; each link of the page opens with a tap. */
    @Test
    public void richMessageLinksOpenWithATap() throws Exception {
        javax.microedition.lcdui.Font font = TextDraw.regularFont;
        int width = AppCanvas.getInstance().getWidth() - 4; // RichMessageScreen's text width
        StringBuffer digits = new StringBuffer(); // as many as let the link's opening star end the first line
        while ((digits.length() + 1) * font.charWidth('0') + font.charWidth('*') <= width) {
            digits.append('0');
        }
        ConversationScreen chat = richMessagesToBudi(new String[] {
            "<a href=\"http://x.example/\">Promo</a> ends today",
            digits + "<a href=\"http://y.example/\">Link</a>",
            "<a href=\"http://a.example/\"><img src=\"http://avatar.example/1/60\" alt=\"Pic\" width=\"60\" height=\"60\"/></a>"
                    + "<p>See <a href=\"http://b.example/\">Bee</a> and <a href=\"http://c.example/\">Cee</a></p>",
            "<p><a href=\"http://z.example/\">Top</a></p><p>Plain</p>"});
        // The bubble text leaves out the link text and keeps the space after it.
        assertEquals(" ends today", message(sari, 0).name);

        RichMessageScreen page = openPage(chat, 1);
        int lineHeight = font.getHeight();
        // x is the 2-pixel margin plus one digit plus 2 more, inside Link; y is 30 plus one line
        // and a half, the middle of the second line.
        tap(page, 2 + font.charWidth('0') + 2, 30 + lineHeight + lineHeight / 2); // on "Link", at the second line's start
        assertEquals(LocaleManager.getLocalizedString(ShortConstants.OPEN_LINK_PROMPT), Emulator.shownText(page));

        AppCanvas.getInstance().setScreen(chat, false);
        final RichMessageScreen pictured = openPage(chat, 2); // the picture above the text
        await("picture tried", new Condition() {
            public boolean holds() {
                // missingCount reaching 0 shows the picture load was tried.
                return RichMessageScreen.missingCount == 0;
            }
        });
        pictured.paintDialog(Image.createImage(240, 320).getGraphics()); // the loading panel closes
        // Hotspot 0 is the linked picture, so 1 is Bee.
        HitArea bee = (HitArea) ((Vector) Emulator.field(pictured, "hotspots")).elementAt(1);
        tap(pictured, bee.x + 1, bee.y + 1);
        assertEquals(new Integer(1), Emulator.field(pictured, "selectedIndex"));
        assertTrue(pictured.dialog.isVisible());

        AppCanvas.getInstance().setScreen(chat, false);
        Image frame = Image.createImage(240, 320);
        openPage(chat, 3).paintDialog(frame.getGraphics()); // the link ends its line: the next line is plain text
        int[] row = new int[font.stringWidth("Plain")];
        // The row below the Top line, where Plain is drawn.
        frame.getRGB(row, 0, row.length, 2, 30 + lineHeight + font.getHeight(), row.length, 1);
        for (int i = 0; i < row.length; i++) {
            // No pixel may have the colour the assertion treats as underline.
            assertTrue("not underlined", (row[i] & 0xffffff) != 5800598);
        }
    }

    /** Job 4 for rich messages: a picture that is no image (an error page) leaves the default and the next loads. */
    @Test
    public void richMessagePicturesLoadPastOneThatIsNoImage() throws Exception {
        // The first avatar serves HTML bytes, which are not an image.
        server.setAvatar(joko, "<html>not here</html>".getBytes("UTF-8"));
        server.setAvatar(sari, Emulator.face(0x00ff00));
        ConversationScreen chat = richMessagesToBudi(new String[] {
            "<a href=\"http://a.example/\"><img src=\"http://avatar.example/" + joko + "/60\" alt=\"A\" width=\"60\" height=\"60\"/></a>"
                    + "<a href=\"http://b.example/\"><img src=\"http://avatar.example/" + sari + "/60\" alt=\"B\" width=\"60\" height=\"60\"/></a>"});
        final RichMessageScreen page = openPage(chat, 0);
        await("pictures loaded", new Condition() {
            public boolean holds() {
                try {
                    return RichMessageScreen.missingCount == 0 && ((Image[]) Emulator.field(page, "images"))[1] != null;
                } catch (Exception e) {
                    throw new IllegalStateException(e.toString());
                }
            }
        });
        // The picture that is not an image leaves its slot null.
        assertEquals(null, ((Image[]) Emulator.field(page, "images"))[0]);
    }

    /** Job 8: a message copied in one chat is pasted into the input box of another and sent to that contact. */
    @Test
    public void copiedMessageIsPastedAndForwardedToAnotherContact() throws Exception {
        sariSendsBudiWhileHeIsOffline("Rapat jam 5");
        ConversationScreen screen = chatWith(sari, "6287654321");
        screen.selectedIndex = screen.bubbles.size() - 1;
        screen.onSelected(3); // Copy

        screen = chatWith(joko, "6281111111");
        key(screen, '5'); // the input box
        screen.commandAction(new Command(LocaleManager.getLocalizedString(ShortConstants.PASTE), Command.SCREEN, 1), null);
        screen.commandAction(new Command(LocaleManager.getLocalizedString(ShortConstants.OK), Command.OK, 1), null);
        // The forwarded text is stored in the chat with Joko before he receives it.
        assertEquals("Rapat jam 5", message(joko, 0).name);
        awaitHeld(joko, 1);

        switchTo("6281111111", "secret99");
        awaitCount("forwarded", budi, 2); // after what Sari sent Budi from this same device
        // From Budi's side, the forwarded message is an incoming one from Joko.
        assertTrue(message(budi, 1).incoming); // received by Joko
        assertEquals("Rapat jam 5", message(budi, 1).name);
    }
}
