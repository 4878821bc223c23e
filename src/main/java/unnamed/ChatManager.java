/*
 * Single shared controller for chat traffic. Outgoing text and voice become a local record that is
 * cached, shown through dispatcher and then sent by netClient. onPacket turns incoming packets
 * into records by root type, marks them unread and plays a tone. For an unknown peer it stores a
 * bare contact entry and requests that peer's details, which onUserInfo later writes back into the
 * same registry slot. Other methods update delivery status, track recording time in static
 * counters and lay out message bubbles. dispatcher must be assigned before any send or receive,
 * since those paths call it without a null check.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class ChatManager extends BaseController implements PacketCallback, UserInfoListener {

   public ScreenEventDispatcher dispatcher = null;

   /**
    * Whole seconds counted by throttle and zeroed by reset. Being static, the value is shared by
    * every caller.
    */
   public static int elapsedSeconds = 0;

   public static int tickCount = 0;

   private long startTime = 0;

   private long lastTime = 0;

   /**
    * Set by buildMsgView. When true, index 0 of the bubble list holds a header bubble, and message
    * i sits at index i + 1.
    */
   private boolean leftAligned = true;

   public static int counter = 0;

   private ContactSyncManager contactSync;
   
   /**
    * Appended to the sender's nickname to build the text stored for an accepted request in
    * onPacket, offset 1.
    */
   private String acceptSuffix = " agreed to your request. Let's chat now!";
   
   private static ChatManager instance = null;
   
   private static Object lock = new Object();
   
   public boolean pending = false;
   
   public boolean refresh = true;
   
   public boolean dirty = false;

   /**
    * Creation happens under lock so concurrent first calls still build only one instance; the
    * constructor also builds the ContactSyncManager.
    */
   public static ChatManager getInstance() {
      synchronized (lock) {
         if (instance == null) {
            instance = new ChatManager();
         }
      }
      return instance;
   }

   private ChatManager() {
      this.contactSync = new ContactSyncManager();
   }

   /**
    * An empty payload returns before anything is stored or sent. The record id comes from the own
    * uin and the current time. Type 2 is the same type onPacket gives to root type 2. A reply
    * passes 0 instead of peerUin to the network call. Two usage codes are counted, where sendText
    * counts one.
    */
   public final void sendBinary(String peerAccount, byte[] payload, int seconds, long peerUin, int peerType, boolean isReply) {
      if (payload.length == 0) {
         return;
      }
      long timestamp = System.currentTimeMillis();
      StoredRecord rec = MessageStore.createStoredRecord(MessageStore.nextId(this.appState.uin, timestamp), false, 0, payload, seconds, 2, peerUin, peerType, peerAccount, null, 0,
                                                    null, null);
      MessageCache.addMessage(peerUin, rec);
      this.dispatcher.dispatchScreenEvent(peerUin);
      if (isReply) {
         this.netClient.sendVoiceMessage(rec.messageId, payload, 1, seconds, 0, peerType, peerAccount);
      } else {
         this.netClient.sendVoiceMessage(rec.messageId, payload, 1, seconds, peerUin, peerType, peerAccount);
      }
      SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10127);
      SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10011);
   }

   /**
    * The record stores the UTF-8 bytes, but the network call is given the original String. The
    * caller chooses msgType. Because UTF-8 support is required of every Java platform, the empty
    * catch does not run in practice.
    */
   public final void sendText(String peerAccount, String text, long peerUin, int peerType, int msgType, boolean isReply) {
      byte[] uniStrcode = null;
      try {
         uniStrcode = text.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
      }
      long timestamp = System.currentTimeMillis();
      StoredRecord rec = MessageStore.createStoredRecord(MessageStore.nextId(this.appState.uin, timestamp), false, 0, uniStrcode, 0, msgType, peerUin, peerType, peerAccount, null,
                                                    0, null, null);
      MessageCache.addMessage(peerUin, rec);
      this.dispatcher.dispatchScreenEvent(peerUin);
      if (isReply) {
         this.netClient.sendTextMessage(rec.messageId, peerAccount, text, 0, peerType);
      } else {
         this.netClient.sendTextMessage(rec.messageId, peerAccount, text, peerUin, peerType);
      }
      SessionState.getInstance().getSender().countUsage(ResultCodes.CODE_10011);

   }

   public final void onPacket(long timestamp, byte[] payload, int index, int rootType, IdInfo peer, int offset, UserInfo sender, String text, byte[] extra) {
      long peerUin = peer.uin;
      int len = peer.idValue.length();
      // Recovers a uin from a numeric account when the packet carries 0. The last nine digits are
      // used: a 13-digit value "8613800001234" becomes 800001234.
      if (peerUin == 0 && Utils.isNumeric(peer.idValue) && len > 9) {
         peerUin = Long.parseLong(peer.idValue.substring(len - 9, len));
      }

      StoredRecord result = null;
      switch (rootType) {
         case 1:
            boolean isEmoticon;
            String message = TextUtil.decodeUtf8(payload);
            if (message.equals("")) {
               return;
            }
            // Markup is recognised only when "<q", "type", "rtx" and ">" appear in that order.
            // Such a message is stored as type 3.
            int step1 = message.indexOf("<q");
            int step2 = message.indexOf("type");
            int step3 = message.indexOf("rtx");
            int step4 = message.indexOf(">");
            if (step1 >= 0 && step2 > step1 && step3 > step2 && step4 > step3) {
               result = MessageStore.createStoredRecord(timestamp, true, 1, payload, 0, 3, peerUin, peer.idType, peer.idValue, null, 0, null, null);
            } else {
               // Reaching this branch means the strict order above failed. A message is dropped
               // when it has "<q" followed by "type", also contains "rtx", and has ">" after
               // "type". Every other message becomes plain text (type 0) or an emoticon (type 1).
               if (step1 < 0 || step2 <= step1 || step3 >= 0 || step4 <= step2) {
                  isEmoticon = false;
                  // a message made of a single emoticon code
                  if (message.substring(0, 1).equals("/")) {
                     // Counts as an emoticon only on an exact match against one entry of
                     // EmojiPanel.emoCodes. Extra text around the code makes it plain text.
                     int emotes = EmojiPanel.emoCodes.length;
                     for (int idx = 0; idx < emotes; idx++) {
                        if (message.equals(EmojiPanel.emoCodes[idx])) {
                           isEmoticon = true;
                           break;
                        }
                     }
                  }
                  if (!isEmoticon) {
                     result = MessageStore.createStoredRecord(timestamp, true, 1, payload, 0, 0, peerUin, peer.idType, peer.idValue, null, 0, null, null);
                  } else {
                     result = MessageStore.createStoredRecord(timestamp, true, 1, payload, 0, 1, peerUin, peer.idType, peer.idValue, null, 0, null, null);
                  }
               } else {
                  return;
               }
            }
            break;
         case 2:
            // Voice packet: index fills the same duration slot that sendBinary fills with seconds.
            result = MessageStore.createStoredRecord(timestamp, true, 1, payload, index, 2, peerUin, peer.idType, peer.idValue, null, 0, null, null);
            break;
         case 15:
            // System notices need the sender's attributes. Keys 0 and 7 are read as the nickname
            // and account type; String.valueOf turns a missing key into "null".
            if (sender == null) {
               return;
            }
            String nickname = String.valueOf(sender.attributes.get(new Integer(0)));
            String accountType = String.valueOf(sender.attributes.get(new Integer(7)));
            switch (offset) {
               case 0:
                  // Offset 0 stores the supplied text together with extra. If text is null,
                  // nothing at all is stored.
                  byte[] uniStrcode2 = null;
                  if (text == null) {
                     return;
                  }
                  try {
                     uniStrcode2 = text.getBytes("UTF-8");
                  } catch (UnsupportedEncodingException e2) {
                  }
                  result = MessageStore.createStoredRecord(timestamp, true, 1, uniStrcode2, 0, 4, peerUin, peer.idType, peer.idValue, extra, sender.account.uin, nickname,
                                                      accountType);
                  // The index parameter is reused as the registry slot. It is -1 when the sender
                  // is not yet registered, and storeItem then records the entry under whatever key
                  // QuterStore.save returns.
                  index = findSlot(EntryRegistry.getEntries(), sender.account.uin);
                  ItemData buddy = createItem(sender.account.uin, sender.account.idType, sender.account.idValue);
                  ContactSyncManager.applyDetails(sender, buddy);
                  storeItem(buddy, index);
                  break;
               case 1:
                  // Offset 1 is an accepted request. The stored message is built from the
                  // nickname, the contact is flagged as friend and new friend, and the contacts
                  // screen is reloaded so the count shows at once.
                  String agreementReply = nickname + this.acceptSuffix;
                  byte[] uniStrcode1 = null;
                  try {
                     uniStrcode1 = agreementReply.getBytes("UTF-8");
                  } catch (UnsupportedEncodingException e1) {
                     e1.printStackTrace();
                  }
                  result = MessageStore.createStoredRecord(timestamp, true, 1, uniStrcode1, 0, 4, peerUin, peer.idType, peer.idValue, null, sender.account.uin, nickname,
                                                      accountType);
                  index = findSlot(EntryRegistry.getEntries(), sender.account.uin);
                  ItemData contactInfo = createItem(sender.account.uin, sender.account.idType, sender.account.idValue);
                  ContactSyncManager.applyDetails(sender, contactInfo);
                  contactInfo.isFriend = true;
                  contactInfo.isNewFriend = true;
                  ContactItem.newContactCount++;                  
                  storeItem(contactInfo, index);
                  quteManager.getContactsScreen().loadRecords();
                  quteManager.getContactsScreen().refreshList();
                  break;
            }
            break;
      }
      // Shared tail for every stored message: cache it, mark the conversation unread, notify the
      // screen and play the tone.
      MessageCache.addMessage(peerUin, result);
      ConversationManager.getInstance().markUnread(peerUin);
      this.dispatcher.dispatchScreenEvent(peerUin);
      new SoundPlayer().playMessageTone();
      // built-in accounts are not added to the contact list
      if (peer.idValue.equals(AppConfig.productId) || peerUin == AppConfig.secondServiceUin || peerUin == AppConfig.secondNoticeUin || peerUin == AppConfig.firstNoticeUin
          || peerUin == AppConfig.firstServiceUin) {
         return;
      }
      int slot;
      // An unknown peer gets a minimal entry built from peer.uin. This is the raw field, not the
      // uin recovered above. A user-info request follows, and this object listens for the reply so
      // onUserInfo can fill in details.
      if ((slot = findSlot(EntryRegistry.getEntries(), peerUin)) < 0) {
         ItemData buddy = createItem(peer.uin, peer.idType, peer.idValue);
         storeItem(buddy, slot);
         Vector targets;
         (targets = new Vector()).addElement(peer);
         this.netClient.requestUserInfo(Utils.getRequestKeys(), targets, null);
         this.appState.addUserInfoListener(this);
      }
   }

   /**
    * The registry key is the value save returns, so findSlot later locates the entry by uin under
    * that key.
    */
   private static void storeItem(ItemData buddy, int slot) {
      int res = QuterStore.save(buddy, slot);
      EntryRegistry.getEntries().put(new Integer(res), buddy);
   }

   private static ItemData createItem(long uin, int type, String account) {
      ItemData buddy = new ItemData();
      buddy.uin = uin;
      buddy.type = type;
      buddy.account = account;
      return buddy;
   }

   /**
    * Only the first returned UserInfo is used, and the own account is skipped. An update is
    * written only when the uin already has a registry key greater than 0. The listener is removed
    * after every callback, including failures, so each request gets one reply.
    */
   public final void onUserInfo(int resultCode, Vector items) {
      if (resultCode == 0 && items.size() > 0) {
         UserInfo item = (UserInfo) items.elementAt(0);
         if (item.account.uin != this.appState.uin) {
            ItemData buddy = new ItemData();
            ContactSyncManager.applyDetails(item, buddy);
            int slot;
            if ((slot = findSlot(EntryRegistry.getEntries(), buddy.uin)) > 0) {
               int res = QuterStore.save(buddy, slot);
               EntryRegistry.getEntries().put(new Integer(res), buddy);
               if (canvas.getCurrentScreen() instanceof ChatsScreen) {
                  quteManager.getChatsScreen().refreshList();
               }
            }
         }
      }
      this.appState.removeUserInfoListener(this);
   }

   /**
    * Linear scan over the registry; returns -1 when no entry has the uin. Hashtable enumeration
    * order is unspecified, so if two keys share a uin, either may be returned.
    */
   private static int findSlot(Hashtable entries, long uin) {
      Enumeration keys = entries.keys();
      Integer key;
      ItemData entry;
      while (keys.hasMoreElements()) {
         key = (Integer) keys.nextElement();
         if ((entry = (ItemData) entries.get(key)) != null && entry.uin == uin) {
            return key.intValue();
         }
      }
      return -1;
   }

   /**
    * isClear removes the whole conversation from both cache and store; otherwise only the given
    * message is removed. In both cases a media event is sent for that peer.
    */
   public final void updateMessage(StoredRecord chatMessage, boolean isClear) {
      if (isClear) {
         MessageCache.clearMessages(chatMessage.peerUin);
         MessageStore.deleteAllMessages(chatMessage.peerUin);
      } else {
         MessageCache.removeMessage(chatMessage);
         MessageStore.removeMessage(chatMessage);
      }
      this.dispatcher.dispatchMediaEvent(chatMessage.peerUin);
   }

   public final void onListReceived(IdInfo peer, Vector msgids) {
      this.insertMessages(peer, msgids, 1);
   }

   public final void onListUpdated(IdInfo peer, Vector msgids) {
      this.insertMessages(peer, msgids, 2);
   }

   /**
    * Applies status level 1 (from onListReceived) or 2 (from onListUpdated). An id of 0 stops
    * processing the rest of the list, and a non-numeric entry makes Long.parseLong throw. A cached
    * message is updated from its cached record and a tick is dispatched; an uncached one is
    * updated in the store by id alone.
    */
   private void insertMessages(IdInfo peer, Vector msgids, int level) {
      int size = msgids.size();
      for (int i = 0; i < size; i++) {
         long msgid;
         if ((msgid = Long.parseLong(msgids.elementAt(i).toString())) == 0) {
            return;
         }
         StoredRecord data;
         if ((data = MessageCache.setMessageStatus(peer.uin, msgid, level)) != null) {
            MessageStore.setMessageStatus(data, level);
            this.dispatcher.dispatchTick(peer.uin);
         } else {
            MessageStore.updateMessageStatus(peer.uin, msgid, level);
         }
      }
   }

   /**
    * Adds whole seconds to elapsedSeconds. startTime moves forward only once at least a second has
    * passed, which drops any leftover fraction. Example: starting at 1000 ms, a call at 2500 ms
    * adds 1 and moves start to 2500; a call at 3200 ms adds 0. The limit is checked before adding,
    * so the count can pass maxDuration once. The next call then stops and clears the player's
    * recording and resets.
    */
   public final void throttle(int maxDuration, SoundPlayer player) {
      if (this.startTime == 0) {
         this.startTime = System.currentTimeMillis();
      }
      if (elapsedSeconds <= maxDuration) {
         this.lastTime = System.currentTimeMillis();
         int diff;
         if ((diff = (int) ((this.lastTime - this.startTime) / 1000)) > 0) {
            this.startTime = this.lastTime;
            elapsedSeconds += diff;
         }
         tickCount++;
         this.lastTime = 0;
         if (player == null) {
            return;
         }
      } else {
         if (player != null) {
            player.stopRecording();
            player.clearRecording(false);
         }
         this.reset();
         return;
      }
   }

   /**
    * Clears the counters used by throttle and also the playing and idle flags on MessageScreen and
    * canvas.
    */
   public final void reset() {
      tickCount = 0;
      this.startTime = 0;
      this.lastTime = 0;
      elapsedSeconds = 0;
      MessageScreen.playing = false;
      canvas.idle = false;
   }

   /**
    * When pending, the current selection is kept in expandedIndex before the loop overwrites
    * selectedIndex. Any bubble whose bottom passes bottomY pulls scrollDelta up so that bottom
    * lands 10 px above it. Example: y 300, height 40, scrollDelta 0, bottomY 320 gives 340 > 320,
    * so scrollDelta becomes -30. The loop ends at count, and the final step leaves selectedIndex
    * on the last bubble.
    */
   public final void fitLayout(MessageScreen screen) {
      if (pending) {
         dirty = true;
         refresh = true;
         screen.expandedIndex = screen.selectedIndex;
      }
      if (screen.bubbles.size() <= 0) {
         return;
      }
      int count = screen.bubbles.size();
      screen.selectedIndex = 0;
      while (screen.selectedIndex < count && screen.selectedIndex >= 0) {
         MessageBubble bubble = (MessageBubble) screen.bubbles.get(screen.selectedIndex);
         screen.selectedIndex++;
         if (bubble.getY() + bubble.getHeight() + screen.scrollDelta > screen.bottomY) {
            screen.scrollDelta -= bubble.getY() + bubble.getHeight() + screen.scrollDelta - screen.bottomY + 10;
         }
      }
      if (screen.selectedIndex > screen.bubbles.size() - 1) {
         screen.selectedIndex--;
      }
   }

   /**
    * History screens load every stored message and have no header. The two notice accounts use the
    * cache, also have no header, and raise bottomY to leave room for one text line. All other
    * chats use the cache with a header bubble at y 27.
    */
   public final void buildMsgView(MessageScreen screen) {
      Logger.debug("------------convertToMsgView-----------");
      Vector msgs;
      if (screen instanceof HistoryScreen) {
         this.leftAligned = false;
         msgs = MessageStore.loadMessages(screen.item.uin, -1, false);
      } else {
         if (screen.item.uin == AppConfig.secondNoticeUin || screen.item.uin == AppConfig.firstNoticeUin) {
            screen.dirty = true;
            screen.bottomY = canvas.getHeight() - Math.max(TextDraw.regularFont.getHeight() + 2, 25);
            this.leftAligned = false;
         } else {
            this.leftAligned = true;
         }
         msgs = MessageCache.getMessages(screen.item.uin);
      }
      // The bubble list is rebuilt from scratch, so earlier positions and expansion states are
      // discarded.
      if (screen.bubbles.size() >= 0) {
         screen.bubbles = null;
         screen.bubbles = new ObjectList();
         if (this.leftAligned) {
            MessageBubble msg = new MessageBubble();
            msg.setY(27);
            msg.setTextWidth(screen.iconWidth);
            msg.setHeight(screen.fontHeight + 4);
            screen.bubbles.add(msg);
         }
      }
      int size = msgs.size();
      for (int i = 0; i < size; i++) {
         StoredRecord tempData;
         // Each incoming message not yet at level 2 sends a read report. The peer name comes from
         // the cached conversation keyed by Long(peerUin), and both ids use type 1001.
         if ((tempData = (StoredRecord) msgs.elementAt(i)).incoming && tempData.level != 2) {
            int msgType = tempData.type;
            long msgid = tempData.peerUin;
            long messageId = tempData.messageId;
            IdInfo peer = ContactSyncManager.createIdInfo(msgid, 1001, ((ConversationRecord) MessageCache.getConversations().get(new Long(msgid))).name);
            IdInfo self = ContactSyncManager.createIdInfo(this.appState.uin, 1001, this.appState.nickname);
            this.netClient.sendReadReport(messageId, peer, self, msgType);
         }
         MessageBubble msg;
         MessageBubble lastMsg = msg = new MessageBubble(tempData);
         Vector blocks;
         int size2;
         Vector html;
         switch (msg.getType()) {
            case 0:
            case 3:
               // Text bubbles: more than two wrapped lines start collapsed at three line heights
               // and expand to every line plus one. With fontHeight 16 and 5 lines, that is 56
               // collapsed and 104 expanded. Zero or one line gets two line heights. Exactly two
               // lines gets three, and no expanded height is set.
               if ((blocks = GfxUtil.wrapText(msg.item.name, TextDraw.regularFont, screen.bubbleTextWidth)).size() > 2) {
                  msg.setHeight(screen.fontHeight * 3 + 8);
                  msg.setCollapsedHeight(screen.fontHeight * 3 + 8);
                  msg.setExpandedHeight(screen.fontHeight * blocks.size() + screen.fontHeight + 8);
                  msg.collapse(true);
               } else if (blocks.size() < 2) {
                  msg.setHeight((screen.fontHeight << 1) + 8);
                  msg.setCollapsedHeight((screen.fontHeight << 1) + 8);
                  msg.setExpandedHeight((screen.fontHeight << 1) + 8);
               } else {
                  msg.setHeight(screen.fontHeight * 3 + 8);
                  msg.setCollapsedHeight(screen.fontHeight * 3 + 8);
               }
               msg.setTextWidth(screen.bubbleTextWidth);
               break;
            case 4:
               // Notice bubbles show all wrapped lines plus one, along with the bubble's own
               // headerHeight.
               size2 = (html = GfxUtil.wrapText(msg.item.name, TextDraw.regularFont, screen.bubbleTextWidth)).size();
               msg.reset();
               msg.setLines(html);
               msg.setHeight(screen.fontHeight * (size2 + 1) + 8 + msg.headerHeight);
               msg.setTextWidth(screen.bubbleTextWidth);
               break;
            case 1:
               // Emoticon bubbles are one text line plus the emoticon image height. Voice bubbles
               // have a fixed size of 51 by 70.
               msg.setHeight(screen.fontHeight + screen.resources.emo.getHeight() + 5);
               break;
            case 2:
               msg.setHeight(51);
               msg.setTextWidth(70);
               break;
         }

         // Finds the previous message's bubble, which is shifted one place when the header
         // occupies index 0. For i == 0, lastMsg stays the new bubble, but it is not read.
         if (i != 0) {
            if (this.leftAligned) {
               lastMsg = (MessageBubble) screen.bubbles.get(i);
            } else {
               lastMsg = (MessageBubble) screen.bubbles.get(i - 1);
            }
         }
         // Outgoing bubbles are anchored 10 px from the right edge and incoming ones 10 px from
         // the left.
         if (!msg.item.incoming) {
            msg.setOriginX(canvas.getWidth() - 10);
         } else {
            msg.setOriginX(10);
         }
         if (i == 0) {
            if (this.leftAligned) {
               msg.setY(27 + screen.fontHeight + 4);
            } else {
               msg.setY(27);
            }
         } else {
            // Bubbles are stacked with no gap: each one starts at the previous bubble's bottom.
            msg.setY(lastMsg.getY() + lastMsg.getHeight());
         }
         screen.bubbles.add(msg);
      }
      // scrollStep spreads the usable height over the bubbles plus one. Example: height 320, bars
      // of 30 each, 4 bubbles gives (320 - 30 - 35 - 30) / 5 = 45.
      this.fitLayout(screen);
      screen.bubbleCount = screen.bubbles.size();
      if (screen.bubbleCount > 0) {
         screen.scrollStep = (canvas.getHeight() - BaseScreen.topBarHeight - 35 - BaseScreen.bottomBarHeight) / (screen.bubbles.size() + 1);
      }
   }
}
