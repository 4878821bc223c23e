package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Builds and manages the list of stored conversations and their pending counts.
 */
public final class ConversationManager
        extends BaseController
{
    /**
     * The sum of unreadCount over all cached conversations. It is changed alongside each record's
     * count, and the chats screen is deactivated whenever it reaches 0.
     */
    public static int unreadCount = 0;

    private Screen currentScreen;

    private Vector items = null;

    private static ConversationManager instance = null;

    private static Object lock = new Object();

    public static ConversationManager getInstance() {
        synchronized (lock) {
            if (instance == null)
                instance = new ConversationManager();
        }
        return instance;
    }

    private ConversationManager()
    {

    }

    /**
     * Builds a new list on every call. Rows with a latest message come first, newest first; on
     * equal times the later-enumerated row goes after. Rows without a message follow in
     * enumeration order.
     */
    public final Vector buildItems() {
        if (this.items != null) {
            this.items = null;
        }
        this.items = new Vector();
        Hashtable entries = MessageCache.getConversations();
        Enumeration keys = entries.keys();
        // displayName is reset after each row because the fallback branch sets it only for service
        // and notice peers.
        String displayName = "";
        ItemData itemData = null;
        while (keys.hasMoreElements())
        {
            ConversationRecord record = (ConversationRecord)entries.get(keys.nextElement());
            ConversationItem contactItem = new ConversationItem();
            itemData = null;

            // A peerUin of 0 means there is no uin, so only the name lookup is tried.
            if (record.peerUin != 0) {
                itemData = EntryRegistry.findByKey(record.peerUin);
            }

            if (itemData == null) {
                itemData = EntryRegistry.findByName(record.name);
            }

            if (itemData != null)
            {
                displayName = itemData.name;
                contactItem.genderCode = itemData.hint;
                contactItem.useDefaultAvatar = itemData.usesDefaultAvatar;
                contactItem.avatarInfo = itemData;
            } else
            {
                if ((record.name.equals(AppConfig.productId)) || (record.peerUin == AppConfig.secondServiceUin) || (record.peerUin == AppConfig.firstServiceUin)) {
                    displayName = LocaleManager.getLocalizedString(ShortConstants.SERVICE_NAME);
                } else if ((record.peerUin == AppConfig.secondNoticeUin) || (record.peerUin == AppConfig.firstNoticeUin)) {
                    displayName = LocaleManager.getLocalizedString(ShortConstants.NOTICE_NAME);
                }

                contactItem.useDefaultAvatar = false;
                // An unmatched peer never gets a custom avatar.
                contactItem.avatarInfo.avatar = null;
            }

            contactItem.conversation = record;

            if (displayName.equals("")) {
                displayName = LocaleManager.getLocalizedString(ShortConstants.DEFAULT_NAME);
            }
            contactItem.displayText = displayName;
            displayName = "";

            if ((this.items.size() == 0) || (contactItem.conversation.latestMessage == null))
            {
                this.items.addElement(contactItem);
            } else {
                // insert before the first entry with no extra or a smaller time
                int i = this.items.size();
                int index = 0;
                while (true) {
                    if (index >= i) {
                        break;
                    }
                    ConversationItem existing = (ConversationItem)this.items.elementAt(index);
                    if (existing.conversation.latestMessage == null) {
                        this.items.insertElementAt(contactItem, index);
                        break;
                    }
                    if (contactItem.conversation.latestMessage.savedTime > existing.conversation.latestMessage.savedTime) {
                        this.items.insertElementAt(contactItem, index);
                        break;
                    }
                    // When the last entry is passed without an insert, the row is appended; index
                    // then equals i and the loop ends.
                    if (index == i - 1) {
                        this.items.addElement(contactItem);
                    }
                    index++;
                }
            }
        }

        return this.items;
    }

    public final void removeItem(int index) {
        ConversationRecord entry = ((ConversationItem)this.items.elementAt(index)).conversation;

        MessageStore.deleteConversation(entry);
        // Remove cache
        MessageCache.removeConversation(entry.peerUin);

        // The global total drops by this conversation's count so it stays equal to the sum of the
        // remaining ones.
        unreadCount -= entry.unreadCount;
        if (unreadCount == 0) {
            quteManager.getChatsScreen().deactivate();
        }

        // Repaint list
        quteManager.getChatsScreen().refreshList();

        SessionState.getInstance().getSender().countUsage(ResultCodes.CONVERSATION_DELETED);
    }

    public final void removeById(long uin) {
        int i;
        ConversationRecord entry;
        if (this.items == null) {
            return;
        }

        for (i = 0; i < this.items.size(); i++) {
            entry = ((ConversationItem)this.items.elementAt(i)).conversation;

            if ((entry != null) && (entry.peerUin == uin))
            {
                MessageStore.deleteConversation(entry);

                MessageCache.removeConversation(entry.peerUin);
                unreadCount -= entry.unreadCount;
                if (unreadCount == 0) {
                    quteManager.getChatsScreen().deactivate();
                }

                // Repaint list
                quteManager.getChatsScreen().refreshList();

                SessionState.getInstance().getSender().countUsage(ResultCodes.CONVERSATION_DELETED);
                // Only the first matching conversation is removed.
                break;
            }
        }
    }

    public final void deleteRecord(long uin) {
        // findKey gives -1 when nothing matches, and the > 0 test also skips key 0. The registry
        // entry is dropped only when QuterStore.delete succeeds.
        Integer recordId = new Integer(findKey(EntryRegistry.getEntries(), uin));

        if ((recordId.intValue() > 0) && (EntryRegistry.getEntries().containsKey(recordId))
                && (QuterStore.delete(recordId.intValue()))) {
            EntryRegistry.getEntries().remove(recordId);
        }
    }

    /**
     * Returns the first entry that is not removed and has this uin. With several matches, which
     * one comes first depends on Hashtable order.
     */
    private static int findKey(Hashtable table, long uin)
    {
        Enumeration entries = table.keys();
        do
        {
            if (!entries.hasMoreElements()) {
                return -1;
            }
            int key = ((Integer)entries.nextElement()).intValue();
            ItemData itemData = (ItemData)table.get(new Integer(key));
            if ((itemData != null) && (!itemData.removed) && (itemData.uin == uin)) {
                return key;
            }
        }while (true);
    }

    public final void openItem(int index) {
        ConversationItem contactItem = (ConversationItem)this.items.elementAt(index);

        MessageScreen itemScreen = quteManager.getConversationScreen();
        ItemData itemData = null;

        if (contactItem.conversation.peerUin != 0) {
            itemData = EntryRegistry.findByKey(contactItem.conversation.peerUin);
        }

        if (itemData == null) {
            itemData = EntryRegistry.findByName(contactItem.conversation.name);
            if (itemData != null) {
                // For accounts over 9 characters the uin is the last nine, so "861234567890" gives
                // 234567890. Those nine characters must be digits, or parseLong throws.
                int length = itemData.account.length();
                if (length > 9) {
                    itemData.uin = Long.parseLong(itemData.account.substring(length - 9, length));
                }
            }
        }

        if (itemData == null) {
            // No registry entry exists, so a temporary one is built from the conversation.
            itemData = new ItemData();

            itemData.uin = contactItem.conversation.peerUin;
            itemData.name = contactItem.displayText;
            itemData.account = contactItem.conversation.name;

            if ((contactItem.conversation.name.equals(AppConfig.productId)) || (contactItem.conversation.peerUin == AppConfig.secondServiceUin) || (contactItem.conversation.peerUin == AppConfig.firstServiceUin))
            {
                itemData.name = LocaleManager.getLocalizedString(ShortConstants.SERVICE_NAME);
                contactItem.useDefaultAvatar = false;
            } else if ((contactItem.conversation.peerUin == AppConfig.secondNoticeUin) || (contactItem.conversation.peerUin == AppConfig.firstNoticeUin)) {
                itemData.name = LocaleManager.getLocalizedString(ShortConstants.NOTICE_NAME);
                contactItem.useDefaultAvatar = false;
            }
        }

        itemData.usesDefaultAvatar = contactItem.useDefaultAvatar;

        itemScreen.item = itemData;

        ChatManager.getInstance().buildMsgView(itemScreen);

        // Set before the screen is shown.
        ConversationScreen.openedFrom = 0;

        quteManager.canvas.setScreen(itemScreen, false);
        // Opening a conversation clears its unread count.
        getInstance().markRead(itemData.uin);
    }

    public final void markUnread(long uin) {
        this.currentScreen = quteManager.canvas.getCurrentScreen();

        ConversationRecord entry = (ConversationRecord)MessageCache.getConversations().get(new Long(uin));
        // A message is counted as unread unless that conversation is already on screen. The
        // conversation must already be in MessageCache, since entry is used without a null check.
        if ((!(this.currentScreen instanceof ConversationScreen)) && (!(this.currentScreen instanceof HistoryScreen)) && (!(this.currentScreen instanceof RichMessageScreen)) || (uin != quteManager.getConversationScreen().item.uin))
        {
            entry.unreadCount += 1;
            unreadCount += 1;
        }

        if (unreadCount == 0)
            quteManager.getChatsScreen().deactivate();
        else quteManager.getChatsScreen().activate();
    }

    public final void markRead(long uin)
    {
        ConversationRecord entry = (ConversationRecord)MessageCache.getConversations().get(new Long(uin));

        // An unknown uin changes nothing.
        if (entry != null) {
            unreadCount -= entry.unreadCount;
            entry.unreadCount = 0;

            if (unreadCount == 0)
                quteManager.getChatsScreen().deactivate();
            else quteManager.getChatsScreen().activate();
        }
    }
}
